package com.google.firebase.firestore;

import java.util.Map;

/**
 * Part of the in-memory Firestore replacement (see FirebaseFirestore): a document as it was read,
 * with no data when nobody wrote it.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }
}
