/*
 * Shows a full-screen thank-you and rating screen with no title bar. The "no" button, the "yes"
 * button and the rating bar each get a listener built from this activity, so what they do is
 * decided in those listener classes. Two ad slots are filled, each from a frame container paired
 * with a NativeAdLayout: the top one through IronSourceBannerHolder and the bottom one through
 * NativeBannerAdBinder.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.facebook.ads.NativeAdLayout;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.BackClickListener;
import app.ui.listener.ExitClickListener;
import app.ui.listener.RatingBarListener;
import ads.nativead.IronSourceBannerHolder;
import ads.nativead.NativeBannerAdBinder;

public class controlcenterGreetingActivity extends AppCompatActivity {

    public Button noThanks;
    public Button yesPlease;
    public AppCompatRatingBar ratingBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Calling them afterwards makes
        // Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.controlcenter_thanks_act);
        noThanks = findViewById(R.id.btn_no);
        yesPlease = findViewById(R.id.btn_yes);
        ratingBar = findViewById(R.id.ratingBar);

      // Every listener receives the activity, so it can act on this screen, for example by
      // finishing it.
      noThanks.setOnClickListener(new BackClickListener(this));
      yesPlease.setOnClickListener(new ExitClickListener(this));
      ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));

        FrameLayout adContainer = findViewById(R.id.top_native_banner_ty);
        NativeAdLayout nativeAdLayout = findViewById(R.id.fb_top_ty);
        IronSourceBannerHolder.bind(this, adContainer, nativeAdLayout);

        // The bottom slot uses a different binder from the top slot.
        FrameLayout dynamicContainer = findViewById(R.id.botton_banner_ty);
        NativeAdLayout nativeAdLayout2 = findViewById(R.id.fb_banner_ty);
        NativeBannerAdBinder.bind(this, dynamicContainer, nativeAdLayout2);



    }
}
