// Stand-in for the Firebase client's DataSnapshot: the value read at a location. The stand-in
// Firebase never reaches its server, so none is ever made.
package com.firebase.client;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts; the real client converts stored data into the asked class.
        return valueType.cast(value);
    }
}
