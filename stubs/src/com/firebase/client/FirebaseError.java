// Stand-in for the Firebase client's FirebaseError: why a read was cancelled.
package com.firebase.client;

public class FirebaseError {

    private final int code;
    private final String message;

    public FirebaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FirebaseError(" + code + "): " + message;
    }
}
