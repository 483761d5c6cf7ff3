package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterGreetingActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

/**
 * Job 16 against the stand-ins (nothing fills): the interstitial gate falls back to the promo
 * dialog, or completes at once offline or cooling down; a screen's slots walk their chains.
 */
@RunWith(RobolectricTestRunner.class)
public class AdGateAndSlotsTest {

    private final int[] completed = {0};
    private final InterstitialAdManager.InterstitialCallback callback = () -> completed[0]++;

    @Before
    public void noCooldown() {
        // static across tests in one sandbox, while the looper with its timer is reset
        InterstitialAdManager.canShowInterstitial = true;
    }

    @Test
    public void promoDialogRunsTheCallbackFromItsCloseButtonOrImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager.showInterstitial(host, callback);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(0, completed[0]);
        promo.findViewById(R.id.close_btn).performClick();
        assertFalse(promo.isShowing());
        assertEquals(1, completed[0]);

        InterstitialAdManager.showInterstitial(host, callback);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(promo, second);
        second.findViewById(R.id.champ_img).performClick();
        assertFalse(second.isShowing());
        assertEquals(2, completed[0]);
        Intent tab = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().startsWith("https://902.win.qureka.com"));
    }

    @Test
    public void closingThePromoClearsTheShowingFlag() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager.showInterstitial(host, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertFalse(AppOpenManager.isShowingAd);
        InterstitialAdManager.showInterstitial(host, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.champ_img).performClick();
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void coolingDownOrOfflineCompletesAtOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager.startCooldownTimer();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.showInterstitial(host, callback);
        assertEquals(1, completed[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // the cooldown (adTimerSeconds, 30) ends and the gate shows again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        InterstitialAdManager.showInterstitial(host, callback);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.close_btn).performClick();
        assertEquals(2, completed[0]);

        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InterstitialAdManager.showInterstitial(host, callback);
        assertEquals(3, completed[0]);
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScreensNativeAndBannerSlotsWalkTheirChainsToTheEnd() {
        IronSourceBannerHolder.bannerLayout = null;
        IronSourceBannerHolder.rectangleBannerLayout = null;
        controlcenterGreetingActivity screen = Robolectric.buildActivity(controlcenterGreetingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Both chains end in IronSource: the full-size slot's rectangle first, then the banner
        // slot's banner, which takes the rectangle down (one IronSource banner alive at a time).
        FrameLayout bottom = screen.findViewById(R.id.botton_banner_ty);
        assertNotNull(IronSourceBannerHolder.rectangleBannerLayout);
        assertNull(IronSourceBannerHolder.rectangleBannerLayout.getParent());
        assertSame(IronSourceBannerHolder.bannerLayout, bottom.getChildAt(0));

        // a banner slot (charging screen, call assistant) replaces the banner it put there before
        FrameLayout top = screen.findViewById(R.id.top_native_banner_ty);
        IronSourceBannerHolder.loadBanner(screen, top, null);
        Object first = IronSourceBannerHolder.firstBanner;
        IronSourceBannerHolder.loadBanner(screen, top, null);
        assertNull(((FrameLayout) first).getParent());
        assertSame(IronSourceBannerHolder.firstBanner, top.getChildAt(0));

        // IronSource's delayed failures reach the banners' listeners
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(IronSourceBannerHolder.bannerLayout, bottom.getChildAt(0));
        assertFalse(screen.isFinishing());
    }
}
