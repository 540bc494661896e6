// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here
// serves; push delivery needs Google Play services and Google's servers, so this is a plain
// stand-in that only keeps the topics subscribed to. Only the members the app calls.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
