/*
 * A started foreground service that owns one screen recording. Command 0, sent by the consent
 * activity, carries the capture result and starts an encoder lookup for video/avc through
 * CodecUtils with a RecordStartCallback. Command 1, sent by the notification's stop action, ends
 * the recording. Shared fields hold the projection, virtual display, recorder and codec arrays.
 * The getters turn saved rows from the ".screen.record" preferences into bitrate, sample rate,
 * profile and resolution values, using codec capabilities. Teardown runs from the projection
 * callback, command 1, showErrorAndStop and onDestroy, and each path goes through stopRecording,
 * which clears recorder and broadcasts STOP.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Range;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

import app.screenrecord.listeners.CodecUtils;
import app.screenrecord.listeners.RecordStartCallback;
import app.screenrecord.listeners.ScreenRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenRecordService extends Service {

    /**
     * Runs when the MediaProjection stops. Teardown happens only while recorder is non-null, and
     * stopRecording clears it, so a second stop does nothing.
     */
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (recorder != null) {
                stopRecording();
                // The surface is detached before release so the display no longer writes into the
                // encoder's surface.
                if (virtualDisplay != null) {
                    if (Build.VERSION.SDK_INT >= 20) {
                        virtualDisplay.setSurface(null);
                    }
                    if (Build.VERSION.SDK_INT >= 19) {
                        virtualDisplay.release();
                    }
                    virtualDisplay = null;
                }
                if (mediaProjection != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // The callback is unregistered before stop(), so the stop does not call
                        // back into this handler.
                        mediaProjection.unregisterCallback(projectionCallback);
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        mediaProjection.stop();
                    }
                    mediaProjection = null;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    stopForeground(true);
                }
                stopSelf();
            }
        }
    };

    /**
     * Returns codec names in the same order and length as the input; an empty array gives an empty
     * array.
     */
    public static String[] getCodecNames(MediaCodecInfo[] mediaCodecInfoArr) {
        String[] strArr = new String[mediaCodecInfoArr.length];
        for (int i = 0; i < mediaCodecInfoArr.length; i++) {
            strArr[i] = mediaCodecInfoArr[i].getName();
        }
        return strArr;
    }

    @SuppressLint("WrongConstant")
    public final void showErrorAndStop() {
        if (this.recorder != null) {
            Toast.makeText(this, getText(R.string.record_error), Toast.LENGTH_SHORT).show();
            stopRecording();
            if (Build.VERSION.SDK_INT >= 26) {
                stopForeground(true);
            }
            stopSelf();
        }
    }

    @SuppressLint("WrongConstant")
    public final void showRecordingNotification(String summaryText) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, controlcenterMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this, "notify_002");
        NotificationCompat.BigTextStyle bigTextNotificationStyle = new NotificationCompat.BigTextStyle();
        bigTextNotificationStyle.setBigContentTitle(getResources().getString(R.string.app_name));
        bigTextNotificationStyle.bigText(getResources().getString(R.string.bigtxt_notif_record));
        String string = getResources().getString(R.string.app_name);
        int i = R.drawable.record;
        if (summaryText != null) {
            bigTextNotificationStyle.setSummaryText(summaryText);
        }
        notificationCompatBuilder.setContentIntent(pendingIntent);
        notificationCompatBuilder.setSmallIcon(i);
        notificationCompatBuilder.setContentTitle(string);
        notificationCompatBuilder.setContentText(getResources().getString(R.string.bigtxt_notif_record));
        notificationCompatBuilder.setPriority(4);
        notificationCompatBuilder.setStyle(bigTextNotificationStyle);
        intent = new Intent(this, ScreenRecordService.class);
        intent.putExtra("record.COMMAND", 1);
        // Shares request code 1 with the activity PendingIntent above, but getService and
        // getActivity intents are kept apart, so the two do not replace each other.
        pendingIntent = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationCompatBuilder.addAction(new NotificationCompat.Action(R.drawable.microphone, getResources().getString(R.string.notif_stop_record), pendingIntent));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so calling this on every start is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("magicontrollerincallid2",
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Replaces the "notify_002" id given to the builder, so the notification is posted on the
        // channel created above.
        notificationCompatBuilder.setChannelId("magicontrollerincallid2");
        // Every call uses the same id, 9981, so later calls replace the notification instead of
        // adding a second one.
        startForeground(9981, notificationCompatBuilder.build());
    }

    /**
     * Converts the saved bitrate row into bits per second. Choices are kbps steps from the codec's
     * AAC range: step = max(lower/1000, 80), then step, 2·step and so on below upper, then upper
     * itself. Example: range 8000–256000 gives 80, 160, 240, 256, so row 3 returns 256000. A row
     * beyond the list throws IndexOutOfBoundsException, and without audioCodecs it throws
     * IllegalStateException.
     */
    public final int getAudioBitrate() {
        MediaCodecInfo[] mediaCodecInfoArr = this.audioCodecs;
        if (mediaCodecInfoArr != null) {
            int step;
            int upper;
            int codecIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio", 0);
            int bitrateIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.bit.rate", 0);
            Range<Integer> range = null;
            if (Build.VERSION.SDK_INT >= 21) {
                range = mediaCodecInfoArr[codecIndex].getCapabilitiesForType("audio/mp4a-latm").getAudioCapabilities().getBitrateRange();
            }
            if (Build.VERSION.SDK_INT >= 21) {
                step = Math.max(range.getLower().intValue() / 1000, 80);
            } else {
                step = 0;
            }
            // Below API 21 both step and upper are 0, so the list holds only 0 and row 0 returns
            // 0.
            if (Build.VERSION.SDK_INT >= 21) {
                upper = range.getUpper().intValue() / 1000;
            } else {
                upper = 0;
            }
            List arrayList = new ArrayList();
            int rate = step;
            while (rate < upper) {
                arrayList.add(Integer.valueOf(rate));
                rate += step;
            }
            arrayList.add(Integer.valueOf(upper));
            return ((Integer) arrayList.get(bitrateIndex)).intValue() * 1000;
        }
        throw new IllegalStateException();
    }

    /**
     * Maps the saved audio profile row to a profile constant. The name is split at its first '-'
     * (only when that is not the first character) into profile and level parts. Each part is
     * resolved through CodecUtils tables or parsed as an integer. The parsed profile is used only
     * if it is above 0 and the level is not negative. Example: "2-1" returns 2, while "0" returns
     * AAC LC. The level is only checked, never returned.
     */
    public final int getAudioProfile() {
        MediaCodecInfo[] mediaCodecInfoArr = this.audioCodecs;
        // AAC LC, row 0, is returned when the saved name does not give a usable profile.
        CodecProfileLevel codecProfileLevel = new CodecProfileLevel();
        codecProfileLevel.profile = CodecProfileLevel.AACObjectLC;
        if (mediaCodecInfoArr != null) {
            String profileName = CodecUtils.audioProfileNames()[getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.profile", 0)];
            // The lookup tables are filled lazily; if any of the three is empty, all are built
            // before findValue reads them.
            if (CodecUtils.avcProfiles.size() == 0 || CodecUtils.avcLevels.size() == 0 || CodecUtils.aacProfiles.size() == 0) {
                CodecUtils.initProfileLevels();
            }
            String levelName = null;
            int indexOf = profileName.indexOf('-');
            if (indexOf > 0) {
                String substring = profileName.substring(0, indexOf);
                levelName = profileName.substring(indexOf + 1);
                profileName = substring;
            }
            CodecProfileLevel parsedLevel = new CodecProfileLevel();
            if (profileName.startsWith("AVC")) {
                parsedLevel.profile = CodecUtils.findValue(CodecUtils.avcProfiles, profileName);
            } else if (profileName.startsWith("AAC")) {
                parsedLevel.profile = CodecUtils.findValue(CodecUtils.aacProfiles, profileName);
            } else {
                try {
                    parsedLevel.profile = Integer.parseInt(profileName);
                } catch (NumberFormatException e) {
                    // codecProfileLevel still holds the AAC LC default here
                    return codecProfileLevel.profile;
                }
            }
            if (levelName != null) {
                if (levelName.startsWith("AVC")) {
                    parsedLevel.level = CodecUtils.findValue(CodecUtils.avcLevels, levelName);
                } else {
                    try {
                        parsedLevel.level = Integer.parseInt(levelName);
                    } catch (NumberFormatException e) {
                        return codecProfileLevel.profile;
                    }
                }
            }
            if (parsedLevel.profile > 0 && parsedLevel.level >= 0) {
                codecProfileLevel = parsedLevel;
            }
            return codecProfileLevel.profile;
        }
        throw new IllegalStateException();
    }

    /**
     * Returns a sample rate in Hz from the first audio codec's supported rates. Row 0 means 44100
     * when the codec supports it; any other row indexes the supported list directly. Example:
     * supported [8000, 16000, 44100, 48000] gives 44100 for row 0 and 16000 for row 1. Row 0
     * without 44100 support returns the first listed rate.
     */
    public final int getAudioSampleRate() {
        MediaCodecInfo[] mediaCodecInfoArr = this.audioCodecs;
        if (mediaCodecInfoArr != null) {
            int codecIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio", 0);
            int rateIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.sample.rate", 0);
            int[] supportedSampleRates = mediaCodecInfoArr[codecIndex].getCapabilitiesForType("audio/mp4a-latm").getAudioCapabilities().getSupportedSampleRates();
            List arrayList = new ArrayList(supportedSampleRates.length);
            int defaultIndex = -1;
            for (int i = 0; i < supportedSampleRates.length; i++) {
                if (supportedSampleRates[i] == 44100) {
                    defaultIndex = i;
                }
                arrayList.add(Integer.valueOf(supportedSampleRates[i]));
            }
            if (rateIndex == 0 && defaultIndex != -1) {
                return ((Integer) arrayList.get(defaultIndex)).intValue();
            }
            return ((Integer) arrayList.get(rateIndex)).intValue();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns null when videoCodecs is unset or empty, or for the profile spinner's "Default" row 0.
     * Otherwise the saved codec index and row i+1 pick profileLevels[i], and out-of-range indices
     * throw.
     */
    public final CodecProfileLevel getVideoProfile() {
        if (this.videoCodecs == null) {
            return null;
        }
        int codecIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.codec", 0);
        int levelIndex = getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.profile.level", 0);
        MediaCodecInfo[] mediaCodecInfoArr = this.videoCodecs;
        if (mediaCodecInfoArr.length > 0 && levelIndex > 0) {
            return mediaCodecInfoArr[codecIndex].getCapabilitiesForType("video/avc").profileLevels[levelIndex - 1];
        }
        return null;
    }

    /**
     * Parses the saved resolution entry as width x height; for example "1280x720" gives {1280,
     * 720}. Any other number of 'x'-separated parts throws IllegalArgumentException, and
     * non-numeric parts throw NumberFormatException. Returns null when videoCodecs is unset.
     */
    public final int[] getVideoResolution() {
        if (this.videoCodecs == null) {
            return null;
        }
        String[] split = getResources().getStringArray(R.array.video_resolutions)[getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.resolution", 0)].split("x");
        if (split.length == 2) {
            return new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
        }
        throw new IllegalArgumentException();
    }

    /**
     * Ends the current recording and always announces STOP locally. The output file is first sent
     * for media scanning, once by file Uri and from API 24 also by FileProvider Uri, so media apps
     * can list it. If the recorder is not running it is released directly; otherwise shutdown is
     * left to signalStop. Any exception, for example from getUriForFile, skips the remaining
     * steps, including clearing recorder and the broadcast.
     */
    public final void stopRecording() {
        int i = Build.VERSION.SDK_INT;
        try {
            if (this.recorder != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(this.recorder.outputPath))));
                if (i >= 24) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.recorder.outputPath))));
                }
                ScreenRecorder screenRecorder = this.recorder;
                screenRecorder.quit.set(true);
                if (!screenRecorder.running.get()) {
                    if (i >= 21) {
                        screenRecorder.release();
                    }
                } else {
                    screenRecorder.signalStop(false);
                }
            }
            // Clearing recorder is what makes later showErrorAndStop and projection onStop calls
            // do nothing.
            this.recorder = null;
            Intent intent = new Intent();
            intent.setAction("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        // The notification is posted first so the service enters the foreground before any command
        // is handled.
        showRecordingNotification(null);
        if (Build.VERSION.SDK_INT >= 21) {
            this.projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(MEDIA_PROJECTION_SERVICE);
        }
    }

    @Override
    public void onDestroy() {
        // Full teardown for any destroy path; unlike the projection callback, the display release
        // here has no API guard.
        super.onDestroy();
        stopRecording();
        if (this.virtualDisplay != null) {
            if (Build.VERSION.SDK_INT >= 20) {
                this.virtualDisplay.setSurface(null);
            }
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.mediaProjection != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.mediaProjection.unregisterCallback(this.projectionCallback);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                this.mediaProjection.stop();
            }
            this.mediaProjection = null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-posted on every start because a startForegroundService launch must reach
        // startForeground. A null intent, delivered when START_STICKY restarts the service, only
        // keeps the notification; no recording begins.
        showRecordingNotification(null);
        if (intent == null) {
            return START_STICKY;
        }
        // A missing extra gives -1, which matches neither command, so the start only refreshes the
        // notification.
        int command = intent.getIntExtra("record.COMMAND", -1);
        int resultCode = intent.getIntExtra("record.req.result", -1);
        Intent resultData = intent.getParcelableExtra("android.intent.extra.INTENT");
        if (command == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService("media_projection");
            }
            // The consent result code and data travel with the callback; recording setup continues
            // once encoders for video/avc are found.
            CodecUtils.findEncodersByType("video/avc", new RecordStartCallback(this, resultCode, resultData));
        } else if (command == 1) {
            try {
                // The recorder is gone when the projection already ended: nothing is saved then.
                if (this.recorder != null) {
                    Toast.makeText(this, getText(R.string.save_record_success) + this.recorder.outputPath, Toast.LENGTH_SHORT).show();
                }
                stopRecording();
                if (Build.VERSION.SDK_INT >= 26) {
                    stopForeground(true);
                }
                stopSelf();
            } catch (Exception e) {
            }
        }
        return START_STICKY;
    }

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate on API 21 and above and again for each command 0.
     */
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    /**
     * Non-null while a recording is active; every teardown path tests it before acting.
     */
    public ScreenRecorder recorder;
    /**
     * When null, getVideoProfile and getVideoResolution return null.
     */
    public MediaCodecInfo[] videoCodecs;
    /**
     * When null, the three audio getters throw IllegalStateException; otherwise they index it with
     * the saved ".avc.audio" row.
     */
    public MediaCodecInfo[] audioCodecs;
}
