// Stand-in for Firebase Cloud Messaging, because no Firebase server is reachable here: subscribing
// only records the topic.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> subscribedTopics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Subscribes to the topic. */
    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        // Completes at once and always succeeds, unlike Firebase, which waits for the server.
        return Tasks.forResult(null);
    }
}
