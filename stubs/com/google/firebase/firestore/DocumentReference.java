package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the in-memory Firestore replacement (see FirebaseFirestore): one document's place.
 */
public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    /** Writes the document whole, as the Firebase console does. */
    public Task<Void> set(Map<String, Object> data) {
        store.documents.put(path, new HashMap<>(data));
        return new Task<>(null);
    }

    public Task<DocumentSnapshot> get() {
        return new Task<>(new DocumentSnapshot(store.documents.get(path)));
    }
}
