// Colour picker stand-in (for the QuadFlask colour picker, not served here): builds the picker
// dialog on AndroidX's AlertDialog.Builder: a title, the wheel with the sliders the caller adds
// below it, OK (handing the picked colour to a SettingCallback) and Cancel.
package com.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.ui.callback.SettingCallback;

public class ColorPickerDialogBuilder {

    private static final int PADDING_DP = 16;

    private final AlertDialog.Builder dialogBuilder;
    private final LinearLayout container;
    private final ColorPickerView pickerView;

    /**
     * Public constructor here; the library makes its builder through the static with(context).
     */
    public ColorPickerDialogBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        Context themed = dialogBuilder.getContext();
        int padding = (int) (PADDING_DP * themed.getResources().getDisplayMetrics().density);
        container = new LinearLayout(themed);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(themed);
        container.addView(pickerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogBuilder.setView(container);
    }

    /** The dialog's themed context, for views added to it. */
    public Context getContext() {
        return dialogBuilder.getContext();
    }

    public ColorPickerView getPickerView() {
        return pickerView;
    }

    /** The column holding the wheel; sliders added to it appear below the wheel in order. */
    public LinearLayout getContainer() {
        return container;
    }

    public ColorPickerDialogBuilder setTitle(CharSequence title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    /** OK closes the dialog and hands the picked colour to the callback. */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final SettingCallback callback) {
        // The library's OK listener also receives an array of all colours; this callback gets only
        // the dialog and one colour.
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onColorConfirmed(dialog, pickerView.getSelectedColor());
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return dialogBuilder.create();
    }
}
