/*
 * Encoder discovery scans MediaCodecList on a worker thread and returns the results through a
 * main-thread callback. The three name tables are shared static state. They are filled by
 * reflection over CodecProfileLevel's constants on first use by profileName or by an explicit
 * initProfileLevels call, and findValue maps names back to values. The AAC profile list is a fixed
 * array that is copied out on every call.
 */
package app.screenrecord.listeners;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Encoder lookup and the names of AVC profiles, AVC levels and AAC profiles used by the screen
 * recording settings and service.
 */
public class CodecUtils {

    /**
     * Receives the encoders found for a MIME type, on the main thread.
     */
    public interface Callback {
        /**
         * codecs is never null; it may be empty.
         */
        void onCodecsLoaded(MediaCodecInfo[] codecs);
    }

    /**
     * AVC profile value to constant name, e.g. 1 → "AVCProfileBaseline", 2 → "AVCProfileMain",
     * 8 → "AVCProfileHigh". Filled by initProfileLevels.
     */
    public static final SparseArray<String> avcProfiles = new SparseArray<String>();

    /**
     * AVC level value to constant name, e.g. 1 → "AVCLevel1", 0x200 → "AVCLevel31",
     * 0x1000 → "AVCLevel41". Filled by initProfileLevels.
     */
    public static final SparseArray<String> avcLevels = new SparseArray<String>();

    /**
     * AAC object type to constant name, e.g. 2 → "AACObjectLC", 5 → "AACObjectHE",
     * 29 → "AACObjectHE_PS". Filled by initProfileLevels.
     */
    public static final SparseArray<String> aacProfiles = new SparseArray<String>();

    /**
     * The AAC profiles offered for recording, in spinner row order. Row 0, the default, is LC,
     * which every AAC encoder supports.
     */
    private static final String[] AAC_PROFILE_NAMES = {
            "AACObjectLC", "AACObjectHE", "AACObjectHE_PS", "AACObjectLD", "AACObjectELD"
    };

    /**
     * Same as findEncodersByType.
     */
    public static void loadCodecs(String mimeType, Callback callback) {
        // Kept as a second entry point; it adds no behaviour.
        findEncodersByType(mimeType, callback);
    }

    /**
     * Looks up the encoders for mimeType on a background thread and hands them to the callback on
     * the main thread.
     */
    public static void findEncodersByType(final String mimeType, final Callback callback) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread, so two calls in a row may deliver their results in either
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole codec scan runs off the main thread.
                final MediaCodecInfo[] codecs = findCodecs(mimeType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs once per call, on the main thread.
                        callback.onCodecsLoaded(codecs);
                    }
                });
            }
        }, "CodecLookup").start();
    }

    /**
     * The encoders that support mimeType, in MediaCodecList order; an empty array when none do.
     */
    public static MediaCodecInfo[] findCodecs(String mimeType) {
        List<MediaCodecInfo> found = new ArrayList<MediaCodecInfo>();
        // REGULAR_CODECS leaves out codecs that are only usable in tunneled or secure modes.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Decoders are skipped, because only encoders are wanted for recording.
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                // The MIME comparison ignores case, so "audio/MP4A-LATM" matches
                // "audio/mp4a-latm".
                if (type.equalsIgnoreCase(mimeType)) {
                    found.add(info);
                    // The break adds each encoder only once, even if it lists the type more than
                    // once.
                    break;
                }
            }
        }
        // With no match, the result is an empty array rather than null.
        return found.toArray(new MediaCodecInfo[0]);
    }

    /**
     * Names an AVC profile and level as "profile-level", e.g. "AVCProfileHigh-AVCLevel41". A value
     * missing from the tables is written as its number.
     */
    public static String profileName(MediaCodecInfo.CodecProfileLevel profileLevel) {
        // The tables are filled on first use. The check fails while any of the three tables is
        // empty, so a refill runs again in that case.
        if (avcProfiles.size() == 0 || avcLevels.size() == 0 || aacProfiles.size() == 0) {
            initProfileLevels();
        }
        // A profile value not in the table falls back to its decimal number, so a profile of 9999
        // with a known level gives "9999-AVCLevel41".
        String profile = avcProfiles.get(profileLevel.profile, Integer.toString(profileLevel.profile));
        String level = avcLevels.get(profileLevel.level, Integer.toString(profileLevel.level));
        return profile + "-" + level;
    }

    /**
     * Fills the three tables from the public int constants of MediaCodecInfo.CodecProfileLevel
     * whose names start with "AVCProfile", "AVCLevel" and "AACObject".
     */
    public static synchronized void initProfileLevels() {
        // getFields returns only public fields, including those inherited, so only public
        // constants are considered.
        for (Field field : MediaCodecInfo.CodecProfileLevel.class.getFields()) {
            // Instance fields and non-int fields are skipped, because only static int constants
            // are profile or level values.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
            String name = field.getName();
            // Any other constant on CodecProfileLevel goes into none of the tables.
            SparseArray<String> table;
            if (name.startsWith("AVCProfile")) {
                table = avcProfiles;
            } else if (name.startsWith("AVCLevel")) {
                table = avcLevels;
            } else if (name.startsWith("AACObject")) {
                table = aacProfiles;
            } else {
                continue;
            }
            try {
                // put replaces an existing key, so two constants sharing a value keep the name met
                // last, and calling this again is harmless.
                table.put(field.getInt(null), name);
            } catch (IllegalAccessException e) {
                // public constants are always readable
            }
        }
    }

    /**
     * The value stored under name in table, or -1 when the name is not there.
     */
    public static int findValue(SparseArray<String> table, String name) {
        // This is a linear scan over the values. The first entry whose name matches wins.
        for (int i = 0; i < table.size(); i++) {
            if (table.valueAt(i).equals(name)) {
                return table.keyAt(i);
            }
        }
        // -1 also comes back when the table is still empty because initProfileLevels has not run.
        return -1;
    }

    /**
     * The AAC profile names the settings spinner lists; same rows as audioProfileNames.
     */
    public static String[] getAacProfiles() {
        // Same array as audioProfileNames, so the spinner rows and the saved rows stay aligned.
        return audioProfileNames();
    }

    /**
     * The AAC profile names, indexed by the saved ".avc.audio.profile" row.
     */
    public static String[] audioProfileNames() {
        // clone returns a new array each time, so a caller that changes it cannot change
        // AAC_PROFILE_NAMES.
        return AAC_PROFILE_NAMES.clone();
    }
}
