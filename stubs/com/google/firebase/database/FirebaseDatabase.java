/*
 * Stand-in for the Firebase Realtime Database SDK, which no reachable registry serves. The server's
 * data is a JSON export of the database tree, read from the file named by the system property
 * "firebase.database.file" (default stubs/database.json); no file means an empty database. A
 * reference's setValue writes to that file and calls back the listeners, as an edit on the server would.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The export in use now. */
    static File file() {
        return new File(System.getProperty("firebase.database.file", "stubs/database.json"));
    }

    /** The whole tree as the export holds it, read anew on every call; null when there is no file. */
    static JsonElement readTree(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    static void writeTree(File file, JsonElement tree) {
        try {
            Files.write(file.toPath(), new Gson().toJson(tree).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
