/*
 * Tests the screenshot flow. controlcenterScreenShotActivity asks for capture consent and hands
 * the granted result to controlcenterServiceController through a start command. The service
 * mirrors the screen into an ImageReader, saves the first frame as a PNG under external storage,
 * broadcasts the path and stops the projection, while the activity shows the preview shrinking and
 * finishes. Other tests cover refused consent, a failed save, removal of the sensor listener on
 * destroy, and the capture done inside the activity. likeADevice runs before each test and is
 * public static so other test classes can prepare the same way; consent builds the granted result
 * and postFrame draws a frame.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppCompatCallbacks;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/**
 * Job 7: the screenshot. Robolectric's images have no pixel planes, so {@link FramePlanes} gives
 * each frame one RGBA plane with 32 bytes of row padding; {@link #likeADevice()} undoes the other
 * ways the host differs from a device running this app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenshotTest.FramePlanes.class)
public class ScreenshotTest {

    /**
     * The folder the app saves screenshots into, directly under the external storage root.
     */
    private static final String FOLDER = "IOS controlcenter ScreenShots";
    private final Application app = RuntimeEnvironment.getApplication();

    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class FramePlanes extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject Image image;

        @Implementation
        protected Image.Plane[] getPlanes() {
            // 4 bytes per RGBA pixel plus 32 bytes of padding; a 320-pixel-wide frame gives 1312.
            // The saved PNG must crop this back to the screen width.
            final int rowStride = image.getWidth() * 4 + 32;
            // The whole buffer is filled with one byte value so every pixel reads the same.
            final ByteBuffer pixels = ByteBuffer.allocate(rowStride * image.getHeight());
            while (pixels.hasRemaining()) pixels.put((byte) 0x80);
            // Rewound so whoever reads the plane starts at the first byte.
            pixels.rewind();
            return new Image.Plane[] {new Image.Plane() {
                public int getRowStride() { return rowStride; }
                public int getPixelStride() { return 4; }
                public ByteBuffer getBuffer() { return pixels; }
            }};
        }
    }

    @Before
    public void setUp() {
        likeADevice();
    }

    public static void likeADevice() {
        // Robolectric turns on every compatibility change. The app targets SDK 30, where a
        // projection needs no callback before it captures (change 269849258, from SDK 34).
        AppCompatCallbacks.install(new long[] {269849258L}, new long[0]);
        // FileProvider caches its roots statically: they would still point at an earlier test's folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // On a device the public folders (Movies...) lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /**
     * The data intent of a granted capture consent, as the system's consent screen returns it.
     * The projection behind it records the names of the calls it gets.
     */
    public static Intent consent(final List<String> calls) {
        // asBinder hands back this binder, so the projection can travel as an intent extra and be
        // unwrapped again.
        final Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    // Every call is recorded by name; the tests look for "stop".
                    calls.add(method.getName());
                    if (method.getName().equals("asBinder")) return binder;
                    // Defaults that let the capture go ahead: booleans answer true,
                    // applyVirtualDisplayFlags returns its flags unchanged, ints give 0 and
                    // everything else null.
                    if (method.getReturnType() == boolean.class) return true;
                    if (method.getName().equals("applyVirtualDisplayFlags")) return args[0];
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // attachInterface makes queryLocalInterface return the proxy for this descriptor, so
        // asInterface on the receiving side gets the proxy itself, not a remote stub.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        // The projection binder is carried under the extra name the framework reads a consent
        // result from.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    }

    /** Draws one frame onto the surface, as the mirrored screen would. */
    static void postFrame(Surface surface) {
        // A null dirty rectangle locks the whole surface. Posting queues the frame to the reader,
        // whose listener runs when the looper next idles.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.GRAY);
        surface.unlockCanvasAndPost(canvas);
    }

    private static controlcenterScreenShotActivity openAskingConsent() {
        // setup runs the activity through resume, and that is where it asks for consent.
        controlcenterScreenShotActivity a = Robolectric.buildActivity(controlcenterScreenShotActivity.class).setup().get();
        IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 is the one the activity's result handling expects for consent.
        assertEquals(1, ask.requestCode);
        assertEquals(a.projectionManager.createScreenCaptureIntent().getComponent(), ask.intent.getComponent());
        return a;
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), FOLDER);
    }

    /** The file is a PNG of the whole screen: the row padding is cropped off. */
    private static void assertScreenSizedPng(String path) throws IOException {
        // Real metrics cover the full display; the PNG must match them, not the padded row width.
        DisplayMetrics real = new DisplayMetrics();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealMetrics(real);
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            // The first reader found for the stream; its format name proves the file is a PNG.
            javax.imageio.ImageReader png = ImageIO.getImageReaders(in).next();
            png.setInput(in);
            assertEquals("png", png.getFormatName());
            assertEquals(real.widthPixels, png.getWidth(0));
            assertEquals(real.heightPixels, png.getHeight(0));
        }
    }

    @Test
    public void consentGiven_serviceSavesOneFramePng_screenShowsItShrinkingAndFinishes() throws IOException {
        controlcenterScreenShotActivity a = openAskingConsent();
        List<String> calls = new ArrayList<>();
        shadowOf(a).receiveResult(a.projectionManager.createScreenCaptureIntent(), Activity.RESULT_OK, consent(calls));

        Intent command = shadowOf(app).getNextStartedService();
        // The consent reaches the service as command 5; the -1 default shows that the extra was
        // missing.
        assertEquals(5, command.getIntExtra("icontrolcenter.korea.key.COMMAND", -1));
        // Built from the captured intent, so the service gets the consent extras; startCommand
        // runs its start-command handling.
        controlcenterServiceController s =
                Robolectric.buildService(controlcenterServiceController.class, command).create().startCommand(0, 1).get();
        // 500 ms lets the service create the projection, the reader and the virtual display.
        OverlayPanelTest.idle(500);
        assertNotNull(s.mediaProjection);
        // The virtual display renders into the reader's surface, so a frame posted there is the
        // captured screen.
        assertEquals(s.imageReader.getSurface(), s.virtualDisplay.getSurface());

        postFrame(s.imageReader.getSurface());
        // idle(0) runs the queued image callback without moving the clock.
        OverlayPanelTest.idle(0);
        String[] saved = folder().list();
        // Exactly one file: only the first frame is saved.
        assertEquals(1, saved.length);
        String path = new File(folder(), saved[0]).getPath();
        assertTrue(saved[0].startsWith("MagiController_SRC") && saved[0].endsWith(".png"));
        assertScreenSizedPng(path);
        // The last broadcast sent, which must be the capture-finished notice.
        Intent finished = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("controlcenter.assistivetouch.ioslauncher.backbutton.finish.capture", finished.getAction());
        assertEquals(path, finished.getStringExtra("CapturedFileUrl"));
        assertEquals(app.getString(R.string.screenshot_ok), ShadowToast.getTextOfLatestToast());
        // Once the frame is saved, the display is released and the projection stopped.
        assertNull(s.virtualDisplay);
        assertNull(s.mediaProjection);
        assertTrue(calls.contains("stop"));

        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertNotNull(a.previewImage.getDrawable());
        // The preview shrinks to 0.6 within 200 ms, and the activity finishes 300 ms later.
        OverlayPanelTest.idle(200);
        assertEquals(0.6f, a.previewImage.getScaleX(), 0.001f);
        assertEquals(0.6f, a.previewImage.getScaleY(), 0.001f);
        OverlayPanelTest.idle(300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFails_toastsTheErrorAndTheScreenStillFinishes() throws IOException {
        assertTrue(folder().createNewFile()); // a file where the folder goes: no PNG can be written
        controlcenterScreenShotActivity a = openAskingConsent();
        shadowOf(a).receiveResult(a.projectionManager.createScreenCaptureIntent(), Activity.RESULT_OK, consent(new ArrayList<>()));
        controlcenterServiceController s = Robolectric.buildService(controlcenterServiceController.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        OverlayPanelTest.idle(500);
        postFrame(s.imageReader.getSurface());
        OverlayPanelTest.idle(0);
        // A failed save toasts record_error and still stops the projection.
        assertEquals(app.getString(R.string.record_error), ShadowToast.getTextOfLatestToast());
        assertNull(s.mediaProjection);
        OverlayPanelTest.idle(300);
        assertTrue(a.isFinishing());
    }

    @Test
    public void destroyedScreen_stopsListeningToTheOrientationSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the activity has an orientation sensor to listen to;
        // destroy must unregister it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.buildActivity(controlcenterScreenShotActivity.class).setup().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void consentRefused_saysNoPermissionAndFinishesWithoutTheService() {
        controlcenterScreenShotActivity a = openAskingConsent();
        // A refused consent comes back as RESULT_CANCELED with no data.
        shadowOf(a).receiveResult(a.projectionManager.createScreenCaptureIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.no_record_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // A refusal never starts the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Up to API 28 the screen captures in the activity itself: onActivityResult puts its
     * imageListener on an ImageReader behind the projection's display. The host runs API 35 only,
     * so the test puts the listener on a reader the same way and sends it a frame.
     */
    @Test
    public void inActivityCapture_shrinksPreviewSavesPngToastsAndFinishes() throws Exception {
        controlcenterScreenShotActivity a = openAskingConsent();
        DisplayMetrics real = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // A reader the size of the real screen in RGBA with room for 10 images, matching what the
        // listener expects.
        a.imageReader = ImageReader.newInstance(real.widthPixels, real.heightPixels, PixelFormat.RGBA_8888, 10);
        a.imageReader.setOnImageAvailableListener(a.imageListener, null);

        // Snapshot of the running threads, so the thread the save starts can be found afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        postFrame(a.imageReader.getSurface());
        OverlayPanelTest.idle(0);
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        OverlayPanelTest.idle(200);
        assertEquals(0.6f, a.previewImage.getScaleX(), 0.001f);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The save runs on an unnamed thread, whose default name starts with "Thread-"; each
            // new one is joined for up to 10 s before the file is checked.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000); // the save thread
        }
        // Runs the work the save thread posted back, such as the toast and finish.
        OverlayPanelTest.idle(0);

        String[] saved = folder().list();
        assertEquals(1, saved.length);
        assertScreenSizedPng(new File(folder(), saved[0]).getPath());
        assertEquals(app.getString(R.string.screenshot_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // 800 ms later the preview is hidden.
        OverlayPanelTest.idle(800);
        assertEquals(View.GONE, a.previewImage.getVisibility());
    }
}
