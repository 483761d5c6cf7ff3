/*
 * A codec change has to refresh both dependent spinners, because the sample rates and bitrate
 * range the user may pick depend on the chosen encoder. Each rebuilt spinner goes through setRows,
 * which selects the row saved earlier again when it still exists. The codec's own row is saved
 * last.
 */
package app.control.center.core.screenrecord;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Range;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * When an audio codec is picked, rebuilds the sample-rate and bitrate spinners from that encoder's
 * capabilities, in the rows that ScreenRecordService.getAudioSampleRate and getAudioBitrate read,
 * and stores the codec row under the ".avc.audio" key.
 */
public class AudioCodecSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public AudioCodecSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // The spinner row indexes audioCodecInfos directly, so the rows must follow that array's
        // order. The capabilities are read for the AAC type only.
        MediaCodecInfo.AudioCapabilities caps = screenRecordSetting.audioCodecInfos[position]
                .getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_AAC).getAudioCapabilities();

        // The encoder's sample rates; row 0 stands for 44100 where the encoder supports it.
        int[] rates = caps.getSupportedSampleRates();
        List<String> sampleRates = new ArrayList<String>();
        // Every supported rate becomes a row in the encoder's order. A 44100 entry also overwrites
        // row 0, so row 0, the default saved value, names 44100.
        for (int i = 0; i < rates.length; i++) {
            sampleRates.add(Integer.toString(rates[i]));
            if (rates[i] == 44100) sampleRates.set(0, "44100");
        }
        // The rows are reset before the saved row is read, so the saved row is checked against the
        // new length.
        setRows(screenRecordSetting.sampleRateSpinner, sampleRates, ".avc.audio.sample.rate");

        // kbps: steps of the lower bound (at least 80) below the upper bound, then the upper bound.
        Range<Integer> range = caps.getBitrateRange();
        // For example, a range of 8000 to 320000 bps gives step max(8, 80) = 80 and upper 320.
        int step = Math.max(range.getLower() / 1000, 80);
        int upper = range.getUpper() / 1000;
        List<String> bitrates = new ArrayList<String>();
        // With the example range, this adds 80, 160 and 240. When upper is at most step, for
        // example 64000 to 64000, it adds nothing.
        for (int rate = step; rate < upper; rate += step) bitrates.add(Integer.toString(rate));
        // The upper bound is always the last row, so the list is never empty: 320 in the first
        // example, just 64 in the second.
        bitrates.add(Integer.toString(upper));
        setRows(screenRecordSetting.audioBitrateSpinner, bitrates, ".avc.audio.bit.rate");

        // The codec row is saved after both dependent spinners are rebuilt.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.audio", position);
    }

    /** Lists the rows in the spinner and selects its saved row again while the list has it. */
    private void setRows(NamedSpinner spinner, List<String> rows, String key) {
        // The activity serves as the adapter's context.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screenRecordSetting, android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The saved value is read from the ".screen.record" preferences, where a missing key
        // counts as row 0.
        int savedRow = screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(key, 0);
        // If the saved row is past the end of the new list, the selection is left as setAdapter
        // set it.
        if (savedRow < rows.size()) spinner.setSelectedPosition(savedRow);
    }
}
