/*
 * Links the system's media sessions to the rest of the app through local broadcasts. While the
 * listener service runs, it watches the set of active sessions and registers a playback callback
 * on each controller. It keeps the last controller of each list as the one to drive, and relays
 * playback state, title and artist as broadcasts. Going the other way, play/pause, next and
 * previous broadcasts become media button key events on that controller. onCreate registers the
 * session listener and the receiver, and onDestroy undoes them along with the callbacks.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

@SuppressLint("OverrideAbstract")
public class NotificationServiceDuplicate extends NotificationListenerService {


    /**
     * Identifies this notification listener service to MediaSessionManager when the session
     * listener is added in onCreate.
     */
    public ComponentName serviceComponent;
    /**
     * Target of controlReceiver's key events. Each list overwrites it in order, so it ends up as
     * the last controller of the newest list. An empty list leaves the previous value in place.
     */
    public MediaController activeController;
    /**
     * The controllers of the most recent list, which hold playbackCallback until the next list or
     * onDestroy.
     */
    public List<MediaController> callbackControllers;
    // listens for changes of the active media sessions

    public MediaSessionManager.OnActiveSessionsChangedListener sessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            // Each list brings new controller objects, so the previous ones drop the callback
            // first; else every change would add one more copy of each broadcast.
            if (callbackControllers != null) {
                for (MediaController previous : callbackControllers) {
                    previous.unregisterCallback(playbackCallback);
                }
            }
            callbackControllers = controllers;
            // Each controller also overwrites activeController and sends its own title broadcast,
            // so receivers get one title per session and the last one wins.
            for (MediaController mediaController : controllers) {
                if (Build.VERSION.SDK_INT >= 21) {
                    activeController = mediaController;
                    activeController.registerCallback(playbackCallback);
                    try {
                        Intent intent = new Intent();
                        intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.change.title");
                        // getMetadata returns null for a session without metadata. The exception
                        // that follows is caught, and only that controller's title broadcast is
                        // skipped.
                        intent.putExtra("music_title", mediaController.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE));
                        LocalBroadcastManager.getInstance(NotificationServiceDuplicate.this).sendBroadcast(intent);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        serviceComponent = new ComponentName(this, NotificationServiceDuplicate.class);
        if (Build.VERSION.SDK_INT >= 21) {
            // Adding the listener throws a SecurityException when notification access is not
            // granted. The catch keeps the service running with no session updates, so
            // activeController stays null and control broadcasts are ignored.
            try {
                ((MediaSessionManager) getSystemService("media_session")).addOnActiveSessionsChangedListener(sessionsChangedListener, serviceComponent);
            } catch (Exception unused) {
            }
        }
        // The receiver is registered through LocalBroadcastManager, so only broadcasts sent within
        // this app's process reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.play.pause");
        intentFilter.addAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.forward");
        intentFilter.addAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.previous");
        LocalBroadcastManager.getInstance(this).registerReceiver(controlReceiver, intentFilter);
    }

    /**
     * Forwards state and metadata changes as local broadcasts. The other overrides only call
     * through to the base class.
     */
    public MediaController.Callback playbackCallback = new MediaController.Callback() {
        public void onPlaybackStateChanged(PlaybackState playbackState) {
            try {
                Intent intent = new Intent();
                intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.change.state");
                // Sends the PlaybackState constant, such as STATE_PLAYING or STATE_PAUSED. A null
                // state throws inside the try, and nothing is sent.
                intent.putExtra("music_state_change", playbackState.getState());
                LocalBroadcastManager.getInstance(NotificationServiceDuplicate.this).sendBroadcast(intent);
            } catch (Exception unused) {
            }
            super.onPlaybackStateChanged(playbackState);
        }

        public void onMetadataChanged(MediaMetadata mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            try {
                Intent intent = new Intent();
                intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.change.title");
                // Unlike the broadcast sent on a session change, this one carries both title and
                // artist.
                intent.putExtra("music_title", mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE));
                intent.putExtra("music_artist", mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
                LocalBroadcastManager.getInstance(NotificationServiceDuplicate.this).sendBroadcast(intent);
            } catch (Exception unused) {
            }
        }

        public void onExtrasChanged(Bundle bundle) {
            super.onExtrasChanged(bundle);
        }

        public void onAudioInfoChanged(MediaController.PlaybackInfo playbackInfo) {
            super.onAudioInfoChanged(playbackInfo);
        }

        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }

        public void onSessionEvent(String str, Bundle bundle) {
            super.onSessionEvent(str, bundle);
        }

        public void onQueueTitleChanged(CharSequence charSequence) {
            super.onQueueTitleChanged(charSequence);
        }

        public void onQueueChanged(List<MediaSession.QueueItem> list) {
            super.onQueueChanged(list);
        }
    };

    public BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                // Before any session list has arrived there is no controller, so commands are
                // dropped.
                if (NotificationServiceDuplicate.this.activeController == null) {
                    return;
                }
                if ("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.play.pause".equals(intent.getAction())) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Only a key-down event is dispatched for each command.
                        NotificationServiceDuplicate.this.activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                    }
                } else if ("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.forward".equals(intent.getAction())) {
                    NotificationServiceDuplicate.this.activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                } else if ("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.previous".equals(intent.getAction())) {
                    NotificationServiceDuplicate.this.activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                }
            } catch (Exception unused) {
            }
        }
    };

    /**
     * Unregisters the sessions listener, the playback callbacks and the receiver.
     */
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener before the callbacks are cleared means no new list can register
        // them again afterwards.
        if (Build.VERSION.SDK_INT >= 21) {
            ((MediaSessionManager) getSystemService("media_session")).removeOnActiveSessionsChangedListener(sessionsChangedListener);
        }
        if (callbackControllers != null) {
            for (MediaController previous : callbackControllers) {
                previous.unregisterCallback(playbackCallback);
            }
        }
        if (controlReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver);
        }
    }
}
