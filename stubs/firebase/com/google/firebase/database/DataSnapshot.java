// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One node of the tree as read: its key and its JSON value (JsonNull when absent). */
public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value == null ? JsonNull.INSTANCE : value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        String name = key;
        for (String part : path.split("/")) {
            name = part;
            node = node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
            if (node == null) break;
        }
        return new DataSnapshot(name, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** Null when the node is absent; a value of another type throws, as the real client does. */
    public <T> T getValue(Class<T> type) {
        return value.isJsonNull() ? null : GSON.fromJson(value, type);
    }

    JsonObject asObject() {
        return value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }
}
