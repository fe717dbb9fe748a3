/*
 * Stand-in for the Firebase Realtime Database SDK's error (see FirebaseDatabase). The local tree
 * never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
