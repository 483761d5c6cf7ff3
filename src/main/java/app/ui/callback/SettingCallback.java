package app.ui.callback;

import android.content.DialogInterface;

/**
 * What the colour picker dialog's OK button runs, with the colour picked.
 */
public interface SettingCallback {

    void onColorConfirmed(DialogInterface dialog, int selectedColor);
}
