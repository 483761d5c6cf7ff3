// Stand-in for Facebook Audience Network's AdSettings: test devices are not needed, nothing is served.
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /**
     * Ignores the hash, which the real call registers for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
