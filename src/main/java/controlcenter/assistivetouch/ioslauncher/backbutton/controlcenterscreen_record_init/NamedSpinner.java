/*
 * A labelled drop-down for settings screens: a horizontal row with a text label followed by a
 * Spinner, built from XML attributes for the name, text appearance and entries. The name is used
 * both as the label text and as the spinner's prompt. Row selections reach a
 * SpinnerItemSelectedListener built with this view, which can read the listener and restored
 * fields. Restoring a saved row goes through setSelectedPosition, which sets restored before
 * selecting.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import util.attrs.StyleableAttrs;
import app.screenrecord.listeners.SpinnerItemSelectedListener;

public class NamedSpinner extends LinearLayout {

    /**
     * Callback stored by setOnItemSelectedListener; it stays null until that method is called.
     */
    public ItemSelectedListener listener;
    public Spinner spinner;
    public TextView label;
    /**
     * Set by setSelectedPosition. Until a saved row has been restored, the row the spinner selects
     * on its own at its first layout is not passed on, so it cannot overwrite the saved row.
     */
    public boolean restored;

    /**
     * Receives the NamedSpinner that fired and the selected row's adapter position.
     */
    public interface ItemSelectedListener {
        public void onPositionSelected(NamedSpinner spinner, int position);
    }

    public NamedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        setOrientation(HORIZONTAL);
        label = new TextView(context);
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));

        // attribute indices: 0 = name, 1 = text appearance, 2 = entries
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs, 0, 0);
        // With no entries attribute the spinner has no adapter until setAdapter is called, so
        // getSelectedItem has nothing to return until then.
        CharSequence[] array = a.getTextArray(2);
        if (array != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, array);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
        // The text appearance falls back to DeviceDefault Medium. It is applied before the fixed
        // 16 sp size and textBlack color below, so those two override whatever size and color the
        // appearance sets.
        int textAppearance = a.getResourceId(1, android.R.style.TextAppearance_DeviceDefault_Medium);
        CharSequence name = a.getText(0);

        label.setTextAppearance(context, textAppearance);
        setName(name);
        LayoutParams lp = generateDefaultLayoutParams();
        // Converts 10 dp into pixels and rounds the result: at a density of 2.0 the end margin
        // between label and spinner is 20 px.
        lp.setMarginEnd(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())));
        label.setTextSize(16);
        label.setTextColor(getResources().getColor(R.color.textBlack));
        // With preventRequestLayout true, the label (with the end margin above) and then the
        // spinner are added without requesting a layout pass during construction.
        addViewInLayout(label, -1, lp, true);
        addViewInLayout(spinner, -1, generateDefaultLayoutParams(), true);
        // Recycled only after the last attribute read, because a recycled TypedArray must not be
        // read again.
        a.recycle();
    }

    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    /**
     * The caller chooses T. A wrong type fails with a ClassCastException where the result is
     * assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSelectedItem() {
        return (T) spinner.getSelectedItem();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setName(CharSequence text) {
        // A null name becomes an empty string, so neither the label nor the prompt is left holding
        // null.
        if (text == null) text = "";
        label.setText(text);
        spinner.setPrompt(text);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        restored = true;
        // Passing false selects the row without animating the change.
        spinner.setSelection(pos, false);
    }
}
