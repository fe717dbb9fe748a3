/*
 * Stand-in for the Firebase Realtime Database SDK's reference to one path of the tree (see
 * FirebaseDatabase).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** All data is held locally, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Reads the tree now and hands the snapshot of this path to the listener later, on the main
     * thread, as the SDK calls back.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(null, FirebaseDatabase.readTree()).child(path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
