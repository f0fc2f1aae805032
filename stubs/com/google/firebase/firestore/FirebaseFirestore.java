// Stand-in for Cloud Firestore (not served here): a small document store kept on this machine, one JSON file
// per document in a folder per collection, under the folder the system property "firestore.dir" names
// (default <java.io.tmpdir>/baglamatuner-firestore). What is written with set/add is what get reads back.
package com.google.firebase.firestore;

import com.google.gson.Gson;

import java.io.File;

public class FirebaseFirestore {
    static final Gson GSON = new Gson();
    private final File root;

    private FirebaseFirestore(File root) { this.root = root; }

    public static FirebaseFirestore getInstance() {
        String dir = System.getProperty("firestore.dir",
                new File(System.getProperty("java.io.tmpdir"), "baglamatuner-firestore").getPath());
        return new FirebaseFirestore(new File(dir));
    }

    public CollectionReference collection(String name) { return new CollectionReference(new File(root, name)); }
}
