// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry here
// serves; push delivery needs Google Play services and Google's servers, so in this plain stand-in
// subscribeToTopic does nothing. Only the members the app calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
