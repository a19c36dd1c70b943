package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the in-memory Firestore replacement (see FirebaseFirestore): a collection of documents.
 */
public class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, path + "/" + documentPath);
    }

    /** Stores the data as a new document under a fresh id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference document = document(UUID.randomUUID().toString());
        document.set(data);
        return new Task<>(document);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : store.documents.entrySet()) {
            // Unlike Firestore, which reads only the collection's own documents, this prefix match
            // also returns those of nested subcollections.
            if (entry.getKey().startsWith(path + "/")) {
                documents.add(new DocumentSnapshot(entry.getValue()));
            }
        }
        return new Task<>(new QuerySnapshot(documents));
    }
}
