// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore): one JSON file.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class DocumentReference {
    private final File dir;
    private final String id;

    DocumentReference(File dir, String id) {
        this.dir = dir;
        this.id = id;
    }

    public Task<Void> set(Object data) {
        try {
            write(data);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(id, read()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    void write(Object data) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, id + ".json")), StandardCharsets.UTF_8)) {
            // Gson writes the object's fields, private ones included, whereas Firestore maps
            // public fields and getters and honors its own annotations.
            FirebaseFirestore.GSON.toJson(data, w);
        }
    }

    /** The stored fields, or null when there is no such document. */
    JsonObject read() throws IOException {
        File file = new File(dir, id + ".json");
        if (!file.exists()) return null;
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Unreadable document " + file, e);
        }
    }
}
