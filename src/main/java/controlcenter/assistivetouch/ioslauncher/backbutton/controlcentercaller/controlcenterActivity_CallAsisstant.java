/*
 * Shows a summary screen for one call event described by the launching intent: the number, a
 * contact name, the start time and, for an ended call, its duration, with buttons to dial back,
 * send a text or close. onCreate and onNewIntent both pass their intent to bindCallInfo, which
 * reads the extras, looks up the views, fills them and asks the contacts provider for a name.
 * onCreate also loads a banner ad into the layout and posts an interstitial for two seconds later;
 * the handler field holds that pending post so onDestroy can drop it. The static
 * AppOpenManager.skipAppOpen flag is set true on creation and set back to false only by the cancel
 * button.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercaller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;

import ads.nativead.IronSourceBannerHolder;
import ads.nativead.InterstitialAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class controlcenterActivity_CallAsisstant extends AppCompatActivity implements View.OnClickListener {

    public ImageView callTypeIcon;
    public TextView callTypeText;
    public TextView nameText;
    public TextView numberText;
    public TextView timeView;
    public TextView durationText;

    public View messLayout;
    public View callLayout;


    public ImageView cancelButton;

    /**
     * Call data copied from the latest intent by bindCallInfo; onClick also reads phoneNumber to
     * build the dial and SMS URIs.
     */
    public String phoneNumber;
    public int eventType;
    public Date startDate;
    public Date endDate;

    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that creates
     * the activity, the main thread, so the delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_call_asisstant);
        MobileAds.initialize(this);
        bindCallInfo(getIntent());
        // Set before any ad loads; onClick's cancel case is the only place in this screen that
        // resets it.
        AppOpenManager.skipAppOpen = true;
        IronSourceBannerHolder.loadBanner(controlcenterActivity_CallAsisstant.this, (FrameLayout) findViewById(R.id.call_native), (NativeAdLayout) findViewById(R.id.fb_native_call));

        // The interstitial appears 2 seconds after creation, and its callback loads the next one.
        // onDestroy removes the runnable if the screen is closed within those 2 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.showInterstitial(controlcenterActivity_CallAsisstant.this, new InterstitialAdManager.InterstitialCallback() {
                    @Override
                    public void onComplete() {
                        InterstitialAdManager.loadInterstitialAds(controlcenterActivity_CallAsisstant.this);
                    }

                });
            }

        }, 2000);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent delivered to the running instance rebinds every view, so the screen shows the
        // newest call rather than the one that first opened it.
        bindCallInfo(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing for a null intent. The views are looked up on every call, so it only works
     * after setContentView in onCreate.
     */
    public final void bindCallInfo(Intent intent) {
        if (intent != null) {
            phoneNumber = intent.getStringExtra("savedNumber");
            // A missing startTime or endTime extra falls back to -1, which becomes a Date one
            // millisecond before the epoch rather than null.
            startDate = new Date(intent.getLongExtra("startTime", -1));
            endDate = new Date(intent.getLongExtra("endTime", -1));
            eventType = intent.getIntExtra("eventType", 0);

            callTypeText = (TextView) findViewById(R.id.tvCallType);
            nameText = (TextView) findViewById(R.id.tvName);
            numberText = (TextView) findViewById(R.id.tvNumber);
            timeView = (TextView) findViewById(R.id.tvTime);
            durationText = (TextView) findViewById(R.id.tvDuration);
            callTypeIcon = (ImageView) findViewById(R.id.imCallType);
            cancelButton = (ImageView) findViewById(R.id.imCancel);
            callLayout = findViewById(R.id.layoutCall);
            messLayout = findViewById(R.id.layoutMess);

            // Setting a click listener replaces the earlier one, so rebinding does not stack
            // listeners.
            messLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);


            numberText.setText(phoneNumber);

            // 69: missed call, 96: ended call
            if (eventType == 69) {
                durationText.setVisibility(View.GONE);

                callTypeText.setText(getResources().getString(R.string.miss_call));
                Glide.with(this).load(getResources().getIdentifier("ic_assis_missed", "drawable", getPackageName())).into(callTypeIcon);

                timeView.setTextColor(getResources().getColor(R.color.hot_new_color));
            } else if (eventType == 96) {
                durationText.setVisibility(View.VISIBLE);
                callTypeText.setText(getResources().getString(R.string.call_ended));
                Glide.with(this).load(getResources().getIdentifier("ic_assis_call", "drawable", getPackageName())).into(callTypeIcon);
                long duration = endDate.getTime() - startDate.getTime();

                // Hours are not wrapped, so more than 99 hours prints three or more digits;
                // minutes wrap at 60, and seconds are what remains after removing whole hours and
                // minutes. Example: a duration of 3,907,000 ms gives hours 1, minutes 65 % 60 = 5,
                // seconds (3,907,000 - 3,600,000 - 300,000) / 1000 = 7, shown as "01:05:07".
                long hours = duration / (60 * 60 * 1000);
                long minutes = (duration / (60 * 1000)) % 60;
                long seconds = (duration - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;

                String diff;

                // Each part gets a leading "0" when below 10, so every field has at least two
                // digits.
                if (hours < 10) {
                    diff = "0" + hours;
                } else {
                    diff = hours + "";
                }

                if (minutes < 10) {
                    diff = diff + ":0" + minutes;
                } else {
                    diff = diff + ":" + minutes;
                }

                if (seconds < 10) {
                    diff = diff + ":0" + seconds;
                } else {
                    diff = diff + ":" + seconds;
                }


                durationText.setText(diff);

                timeView.setTextColor(getResources().getColor(R.color.colorGreen));
            }

            // Runs for every event type; for codes other than 69 and 96 the type text, icon,
            // colour and duration keep whatever they showed before.
            timeView.setText(new SimpleDateFormat("HH:mm dd/MM").format(startDate));


            // The lookup runs if either contacts permission is granted; only when both are missing
            // does the name fall back to the unknown-number string.
            if ((ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED)) {
                nameText.setText(getResources().getString(R.string.unknown_number));
            } else {
                String contactId = null;
                // Any exception thrown by the lookup is swallowed and leaves contactId null, which
                // leads to the unknown-number text below.
                try {
                    // Finds contacts with a phone number matching this one, asking only for the
                    // display name and contact ID.
                    Cursor cursorContact = getContentResolver().query(
                            Uri.withAppendedPath(
                                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(phoneNumber)),
                            new String[]{
                                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                                    ContactsContract.Contacts._ID
                            },
                            null,
                            null,
                            null);

                    if (cursorContact != null) {
                        if (cursorContact.moveToFirst()) {
                            // When several contacts match, each row overwrites contactId, so the
                            // ID from the last row wins.
                            do {
                                contactId = cursorContact
                                        .getString(cursorContact
                                                .getColumnIndex(ContactsContract.Contacts._ID));
                            } while (cursorContact.moveToNext());
                        }

                        cursorContact.close();
                    }

                } catch (Exception ignored) {
                }

                if (contactId != null) {

                    // A second query reads the display name from that contact's phone data rows
                    // and takes the first row; if there is no row or the name is null, the
                    // unknown-number string is shown.
                    long contact_id = Long.parseLong(contactId);
                    Uri name_contents = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    Cursor phone_cursor = getContentResolver().query(name_contents, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contact_id + ""}, null);


                    String contact_name = null;
                    if (phone_cursor != null) {
                        if (phone_cursor.moveToFirst()) {
                            contact_name = phone_cursor.getString(phone_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        }
                        phone_cursor.close();

                    }

                    if (contact_name == null) {
                        nameText.setText(getResources().getString(R.string.unknown_number));
                    } else {
                        nameText.setText(contact_name);
                    }

                } else {
                    nameText.setText(getResources().getString(R.string.unknown_number));
                }

            }


        }
    }

    @Override
    public void onClick(View v) {
        // resolveActivity returning null means no installed app handles the intent, so a toast is
        // shown instead of starting an activity that would throw.
        PackageManager packageManager = this.getPackageManager();
        switch (v.getId()) {
            case R.id.imCancel:
                // Leaving this screen any other way, by back or through the call or message
                // buttons, keeps the flag true.
                AppOpenManager.skipAppOpen = false;
                finish();
                break;
            case R.id.layoutCall:
                // ACTION_DIAL only opens a dialer with the number filled in; the user still places
                // the call, so no call permission is needed.
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                if (dialIntent.resolveActivity(packageManager) != null) {
                    startActivity(dialIntent);
                } else {
                    Toast.makeText(this, getString(R.string.no_app_action), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layoutMess:
                // SENDTO with an smsto: URI opens a messaging app addressed to the number, without
                // sending anything itself.
                Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + phoneNumber));
                smsIntent.putExtra("", "");
                if (smsIntent.resolveActivity(packageManager) != null) {
                    startActivity(smsIntent);
                } else {
                    Toast.makeText(this, getString(R.string.no_app_action), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
