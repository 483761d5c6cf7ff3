package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterHandlerSettingActivity;

/**
 * Opens the gesture colour dialog, seeded with the current gesture colour.
 */
public class ColorPickerOpenListener implements View.OnClickListener {

    public final controlcenterHandlerSettingActivity activity;

    public ColorPickerOpenListener(controlcenterHandlerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        controlcenterHandlerSettingActivity activity = this.activity;
        // Builds the colour picker dialog with lightness and alpha sliders.
        e.d.a.h.c_2 colorPickView = new e.d.a.h.c_2(activity);
        String textColor = activity.getResources().getText(R.string.choose_color).toString();
        colorPickView.a.a.d = textColor;
        int currentColor = activity.settings.getGestureColor();
        // The first initial colour is the stored gesture colour; this array is passed to the
        // picker and to both sliders below.
        colorPickView.h[0] = currentColor;
        e.d.a.i.c_2 renderer = e.d.a.f_2.r(e.d.a.c_2.b.FLOWER);
        colorPickView.c.setRenderer(renderer);
        colorPickView.c.setDensity(12);
        // ColorPickListener saves to preferences on every call, not only when OK is pressed.
        ColorPickListener listener = new ColorPickListener(activity);
        colorPickView.c.s.add(listener);
        String okString = activity.getResources().getString(R.string.ok);
        // OK runs ColorConfirmListener and Cancel runs ColorCancelListener, both bound to this
        // activity.
        ColorConfirmListener confirmListener = new ColorConfirmListener(activity);
        d.b.c.g_2.a dialogBuilder = colorPickView.a;
        e.d.a.h.b positiveClick = new e.d.a.h.b(colorPickView, confirmListener);
        AlertController.b positiveParams = dialogBuilder.a;
        positiveParams.f = okString;
        positiveParams.g = positiveClick;
        String cancelString = activity.getResources().getString(R.string.cancel);
        ColorCancelListener cancelListener = new ColorCancelListener(activity);
        AlertController.b negativeParams = colorPickView.a.a;
        negativeParams.h = cancelString;
        negativeParams.i = cancelListener;

        Context context = negativeParams.a;
        e.d.a.c_2 pickerView = colorPickView.c;
        Integer[] initialColors = colorPickView.h;
        int selection = colorPickView.c(initialColors);
        pickerView.j = initialColors;
        pickerView.k = selection;
        Integer selectedColor = initialColors[selection];
        // A null entry falls back to -1, which as an ARGB int is opaque white (0xFFFFFFFF).
        pickerView.c(selectedColor == null ? -1 : selectedColor, true);
        colorPickView.c.setShowBorder(true);

        // Both sliders fill the width and share the default_slider_height dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                e.d.a.h.c_2.a(context, R.dimen.default_slider_height));

        // The lightness slider is added before the alpha slider, so it comes first in the
        // container.
        colorPickView.d = new e.d.a.j.c_2(context);
        colorPickView.d.setLayoutParams(params);
        colorPickView.b.addView(colorPickView.d);
        colorPickView.c.setLightnessSlider(colorPickView.d);
        colorPickView.d.setColor(colorPickView.b(colorPickView.h));
        colorPickView.d.setShowBorder(true);


        // A new LayoutParams is built, so each slider has its own instance.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                e.d.a.h.c_2.a(context, R.dimen.default_slider_height));

        colorPickView.e = new e.d.a.j.b(context);
        colorPickView.e.setLayoutParams(params);
        colorPickView.b.addView(colorPickView.e);
        colorPickView.c.setAlphaSlider(colorPickView.e);
        colorPickView.e.setColor(colorPickView.b(colorPickView.h));
        colorPickView.e.setShowBorder(true);
        // The dialog is built and shown only after both sliders are attached.
        colorPickView.a.a().show();
    }

}
