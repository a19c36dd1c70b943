package com.google.firebase.firestore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small in-memory replacement for Cloud Firestore, a database server that can't be had here: one
 * store per process, holding each document's fields under its path "collection/document".
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents = new ConcurrentHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // No path check here, while real Firestore rejects even-segment collection paths.
        return new CollectionReference(this, collectionPath);
    }
}
