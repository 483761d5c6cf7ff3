/*
 * Tests the screen-record settings screen against encoders registered in ShadowMediaCodecList.
 * Opening the activity starts background threads named CodecLookup; awaitLookups joins them and
 * idles the main looper, so their results reach the spinners before anything is read. The three
 * parallel arrays tie each NamedSpinner id to its label and to the key its position is saved under
 * in the .screen.record prefs, so index i must match across all three. registerEncoders, idle and
 * awaitLookups are reused by ScreenRecordTest.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/** Job 9: the screen-record settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordSettingTest {

    /** Rows whose listeners save the chosen row, with their labels and keys. */
    private static final int[] IDS = {R.id.video_codec, R.id.resolution, R.id.video_bitrate, R.id.framerate,
            R.id.iframe_interval, R.id.avc_profile, R.id.audio_codec, R.id.audio_channel_count,
            R.id.sample_rate, R.id.audio_bitrate, R.id.aac_profile};
    /**
     * Same order as IDS: LABELS[i] is the text expected in the first child of row IDS[i].
     */
    private static final int[] LABELS = {R.string.video_codec, R.string.resolution, R.string.video_bitrate,
            R.string.framerate, R.string.iframe_interval, R.string.avc_profile, R.string.audio_codec,
            R.string.audio_channel_count, R.string.sample_rate, R.string.audio_bitrate, R.string.aac_profile};
    /**
     * Same order again: KEYS[i] holds the selected position of row IDS[i].
     */
    private static final String[] KEYS = {".avc.codec", ".avc.resolution", ".avc.bit.rate", ".avc.frame.rate",
            ".avc.frame.interval", ".avc.profile.level", ".avc.audio", ".avc.audio.channel.count",
            ".avc.audio.sample.rate", ".avc.audio.bit.rate", ".avc.audio.profile"};

    /** Two AVC and two AAC encoders; the AVC ones offer two profile levels. */
    @Before
    public void registerEncoders() {
        // Two profile/level pairs, which the profile spinner lists after a leading Default row,
        // giving three rows.
        CodecProfileLevel baseline = level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31);
        CodecProfileLevel high = level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel41);
        // One AAC format shared by both audio encoders; the audio spinners are built from its
        // bitrate range and sample-rate list.
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        aac.setString("bitrate-range", "64000-256000");
        aac.setString("sample-rate-ranges", "8000,22050,44100,48000");
        // Registering two of each kind gives every codec spinner two rows, so setSelection(1)
        // below is always in range.
        for (String n : new String[] {"1", "2"}) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder" + n).setIsEncoder(true)
                    .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                            .setProfileLevels(new CodecProfileLevel[] {baseline, high})
                            .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                    .build());
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.encoder" + n).setIsEncoder(true)
                    .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true).setMediaFormat(aac).build())
                    .build());
        }
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel p = new CodecProfileLevel();
        p.profile = profile;
        p.level = level;
        return p;
    }

    /** Lets the main looper run layout, selection posts and switch animations. */
    static void idle() {
        // Advances the main looper clock by 500 ms and runs everything due in that span, not only
        // the tasks queued now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the background encoder lookups, then delivers their results on the main looper. */
    static void awaitLookups() throws InterruptedException {
        // Finds the lookup threads by name and joins each with a 10 s cap, so a stuck lookup lets
        // the test go on to fail rather than hang.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("CodecLookup")) {
                t.join(10000);
            }
        }
        // Lookup results are posted back to the main looper, so it must be idled after the joins.
        idle();
    }

    private static controlcenterActivity_ScreenRecordSetting open() throws InterruptedException {
        controlcenterActivity_ScreenRecordSetting a =
                Robolectric.buildActivity(controlcenterActivity_ScreenRecordSetting.class).setup().get();
        awaitLookups();
        return a;
    }

    /**
     * Reads each row through the adapter's toString, the same text the spinner shows.
     */
    private static String[] rows(NamedSpinner s) {
        SpinnerAdapter adapter = s.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getItem(i).toString();
        }
        return rows;
    }

    /**
     * Reads the same prefs file the screen writes, so the test sees the values the listeners
     * saved.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(".screen.record", Context.MODE_PRIVATE);
    }

    @Test
    public void listsEncodersLabelsEachRowSavesAndRestoresIt() throws Exception {
        controlcenterActivity_ScreenRecordSetting a = open();
        assertEquals("test.avc.encoder1,test.avc.encoder2", String.join(",", rows(a.videoCodecSpinner)));
        assertEquals("test.aac.encoder1,test.aac.encoder2", String.join(",", rows(a.audioCodecSpinner)));
        assertEquals("Default,AVCProfileBaseline-AVCLevel31,AVCProfileHigh-AVCLevel41",
                String.join(",", rows(a.avcProfileSpinner)));
        // Only the first AAC profile row is pinned here.
        assertEquals("AACObjectLC", rows(a.aacProfileSpinner)[0]);
        // the encoder's own rates and bitrate steps, row 0 standing for 44100
        assertEquals("44100,22050,44100,48000", String.join(",", rows(a.sampleRateSpinner)));
        // Bitrate rows are in kbps: the 64000..256000 range is stepped by 80 kbps, giving 80, 160
        // and 240, then capped at the 256 maximum.
        assertEquals("80,160,240,256", String.join(",", rows(a.audioBitrateSpinner)));
        for (int i = 0; i < IDS.length; i++) {
            // Child 0 of each NamedSpinner is its label TextView, which must be visible and carry
            // its string.
            View label = ((NamedSpinner) a.findViewById(IDS[i])).getChildAt(0);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(a.getString(LABELS[i]), ((TextView) label).getText().toString());
        }

        // Picks row 1 in each spinner, idling after each one so the selection listener runs and
        // saves.
        for (int id : IDS) {
            ((NamedSpinner) a.findViewById(id)).spinner.setSelection(1);
            idle();
        }
        for (String key : KEYS) {
            // The key itself is the failure message, so a mismatch names the row that did not
            // save.
            assertEquals(key, 1, prefs().getInt(key, 0));
        }

        // A fresh activity must read every saved position back into its spinner.
        controlcenterActivity_ScreenRecordSetting reopened = open();
        for (int i = 0; i < IDS.length; i++) {
            assertEquals(KEYS[i], 1, ((NamedSpinner) reopened.findViewById(IDS[i])).spinner.getSelectedItemPosition());
        }
    }

    @Test
    public void audioSwitchHidesAudioRowsAndStaysOffOnReopening() throws Exception {
        controlcenterActivity_ScreenRecordSetting a = open();
        assertEquals(View.VISIBLE, a.audioFormatChooser.getVisibility());
        a.audioEnableSwitch.toggle();
        idle();
        // Turning the switch off hides the whole audio block and stores false. The getBoolean
        // default is true, so the assertion fails unless false was actually written.
        assertEquals(View.GONE, a.audioFormatChooser.getVisibility());
        assertEquals(false, prefs().getBoolean(".is.audio.used", true));

        controlcenterActivity_ScreenRecordSetting reopened = open();
        // On reopening, the switch state comes from prefs, and the audio block is hidden to match.
        assertEquals(false, reopened.audioEnableSwitch.isChecked());
        assertEquals(View.GONE, reopened.audioFormatChooser.getVisibility());

        reopened.audioEnableSwitch.toggle();
        idle();
        assertEquals(View.VISIBLE, reopened.audioFormatChooser.getVisibility());
        // The default here is false, so only a real write of true passes.
        assertEquals(true, prefs().getBoolean(".is.audio.used", false));
    }
}
