// Stand-in for Cloud Firestore's query document snapshot (see FirebaseFirestore): a document a query found.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, JsonObject data) { super(id, data); }
}
