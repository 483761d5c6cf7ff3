/*
 * Checks the thanks screen's rating handling and the feedback form under Robolectric. A high
 * rating opens the store page at once, a lower one opens the feedback form only after the promo
 * gate is closed, and the exit button finishes the screen. The feedback form refuses to send until
 * title and description are both set, then hands a mailto intent to a chooser.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.nativead.InterstitialAdManager;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/** Job 15: the thanks screen's rating and exit, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class RateAndFeedbackTest {

    @Before
    public void noCooldown() {
        InterstitialAdManager.canShowInterstitial = true;
    }

    @Test
    public void highRatingOpensTheStore_lowRatingOpensFeedbackAfterTheGate_exitCloses() {
        controlcenterGreetingActivity thanks = Robolectric.buildActivity(controlcenterGreetingActivity.class).setup().get();
        // Setting the rating alone fires the screen's handler; 5 goes straight to the store page
        // for this package.
        thanks.ratingBar.setRating(5);
        Intent store = shadowOf(thanks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + thanks.getPackageName(), store.getDataString());

        thanks.ratingBar.setRating(3);
        // A rating of 3 waits behind the gate: nothing starts until the promo is closed.
        assertNull(shadowOf(thanks).peekNextStartedActivity());
        LaunchTest.closePromo();
        assertEquals(controlcenterExperienceActivity.class.getName(),
                shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());

        thanks.yesPlease.performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void feedbackNeedsTitleAndDescription_thenMailsThemWithTheDeviceDetails() {
        controlcenterExperienceActivity feedback = Robolectric.buildActivity(controlcenterExperienceActivity.class).setup().get();
        feedback.sendEmailButton.performClick();
        // An empty title is reported first; the description is checked only after a title is set.
        assertEquals(feedback.getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        feedback.titleEdit.setText("Panel");
        feedback.sendEmailButton.performClick();
        assertEquals(feedback.getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).peekNextStartedActivity());

        feedback.descriptionEdit.setText("It opens slowly");
        feedback.sendEmailButton.performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(feedback.getString(R.string.app_name) + ": Panel", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with brand and model lines and ends with a blank line followed by the
        // description.
        assertTrue(body, body.startsWith("BRAND: " + Build.BRAND + "\nMODEL: " + Build.MODEL + "\n"));
        assertTrue(body, body.endsWith("\n\nIt opens slowly"));
    }
}
