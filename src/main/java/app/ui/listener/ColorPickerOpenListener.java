/*
 * Opens a colour picker dialog for the gesture handle, seeded with the colour the activity's
 * settings return. Each colour change is handed to ColorPickListener, which stores it and
 * refreshes the handle. The OK and Cancel buttons go to the confirm and cancel listeners.
 * Lightness and alpha sliders are built by hand, added under the wheel and linked to it before the
 * dialog is shown.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.colorpicker.AlphaSlider;
import com.colorpicker.ColorPickerDialogBuilder;
import com.colorpicker.ColorPickerView;
import com.colorpicker.LightnessSlider;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

public class ColorPickerOpenListener implements View.OnClickListener {

    public final controlcenterHandlerSettingActivity activity;

    public ColorPickerOpenListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        controlcenterHandlerSettingActivity activity = this.activity;
        // Builds the colour picker dialog with lightness and alpha sliders.
        ColorPickerDialogBuilder dialogBuilder = new ColorPickerDialogBuilder(activity);
        String title = activity.getResources().getText(R.string.choose_color).toString();
        dialogBuilder.setTitle(title);
        int currentColor = activity.settings.getGestureColor();
        // The initial colour is the stored gesture colour; it is passed to the picker and to both
        // sliders below.
        ColorPickerView pickerView = dialogBuilder.getPickerView();
        pickerView.setInitialColor(currentColor);
        pickerView.setWheelType(ColorPickerView.WheelType.FLOWER);
        pickerView.setDensity(12);
        ColorPickListener listener = new ColorPickListener(activity);
        // Registered before the dialog is shown, so each colour change the picker reports is saved
        // and applied at once, before OK is pressed.
        pickerView.addOnColorChangedListener(listener);
        String okString = activity.getResources().getString(R.string.ok);
        ColorConfirmListener confirmListener = new ColorConfirmListener(activity);
        dialogBuilder.setPositiveButton(okString, confirmListener);
        String cancelString = activity.getResources().getString(R.string.cancel);
        ColorCancelListener cancelListener = new ColorCancelListener(activity);
        dialogBuilder.setNegativeButton(cancelString, cancelListener);

        Context context = dialogBuilder.getContext();
        pickerView.setShowBorder(true);

        // Each slider gets full width and the default slider height from resources; the second
        // slider gets a fresh LayoutParams instance rather than sharing this one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.default_slider_height));

        LightnessSlider lightnessSlider = new LightnessSlider(context);
        lightnessSlider.setLayoutParams(params);
        dialogBuilder.getContainer().addView(lightnessSlider);
        // Linking the slider to the picker lets lightness changes feed back into the selected
        // colour; setColor then starts the slider at the picker's current colour.
        pickerView.setLightnessSlider(lightnessSlider);
        lightnessSlider.setColor(pickerView.getSelectedColor());
        lightnessSlider.setShowBorder(true);


        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.default_slider_height));

        AlphaSlider alphaSlider = new AlphaSlider(context);
        alphaSlider.setLayoutParams(params);
        dialogBuilder.getContainer().addView(alphaSlider);
        // Same linking as for the lightness slider, so alpha edits change the picked colour's
        // transparency.
        pickerView.setAlphaSlider(alphaSlider);
        alphaSlider.setColor(pickerView.getSelectedColor());
        alphaSlider.setShowBorder(true);
        // Built only after both sliders are in the container, so they are part of the dialog when
        // it shows.
        dialogBuilder.build().show();
    }

}
