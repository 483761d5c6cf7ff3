/*
 * Shows a feedback form with a title field, a description field and a send button. The button's
 * clicks go to EmailFeedbackListener, which receives this activity. onCreate also builds a
 * plain-text device and app version summary in deviceInfoBuilder. The text fields, button and
 * summary are public fields, so any object holding the activity can read them. A native banner ad
 * is bound at the bottom of the screen.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.EmailFeedbackListener;
import ads.nativead.NativeBannerAdBinder;

public class controlcenterExperienceActivity extends AppCompatActivity {

    public EditText titleEdit, descriptionEdit;
    public StringBuilder deviceInfoBuilder;
    public Button sendEmailButton;

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, with no ad shown.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_experience);

        titleEdit = findViewById(R.id.TextTitle);
        descriptionEdit = findViewById(R.id.TextDescription);
        sendEmailButton = findViewById(R.id.SendEmail);
        sendEmailButton.setOnClickListener(new EmailFeedbackListener(this));

        // Keeps the keyboard closed on entry and also hides it for any view that already has
        // focus. Failures are only printed, so the screen still opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty fallback: if the package lookup fails, versionCode reads 0 and versionName reads
        // null, so the summary shows "Version NAME: null".
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String deviceBrand = Build.BRAND;
        String deviceModel = Build.MODEL;

        // Resulting text, one "LABEL: value" per line, for example "BRAND: x\nMODEL: y\nSDK:
        // 33\nVersion NAME: 1.0\nVersion Code: 5\n". Note that SDK is followed by two spaces.
        deviceInfoBuilder = new StringBuilder();
        deviceInfoBuilder.append("BRAND: ").append(deviceBrand).append("\n");
        deviceInfoBuilder.append("MODEL: ").append(deviceModel).append("\n");

        // The API level in its string form.
        String sdkVersion = Build.VERSION.SDK;
        deviceInfoBuilder.append("SDK:  ").append(sdkVersion).append("\n");

        String versionCode = String.valueOf(packageInfo.versionCode);
        String versionName = packageInfo.versionName;
        deviceInfoBuilder.append("Version NAME: ").append(versionName).append("\n");
        deviceInfoBuilder.append("Version Code: ").append(versionCode).append("\n");


        FrameLayout dynamicContainer = findViewById(R.id.bottom_banner_exp);
        NativeAdLayout nativeAdLayout = findViewById(R.id.fb_bottom_banner_ex);
        NativeBannerAdBinder.bind(this, dynamicContainer, nativeAdLayout);
    }


}
