/*
 * Writes the captured bitmap as a PNG into a folder at the root of external storage, on a worker
 * thread started by PreviewAnimatorListener. It creates the folder if needed, names the file from
 * the current time, records success in saved, and asks the media scanner to index the file. At the
 * end it hands control back to the main thread by posting FinishCaptureRunnable to the activity's
 * mainHandler.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SaveScreenshotRunnable implements Runnable {

    public final PreviewAnimatorListener previewListener;
    /**
     * Set once the PNG is written; FinishCaptureRunnable reads it for its message.
     */
    public boolean saved;

    public SaveScreenshotRunnable(final PreviewAnimatorListener previewListener){
        this.previewListener = previewListener;
    }

    @Override
    public void run(){
        Activity activity = previewListener.imageListener.activity;
        Bitmap bitmap = previewListener.bitmap;
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "IOS controlcenter ScreenShots");
            // False when the folder is missing and mkdir fails. In that case nothing is written,
            // saved stays false, and the error toast follows.
            boolean folderReady;
            if (folder.exists()) {
                folderReady = true;
            } else {
                try {
                    folderReady = folder.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    folderReady = false;
                }
            }
            if (folderReady) {
                Date date = new Date();
                // Seconds are the finest unit, so two captures within the same second get the same
                // name, and the later one overwrites the earlier.
                CharSequence stamp = DateFormat.format("yyyy-MM-dd_HH-mm-ss", date);
                String storagePath = Environment.getExternalStorageDirectory().toString();
                String separator = File.separator;
                // The name embeds the formatted time, with no spaces or colons, which some storage
                // refuses in names.
                String filePath = storagePath + separator + "IOS controlcenter ScreenShots" + separator + "MagiController_SRC" + stamp
                        + ".png";
                FileOutputStream stream = new FileOutputStream(new File(filePath));
                try {
                    // PNG is lossless, so the quality value has no effect. The finally closes the
                    // stream even when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                saved = true;
                // let the media scanner pick up the saved screenshot
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(new File(filePath))));
                // From API 24 a second scan request is sent with a content URI from the app's
                // FileProvider, whose authority is the package name plus .provider.
                if (Build.VERSION.SDK_INT >= 24) {
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even after an exception, so the activity always finishes; saved picks its message.
        previewListener.imageListener.activity.mainHandler.post(new FinishCaptureRunnable(this));
    }
}
