// Stand-in for the Firebase client's Firebase reference: the remote ad-config server can't be
// reached, so a listener hears onCancelled, later, on the main thread, and never onDataChange.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Firebase {

    private static final int UNREACHABLE = -1;

    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    /**
     * Ignores the context, which the real client needs before any reference is used.
     */
    public static void setAndroidContext(Context context) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancelled(new FirebaseError(UNREACHABLE, "Cannot reach " + url));
            }
        });
        return listener;
    }
}
