/*
 * Screen for choosing a music app, acting as the MusicAppAdapter.Listener. onCreate shows a
 * loading view, creates a Handler on the main thread and starts an AppLoader on a new thread with
 * this activity. The musicApps, musicAppAdapter and layoutManager fields are public and are not
 * filled in this class. Back navigation waits for an interstitial ad, and at creation two ad slots
 * are bound and a button is set to open a fixed web page.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

import ads.nativead.InterstitialAdManager;
import ads.nativead.NativeBannerAdBinder;
import ads.nativead.IronSourceBannerHolder;
import app.customcontrol.ui.AppInfo;
import app.customcontrol.ui.AppLoader;
import app.customcontrol.ui.MusicAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class controlcenterMusicAppChoosenActivity extends AppCompatActivity implements MusicAppAdapter.Listener {


    public MusicAppAdapter musicAppAdapter;
    public View loadingContainer;
    public RecyclerView appsRecyclerView;
    public Handler handler;
    public List<AppInfo> musicApps = new ArrayList<AppInfo>();
    public androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
    public ImageView gameButton;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // finish runs only in the interstitial's completion callback, after the next interstitial
        // has been requested.
        InterstitialAdManager.showInterstitial(this, new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onComplete() {
                InterstitialAdManager.loadInterstitialAds(controlcenterMusicAppChoosenActivity.this);
                finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_music_app_choosen);
        MobileAds.initialize(this);
        // The back arrow goes through onBackPressed, so it gets the same ad step as the system
        // back button.
        findViewById(R.id.action_bar_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        appsRecyclerView = (RecyclerView) findViewById(R.id.rcvAllApps);
        loadingContainer = findViewById(R.id.loading_container);
        // Stays visible until code outside onCreate hides it.
        loadingContainer.setVisibility(View.VISIBLE);
        // Assigned on the main thread before the AppLoader thread starts, so runnables posted to
        // it run on the UI thread.
        handler = new Handler();
        (new Thread(new AppLoader(this))).start();

        // Requests an interstitial at creation. onBackPressed shows one and requests the next one
        // on completion.
        InterstitialAdManager.loadInterstitialAds(this);
        gameButton = (ImageView) findViewById(R.id.game_btn4);
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlcenterMainActivity.openChromeCustomTabUrl(controlcenterMusicAppChoosenActivity.this, "https://your-publisher-id.win.qureka.com/intro/");
            }
        });
        NativeBannerAdBinder.bind(this, (FrameLayout) findViewById(R.id.music_native),(NativeAdLayout) findViewById(R.id.fb_native_music));
        IronSourceBannerHolder.bind(this,( FrameLayout) findViewById(R.id.music_native_btm),(NativeAdLayout) findViewById(R.id.fb_native_music_btm));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
