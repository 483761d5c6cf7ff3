package app.screenrecord.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.NamedSpinner;

/**
 * Item listener of the spinner inside a NamedSpinner. It hands the selected position to the
 * NamedSpinner.ItemSelectedListener set on that row, once the row's saved position has been
 * restored (see NamedSpinner.restored).
 */
public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @NonNull
    public final NamedSpinner namedSpinner;

    public SpinnerItemSelectedListener(@NonNull NamedSpinner namedSpinner) {
        this.namedSpinner = namedSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (namedSpinner.listener != null && namedSpinner.restored) {
            namedSpinner.listener.onPositionSelected(namedSpinner, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
