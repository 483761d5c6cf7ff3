/*
 * Runs as a foreground service that keeps an edge gesture overlay on screen and, when that overlay
 * reports a drag, builds a full-screen control panel window with system toggles, sliders, music
 * controls and a grid of shortcuts. onStartCommand reads an integer command from the start intent
 * to place or refresh the GestureHandler overlay, add a zero-sized probe window, or begin a
 * one-shot screen capture. The panel is inflated by initViews, added by showPanel, settled by the
 * snap methods, and slid away by hidePanel, whose listener removes the window and shows the
 * overlay again. Listener classes receive this service and work on its public views and flags.
 * Screen capture runs from setupVirtualDisplay into imageAvailableListener, which saves a PNG and
 * broadcasts the outcome.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.ScreenRecordService;
import controlcenter.assistivetouch.ioslauncher.backbutton.views.SeekBar_Vertical;

import app.util.ViewAnimationHelper;

import app.customcontrol.ui.AppInfo;

import app.controlcenter.listeners.AirplaneSettingsTouchListener;
import app.controlcenter.listeners.BluetoothTouchListener;
import app.controlcenter.listeners.BounceDownListener;
import app.controlcenter.listeners.BounceUpListener;
import app.controlcenter.listeners.AutoBrightnessClickListener;
import app.controlcenter.listeners.BrightnessLevelSeekBarListener;
import app.controlcenter.listeners.BrightnessExpandSeekBarListener;
import app.controlcenter.listeners.BrightnessTouchListener;
import app.controlcenter.listeners.DndTouchListener;
import app.controlcenter.listeners.EmptyMarker;
import app.controlcenter.listeners.FullScreenLayoutListener;
import app.controlcenter.listeners.HidePanelAnimatorListener;
import app.controlcenter.listeners.HideTextViewListener;
import app.controlcenter.listeners.LocationTouchListener;
import app.controlcenter.listeners.MediaProjectionStarter;
import app.controlcenter.listeners.MusicAppLongClickListener;
import app.controlcenter.listeners.MusicForwardClickListener;
import app.controlcenter.listeners.MusicPreviousClickListener;
import app.controlcenter.listeners.PlayPauseClickListener;
import app.controlcenter.listeners.RotationLockTouchListener;
import app.controlcenter.listeners.ScaleOnTouchListener;
import app.controlcenter.listeners.AppInfoListTypeToken;
import app.controlcenter.listeners.ShakeAnimatorListener;
import app.controlcenter.listeners.ShakeLeftListener;
import app.controlcenter.listeners.ShakeRightListener;
import app.controlcenter.listeners.ShakeRightLongListener;
import app.controlcenter.listeners.ShortcutRunnable;
import app.controlcenter.listeners.ShowGroupViewListener;
import app.controlcenter.listeners.StatusFadeOutListener;
import app.controlcenter.listeners.TimeoutTouchListener;
import app.controlcenter.listeners.ViewRevealListener;
import app.controlcenter.listeners.ViewScaleHideListener;
import app.controlcenter.listeners.ViewShowResetListener;
import app.controlcenter.listeners.VolumePanelTouchListener;
import app.controlcenter.listeners.VolumeSeekListener;
import app.controlcenter.listeners.WifiToggleTouchListener;
import app.controlcenter.listeners.WindowManagerHolder;

import app.gesture.overlay.GestureHandler;
import app.gesture.overlay.GestureSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the eight shortcut slots and as the GestureHandler callback, so
 * the overlay can open and settle the panel through the snap and show methods below.
 */
public class controlcenterServiceController extends Service implements View.OnClickListener, GestureHandler.Callback {
	/**
	 * Static screen size, refreshed from display metrics on every onStartCommand and nowhere else;
	 * hidePanel adds 1000 px to it so the slide-out target always lies past the screen edge.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * bluetoothTouchTime, lastPressTime, brightnessTouchTime, volumeTouchTime and wifiTouchTime
	 * are not read in this class; they start at zero and are left to the listener objects that
	 * hold this service.
	 */
	public long bluetoothTouchTime = 0;
	public long lastPressTime = 0;
	public long brightnessTouchTime = 0;
	public long volumeTouchTime = 0;
	/**
	 * Shortcut entries in slot order: entry i fills the i-th container in initViews, and onClick
	 * maps containers 11 to 14 and 21 to 24 onto indices 0 to 7. initViews replaces the whole list
	 * on every inflation.
	 */
	public ArrayList<AppInfo> appInfos = new ArrayList<>();
	/**
	 * Resting screen position of rootView, captured once per inflation by the global layout
	 * listener in initViews; the snap methods treat index 0 as the resting x and index 1 as the
	 * resting y.
	 */
	public final int[] location = new int[2];
	public final EmptyMarker emptyMarker = new EmptyMarker();
	public boolean enabled = true;
	/**
	 * Registered for system broadcasts in onCreate and unregistered in onDestroy.
	 */
	public final HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
	/**
	 * True while the torch is lit; updateFlashColor paints the flash tile from it, and onDestroy
	 * turns the light off when it is set.
	 */
	public boolean flashOn = false;
	/**
	 * Raised by the layout listener in initViews once location holds valid coordinates, and
	 * cleared when the panel window is removed.
	 */
	public boolean panelReady = false;
	/**
	 * Mirrors the last playback state broadcast so a freshly inflated panel starts with the
	 * matching play or pause icon.
	 */
	public boolean musicPlaying = false;
	/**
	 * True while screen recording runs; it drives the record tile colour and makes onDestroy send
	 * the stop command to the recording service.
	 */
	public boolean recording = false;
	public boolean prepareOnMove = true;
	/**
	 * Guards showing and hiding: it is set before the panel window is added and cleared at the
	 * start of hidePanel, so a second hide request during the slide-out returns at once.
	 */
	public boolean panelVisible = false;
	public long wifiTouchTime = 0;


	/**
	 * Closes the panel when the system asks to close dialogs with the reason homekey; broadcasts
	 * with any other reason leave the panel open.
	 */
	public class HomeKeyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					hidePanel();
				}
			}
		}
	}

	/**
	 * Handles local broadcasts from the music side, storing title, artist and play state in fields
	 * and views. Title and artist are stored only while musicTitleView exists, that is after
	 * initViews has run at least once; before then the broadcast is dropped. The stored values
	 * outlive panel removal so the next inflation can show them.
	 */
	public final BroadcastReceiver musicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_MUSIC_TITLE_CHANGE.equals(intent.getAction())) {
				if (musicTitleView != null) {
					String title = null;
					// Below API 18 the extras are not read, so title and artist both fall back to
					// the unknown string resource.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						title = intent.getStringExtra(KEY_MUSIC_TITLE);
					if (title == null)
						title = getString(R.string.unknown);
					musicTitle = title;
					musicTitleView.setText(title);

					String artist = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						artist = intent.getStringExtra(KEY_MUSIC_ARTIST);
					if (artist == null)
						artist = getString(R.string.unknown);
					musicArtist = artist;
					musicArtistView.setText(artist);
				}
			} else if (ACTION_MUSIC_STATE_CHANGE.equals(intent.getAction())) {
				// A missing state extra reads as -1; it and every state other than STATE_PLAYING,
				// such as paused or buffering, show the play icon.
				int state = intent.getIntExtra(KEY_MUSIC_STATE_CHANGE, -1);
				if (state == PlaybackState.STATE_PLAYING) {
					if (playButton != null) {
						playButton.setImageResource(R.drawable.ic_pause);
						musicPlaying = true;
					}
				} else {
					if (playButton != null) {
						playButton.setImageResource(R.drawable.ic_play);
						musicPlaying = false;
					}
				}
			}

		}
	};
	/**
	 * Views of the inflated panel, filled by initViews and used by the listener classes. Only
	 * controlView and rootView are set to null when the panel window is removed; the other fields
	 * keep pointing at the old views until the next inflation.
	 */
	public View rootView, controlView, topContainer, rotateContainer, airplaneContainer, flashContainer, wifiContainer, locationContainer, bluetoothContainer, timeoutLayout;
	public View dndContainer, screenTimeoutContainer, soundExpandContainer;
	public View nextContainer, previousContainer, playContainer, musicTopContainer, brightnessExpandContainer;
	public TextView statusText, timeout15sView, timeout30sView, timeout1mView, timeout2mView, timeout5mView, timeout10mView;
	public ImageView lockIcon, autoBrightnessButton, circleArrowIcon, dndIcon, airplaneIcon, wifiIcon, locationIcon, brightnessIcon, brightnessExpandIcon;
	public ImageView bluetoothIcon, volumeIcon, musicVolumeIcon, notificationVolumeIcon, ringtoneVolumeIcon, playButton, recordIcon;
	public ImageView flashIcon, wallpaperView;
	public SeekBar_Vertical brightnessSeekBar, volumeSeekBar, musicVolumeSeekBar, notificationVolumeSeekBar, ringtoneVolumeSeekBar, brightnessExpandSeekBar;
	/**
	 * Whether the gesture overlay has been attached; command 3 attaches it only while this is
	 * false, and onDestroy removes the overlay only while it is true.
	 */
	public boolean overlayAdded = false;

	/**
	 * Extra carrying the integer command handled by onStartCommand; a missing extra reads as -1
	 * and matches no branch.
	 */
	private static final String KEY_COMMAND = "icontrolcenter.korea.key.COMMAND";

	/**
	 * Broadcast sent when a screenshot attempt ends; the saved file path rides under
	 * KEY_FINISHING_CAPTURE only when saving succeeded.
	 */
	private static final String ACTION_FINISHING_CAPTURE = "controlcenter.assistivetouch.ioslauncher.backbutton.finish.capture";
	private static final String KEY_FINISHING_CAPTURE = "CapturedFileUrl";

	/**
	 * Action that stopRecordReceiver waits for to learn that recording has ended.
	 */
	private static final String ACTION_RECORD_STOP = "controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP";

	/**
	 * Actions handled by musicReceiver; the keys below carry the title, the artist and a
	 * PlaybackState code.
	 */
	private static final String ACTION_MUSIC_TITLE_CHANGE = "controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.change.title";
	private static final String ACTION_MUSIC_STATE_CHANGE = "controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.from.music.action.change.state";

	private static final String KEY_MUSIC_TITLE = "music_title";
	private static final String KEY_MUSIC_ARTIST = "music_artist";
	private static final String KEY_MUSIC_STATE_CHANGE = "music_state_change";

	/**
	 * Preferences file holding the turn.on switch for the overlay plus the panel background type
	 * and its image link.
	 */
	private static final String CONTROL_CENTER_PREFS_NAME = "com.icontrolcenter.androidtools.";


	/**
	 * Row one of the grid maps to indices 0 to 3 and row two to 4 to 7, so each slot launches the
	 * appInfos entry whose icon initViews placed in it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.bottom_container_11:
				launchShortcut(appInfos.get(0));
				break;

			case R.id.bottom_container_12:
				launchShortcut(appInfos.get(1));
				break;

			case R.id.bottom_container_13:
				launchShortcut(appInfos.get(2));
				break;

			case R.id.bottom_container_14:
				launchShortcut(appInfos.get(3));
				break;

			case R.id.bottom_container_21:
				launchShortcut(appInfos.get(4));
				break;

			case R.id.bottom_container_22:
				launchShortcut(appInfos.get(5));
				break;

			case R.id.bottom_container_23:
				launchShortcut(appInfos.get(6));
				break;

			case R.id.bottom_container_24:
				launchShortcut(appInfos.get(7));
				break;
		}
	}

	/**
	 * Started service only; binding returns null.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * Builds the persistent notification and promotes the service to the foreground under id 8976;
	 * tapping it opens the main activity. The message argument is not used. It runs from both
	 * onCreate and onStartCommand, and repeating startForeground with the same id replaces the
	 * notification instead of adding another.
	 */
	@SuppressLint("WrongConstant")
	public final void showNotification(String message) {
		Intent resultIntent = new Intent(Intent.ACTION_MAIN, null);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.setClass(this, controlcenterMainActivity.class);

		// Request code 1 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
		// refresh its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder
				= new NotificationCompat.Builder(this, "notify_001");

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name));
		bigTextStyle.bigText(getResources().getString(R.string.bigtxt_notif));
		String appName = getResources().getString(R.string.app_name);

		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(R.drawable.ic_notif);
		builder.setContentTitle(appName);// 1st line
		builder.setContentText(getResources().getString(R.string.bigtxt_notif));
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setStyle(bigTextStyle);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationChannel notificationChannel = null;
		// Notification channels exist only from API 26; creating a channel whose id already exists
		// adds nothing, so every call may run this.
		if (Build.VERSION.SDK_INT >= 26) {
			String NOTIFICATION_CHANNEL_ID = "magicontrollerincallid";
			notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
		}

		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(notificationChannel);
		}
		// NotificationCompat ignores the channel id below API 26, so it can be set on every
		// version.
		builder.setChannelId("magicontrollerincallid");

		Notification notification = builder.build();
		startForeground(8976, notification);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		showNotification(null);
		appContext = this;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowHolder = new WindowManagerHolder(windowManager);
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_MUSIC_TITLE_CHANGE);
		intentFilter.addAction(ACTION_MUSIC_STATE_CHANGE);
		LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, intentFilter);
	}


	@Override
	public void onDestroy() {
		if (homeKeyReceiver != null)
			unregisterReceiver(homeKeyReceiver);
		if (musicReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(musicReceiver);
		}
		if (flashOn) {
			flashOn = false;
			// From API 23 the torch is switched off through CameraManager; older devices use the
			// legacy camera field, whose preview is stopped and then released.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				turnOffTorch();
			} else {
				try {
					camera.stopPreview();
					camera.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (recording) {
			recording = false;
			stopRecording();
		}

		// Removal errors are swallowed so stopForeground and stopSelf still run on both paths.
		try {
			if (panelVisible) {
				WindowManagerHolder holder = windowHolder;
				try {
					holder.windowManager.removeView(controlView);
				} catch (WindowManager.BadTokenException e) {
					Log.e("WindowViewErr", "CheckErrorAddView3", e);
				}
				panelVisible = false;
			}
			if (overlayAdded) {
				GestureHandler handler = gestureHandler;
				View overlayView = handler.overlayView;
				// The overlay is removed only while it still has a window token, because
				// removeView on a view that is not attached throws.
				if (overlayView != null && overlayView.getWindowToken() != null) {
					handler.windowManager.removeView(handler.overlayView);
				}
				overlayAdded = false;
			}
			stopForeground(true);
			this.stopSelf();
		} catch (Exception ignored) {
			stopForeground(true);
			this.stopSelf();
		}
	}

	/**
	 * Created by the first command that needs the overlay and reused afterwards; its events come
	 * back through GestureHandler.Callback.
	 */
	public GestureHandler gestureHandler;
	/**
	 * Obtained by command 5 just before MediaProjectionStarter is scheduled.
	 */
	public MediaProjectionManager projectionManager;
	/**
	 * Shared with every GestureHandler created here; commands 0 to 2 write the edge code that
	 * hidePanel reads to choose its slide direction.
	 */
	public final GestureSettings gestureSettings = new GestureSettings();

	@Override
	@SuppressLint("WrongConstant")
	public int onStartCommand(Intent intent, int flags, int startId) {
		showNotification(null);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = Math.round(dm.widthPixels);
		screenHeight = Math.round(dm.heightPixels);

		// A sticky restart delivers a null intent, so only the notification and the screen size
		// are refreshed then.
		if (intent == null) {
			return START_STICKY;
		}
		int command = intent.getIntExtra(KEY_COMMAND, -1);
		// Command 0 stores edge 1, which hidePanel turns into a slide out to the left.
		if (command == 0) {
			gestureSettings.setGestureLocation(1);
			if (gestureHandler != null) {
				gestureHandler.updateLayout();
			} else {
				gestureHandler = new GestureHandler(this, windowManager, gestureSettings, this);
				gestureHandler.attach();
				overlayAdded = true;
			}
		} else if (command == 1) {
			// Command 1 stores edge 0, so the panel later slides out to the right.
			gestureSettings.setGestureLocation(0);
			if (gestureHandler != null) {
				gestureHandler.updateLayout();
			} else {
				gestureHandler = new GestureHandler(this, windowManager, gestureSettings, this);
				gestureHandler.attach();
				overlayAdded = true;
			}
		} else if (command == 2) {
			gestureSettings.setGestureLocation(2);
			if (gestureHandler != null) {
				gestureHandler.updateLayout();
			} else {
				gestureHandler = new GestureHandler(this, windowManager, gestureSettings, this);
				gestureHandler.attach();
				overlayAdded = true;
			}
		} else if (command == 3) {
			SharedPreferences preferences = getSharedPreferences(CONTROL_CENTER_PREFS_NAME, Context.MODE_PRIVATE);
			// turn.on defaults to true, so with nothing saved the overlay is attached.
			boolean on = preferences.getBoolean("turn.on", true);
			if (!overlayAdded && on) {
				gestureHandler = new GestureHandler(this, windowManager, gestureSettings, this);
				gestureHandler.attach();
				overlayAdded = true;
			}

			LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			// Check Version to set TYPE
			final View layout = inflater.inflate(R.layout.controlcenter_dummy_view, null);
			int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				windowType = WindowManager.LayoutParams.TYPE_PHONE;
			}
			// The probe window is shrunk to 0 by 0 at the top-left, so it covers nothing, and it
			// is not focusable, so input stays with the app below. FullScreenLayoutListener
			// receives the view once the system has laid it out.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					windowType,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			// From API 28, SHORT_EDGES lets the window lay out into a display cutout area.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			params.width = 0;
			params.height = 0;
			params.gravity = Gravity.TOP | Gravity.LEFT;
			windowManager.addView(layout, params);
			layout.getViewTreeObserver().addOnGlobalLayoutListener(new FullScreenLayoutListener(this, layout));

		} else if (command == 4) {
			if (gestureHandler != null) {
				gestureHandler.updateLayout();
			} else {
				gestureHandler = new GestureHandler(this, windowManager, gestureSettings, this);
				gestureHandler.attach();
				overlayAdded = true;
			}
		} else if (command == 5) {
			// MediaProjectionManager is only available from API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			}

			// The projection start is posted 500 ms later on a Handler of the calling thread, with
			// the start intent handed to MediaProjectionStarter.
			new Handler().postDelayed(new MediaProjectionStarter(this, intent), 500);
		}
		return START_STICKY;
	}


	/**
	 * Marks the panel visible, hides the overlay and overshoots the resting y before the bounce
	 * listener takes over. A release below the resting top (moveY larger) moves rootView 15 px
	 * above rest over 350 ms; otherwise 15 px below rest over 250 ms. Example: resting y 200 and
	 * release at 260 animate to y 185.
	 */
	public final void snapVertical(int moveY) {
		panelVisible = true;
		gestureHandler.hide();

		if (moveY > location[1]) {
			if (rootView != null)
				rootView.animate()
						.y(location[1] - 15)
						.setDuration(350)
						.setListener(new BounceDownListener(this));
		} else {
			if (rootView != null)
				rootView.animate()
						.y(location[1] + 15)
						.setDuration(250)
						.setListener(new BounceUpListener(this));
		}
	}

	/**
	 * Released left of the resting x, the panel overshoots to 20 px right of rest over 300 ms;
	 * otherwise it moves 15 px left of rest over 100 ms. Example: resting x 0 and release at -40
	 * animate to x 20.
	 */
	public final void snapHorizontalLeft(int moveX) {
		panelVisible = true;
		gestureHandler.hide();

		if (moveX < location[0]) {
			if (rootView != null)
				rootView.animate()
						.x(location[0] + 20)
						.setDuration(300)
						.setListener(new ShakeLeftListener(this));
		} else {
			if (rootView != null)
				rootView.animate()
						.x(location[0] - 15)
						.setDuration(100)
						.setListener(new ShakeRightListener(this));
		}
	}

	/**
	 * Mirror of snapHorizontalLeft: a release right of the resting x overshoots to 20 px left of
	 * rest over 300 ms, otherwise 15 px right of rest over 100 ms. Example: resting x 0 and
	 * release at 50 animate to x -20.
	 */
	public final void snapHorizontalRight(int moveX) {
		panelVisible = true;
		gestureHandler.hide();

		if (moveX > location[0]) {
			if (rootView != null)
				rootView.animate()
						.x(location[0] - 20)
						.setDuration(300)
						.setListener(new ShakeRightLongListener(this));
		} else {
			if (rootView != null)
				rootView.animate()
						.x(location[0] + 15)
						.setDuration(100)
						.setListener(new ShakeAnimatorListener(this));
		}
	}


	/**
	 * This runs on both end and cancel, so an interrupted slide-out still removes the panel
	 * window. A cancelled Animator also reports end, so removePanel can run twice. The null and
	 * window-token checks make the second call do nothing.
	 */
	AnimatorListenerAdapter removePanelListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			removePanel();

		}

		@Override
		public void onAnimationCancel(Animator animation) {
			super.onAnimationCancel(animation);
			removePanel();
		}

		// Besides removing the window it clears panelReady, brings the overlay back and nulls
		// controlView and rootView, which the null checks in hidePanel and the touch handler rely
		// on to treat the panel as gone.
		private void removePanel() {
			if (controlView != null && rootView != null && controlView.getWindowToken() != null) {
				windowManager.removeView(controlView);
				panelReady = false;
				gestureHandler.show();
				controlView = null;
				rootView = null;
			}
		}
	};

	/**
	 * Set in onCreate and shared by the panel window, the probe window and every GestureHandler.
	 */
	public WindowManager windowManager;
	public WindowManagerHolder windowHolder;

	/**
	 * Clearing panelVisible first makes repeated requests from the home key, back key, outside tap
	 * or configuration change return at once while the slide-out runs. The background fades over
	 * 500 ms and the panel slides 1000 px past the edge in 300 ms. Example: with screenWidth 1080
	 * and edge 0, x goes to 2080; removal waits for removePanelListener.
	 */
	public final void hidePanel() {

		if (panelVisible) {
			panelVisible = false;

			wallpaperView.getLocationOnScreen(new int[2]);

			wallpaperView.animate().alpha(0.0f).setDuration(500);
			// 0 slides the panel out to the right, 1 to the left, anything else downwards
			int gestureLocation = gestureSettings.getGestureLocation();
			if (gestureLocation == 0) {
				if (rootView != null)
					rootView.animate()
							.x(screenWidth + 1000)
							.setDuration(300)
							.setListener(removePanelListener);
			} else if (gestureLocation == 1) {
				if (rootView != null)
					rootView.animate()
							.x(-screenWidth - 1000)
							.setDuration(300)
							.setListener(removePanelListener);
			} else {
				if (rootView != null)
					rootView.animate()
							.y(screenHeight + 1000)
							.setDuration(300)
							.setListener(removePanelListener);
			}
		}
	}


	/**
	 * The panel window spans the full screen and may extend past its edges. It is focusable, so it
	 * receives the back key handled in initViews. If addView fails, panelVisible is cleared, the
	 * gesture overlay shows again, and rootView is dropped, so the drag's release finds no panel to
	 * settle.
	 */
	@SuppressLint("WrongConstant")
	public final void showPanel() {

		// Visibility is flagged and the overlay hidden before addView, so the catch block below
		// can undo both if the window is refused.
		panelVisible = true;
		gestureHandler.hide();
		// Check Version to set TYPE
		int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			windowType = WindowManager.LayoutParams.TYPE_PHONE;
		}


		// Translucent status and navigation flags let the panel background show beneath the system
		// bars, and FULLSCREEN hides the status bar while the window is shown.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				windowType,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
						WindowManager.LayoutParams.FLAG_FULLSCREEN |
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				PixelFormat.TRANSLUCENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		try {
			// controlView comes from initViews, which must have run first; this method only adds
			// the existing view tree.
			windowManager.addView(controlView, params);
		} catch (Exception e) {
			panelVisible = false;
			rootView = null;
			gestureHandler.show();
		}


	}


	@SuppressLint("WrongConstant")
	public final boolean isSilentMode() {
		boolean ret = false;
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_NORMAL:
					break;
				case AudioManager.RINGER_MODE_SILENT:
					ret = true;
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					break;
			}
		} catch (Exception ignored) {
		}
		return ret;
	}


	/**
	 * The setting defaults to 0, so a missing value counts as rotation locked; only the value 1
	 * means auto-rotate is on.
	 */
	public final boolean isAutoRotateOff() {
		boolean ret = false;
		try {
			if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
				ret = true;
			}
		} catch (Exception ignored) {
		}
		return ret;
	}

	@SuppressLint("WrongConstant")
	public final boolean isWifiOn() {
		boolean ret = false;
		try {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			ret = wifiManager.isWifiEnabled();
		} catch (Exception ignored) {
		}
		return ret;
	}

	/**
	 * Inflates a fresh panel and wires every tile. System state such as airplane mode, GPS, Wi-Fi,
	 * Bluetooth, rotation lock, ringer mode, brightness and music volume is read once here, so
	 * tiles show the state at inflation time. It attaches the listener classes, loads the shortcut
	 * list and restores music info, but does not add the window; showPanel does that.
	 */
	public final void initViews(LayoutInflater inflater) {
		controlView = inflater.inflate(R.layout.control_center_view, null);
		statusText = controlView.findViewById(R.id.tv_status);

		// Immersive sticky with hidden status and navigation bars keeps the panel full screen;
		// bars swiped in hide again on their own.
		controlView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// A release on the panel background closes the topmost open part: the main panel when
		// visible, else the timeout picker, then the brightness expansion, then the sound
		// expansion. Returning true for every event, ACTION_DOWN included, is what makes this view
		// receive the later ACTION_UP.
		controlView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("WrongConstant")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
						hidePanel();
					} else if (screenTimeoutContainer != null && screenTimeoutContainer.getVisibility() == View.VISIBLE) {
						closeScreenTimeout(controlcenterServiceController.this);
					} else if (brightnessExpandContainer != null && brightnessExpandContainer.getVisibility() == View.VISIBLE) {
						closeBrightnessPanel();
					} else if (soundExpandContainer != null && soundExpandContainer.getVisibility() == View.VISIBLE) {
						closeSoundPanel();
					}
				}
				return true;
			}
		});




		// The control.bg value picks the background: 0 the bundled image, 1 the current system
		// wallpaper, 2 a translucent black colour, 3 an image loaded by Glide from
		// control.bg.link; other values leave it empty. The view starts fully transparent until
		// showWallpaper fades it in, and any failure shows a toast while the panel carries on.
		try {
			wallpaperView = controlView.findViewById(R.id.iv_wallpaper);
			wallpaperView.setAlpha(0.0f);
			SharedPreferences pref = getSharedPreferences(CONTROL_CENTER_PREFS_NAME, Context.MODE_PRIVATE);
			int type = pref.getInt("control.bg", 0);
			if (type == 0) {
				wallpaperView.setImageResource(R.drawable.wallpaper);
			} else if (type == 1) {
				Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
				wallpaperView.setImageDrawable(wallpaperDrawable);

			} else if (type == 2) {

				wallpaperView.setBackgroundResource(R.color.black_translucent);

			} else if (type == 3) {
				RequestManager requestManager = Glide.with(this);
				String link = pref.getString("control.bg.link", "");
				requestManager.load(link).into(wallpaperView);
			}

		} catch (Exception e) {
			Toast.makeText(this, getText(R.string.record_error), Toast.LENGTH_SHORT).show();
		}

		rootView = controlView.findViewById(R.id.root_view);
		// The listener removes itself after the first layout that finds rootView set, so location
		// keeps the panel position from its first layout and panelReady is raised once that value
		// is valid.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (rootView != null) {
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					rootView.getLocationOnScreen(location);
					panelReady = true;
				}
			}
		});
		// Focusable in touch mode so the view can hold focus and receive the back key through the
		// key listener below.
		controlView.setFocusableInTouchMode(true);
		controlView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hidePanel();
					return true;
				}
				return false;
			}
		});

		// Containers and icons go into parallel lists so slot i pairs container i with icon i; the
		// four row-two slots start hidden and are shown only for entries that exist.
		List<View> containers = new ArrayList<>();
		List<ImageView> controlCenterImageViews = new ArrayList<>();
		ScaleOnTouchListener scaleTouchListener = new ScaleOnTouchListener(this);

		View bottomContainer11 = controlView.findViewById(R.id.bottom_container_11);
		containers.add(bottomContainer11);
		bottomContainer11.setOnClickListener(this);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_11));
		View bottomContainer12 = controlView.findViewById(R.id.bottom_container_12);
		containers.add(bottomContainer12);
		bottomContainer12.setOnClickListener(this);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_12));
		View bottomContainer13 = controlView.findViewById(R.id.bottom_container_13);
		containers.add(bottomContainer13);
		bottomContainer13.setOnClickListener(this);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_13));
		View bottomContainer14 = controlView.findViewById(R.id.bottom_container_14);
		containers.add(bottomContainer14);
		bottomContainer14.setOnClickListener(this);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_14));
		View bottomContainer21 = controlView.findViewById(R.id.bottom_container_21);
		containers.add(bottomContainer21);
		bottomContainer21.setOnClickListener(this);
		bottomContainer21.setVisibility(View.GONE);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_21));
		View bottomContainer22 = controlView.findViewById(R.id.bottom_container_22);
		containers.add(bottomContainer22);
		bottomContainer22.setOnClickListener(this);
		bottomContainer22.setVisibility(View.GONE);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_22));
		View bottomContainer23 = controlView.findViewById(R.id.bottom_container_23);
		containers.add(bottomContainer23);
		bottomContainer23.setOnClickListener(this);
		bottomContainer23.setVisibility(View.GONE);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_23));
		View bottomContainer24 = controlView.findViewById(R.id.bottom_container_24);
		containers.add(bottomContainer24);
		bottomContainer24.setOnClickListener(this);
		bottomContainer24.setVisibility(View.GONE);
		controlCenterImageViews.add(controlView.findViewById(R.id.bottom_iv_24));

		bottomContainer11.setOnTouchListener(scaleTouchListener);
		bottomContainer12.setOnTouchListener(scaleTouchListener);
		bottomContainer13.setOnTouchListener(scaleTouchListener);
		bottomContainer14.setOnTouchListener(scaleTouchListener);
		bottomContainer21.setOnTouchListener(scaleTouchListener);
		bottomContainer22.setOnTouchListener(scaleTouchListener);
		bottomContainer23.setOnTouchListener(scaleTouchListener);
		bottomContainer24.setOnTouchListener(scaleTouchListener);

		// The list comes from the .applist.db value, decoded by Gson, or, when nothing is saved,
		// four built-in entries: flash, screenshot, camera and clock.
		appInfos.clear();
		Gson gson = new Gson();
		String appInfoListStr = this.getSharedPreferences(".pref", Context.MODE_PRIVATE).getString(".applist.db", null);
		if (appInfoListStr != null) {
			appInfos = gson.fromJson(
					appInfoListStr,
					new AppInfoListTypeToken(this).getType()
			);
		} else {
			appInfos.add(new AppInfo(0, "default_flash", getResources().getString(R.string.default_flash), R.drawable.ic_flash));
			appInfos.add(new AppInfo(0, "default_screenshot", getResources().getString(R.string.default_screenshot), R.drawable.ic_screenshot));
			appInfos.add(new AppInfo(0, "default_camera", getResources().getString(R.string.default_camera), R.drawable.ic_camera));
			appInfos.add(new AppInfo(0, "default_clock", getResources().getString(R.string.default_clock), R.drawable.ic_clock));
		}
		// Example: a saved list of six entries shows slots 11 to 14 plus 21 and 22, leaving 23 and
		// 24 hidden. Type 0 entries are built-in actions drawn from resources; other entries are
		// packages shown with their app icon, or the app's own icon when the package is not
		// installed.
		for (int i = 0; i < appInfos.size(); i++) {
			containers.get(i).setVisibility(View.VISIBLE);
			AppInfo appInfo = appInfos.get(i);
			if (appInfo.type == 0) {
				controlCenterImageViews.get(i).setImageResource(appInfo.iconResId);

				// The flash and record entries keep references to their slot so later changes of
				// flashOn and recording can recolour those tiles.
				if ("default_flash".equalsIgnoreCase(appInfo.packageName)) {
					flashContainer = containers.get(i);
					flashIcon = controlCenterImageViews.get(i);
					updateFlashColor();

				}
				if ("default_record".equalsIgnoreCase(appInfo.packageName)) {
					recordIcon = controlCenterImageViews.get(i);
					updateRecordColor();
				}
			} else {
				Drawable drawable = null;
				try {
					drawable = getPackageManager().getApplicationIcon(appInfo.packageName);
				} catch (PackageManager.NameNotFoundException ex) {
					ex.printStackTrace();
					drawable = ContextCompat.getDrawable(this, R.drawable.app_icon);
				}
				controlCenterImageViews.get(i).setImageDrawable(drawable);
			}
		}


		topContainer = controlView.findViewById(R.id.top_container_1);

		airplaneContainer = controlView.findViewById(R.id.layout_imAirPlaneMode);
		airplaneContainer.setOnTouchListener(new AirplaneSettingsTouchListener(this));
		airplaneIcon = controlView.findViewById(R.id.imAirPlaneMode);
		// Any nonzero value means airplane mode is on; a failed read leaves it treated as off.
		int airplaneMode = 0;
		try {
			airplaneMode = Settings.System.getInt(getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
		} catch (Exception ignored) {
		}
		// Each toggle tile shows its on state with an OVERLAY tint; its off state multiplies by
		// white, which leaves the background as drawn.
		if (airplaneMode != 0 && airplaneContainer != null) {
			airplaneContainer.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.OVERLAY);
		} else if (airplaneContainer != null) {
			airplaneContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}
		locationContainer = controlView.findViewById(R.id.layout_imLocation);
		locationContainer.setOnTouchListener(new LocationTouchListener(this));
		locationIcon = controlView.findViewById(R.id.imLocation);


		LocationManager locationManager = null;
		boolean location_gps = false;
		// Only the GPS provider decides the location tile; a failed lookup counts as off.
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			location_gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ignored) {
		}
		if (location_gps && locationContainer != null) {
			locationContainer.getBackground().setColorFilter(getResources().getColor(R.color.check_box_color_checked), PorterDuff.Mode.OVERLAY);
		} else if (locationContainer != null) {
			locationContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}

		wifiContainer = controlView.findViewById(R.id.layout_imWifi);
		wifiContainer.setOnTouchListener(new WifiToggleTouchListener(this));
		wifiIcon = controlView.findViewById(R.id.imWifi);
		boolean wifi_switch = isWifiOn();

		if (wifi_switch && wifiContainer != null) {
			wifiContainer.getBackground().setColorFilter(getResources().getColor(R.color.icon_flash_on), PorterDuff.Mode.OVERLAY);
		} else if (wifiContainer != null) {
			wifiContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}

		bluetoothContainer = controlView.findViewById(R.id.layout_imBluetooth);
		bluetoothContainer.setOnTouchListener(new BluetoothTouchListener(this));
		bluetoothIcon = controlView.findViewById(R.id.imBluetooth);
		boolean bluetooth_switch = false;


		try {
			// A device without Bluetooth has no default adapter, so the tile stays in its off
			// colours.
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter != null) {
				bluetooth_switch = btAdapter.isEnabled();
			}
		} catch (Exception ignored) {
		}

		if (bluetooth_switch && bluetoothContainer != null) {
			bluetoothContainer.getBackground().setColorFilter(getResources().getColor(R.color.link_text_dark), PorterDuff.Mode.OVERLAY);
		} else if (bluetoothContainer != null) {
			bluetoothContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}

		rotateContainer = controlView.findViewById(R.id.layout_rotate);
		lockIcon = controlView.findViewById(R.id.imLock);
		circleArrowIcon = controlView.findViewById(R.id.imCircleArrow);

		// Rotation locked switches both icons to drawable level 2, paints the tile white with SRC
		// and tints the icons with recording_color; unlocked uses level 1 and white MULTIPLY,
		// which leaves the drawables unchanged.
		if (isAutoRotateOff()) {
			lockIcon.setImageLevel(2);
			circleArrowIcon.setImageLevel(2);
			rotateContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
			lockIcon.setColorFilter(getResources().getColor(R.color.recording_color), PorterDuff.Mode.MULTIPLY);
			circleArrowIcon.setColorFilter(getResources().getColor(R.color.recording_color), PorterDuff.Mode.MULTIPLY);
		} else {
			lockIcon.setImageLevel(1);
			circleArrowIcon.setImageLevel(1);
			rotateContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
			lockIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
			circleArrowIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}
		rotateContainer.setOnTouchListener(new RotationLockTouchListener(this));

		dndContainer = controlView.findViewById(R.id.layout_DND);
		dndIcon = controlView.findViewById(R.id.imDND);

		// Silent ringer mode paints the tile solid white and tints the moon icon; any other mode
		// leaves tile and icon as drawn.
		if (isSilentMode()) {
			dndContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
			dndIcon.setColorFilter(getResources().getColor(R.color.link_text_dark), PorterDuff.Mode.MULTIPLY);
		} else {
			dndContainer.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
			dndIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}
		dndContainer.setOnTouchListener(new DndTouchListener(this));

		timeoutLayout = controlView.findViewById(R.id.layout_ScrTimeOut);
		screenTimeoutContainer = controlView.findViewById(R.id.screen_timeout_container);
		timeout15sView = controlView.findViewById(R.id.tv_screen_timeout_15s);
		timeout30sView = controlView.findViewById(R.id.tv_screen_timeout_30s);
		timeout1mView = controlView.findViewById(R.id.tv_screen_timeout_1m);
		timeout2mView = controlView.findViewById(R.id.tv_screen_timeout_2m);
		timeout5mView = controlView.findViewById(R.id.tv_screen_timeout_5m);
		timeout10mView = controlView.findViewById(R.id.tv_screen_timeout_10m);
		timeoutLayout.setOnTouchListener(new TimeoutTouchListener(this));

		brightnessSeekBar = controlView.findViewById(R.id.sb_brightness);
		brightnessIcon = controlView.findViewById(R.id.iv_brightness);
		brightnessExpandContainer = controlView.findViewById(R.id.brightness_expand_container);
		brightnessExpandSeekBar = controlView.findViewById(R.id.sb_brightness_expand);
		brightnessExpandIcon = controlView.findViewById(R.id.iv_brightness_expand);
		autoBrightnessButton = controlView.findViewById(R.id.iv_auto_brightness);
		autoBrightnessButton.setOnClickListener(new AutoBrightnessClickListener(this));
		brightnessExpandSeekBar.setOnSeekBarChangeListener(new BrightnessExpandSeekBarListener(this));

		try {
			// The icon follows three brightness bands. Example: a value of 100 lies in 85 to 169
			// and picks ic_brightness2, below 85 picks ic_brightness3, and 170 upward picks
			// ic_brightness1. If the setting cannot be read, slider and icon keep their layout
			// values.
			int curBrightnessValue = Settings.System.getInt(
					getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			brightnessSeekBar.setProgress(curBrightnessValue);
			if (curBrightnessValue < 85) {
				brightnessIcon.setImageResource(R.drawable.ic_brightness3);
			} else if (curBrightnessValue >= 85 && curBrightnessValue < 170) {
				brightnessIcon.setImageResource(R.drawable.ic_brightness2);
			} else {
				brightnessIcon.setImageResource(R.drawable.ic_brightness1);
			}
		} catch (Exception ignored) {
		}

		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessLevelSeekBarListener(this));
		brightnessSeekBar.setOnTouchListener(new BrightnessTouchListener(this));

		volumeSeekBar = controlView.findViewById(R.id.sb_volume);
		musicVolumeSeekBar = controlView.findViewById(R.id.sb_sound_music_expand);
		notificationVolumeSeekBar = controlView.findViewById(R.id.sb_sound_notification_expand);
		ringtoneVolumeSeekBar = controlView.findViewById(R.id.sb_sound_ringtone_expand);
		volumeIcon = controlView.findViewById(R.id.iv_volume);
		musicVolumeIcon = controlView.findViewById(R.id.iv_sound_music_expand);
		notificationVolumeIcon = controlView.findViewById(R.id.iv_sound_notification_expand);
		ringtoneVolumeIcon = controlView.findViewById(R.id.iv_sound_ringtone_expand);
		soundExpandContainer = controlView.findViewById(R.id.sound_expand_container);

		// The volume slider works in music stream steps, with its maximum set to the stream
		// maximum and the icon chosen by thirds. Example: maximum 15 gives cut points 5 and 10, so
		// volume 7 shows ic_volume2.
		final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		int curVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setProgress(curVolume);
		if (curVolume < (maxVolume / 3)) {
			volumeIcon.setImageResource(R.drawable.ic_volume3);
		} else if (curVolume >= (maxVolume / 3) && curVolume < (maxVolume * 2 / 3)) {
			volumeIcon.setImageResource(R.drawable.ic_volume2);
		} else {
			volumeIcon.setImageResource(R.drawable.ic_volume);
		}
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audio, maxVolume));
		volumeSeekBar.setOnTouchListener(new VolumePanelTouchListener(this));

		musicTitleView = controlView.findViewById(R.id.tvMusicTitle);
		musicArtistView = controlView.findViewById(R.id.tvMusicArtist);
		previousContainer = controlView.findViewById(R.id.iv_previous_container);
		nextContainer = controlView.findViewById(R.id.iv_next_container);
		playContainer = controlView.findViewById(R.id.iv_play_container);
		playButton = controlView.findViewById(R.id.iv_play);
		musicTopContainer = controlView.findViewById(R.id.music_top_container);

		// Restores the track info and play state stored by musicReceiver so a new panel shows the
		// current track; setSelected is what lets a marquee TextView scroll long text.
		musicTitleView.setText(musicTitle);
		musicTitleView.setSelected(true);
		musicArtistView.setText(musicArtist);
		musicArtistView.setSelected(true);
		if (musicPlaying) {
			playButton.setImageResource(R.drawable.ic_pause);
		} else {
			playButton.setImageResource(R.drawable.ic_play);
		}

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		nextContainer.setOnClickListener(new MusicForwardClickListener(this));
		previousContainer.setOnClickListener(new MusicPreviousClickListener(this));
		musicTopContainer.setOnLongClickListener(new MusicAppLongClickListener(this));


	}

	/**
	 * Set by initViews and never cleared; musicReceiver skips title updates while it is still
	 * null.
	 */
	public TextView musicTitleView, musicArtistView;

	/**
	 * Fades the background in over 500 ms; hidePanel fades it back out over the same duration.
	 */
	public final void showWallpaper() {
		wallpaperView.animate().alpha(1.0f).setDuration(500);
	}


	@SuppressLint("WrongConstant")
	public final void launchShortcut(AppInfo appInfo) {
		if ("default_flash".equalsIgnoreCase(appInfo.packageName)) {
		} else {
			hidePanel();
		}

		new Handler().postDelayed(new ShortcutRunnable(this, appInfo), 500);
	}

	/**
	 * The timeout picker shrinks away. rootView is made visible at scale 0 before its own
	 * animation grows it back to full size.
	 */
	public static void closeScreenTimeout(controlcenterServiceController service) {
		ViewAnimationHelper.animateScale(service.screenTimeoutContainer, 0f, 0f, 150).setListener(new ViewScaleHideListener(service));
		if (service.rootView != null) {
			service.rootView.setVisibility(View.VISIBLE);
			service.rootView.setScaleX(0f);
			service.rootView.setScaleY(0f);
			ViewAnimationHelper.animateScale(service.rootView, 1f, 1f, 150).setListener(new ViewRevealListener(service));
		}
	}

	/**
	 * Makes the status text visible and fades it to alpha 0 over one second, with
	 * StatusFadeOutListener handling the end of the fade.
	 */
	public static void fadeStatusText(controlcenterServiceController service) {
		service.statusText.setVisibility(View.VISIBLE);
		service.statusText.animate().alpha(0).setDuration(1000).setListener(new StatusFadeOutListener(service)).start();
	}

	/**
	 * Same pattern as closeScreenTimeout for the brightness expansion: it shrinks to 0 in 150 ms
	 * while rootView grows back from 0 to full size.
	 */
	private void closeBrightnessPanel() {
		ViewAnimationHelper.animateScale(brightnessExpandContainer, 0f, 0f, 150).setListener(new HidePanelAnimatorListener(this));
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
			rootView.setScaleX(0f);
			rootView.setScaleY(0f);
			ViewAnimationHelper.animateScale(rootView, 1f, 1f, 150).setListener(new ViewShowResetListener(this));
		}
	}

	/**
	 * Same pattern for the sound expansion, with its own listeners for the hidden expansion and
	 * the restored main panel.
	 */
	private void closeSoundPanel() {
		ViewAnimationHelper.animateScale(soundExpandContainer, 0f, 0f, 150).setListener(new HideTextViewListener(this));
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
			rootView.setScaleX(0f);
			rootView.setScaleY(0f);
			ViewAnimationHelper.animateScale(rootView, 1f, 1f, 150).setListener(new ShowGroupViewListener(this));
		}
	}

	@SuppressLint("WrongConstant")
	public final void openCalculator() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<>();
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageList = packageManager.getInstalledPackages(0);

		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo packageInfo = packageList.get(i);
			if (packageInfo.packageName.toLowerCase().contains("calcul")) {
				HashMap<String, Object> apps = new HashMap<>();
				apps.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
				apps.put("packageName", packageInfo.packageName);
				items.add(apps);
			}
		}

		if (items.size() >= 1) {
			String packageName = (String) items.get(0).get("packageName");
			Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
			if (appIntent != null) {
				startActivity(appIntent);
			}
		} else {
			Toast.makeText(this, getText(R.string.no_app_action), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * On: pressed background and colorPrimary tint; off: normal background and a white multiply
	 * that leaves the icon as drawn. Null views are skipped, which happens when the list has no
	 * flash shortcut, and backgrounds change only from API 21.
	 */
	public final void updateFlashColor() {
		if (flashOn) {
			if (flashContainer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				flashContainer.setBackground(getDrawable(R.drawable.control_item_bg_pressed));
			}
			if (flashIcon != null) {
				flashIcon.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
			}
		} else {
			if (flashContainer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				flashContainer.setBackground(getDrawable(R.drawable.control_item_bg));
			}
			if (flashIcon != null) {
				flashIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	/**
	 * While recording, the record icon gets recording_color and a blinking animation; otherwise
	 * its tint is reset and the animation cleared. recordIcon is set only when a default_record
	 * shortcut is in the list.
	 */
	public final void updateRecordColor() {
		if (recording) {
			if (recordIcon != null) {
				recordIcon.setColorFilter(getResources().getColor(R.color.recording_color), PorterDuff.Mode.MULTIPLY);
				recordIcon.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blinking_efffect));
			}
		} else {
			if (recordIcon != null) {
				recordIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
				recordIcon.clearAnimation();
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (panelVisible) {
			hidePanel();
		}
	}


	/**
	 * Last known track info, kept across panel inflations and written by musicReceiver.
	 */
	public String musicArtist = "Unknown";
	public String musicTitle = "Unknown";
	/**
	 * Capture state: setupVirtualDisplay creates imageReader and virtualDisplay from
	 * mediaProjection, and imageAvailableListener releases the display and stops the projection
	 * after its first frame.
	 */
	public ImageReader imageReader;
	public Handler mainHandler;
	public Context appContext;
	public MediaProjection mediaProjection = null;
	public VirtualDisplay virtualDisplay;


	/**
	 * Handles one captured frame: converts it to a bitmap, crops it, saves it as a PNG, asks the
	 * media scanner to index it, broadcasts the outcome, then tears down the capture on the
	 * handler thread. The reader is closed after that frame, so one capture yields at most one
	 * image.
	 */
	public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
			Image image = reader.acquireLatestImage();
			if (image != null && image.getPlanes().length > 0) {
				Image.Plane[] planes = image.getPlanes();
				boolean fileCreated = false;
				Image.Plane plane = planes[0];

				int width = image.getWidth();
				int rowStride = plane.getRowStride();
				int pixelStride = plane.getPixelStride();
				// Rows can carry padding beyond width times pixelStride, so the bitmap is widened
				// to hold whole rows for copyPixelsFromBuffer. Example: width 1080, pixelStride 4
				// and rowStride 4352 give 32 bytes of padding and a bitmap 1088 pixels wide.
				int rowPadding = rowStride - width * pixelStride;

				Bitmap bitmap = Bitmap.createBitmap(
						rowPadding / plane.getPixelStride() + width,
						image.getHeight(),
						Bitmap.Config.ARGB_8888);
				bitmap.copyPixelsFromBuffer(plane.getBuffer());

				Rect rect = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					rect = image.getCropRect();
				}
				// The crop rect keeps only the visible frame, dropping the padding columns added
				// above.
				Bitmap croppedBitmap = Bitmap.createBitmap(
						bitmap,
						rect.left,
						rect.top,
						rect.width(),
						rect.height()
				);

				// Closing the reader here stops further frames from the mirrored display reaching
				// this listener.
				reader.close();

				mainHandler = new Handler();
				Service service = controlcenterServiceController.this;

				try {
					File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "IOS controlcenter ScreenShots");
					// An existing folder counts as ready; otherwise the result of mkdir decides
					// whether anything is written.
					if (folder.exists()) {
						fileCreated = true;
					} else {
						try {
							fileCreated = folder.mkdir();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					if (fileCreated) {
						Date now = new Date();
						CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);

						// The file name ends with the capture time formatted on the line above: no
						// spaces or colons, which some storage refuses in names.
						String dest = Environment.getExternalStorageDirectory().toString() + File.separator + "IOS controlcenter ScreenShots" + File.separator + "MagiController_SRC" + stamp + ".png";
						FileOutputStream outputStream = new FileOutputStream(new File(dest));

						try {
							croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
							outputStream.flush();
						} finally {
							outputStream.close();
						}

						// Asks the media scanner to index the file by its file Uri; from API 24 a
						// second request with a FileProvider content Uri under the package name
						// plus .provider is also sent.
						service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dest))));

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri contentUri = FileProvider.getUriForFile(service, service.getPackageName() + ".provider", new File(dest));
							service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
						}

						// Receivers of the finish broadcast get the saved path under
						// KEY_FINISHING_CAPTURE.
						Intent finishIntent = new Intent();
						finishIntent.setAction(ACTION_FINISHING_CAPTURE);
						finishIntent.putExtra(KEY_FINISHING_CAPTURE, dest);
						service.sendBroadcast(finishIntent);
					}
				} catch (final Exception e) {
					e.printStackTrace();
					fileCreated = false;
				}
				// Nothing saved: the finish broadcast goes without a path, so the screen still closes.
				final boolean saved = fileCreated;
				if (!saved) {
					service.sendBroadcast(new Intent(ACTION_FINISHING_CAPTURE));
				}

				// Cleanup runs on the handler: the virtual display is detached from its surface
				// and released, the projection stopped, and a toast reports success or the error
				// text according to saved.
				mainHandler.post(new Runnable() {
					@SuppressLint("WrongConstant")
					@Override
					public void run() {
						if (virtualDisplay != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
								virtualDisplay.setSurface(null);
							}
							virtualDisplay.release();
							virtualDisplay = null;
						}
						if (mediaProjection != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								mediaProjection.stop();
							}
							mediaProjection = null;
						}
						Toast.makeText(controlcenterServiceController.this, getText(saved ? R.string.screenshot_ok : R.string.record_error), Toast.LENGTH_SHORT).show();
					}
				});

				image.close();
				return;
			}

			// A null image or one without planes only closes the image and the reader; in this
			// path no file is written, no finish broadcast is sent and the projection is left as
			// it is.
			if (image != null) {
				image.close();
			}
			reader.close();
		}


	};

	/**
	 * On the local stop action it clears recording, recolours the record tile and unregisters
	 * itself from LocalBroadcastManager, ignoring any failure to unregister.
	 */
	public final BroadcastReceiver stopRecordReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (ACTION_RECORD_STOP.equals(intent.getAction())) {

				recording = false;
				updateRecordColor();
				try {
					LocalBroadcastManager.getInstance(controlcenterServiceController.this).unregisterReceiver(controlcenterServiceController.this.stopRecordReceiver);
				} catch (Exception ignored) {
				}
			}
		}
	};


	/**
	 * Does nothing until mediaProjection is set. Uses the real display size, system bar areas
	 * included, so the capture covers the whole screen; AUTO_MIRROR copies the default display
	 * into the ImageReader surface, whose frames reach imageAvailableListener. The reader may hold
	 * up to 10 images, and any exception is swallowed, leaving no capture running.
	 */
	public static void setupVirtualDisplay(controlcenterServiceController service) {
		try {
			if (service.mediaProjection != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
				service.imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 10);
				service.virtualDisplay = service.mediaProjection.createVirtualDisplay("ScreenCaptureTest", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, service.imageReader.getSurface(), null, null);
				service.imageReader.setOnImageAvailableListener(service.imageAvailableListener, null);
			}
		} catch (Exception ignored) {
		}
	}


	@SuppressLint("WrongConstant")
	public void turnOffTorch() {
		CameraManager camManager = null;
		if (Build.VERSION.SDK_INT >= 21) {
			camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		}
		String cameraId = null;
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				cameraId = camManager.getCameraIdList()[0];
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				camManager.setTorchMode(cameraId, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends command 1 under record.COMMAND to ScreenRecordService, through startForegroundService
	 * from API 26 where that start form is required, then unregisters stopRecordReceiver so later
	 * stop broadcasts are not handled here.
	 */
	public final void stopRecording() {
		try {
			Intent stopIntent = new Intent(controlcenterServiceController.this, ScreenRecordService.class);
			stopIntent.putExtra("record.COMMAND", 1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(stopIntent);
			} else {
				startService(stopIntent);
			}


			LocalBroadcastManager.getInstance(controlcenterServiceController.this).unregisterReceiver(stopRecordReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Legacy camera handle for devices below API 23; onDestroy stops its preview and releases it
	 * when flashOn is set.
	 */
	public Camera camera;
}
