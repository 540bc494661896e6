// Stand-in for Firebase Instance ID (com.google.firebase.iid), which no registry here serves; tokens
// are issued by Google's servers through Google Play services, so no token is issued here and
// getToken() returns null. Only the members the app calls.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
