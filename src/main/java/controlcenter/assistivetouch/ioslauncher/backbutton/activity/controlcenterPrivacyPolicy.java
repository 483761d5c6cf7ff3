/*
 * Shows a policy page in a WebView, with a progress dialog up while it loads. The WebViewClient
 * closes the progress dialog when a page finishes and shows a toast plus an error dialog when
 * loading fails. It also keeps every link inside the same WebView.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

public class controlcenterPrivacyPolicy extends AppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen; WebView history is not walked back first.
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_privacy_policy);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The error dialog is created up front so the WebViewClient callback can reuse this single
        // instance for every error.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The progress dialog stays until the first onPageFinished call closes it.
        progressDialog = ProgressDialog.show(this, "Privacy Policy", "Loading...");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run several times, for example after redirects or link taps,
                // so the dialog is dismissed only while it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(controlcenterPrivacyPolicy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The OK handler is empty; tapping it just closes the dialog through the default
                // behavior.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://site.example/page.html");
    }
}
