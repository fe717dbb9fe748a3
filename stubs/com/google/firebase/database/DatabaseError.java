/*
 * Stand-in for the Firebase Realtime Database SDK's error (see FirebaseDatabase). The local tree
 * never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
