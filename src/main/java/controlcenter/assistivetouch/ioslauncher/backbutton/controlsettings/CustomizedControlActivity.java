/*
 * Lets the user build a list of apps for a customized control. onCreate shows a loading view and
 * turns off nested scrolling on the default-apps and all-apps RecyclerViews. It creates a Handler
 * on the main thread and starts an AppListLoader on a new thread, passing this activity.
 * saveAppList stores a list as JSON under ".applist.db" in the ".pref" preferences. A one-time
 * notice dialog appears on the first visit, and back navigation waits for an interstitial ad.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.activity.controlcenterMainActivity;

import ads.nativead.InterstitialAdManager;
import ads.nativead.NativeBannerAdBinder;
import app.customcontrol.ui.AllAppAdapter;
import app.customcontrol.ui.AppInfo;
import app.customcontrol.ui.AppListLoader;
import app.customcontrol.ui.BackButtonListener;
import app.customcontrol.ui.DefaultAppAdapter;
import app.customcontrol.ui.DialogCancelListener;

import java.util.ArrayList;
import java.util.List;

public class CustomizedControlActivity extends AppCompatActivity implements AllAppAdapter.Listener, DefaultAppAdapter.AppListListener  {

    public RecyclerView allAppsRecyclerView;
    public AllAppAdapter appAdapter;
    public View loadingContainer;
    public DefaultAppAdapter defaultAppsAdapter;
    public static final int DEFAULT_VALUE = 0x0;
    public RecyclerView defaultAppsRecyclerView;
    public Handler handler;
    public List<AppInfo> appItems = new ArrayList<AppInfo>();
    public androidx.recyclerview.widget.RecyclerView.LayoutManager allAppsLayoutManager;
    public androidx.recyclerview.widget.RecyclerView.LayoutManager defaultAppsLayoutManager;
    public ImageView gameButton;
    public List<AppInfo> selectedApps = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Serializes the whole list to one JSON string with Gson and replaces the stored value. The
     * remove and the put each commit synchronously on the calling thread, so the key is absent
     * between the two commits. An empty list is stored as "[]".
     */
    public final void saveAppList(List<AppInfo> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        getSharedPreferences(".pref", MODE_PRIVATE).edit().remove(".applist.db").commit();
        getSharedPreferences(".pref", MODE_PRIVATE).edit().putString(".applist.db", json).commit();
    }


    @Override
    public void onBackPressed() {
        // Closing is deferred: finish runs only in the interstitial's completion callback, after
        // the next interstitial has been requested.
        InterstitialAdManager.showInterstitial(this, new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onComplete() {
                InterstitialAdManager.loadInterstitialAds(CustomizedControlActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_customized_control);
        MobileAds.initialize(this);

        findViewById(R.id.action_bar_iv_back).setOnClickListener(new BackButtonListener(this));
        defaultAppsRecyclerView = (RecyclerView) findViewById(R.id.rcvDefaultApps);
        allAppsRecyclerView = (RecyclerView) findViewById(R.id.rcvAllApps);
        // Turn off nested scrolling for both lists
        RecyclerView rcvDefaultApps = defaultAppsRecyclerView;
        // On API 21 and above the framework View method is used. Below that, the call is made only
        // when the view implements NestedScrollingChild, which RecyclerView does. Either way the
        // list stops dispatching nested scroll events to its parent.
        if (Build.VERSION.SDK_INT >= 21) {
            rcvDefaultApps.setNestedScrollingEnabled(false);
        } else if (rcvDefaultApps instanceof NestedScrollingChild) {
            rcvDefaultApps.setNestedScrollingEnabled(false);
        }
        RecyclerView container = allAppsRecyclerView;
        if (Build.VERSION.SDK_INT >= 21) {
            container.setNestedScrollingEnabled(false);
        } else if (container instanceof NestedScrollingChild) {
            container.setNestedScrollingEnabled(false);
        }

        loadingContainer = findViewById(R.id.loading_container);
        // Shown before the background load starts. Nothing in onCreate hides it again.
        loadingContainer.setVisibility(View.VISIBLE);
        gameButton = (ImageView) findViewById(R.id.game_btn2);
        // Opens a fixed external web page through
        // controlcenterMainActivity.openChromeCustomTabUrl.
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlcenterMainActivity.openChromeCustomTabUrl(CustomizedControlActivity.this, "https://your-publisher-id.win.qureka.com/intro/");
            }
        });
        // Created on the main thread, so runnables posted to it run on the UI thread. It is
        // assigned before the AppListLoader thread starts, so the loader never sees it as null.
        handler = new Handler();
        (new Thread(new AppListLoader(this))).start();

        SharedPreferences sharedPreferences = getSharedPreferences("com.icontrolcenter.androidtools.", MODE_PRIVATE);
        // Defaults to true, so the notice shows on the first visit only. The key must keep its
        // exact spelling to match values already stored.
        boolean fisrtTime = sharedPreferences.getBoolean("fisrt.time.custom.control", true);
        if (fisrtTime) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorBlueTick));
            SpannableStringBuilder title = new SpannableStringBuilder(getText(R.string.notice_fisrt_time));
            // The span covers the whole text, which makes
            // the title and message entirely blue.
            title.setSpan(foregroundColorSpan, 0, getText(R.string.notice_fisrt_time).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder message = new SpannableStringBuilder(getText(R.string.notice_fisrt_time_text));
            message.setSpan(foregroundColorSpan, 0, getText(R.string.notice_fisrt_time_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialog.Builder fisrtTimeDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, new
                    DialogCancelListener(this));
            fisrtTimeDialog.show();
            // The flag is cleared as soon as the dialog is shown, not when it is dismissed.
            // Leaving while the dialog is open still counts as seen.
            getSharedPreferences("com.icontrolcenter.androidtools.", MODE_PRIVATE).edit().putBoolean("fisrt.time.custom.control", false).apply();
        }
        NativeBannerAdBinder.bind(this, (FrameLayout) findViewById(R.id.btm_native),(NativeAdLayout) findViewById(R.id.btm_fbnative));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }





}
