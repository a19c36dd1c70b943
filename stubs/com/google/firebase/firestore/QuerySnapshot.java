package com.google.firebase.firestore;

import java.util.List;

/**
 * Part of the in-memory Firestore replacement (see FirebaseFirestore): the documents of a
 * collection as they were read.
 */
public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
