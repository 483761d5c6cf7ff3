package app.screenrecord.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.ScreenRecordService;

/**
 * Callback of the "video/avc" encoder lookup in ScreenRecordService. It takes the projection from
 * the consent result, builds a ScreenRecorder from the saved ".screen.record" settings and starts
 * it; when that fails, the service shows its error and stops.
 */
public class RecordStartCallback implements CodecUtils.Callback {

    @NonNull
    public final ScreenRecordService service;

    public final int resultCode;

    public final Intent resultData;

    public RecordStartCallback(@NonNull ScreenRecordService service, int resultCode, Intent resultData) {
        this.service = service;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    @Override
    public void onCodecsLoaded(MediaCodecInfo[] videoCodecs) {
        service.videoCodecs = videoCodecs;
        SharedPreferences prefs = service.getSharedPreferences(".screen.record", Context.MODE_PRIVATE);
        boolean audioUsed = prefs.getBoolean(".is.audio.used", true);
        if (audioUsed) {
            service.audioCodecs = CodecUtils.findCodecs(MediaFormat.MIMETYPE_AUDIO_AAC);
        }
        try {
            int[] size = service.getVideoResolution();
            // The listed sizes are landscape; on a portrait screen they are turned upright.
            DisplayMetrics metrics = service.getResources().getDisplayMetrics();
            if ((metrics.widthPixels < metrics.heightPixels) != (size[0] < size[1])) {
                size = new int[]{size[1], size[0]};
            }
            MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size[0], size[1]);
            video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Bitrate rows are in kbps, frame rate rows in frames per second, interval rows in seconds.
            video.setInteger(MediaFormat.KEY_BIT_RATE, rowValue(R.array.video_bitrates, prefs.getInt(".avc.bit.rate", 0)) * 1000);
            video.setInteger(MediaFormat.KEY_FRAME_RATE, rowValue(R.array.video_framerates, prefs.getInt(".avc.frame.rate", 0)));
            video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, rowValue(R.array.iframe_intervals, prefs.getInt(".avc.frame.interval", 0)));
            MediaCodecInfo.CodecProfileLevel profile = service.getVideoProfile();
            if (profile != null) {
                video.setInteger(MediaFormat.KEY_PROFILE, profile.profile);
                video.setInteger(MediaFormat.KEY_LEVEL, profile.level);
            }
            String videoCodec = videoCodecs.length > 0 ? videoCodecs[prefs.getInt(".avc.codec", 0)].getName() : null;

            MediaFormat audio = null;
            String audioCodec = null;
            if (audioUsed) {
                audioCodec = service.audioCodecs[prefs.getInt(".avc.audio", 0)].getName();
                int channels = rowValue(R.array.audio_channel_counts, prefs.getInt(".avc.audio.channel.count", 0));
                audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, service.getAudioSampleRate(), channels);
                audio.setInteger(MediaFormat.KEY_BIT_RATE, service.getAudioBitrate());
                audio.setInteger(MediaFormat.KEY_AAC_PROFILE, service.getAudioProfile());
            }

            service.mediaProjection = service.projectionManager.getMediaProjection(resultCode, resultData);
            service.recorder = new ScreenRecorder(service.mediaProjection, metrics.densityDpi, videoCodec, video,
                    audioCodec, audio, new Runnable() {
                        @Override
                        public void run() {
                            service.showErrorAndStop();
                        }
                    });
            if (service.mediaProjection == null) {
                throw new IllegalStateException("no screen capture consent");
            }
            service.mediaProjection.registerCallback(service.projectionCallback, null);
            service.recorder.start();
        } catch (Exception e) {
            Log.e("RecordStartCallback", "cannot start recording", e);
            if (service.recorder != null) {
                service.showErrorAndStop();
                return;
            }
            // Settings that cannot be read leave no recorder for showErrorAndStop to act on.
            Toast.makeText(service, service.getText(R.string.record_error), Toast.LENGTH_SHORT).show();
            service.stopSelf();
        }
    }

    /** The number in the given row of a string-array resource of plain integers. */
    private int rowValue(int arrayId, int row) {
        return Integer.parseInt(service.getResources().getStringArray(arrayId)[row].trim());
    }
}
