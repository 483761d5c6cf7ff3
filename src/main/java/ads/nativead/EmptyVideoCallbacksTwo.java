/*
 * Same as EmptyVideoCallbacks: onVideoEnd is overridden but only defers to the base class.
 */
package ads.nativead;

import com.google.android.gms.ads.VideoController;

public class EmptyVideoCallbacksTwo extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
