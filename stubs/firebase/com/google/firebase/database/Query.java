// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase).
package com.google.firebase.database;

/** A path of the tree, with the child key its children are first delivered in order of. */
public class Query {
    final FirebaseDatabase database;
    final String path;
    final String orderBy;

    Query(FirebaseDatabase database, String path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    /** Stops delivery to this listener, whichever query of the path it was added through. */
    public void removeEventListener(Object listener) {
        database.unwatch(listener);
    }
}
