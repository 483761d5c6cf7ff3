/*
 * Lets the user adjust the gesture handle's position, color, transparency, width and height.
 * onCreate reads the current values from a GestureSettings instance and shows them as icons, a
 * color swatch, seek bars and percent labels. It then attaches listener objects that receive this
 * activity and can reach its public views, settings, limits and updatePositionIcons. Leaving the
 * screen, by the back arrow or system back, goes through an interstitial ad, and the activity only
 * finishes when the ad callback completes. Two native ad slots are also bound.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.ColorPickerOpenListener;
import app.ui.listener.HeightSeekListener;
import app.ui.listener.TransparentSeekListener;
import app.ui.listener.FirstOptionClickListener;
import app.ui.listener.SecondOptionClickListener;
import app.ui.listener.ThirdOptionClickListener;
import app.ui.listener.GestureWidthListener;
import ads.nativead.IronSourceBannerHolder;
import ads.nativead.InterstitialAdManager;
import ads.nativead.NativeBannerAdBinder;
import app.controlcenter.listeners.CommandIntentFactory;
import app.controlcenter.listeners.ServiceStarter;
import app.gesture.overlay.GestureSettings;

public class controlcenterHandlerSettingActivity extends AppCompatActivity {

    /**
     * Both are built when the activity object is constructed, before onCreate runs.
     */
    public ServiceStarter serviceStarter = new ServiceStarter(this);
    public CommandIntentFactory commandIntentFactory = new CommandIntentFactory(this);

    public ImageView gameButton;


    /**
     * Check marks for the three handle positions; updatePositionIcons shows exactly one of them
     * for positions 0 to 2.
     */
    public View leftPositionIcon;
    public View rightPositionIcon;
    public View bottomPositionIcon;




    public View colorSettingContainer;


    public CardView colorPreviewCard;

    public TextView transparentDisplay;
    public SeekBar transparencySeekBar;

    public TextView widthDisplay;
    public SeekBar widthSeekBar;

    public TextView heightDisplay;
    public SeekBar heightSeekBar;


    @Override
    public void onBackPressed() {
        // Finishing is deferred to onComplete, which first loads the next interstitial so a later
        // back press has one ready.
        InterstitialAdManager.showInterstitial(this, new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onComplete() {
                InterstitialAdManager.loadInterstitialAds(controlcenterHandlerSettingActivity.this);
                finish();
            }
        });

    }

    /**
     * Raw stored sizes that count as 100 percent. Width 20 gives 20*100/40 = 50 percent. Integer
     * division truncates, so height 100 gives 10000/736 = 13 percent.
     */
    public int maxHeight = 736;
    public int maxWidth = 40;

    public GestureSettings settings = new GestureSettings();
    /**
     * Position 0 is the one for which updatePositionIcons shows the right-side icon.
     */
    public static final int DEFAULT_POSITION = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_handler_setting);

        MobileAds.initialize(this);

        View back = findViewById(R.id.action_bar_iv_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the arrow through onBackPressed so it gets the same ad-then-finish path.
                onBackPressed();
            }
        });

        View controlCenterPositionLeftView = findViewById(R.id.cc_pos_left_container);
        View controlCenterPositionRightView = findViewById(R.id.cc_pos_right_container);
        View controlCenterPositionBottomView = findViewById(R.id.cc_pos_bottom_container);

        leftPositionIcon = findViewById(R.id.cc_pos_left_iv);
        rightPositionIcon = findViewById(R.id.cc_pos_right_iv);
        bottomPositionIcon = findViewById(R.id.cc_pos_bottom_iv);

        // Must follow the three findViewById calls above, since the method writes to those icon
        // fields.
        updatePositionIcons(settings.getGestureLocation());

        // Each option listener receives this activity, so it can call updatePositionIcons after a
        // change.
        controlCenterPositionLeftView.setOnClickListener(new FirstOptionClickListener(this));
        controlCenterPositionRightView.setOnClickListener(new SecondOptionClickListener(this));
        controlCenterPositionBottomView.setOnClickListener(new ThirdOptionClickListener(this));

        gameButton = findViewById(R.id.game_btn3);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlcenterMainActivity.openChromeCustomTabUrl(controlcenterHandlerSettingActivity.this, "https://quiz-games.example/intro/");
            }
        });

        colorSettingContainer = findViewById(R.id.main_color_setting_container);
        colorSettingContainer.setOnClickListener(new ColorPickerOpenListener(this));

        colorPreviewCard = findViewById(R.id.main_color_setting_iv_result);
        // Shows the stored color so the swatch matches the current setting.
        colorPreviewCard.setBackgroundColor(settings.getGestureColor());


        transparentDisplay = findViewById(R.id.main_setting_tv_second_transparent);
        transparencySeekBar = findViewById(R.id.main_seekbar_transparent);
        // Transparency is stored as a percent already, so it is shown without scaling.
        transparencySeekBar.setProgress((settings.getGestureTransparency()));
        transparentDisplay.setText(settings.getGestureTransparency() + "%");
        transparencySeekBar.setOnSeekBarChangeListener(new TransparentSeekListener(this));

        widthDisplay = findViewById(R.id.main_setting_tv_second_width);
        widthSeekBar = findViewById(R.id.main_seekbar_width);
        // Width is converted with maxWidth as the 100 percent mark, for both the bar and the
        // label.
        widthSeekBar.setProgress((settings.getGestureWidth() * 100) / maxWidth);
        widthDisplay.setText(settings.getGestureWidth() * 100 / maxWidth + "%");
        widthSeekBar.setOnSeekBarChangeListener(new GestureWidthListener(this));


        heightDisplay = findViewById(R.id.main_setting_tv_second_height);
        heightSeekBar = findViewById(R.id.main_seekbar_height);
        // Height uses the same percent conversion, with maxHeight as the 100 percent mark.
        heightSeekBar.setProgress((settings.getGestureHeight() * 100) / maxHeight);
        heightDisplay.setText(settings.getGestureHeight() * 100 / maxHeight + "%");
        heightSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));



        // Preloads an interstitial so the first back press can show one.
        InterstitialAdManager.loadInterstitialAds(this);


        FrameLayout dynamicContainer = findViewById(R.id.native_setting);
        NativeAdLayout facebookNativeContainer = findViewById(R.id.fb_native_setting);
        NativeBannerAdBinder.bind(this, dynamicContainer, facebookNativeContainer);

        FrameLayout dynamicContainer2 = findViewById(R.id.setting_native_btm);
        NativeAdLayout facebookNativeContainer2 = findViewById(R.id.fb_native_btm_setting);
        IronSourceBannerHolder.bind(this, dynamicContainer2, facebookNativeContainer2);

    }


    /**
     * Maps 0 to the right icon, 1 to the left icon and 2 to the bottom icon. Any other value
     * leaves all three visibilities unchanged.
     */
    public final void updatePositionIcons(int position) {
        if (position == 0) {
            leftPositionIcon.setVisibility(View.GONE);
            rightPositionIcon.setVisibility(View.VISIBLE);
            bottomPositionIcon.setVisibility(View.GONE);
        } else if (position == 1) {
            leftPositionIcon.setVisibility(View.VISIBLE);
            rightPositionIcon.setVisibility(View.GONE);
            bottomPositionIcon.setVisibility(View.GONE);
        } else if (position == 2) {
            leftPositionIcon.setVisibility(View.GONE);
            rightPositionIcon.setVisibility(View.GONE);
            bottomPositionIcon.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
