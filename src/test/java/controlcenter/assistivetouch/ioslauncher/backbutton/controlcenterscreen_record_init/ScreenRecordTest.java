/*
 * Drives a screen recording from end to end. It goes through ScreenRecordActivityDuplicate's
 * permission and consent steps and its countdown, then ScreenRecordService and its ScreenRecorder
 * thread, down to the stop and the saved-file toast. setUp makes the host look like a device
 * through ScreenshotTest.likeADevice and registers the same four encoders as
 * ScreenRecordSettingTest. It also counts every local STOP broadcast in stops, so each test can
 * check how many stop signals were sent. The values stored in the .screen.record prefs before
 * recording are compared with the MediaFormats the recorder was built with.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.screenrecord.listeners.CodecUtils;
import app.screenrecord.listeners.ScreenRecorder;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.ScreenshotTest;

/**
 * Job 8: screen recording. The host's encoders, muxer and microphone are Robolectric's stand-ins
 * that pass bytes through, and how much the recorder thread writes before the stop depends on
 * its timing: the tests follow the recording up to the running recorder with its formats, its
 * stop and the saved-file message, not the file's content.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Count of local STOP broadcasts; it starts at zero in every test because JUnit creates a new
     * instance for each test method.
     */
    private int stops;

    @Before
    public void setUp() {
        // Both steps run before each test body, so every screen and service built later sees the
        // device setup and the registered encoders.
        ScreenshotTest.likeADevice();
        new ScreenRecordSettingTest().registerEncoders();
        // Registered with LocalBroadcastManager, so only local sends of the STOP action are
        // counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops++;
            }
        }, new IntentFilter("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP"));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(".screen.record", Context.MODE_PRIVATE);
    }

    private static void oneSecond() {
        // One second of main-looper time, which is one countdown step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The host's PackageManager.checkPermission grants the app every permission its manifest
     * lists, so the microphone is taken off the list to read as refused.
     */
    private void micRefused(boolean rationale) {
        String[] listed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions;
        // Overwrites the RECORD_AUDIO entry in place; if indexOf returned -1, the write would
        // throw.
        listed[Arrays.asList(listed).indexOf(RECORD_AUDIO)] = "refused";
        // The rationale flag decides whether the activity shows its use_mic dialog before asking
        // for permissions.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, rationale);
    }

    /**
     * The refusal path shows the no_record_permission toast, sends one more STOP and finishes the
     * activity. Local broadcasts arrive through the main looper, so it is idled before stops is
     * counted.
     */
    private void assertRefused(Activity a, int stopsSoFar) {
        assertEquals(app.getString(R.string.no_record_permission), ShadowToast.getTextOfLatestToast());
        ScreenRecordSettingTest.idle();
        assertEquals(stopsSoFar, stops);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rationaleConsentCountdown_recordWithStoredSettings_notificationStopSaysWhereTheFileIs() throws Exception {
        // Rows stored before any screen opens: resolution 1, bitrate 2, frame rate 3, interval 2,
        // profile level 2 and channel count 1. Profile row 2 is AVCProfileHigh-AVCLevel41 because
        // row 0 is Default and row 1 is the baseline pair.
        prefs().edit().putInt(".avc.resolution", 1).putInt(".avc.bit.rate", 2).putInt(".avc.frame.rate", 3)
                .putInt(".avc.frame.interval", 2).putInt(".avc.profile.level", 2).putInt(".avc.audio.channel.count", 1).commit();
        controlcenterActivity_ScreenRecordSetting settings =
                Robolectric.buildActivity(controlcenterActivity_ScreenRecordSetting.class).setup().get();
        ScreenRecordSettingTest.awaitLookups();
        // The sample rate and audio bitrate are set through the spinners instead, and their row
        // texts are read back; row 3 of each is 48000 and 256.
        settings.sampleRateSpinner.spinner.setSelection(3);
        settings.audioBitrateSpinner.spinner.setSelection(3);
        ScreenRecordSettingTest.idle();
        String sampleRateRow = settings.sampleRateSpinner.getSelectedItem();
        String bitrateRow = settings.audioBitrateSpinner.getSelectedItem();
        // Rationale is on, so the use_mic dialog must appear before the permission request.
        micRefused(true);
        ScreenRecordActivityDuplicate a = Robolectric.buildActivity(ScreenRecordActivityDuplicate.class).setup().get();

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.use_mic), shadowOf(rationale).getMessage().toString());
        // Accepting the dialog leads to a single request, with code 2, for storage and microphone
        // together.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenRecordSettingTest.idle();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, asked.requestedPermissions);
        // Both results are 0, which is PERMISSION_GRANTED, so the activity goes on to ask for
        // screen-capture consent with code 1.
        a.onRequestPermissionsResult(2, asked.requestedPermissions, new int[] {0, 0});

        IntentForResult consentAsked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, consentAsked.requestCode);
        List<String> projectionCalls = new ArrayList<>();
        // projectionCalls is handed to ScreenshotTest.consent when the result is built, and must
        // contain stop once recording ends.
        shadowOf(a).receiveResult(consentAsked.intent, Activity.RESULT_OK, ScreenshotTest.consent(projectionCalls));
        assertEquals(View.VISIBLE, a.countDownLayout.getVisibility());
        // The countdown shows 3, 2 and 1 on successive seconds and starts no service before it
        // ends.
        for (String second : new String[] {"3", "2", "1"}) {
            oneSecond();
            assertEquals(second, a.countDownText.getText().toString());
        }
        assertNull(shadowOf(app).getNextStartedService());
        // The fourth second ends the countdown: the activity finishes and starts the service with
        // command 0 and the consent's result code.
        oneSecond();
        assertTrue(a.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(0, start.getIntExtra("record.COMMAND", -1));
        assertEquals(Activity.RESULT_OK, start.getIntExtra("record.req.result", 0));

        // The service is built from the exact intent the activity sent; it runs encoder lookups of
        // its own, which must finish before recorder is read.
        ServiceController<ScreenRecordService> sc = Robolectric.buildService(ScreenRecordService.class, start).create().startCommand(0, 1);
        ScreenRecordService s = sc.get();
        ScreenRecordSettingTest.awaitLookups();
        ScreenRecorder recorder = s.recorder;
        assertTrue(recorder.isAlive());
        // 1280x720 turned upright for the portrait screen; 4000 kbps, 15 fps, a key frame every 5 s
        MediaFormat video = ReflectionHelpers.getField(recorder, "videoFormat");
        assertEquals(720, video.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(1280, video.getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(4000000, video.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(15, video.getInteger(MediaFormat.KEY_FRAME_RATE));
        assertEquals(5, video.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL));
        assertEquals(CodecProfileLevel.AVCProfileHigh, video.getInteger(MediaFormat.KEY_PROFILE));
        assertEquals(CodecProfileLevel.AVCLevel41, video.getInteger(MediaFormat.KEY_LEVEL));
        MediaFormat audio = ReflectionHelpers.getField(recorder, "audioFormat");
        assertEquals(2, audio.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        // The expected values come from the spinner row texts: 48000 Hz, and 256 kbps, which is
        // 256000 bps.
        assertEquals(Integer.parseInt(sampleRateRow), audio.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(Integer.parseInt(bitrateRow) * 1000, audio.getInteger(MediaFormat.KEY_BIT_RATE));

        // The first action of the foreground notification is the stop button; its PendingIntent's
        // saved intent is replayed as a second start command.
        Notification.Action stopAction = shadowOf(s).getLastForegroundNotification().actions[0];
        assertEquals(a.getString(R.string.notif_stop_record), stopAction.title.toString());
        sc.withIntent(shadowOf(stopAction.actionIntent).getSavedIntent()).startCommand(0, 2);
        // The stop shows the path in a toast, stops the service and clears its recorder field, all
        // before startCommand returns; the thread is joined afterwards with a 10 s cap.
        assertEquals("Recording saved: " + recorder.outputPath, ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertNull(s.recorder);
        recorder.join(10000);
        assertFalse(recorder.isAlive());
        // The output file lands in a named folder under the public Movies directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "IOS controlcenter ScreenRecords"), new File(recorder.outputPath).getParentFile());
        assertTrue(projectionCalls.contains("stop"));
        ScreenRecordSettingTest.idle();
        // The whole recording sends exactly one STOP.
        assertEquals(1, stops);
    }

    @Test
    public void refusedMicOrConsent_sayNoPermissionSendStopAndFinish_withoutAudioNoMicNeeded() {
        // No rationale is requested, so no dialog comes before the permission request.
        micRefused(false);
        ScreenRecordActivityDuplicate a = Robolectric.buildActivity(ScreenRecordActivityDuplicate.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        // The microphone is denied (-1) while storage is granted, which still counts as a refusal
        // and sends the first STOP.
        a.onRequestPermissionsResult(2, asked.requestedPermissions, new int[] {0, -1});
        assertRefused(a, 1);

        // With audio off, the activity asks for no microphone and goes straight to consent; a
        // cancelled consent is the second refusal.
        prefs().edit().putBoolean(".is.audio.used", false).commit();
        ScreenRecordActivityDuplicate b = Robolectric.buildActivity(ScreenRecordActivityDuplicate.class).setup().get();
        IntentForResult consentAsked = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(1, consentAsked.requestCode);
        shadowOf(b).receiveResult(consentAsked.intent, Activity.RESULT_CANCELED, null);
        assertRefused(b, 2);
        // Neither refusal path starts the recording service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopCommandWithoutARecorder_stillStopsTheService() {
        // Command 1 is stop; even with no recorder running, the service must still stop itself.
        Intent stop = new Intent(app, ScreenRecordService.class).putExtra("record.COMMAND", 1);
        ScreenRecordService s = Robolectric.buildService(ScreenRecordService.class, stop).create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void codecTablesAndAudioRows_giveTheValuesTheirCommentsState() {
        CodecProfileLevel high41 = new CodecProfileLevel();
        high41.profile = CodecProfileLevel.AVCProfileHigh;
        high41.level = CodecProfileLevel.AVCLevel41;
        // A known profile and level map to their names joined by a dash; unknown numbers fall back
        // to the numbers themselves, as in 3-7.
        assertEquals("AVCProfileHigh-AVCLevel41", CodecUtils.profileName(high41));
        CodecProfileLevel unknown = new CodecProfileLevel();
        unknown.profile = 3;
        unknown.level = 7;
        assertEquals("3-7", CodecUtils.profileName(unknown));
        // The tables are keyed by the MediaCodecInfo constant values; for example, avcLevels maps
        // 0x200 to AVCLevel31 and 0x1000 to AVCLevel41.
        assertEquals("AVCProfileBaseline", CodecUtils.avcProfiles.get(1));
        assertEquals("AVCProfileMain", CodecUtils.avcProfiles.get(2));
        assertEquals("AVCProfileHigh", CodecUtils.avcProfiles.get(8));
        assertEquals("AVCLevel1", CodecUtils.avcLevels.get(1));
        assertEquals("AVCLevel31", CodecUtils.avcLevels.get(0x200));
        assertEquals("AVCLevel41", CodecUtils.avcLevels.get(0x1000));
        assertEquals("AACObjectLC", CodecUtils.aacProfiles.get(2));
        assertEquals("AACObjectHE", CodecUtils.aacProfiles.get(5));
        assertEquals("AACObjectHE_PS", CodecUtils.aacProfiles.get(29));
        // findValue is the reverse lookup, and it returns -1 for a name that is not in the given
        // table.
        assertEquals(5, CodecUtils.findValue(CodecUtils.aacProfiles, "AACObjectHE"));
        assertEquals(-1, CodecUtils.findValue(CodecUtils.aacProfiles, "AVCLevel41"));
        assertEquals("AACObjectLC", CodecUtils.audioProfileNames()[0]);

        // the AAC encoders registered allow 64000..256000 bps and 8000, 22050, 44100, 48000 Hz
        ScreenRecordService s = Robolectric.buildService(ScreenRecordService.class).create().get();
        s.audioCodecs = CodecUtils.findCodecs(MediaFormat.MIMETYPE_AUDIO_AAC);
        // Row i of the bitrate pref gives 80000 × (i + 1) bps, except row 3, which is capped at
        // the encoder's 256000 maximum.
        int[] bitrates = {80000, 160000, 240000, 256000};
        for (int row = 0; row < bitrates.length; row++) {
            prefs().edit().putInt(".avc.audio.bit.rate", row).commit();
            assertEquals(bitrates[row], s.getAudioBitrate());
        }
        // Row 0 means 44100; rows 1 and 3 take entries 1 and 3 of the encoder's list 8000, 22050,
        // 44100, 48000.
        int[][] rates = {{0, 44100}, {1, 22050}, {3, 48000}};
        for (int[] rate : rates) {
            prefs().edit().putInt(".avc.audio.sample.rate", rate[0]).commit();
            assertEquals(rate[1], s.getAudioSampleRate());
        }
        // With the profile pref unset, the profile is AACObjectLC; row 1 gives AACObjectHE.
        assertEquals(CodecProfileLevel.AACObjectLC, s.getAudioProfile());
        prefs().edit().putInt(".avc.audio.profile", 1).commit();
        assertEquals(CodecProfileLevel.AACObjectHE, s.getAudioProfile());
    }
}
