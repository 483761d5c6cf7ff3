// Stand-in for Google Mobile Ads' AdRequest: an empty request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code reported by every load of the stand-ins: there is no ad to fill. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
