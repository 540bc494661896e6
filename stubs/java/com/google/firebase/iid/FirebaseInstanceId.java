// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry here serves; tokens
// are issued by Google's servers through Google Play services, so this plain stand-in issues none and
// getToken() gives null until one is. Only the members the app calls.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
