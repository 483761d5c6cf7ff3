/*
 * Shows screen-recording encoder settings and stores the user's choices. onCreate binds eleven
 * NamedSpinner views, an audio SwitchButton and the audio format view, and attaches a listener to
 * each control; every listener is built around this activity. It then starts codec loading for AVC
 * video and AAC audio. The spinner and codec fields are public and stay null until onCreate
 * assigns them. Chosen positions are stored as ints in the private ".screen.record" preferences
 * through saveIntPreference and read back by restoreSpinnerSelections. Leaving the screen waits
 * for an interstitial ad before finish.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.suke.widget.SwitchButton;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import ads.nativead.InterstitialAdManager;
import ads.nativead.NativeBannerAdBinder;
import ads.nativead.IronSourceBannerHolder;
import app.control.center.core.screenrecord.ResolutionSelectListener;
import app.control.center.core.screenrecord.VideoBitrateSelectListener;
import app.control.center.core.screenrecord.FramerateSelectListener;
import app.control.center.core.screenrecord.IframeIntervalSelectListener;
import app.screenrecord.listeners.CodecUtils;
import app.control.center.core.screenrecord.VideoProfileSelectListener;
import app.control.center.core.screenrecord.AudioCodecSelectListener;
import app.control.center.core.screenrecord.AudioChannelCountSelectListener;
import app.control.center.core.screenrecord.SampleRateSelectListener;
import app.control.center.core.screenrecord.AudioBitrateSelectListener;
import app.screenrecord.listeners.AacProfileSelectListener;
import app.screenrecord.listeners.CodecsLoadedListener;
import app.screenrecord.listeners.CodecsUpdateListener;
import app.screenrecord.listeners.AudioUsedSwitchListener;
import app.screenrecord.listeners.CodecSelectListener;

import java.util.ArrayList;

public class controlcenterActivity_ScreenRecordSetting extends Activity {

   public View audioFormatChooser;
   public MediaCodecInfo[] audioCodecInfos;

   public NamedSpinner audioBitrateSpinner;

   public NamedSpinner audioChannelCountSpinner;

   public NamedSpinner audioCodecSpinner;

   public NamedSpinner aacProfileSpinner;

   public SwitchButton audioEnableSwitch;

   public NamedSpinner sampleRateSpinner;

   /**
    * AVC video codecs. findCodecByName fills this lazily on API 21 and above when it is still
    * null.
    */
   public MediaCodecInfo[] videoCodecInfos;

   public NamedSpinner iframeIntervalSpinner;
   public NamedSpinner videoBitrateSpinner;

   public NamedSpinner videoCodecSpinner;
   public NamedSpinner framerateSpinner;
   public NamedSpinner avcProfileSpinner;
   public NamedSpinner resolutionSpinner;
   public static final int DEFAULT_VALUE = 0x0;


    /**
     * Builds an adapter holding each codec's getName() in array order, so spinner position i
     * matches codecs[i]. An empty array gives an empty adapter. The activity is used only as the
     * adapter's Context.
     */
    public static SpinnerAdapter createCodecAdapter(controlcenterActivity_ScreenRecordSetting recordsetting, MediaCodecInfo[] codecs) {
        String[] items = new String[codecs.length];
        for (int i = 0;i < codecs.length;i++) items[i] = codecs[i].getName();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(recordsetting,android.R.layout.simple_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Returns null before onCreate binds the spinner, or when nothing is selected. The result
     * relies on the adapter holding codec names, as createCodecAdapter builds it.
     */
    public final String getSelectedVideoCodec() {
        if (videoCodecSpinner == null) return null;
        return videoCodecSpinner.getSelectedItem();
    }

    /**
     * Looks up a codec by exact name with a linear search and returns the first match, or null if
     * none matches. A null name returns null before any lookup. On API 21 and above a null
     * videoCodecInfos is first filled from CodecUtils.findCodecs, so the first call may query the
     * device's codecs. It can turn the name from getSelectedVideoCodec back into its
     * MediaCodecInfo.
     */
    public final MediaCodecInfo findCodecByName(String name) {
        if (name == null) return null;
        if (videoCodecInfos == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoCodecInfos = CodecUtils.findCodecs(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
        MediaCodecInfo selected = null;
        for (int i = 0; i < videoCodecInfos.length; i++) {
            MediaCodecInfo info = videoCodecInfos[i];
            if (info.getName().equals(name)) {
                selected = info;
                break;
            }
        }
        if (selected == null) return null;
        return selected;
    }

    @SuppressLint("ResourceType")
    public final void populateAacProfiles() {
        // Refills the AAC profile spinner with the labels from CodecUtils.getAacProfiles. An
        // existing ArrayAdapter is reused. Otherwise a new one is installed.
        String[] profileLabels = CodecUtils.getAacProfiles();
        final SpinnerAdapter current = aacProfileSpinner.getAdapter();
        if (current == null || (! (current instanceof ArrayAdapter<?>))) {
            // The adapter is backed by a mutable ArrayList because clear() and addAll() throw on
            // an ArrayAdapter built from a fixed array.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.addAll(profileLabels);
            aacProfileSpinner.setAdapter(adapter);
        }
        else {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) current;
            // Notifications stay off during clear and addAll, so the spinner refreshes once, on
            // notifyDataSetChanged, and never sees the empty list in between.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(profileLabels);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores only the five audio spinners. A key that was never saved yields position 0, the
     * first item. The spinners must already be bound by onCreate. A saved position only makes
     * sense if the adapter lists items in the same order as when it was saved.
     */
    public final void restoreSpinnerSelections() {
        audioCodecSpinner.setSelectedPosition(getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio", 0));
        audioChannelCountSpinner.setSelectedPosition(getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.channel.count", 0));
        sampleRateSpinner.setSelectedPosition(getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.sample.rate", 0));
        audioBitrateSpinner.setSelectedPosition(getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.bit.rate", 0));
        aacProfileSpinner.setSelectedPosition(getSharedPreferences(".screen.record", MODE_PRIVATE).getInt(".avc.audio.profile", 0));
    }

    /**
     * Writes with apply(), which does not block the caller, into the same file that
     * restoreSpinnerSelections reads. For example, saving 2 under ".avc.audio.sample.rate" makes
     * the next restore select the third sample-rate entry.
     */
    public static void saveIntPreference(controlcenterActivity_ScreenRecordSetting recordsetting, String key, int value) {
        recordsetting.getSharedPreferences(".screen.record", MODE_PRIVATE).edit().putInt(key, value).apply();
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // finish runs only inside the interstitial's completion callback, after the next
        // interstitial has been requested.
        InterstitialAdManager.showInterstitial(this, new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onComplete() {
                InterstitialAdManager.loadInterstitialAds(controlcenterActivity_ScreenRecordSetting.this);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_screen_record_setting);

        MobileAds.initialize(this);

       // The back arrow goes through onBackPressed, so it gets the same ad step as the system back
       // button.
       findViewById(R.id.action_bar_iv_back).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               onBackPressed();
           }
       });
        videoCodecSpinner = (NamedSpinner) (findViewById(R.id.video_codec));
        resolutionSpinner = (NamedSpinner) (findViewById(R.id.resolution));
        videoBitrateSpinner = (NamedSpinner) (findViewById(R.id.video_bitrate));
        framerateSpinner = (NamedSpinner) (findViewById(R.id.framerate));
        iframeIntervalSpinner = (NamedSpinner) (findViewById(R.id.iframe_interval));
        avcProfileSpinner = (NamedSpinner) (findViewById(R.id.avc_profile));
        audioCodecSpinner = (NamedSpinner) (findViewById(R.id.audio_codec));
        audioChannelCountSpinner = (NamedSpinner) (findViewById(R.id.audio_channel_count));
        sampleRateSpinner = (NamedSpinner) (findViewById(R.id.sample_rate));
        audioBitrateSpinner = (NamedSpinner) (findViewById(R.id.audio_bitrate));
        aacProfileSpinner = (NamedSpinner) (findViewById(R.id.aac_profile));
        audioEnableSwitch = (SwitchButton) (findViewById(R.id.swAudioEnable));
        audioFormatChooser = (findViewById(R.id.audio_format_chooser));
        // Each listener receives this activity, which gives it access to the public spinner,
        // switch and codec fields assigned just above.
        audioEnableSwitch.setOnCheckedChangeListener(new AudioUsedSwitchListener(this));
        videoCodecSpinner.setOnItemSelectedListener(new CodecSelectListener(this));
        resolutionSpinner.setOnItemSelectedListener(new ResolutionSelectListener(this));
        videoBitrateSpinner.setOnItemSelectedListener(new VideoBitrateSelectListener(this));
        framerateSpinner.setOnItemSelectedListener(new FramerateSelectListener(this));
        iframeIntervalSpinner.setOnItemSelectedListener(new IframeIntervalSelectListener(this));
        avcProfileSpinner.setOnItemSelectedListener(new VideoProfileSelectListener(this));
        audioCodecSpinner.setOnItemSelectedListener(new AudioCodecSelectListener(this));
        audioChannelCountSpinner.setOnItemSelectedListener(new AudioChannelCountSelectListener(this));
        sampleRateSpinner.setOnItemSelectedListener(new SampleRateSelectListener(this));
        audioBitrateSpinner.setOnItemSelectedListener(new AudioBitrateSelectListener(this));
        aacProfileSpinner.setOnItemSelectedListener(new AacProfileSelectListener(this));
        // Both codec loads start only after every spinner field is assigned, so listener code that
        // runs from them finds the fields non-null.
        CodecUtils.loadCodecs(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecsLoadedListener(this));
        CodecUtils.loadCodecs(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecsUpdateListener(this));

        InterstitialAdManager.loadInterstitialAds(this);

        // Binds two ad slots, each a FrameLayout paired with a NativeAdLayout from the layout.
        NativeBannerAdBinder.bind(this, (android.widget.FrameLayout) findViewById(R.id.native_srecord),(NativeAdLayout) findViewById(R.id.fb_native_srecord));
        IronSourceBannerHolder.bind(this, (FrameLayout) findViewById(R.id.native_srecord_btm), (NativeAdLayout) findViewById(R.id.fb_native_srecord_btm));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
