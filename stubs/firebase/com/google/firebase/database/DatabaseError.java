// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase). The polling client
// never cancels a listener, so no error is ever made; the type is here for the listeners' signatures.
package com.google.firebase.database;

public class DatabaseError {
}
