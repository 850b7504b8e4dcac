// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase).
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String path) {
        String joined = this.path.isEmpty() ? path : this.path + "/" + path;
        // Unlike Firebase, which throws on paths holding . # $ [ or ], this stub accepts any path.
        return new DatabaseReference(database, joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }
}
