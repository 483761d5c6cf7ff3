// Stand-in for the Firebase client's ValueEventListener: hears a location's value or why it failed.
package com.firebase.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
