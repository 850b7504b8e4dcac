// Stand-in for the Firebase Realtime Database client, which no registry here serves: only the
// members this app calls. It polls the realtime tree that the backend stand-in
// (stubs/backend/server.py) serves at <firebase.database.url><path>.json and delivers what changed
// to the listeners on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseDatabase {
    /** The tree's address; a run or a test points it at the backend stand-in. */
    public static final String URL_PROPERTY = "firebase.database.url";
    private static final String DEFAULT_URL = "https://backend.example/realtime/";
    private static final long POLL_MILLIS = 250;
    private static FirebaseDatabase instance;

    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService poller;

    /**
     * Unlike Firebase, whose getInstance throws while no FirebaseApp is initialized, this stub
     * builds its instance without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void watch(Query query, Object listener) {
        watches.add(new Watch(query, listener));
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "realtime-poll");
                t.setDaemon(true);
                return t;
            });
            poller.scheduleWithFixedDelay(this::pollAll, 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    void unwatch(Object listener) {
        for (Watch w : watches) {
            if (w.listener == listener) {
                w.active = false;
                watches.remove(w);
            }
        }
    }

    private void pollAll() {
        for (Watch w : watches) {
            // A failed read is retried at the next poll and never reaches onCancelled, which
            // Firebase calls when a read is denied.
            try {
                w.update(read(w.query.path));
            } catch (Exception e) {
                // Unreachable or unreadable for now: the next poll tries again.
            }
        }
    }

    private static JsonElement read(String path) throws Exception {
        String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path + ".json").openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /** One listener on one path, with the value it was last given. */
    private class Watch {
        final Query query;
        final Object listener;
        volatile boolean active = true;
        JsonElement last;

        Watch(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        void update(JsonElement now) {
            if (now.equals(last)) return;
            JsonElement before = last;
            last = now;
            String key = query.path.substring(query.path.lastIndexOf('/') + 1);
            if (listener instanceof ValueEventListener) {
                DataSnapshot snapshot = new DataSnapshot(key, now);
                deliver(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            ChildEventListener children = (ChildEventListener) listener;
            JsonObject old = new DataSnapshot(key, before).asObject();
            JsonObject current = new DataSnapshot(key, now).asObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(current.entrySet());
            if (query.orderBy != null) {
                // Order values are compared as strings, so a numeric child value of 10 sorts
                // before 9, while Firebase orders numbers by value and breaks ties by key.
                entries.sort(Comparator.comparing(e -> orderValue(e.getValue()),
                        Comparator.nullsFirst(Comparator.<String>naturalOrder())));
            }
            String previous = null;
            // onChildMoved is never called here, while Firebase calls it when a child's place in
            // the ordering changes.
            for (Map.Entry<String, JsonElement> e : entries) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                String prev = previous;
                if (!old.has(e.getKey())) {
                    deliver(() -> children.onChildAdded(snapshot, prev));
                } else if (!old.get(e.getKey()).equals(e.getValue())) {
                    deliver(() -> children.onChildChanged(snapshot, prev));
                }
                previous = e.getKey();
            }
            for (Map.Entry<String, JsonElement> e : old.entrySet()) {
                if (!current.has(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    deliver(() -> children.onChildRemoved(snapshot));
                }
            }
        }

        String orderValue(JsonElement child) {
            JsonElement v = child.isJsonObject() ? child.getAsJsonObject().get(query.orderBy) : null;
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }

        void deliver(Runnable event) {
            main.post(() -> {
                if (active) event.run();
            });
        }
    }
}
