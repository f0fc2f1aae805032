// Stand-in for Cloud Firestore's collection reference (see FirebaseFirestore): a folder of JSON documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CollectionReference {
    private final File dir;

    CollectionReference(File dir) { this.dir = dir; }

    public DocumentReference document(String id) { return new DocumentReference(dir, id); }

    /** Stores the object under a new random id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        try {
            ref.write(data);
            return Tasks.forResult(ref);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Every document of the collection, ordered by id as Firestore orders them. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            Arrays.sort(names);
            try {
                for (String name : names)
                    if (name.endsWith(".json")) {
                        String id = name.substring(0, name.length() - 5);
                        docs.add(new QueryDocumentSnapshot(id, document(id).read()));
                    }
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }
}
