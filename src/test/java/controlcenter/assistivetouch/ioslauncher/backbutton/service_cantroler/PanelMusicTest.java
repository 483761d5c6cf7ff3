/*
 * Tests the music part of the panel. A MediaController is built over a dynamic proxy of
 * ISessionController that records the media-button key codes it is sent. The controller is
 * registered as active with the shadow MediaSessionManager, and the NotificationServiceDuplicate
 * listener created in the test passes it on to the panel. Shadow callbacks then push metadata and
 * playback state, and the tests check the title, artist, play icon and musicPlaying, and which
 * session the buttons reach. A long press on the music area starts the chosen app's launch intent.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.dragOpen;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.idle;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/**
 * Job 5: a media session seen by the notification listener shows its title, artist and play state
 * in the panel; the panel's buttons reach the session; a long press opens the chosen music app.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMusicTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A controller whose session records the media keys it receives. */
    static MediaController session(Context context, List<Integer> keys, String title) {
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(
                ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> {
                    // The key event is the second argument of sendMediaButton, and only its key
                    // code is recorded.
                    if (method.getName().equals("sendMediaButton")) keys.add(((KeyEvent) args[1]).getKeyCode());
                    // equals and hashCode go by identity, so comparisons and hash lookups
                    // involving the proxy work.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    // Every other call returns false for a boolean method and null otherwise,
                    // which keeps primitive boolean returns from failing on unboxing.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        MediaController controller = new MediaController(context, new MediaSession.Token(1000, binder));
        // A null title leaves the controller with no metadata, for the case where a session sends
        // none.
        if (title != null) {
            shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, title).build());
        }
        return controller;
    }

    /** Gives a package a launcher activity, so getLaunchIntentForPackage finds it. */
    static void installApp(Context context, String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        // An icon is set so icon lookups for the package find one.
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static int drawableRes(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private void activeSessions(MediaController controller) {
        // addController makes the shadow list the controller as active and tell active-session
        // listeners. The idle runs any updates they post.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        idle(0);
    }

    @Test
    public void sessionShowsInPanel_buttonsReachIt_longPressOpensMusicApp() throws Exception {
        controlcenterServiceController s = start(3).get();
        dragOpen(s, 300, 600);
        // The listener is created after the panel is open; the panel gets the session's title
        // through it.
        Robolectric.buildService(NotificationServiceDuplicate.class).create();

        List<Integer> keys = new ArrayList<>();
        MediaController controller = session(app, keys, "Song A");
        activeSessions(controller);
        assertEquals("Song A", s.musicTitleView.getText().toString());

        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song B")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build());
        shadowOf(controller).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        idle(0);
        assertEquals("Song B", s.musicTitleView.getText().toString());
        assertEquals("Singer", s.musicArtistView.getText().toString());
        // A playing state switches the button to the pause icon.
        assertEquals(R.drawable.ic_pause, drawableRes(s.playButton));
        assertTrue(s.musicPlaying);

        s.playButton.performClick();
        s.nextContainer.performClick();
        s.previousContainer.performClick();
        idle(0);
        // The keys arrive in click order: play/pause, next, previous.
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);

        installApp(app, "com.example.player");
        app.getSharedPreferences("com.icontrolcenter.androidtools.", 0).edit()
                .putString("control.music.app.pkg", "com.example.player").commit();
        // The long press closes the panel and starts the app's launch intent. NEW_TASK is set
        // because it starts outside an activity.
        s.musicTopContainer.performLongClick();
        assertFalse(s.panelVisible);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.player", opened.getComponent().getPackageName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void controlsWaitForASession_lastSessionIsControlled_missingValuesShowUnknown() throws Exception {
        controlcenterServiceController s = start(3).get();
        dragOpen(s, 300, 600);
        NotificationServiceDuplicate listener = Robolectric.buildService(NotificationServiceDuplicate.class).create().get();

        // no session yet: the buttons do nothing, and no music app chosen: the long press opens nothing
        s.playButton.performClick();
        idle(0);
        // With no session, activeController stays null and the click sends no key anywhere.
        assertNull(listener.activeController);
        s.musicTopContainer.performLongClick();
        // No music app is stored, so nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a session without metadata sends no title; of two sessions the last one is controlled
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        MediaController last = session(app, second, null);
        activeSessions(session(app, first, "Song A"));
        activeSessions(last);
        // Of the two sessions added, the last one added is controlled.
        assertSame(last, listener.activeController);
        dragOpen(s, 300, 600);
        s.nextContainer.performClick();
        idle(0);
        // The earlier session receives nothing; only the controlled one gets the next key.
        assertEquals(List.of(), first);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT), second);

        // metadata without artist and a paused state
        shadowOf(last).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(last).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song C").build());
        shadowOf(last).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PAUSED, 0, 0f).build());
        idle(0);
        assertEquals("Song C", s.musicTitleView.getText().toString());
        // Metadata with no artist shows the unknown string.
        assertEquals(app.getString(R.string.unknown), s.musicArtistView.getText().toString());
        // A paused state shows the play icon and clears musicPlaying.
        assertEquals(R.drawable.ic_play, drawableRes(s.playButton));
        assertFalse(s.musicPlaying);
    }
}
