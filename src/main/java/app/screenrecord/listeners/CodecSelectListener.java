/*
 * When a video codec is picked, rebuilds the AVC profile spinner for that codec and saves the
 * chosen codec row. The codec is looked up by name on the settings activity. With no codec found,
 * the profile list is cleared. With a codec that has no profiles, the list is also disabled and
 * its saved row reset. Otherwise the list is filled with "Default" plus one name per profile level
 * from CodecUtils.profileName. The codec position is saved last in every case.
 */
package app.screenrecord.listeners;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;

import java.util.ArrayList;

public class CodecSelectListener implements NamedSpinner.ItemSelectedListener {

    @NonNull
    public final controlcenterActivity_ScreenRecordSetting screenRecordSetting;

    public CodecSelectListener(@NonNull controlcenterActivity_ScreenRecordSetting screenRecordSetting) {
        this.screenRecordSetting = screenRecordSetting;
    }

    @Override
    public void onPositionSelected(@NonNull NamedSpinner spinner, int position) {
        // update AVC profile spinner
        String codecName = spinner.getSelectedItem();
        MediaCodecInfo info = screenRecordSetting.findCodecByName(codecName);
        if (info == null) {
            screenRecordSetting.avcProfileSpinner.setAdapter(null);
        } else {
            // Only the video/avc capabilities are read, so the profiles listed are H.264 ones.
            MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType("video/avc");
            MediaCodecInfo.CodecProfileLevel[] profileLevels = caps.profileLevels;
            if (profileLevels == null || profileLevels.length == 0) {
                // No profile: the previous codec's rows go, and the saved row is back at "Default"
                screenRecordSetting.avcProfileSpinner.setAdapter(null);
                controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.profile.level", 0);
                screenRecordSetting.avcProfileSpinner.setEnabled(false);
            } else {

                screenRecordSetting.avcProfileSpinner.setEnabled(true);

                // One extra slot holds the leading "Default" row: a codec with three profile
                // levels gives four rows, 0 to 3.
                String[] names = new String[profileLevels.length+1];
                names[0]="Default";
                for (int i = 0; i < profileLevels.length; i++) {
                    MediaCodecInfo.CodecProfileLevel p = profileLevels[i];
                    names[i+1] = CodecUtils.profileName(p);
                }

                SpinnerAdapter adapter = screenRecordSetting.avcProfileSpinner.getAdapter();
                // Reusing keeps the spinner's adapter object; notifications are held back during
                // clear and addAll so observers see one change.
                if (adapter != null && adapter instanceof ArrayAdapter) {
                    // Reuse existing adapter
                    ArrayAdapter<String> aa = (ArrayAdapter<String>) adapter;
                    aa.setNotifyOnChange(false);
                    aa.clear();
                    aa.addAll(names);
                    aa.notifyDataSetChanged();

                } else {
                    // Create new adapter
                    ArrayAdapter<String> aa = new ArrayAdapter<>(screenRecordSetting, android.R.layout.simple_spinner_item, new ArrayList<String>());
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    aa.addAll(names);
                    screenRecordSetting.avcProfileSpinner.setAdapter(aa);
                }
                // Rebuilt rows start at row 0; the saved row is selected again while the list has
                // it, so row 0 does not overwrite it.
                int savedRow = screenRecordSetting.getSharedPreferences(".screen.record", Context.MODE_PRIVATE).getInt(".avc.profile.level", 0);
                // A saved row beyond the new list, such as 5 when there are four rows, is not
                // applied.
                if (savedRow < names.length) {
                    screenRecordSetting.avcProfileSpinner.setSelectedPosition(savedRow);
                }
            }
        }

        // Saves the spinner's row index, not the codec name, so the saved choice depends on codec
        // order.
        controlcenterActivity_ScreenRecordSetting.saveIntPreference(screenRecordSetting, ".avc.codec", position);
    }
}
