/*
 * Drives the QR scanner activity under Robolectric with native graphics, following camera preview
 * frames or picked pictures through decoding to either the browser hand-off or an event bus post.
 * setUp creates and starts one CameraActivity per test and registers an Events subscriber on the
 * default EventBus. tearDown unregisters it, pauses the activity and clears
 * CameraManager.instance, so the next test starts with a fresh camera manager. Frames and pictures
 * are built with ZXing's QRCodeWriter. waitFor pumps the main looper while the decode and
 * background threads run, because their results come back to the main thread as messages.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.activity.FollowUpAction;

import app.browser2.MessageEvent;
import app.browser3.BrowserActivity;
import app.camera.activity.CameraActivity;
import app.shell.R;
import camera.CameraManager;
import camera.PreviewCallback;

/** The QR scanner screen: live scan, flash, picking a picture, closing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    /**
     * The payload encoded into every generated code; the live scan test expects the browser to
     * load it unchanged, and the picture test expects it as the posted event's data.
     */
    private static final String TEXT = "https://example.com/scanned";

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * Final, so the subscriber registered in setUp is the same object unregistered in tearDown.
     */
    private final Events events = new Events();

    /**
     * Subscriber that keeps every MessageEvent posted on the default EventBus in arrival order, so
     * tests can count posts and read their code and data.
     */
    public static class Events {
        public final List<MessageEvent> received = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            received.add(event);
        }
    }

    /** The device's media store: a table of pictures (_id, _data) that answers queries as SQL does. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * create(null) opens an in-memory database with no file, so each provider instance starts
         * with an empty images table.
         */
        private SQLiteDatabase database;

        @Override
        public boolean onCreate() {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored and the projection, selection, args and order go straight to the
            // table, so an unknown column in the projection makes the query itself fail as SQLite
            // does.
            return database.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert returns the new row id, or -1 on failure, and that id is appended to the
            // given uri; a row with _id 7 comes back as the uri ending in /7.
            return ContentUris.withAppendedId(uri, database.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update both report zero rows changed without touching the table.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The activity is created and started but not resumed; tests that need the camera call
        // surfaceCreated themselves.
        controller = Robolectric.buildActivity(CameraActivity.class).create().start();
        activity = controller.get();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Pausing stops preview and releases the camera, as the first test checks; clearing the
        // static instance afterwards keeps a later test from seeing this test's manager.
        controller.pause();
        CameraManager.instance = null;
    }

    @Test
    public void liveScanHandsTheCodeToTheBrowserAndCloses() throws Exception {
        // A browser activity must exist before the scan so the decoded text has a web view to load
        // into; the short idle lets its start-up messages run.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Camera camera = surfaceCreated();
        assertTrue(shadowOf(camera).isPreviewing());
        // Captured before the scan because the thread must still be reachable after the activity
        // finishes, so the test can check that pausing ended it.
        DecodeThread decodeThread = activity.captureHandler.decodeThread;

        // One frame carrying the code is decoded off the main thread; its result reaches the main
        // thread, which loads the text in the browser and finishes the activity.
        shadowOf(camera).invokePreviewCallback(frame(camera, TEXT));
        waitFor(activity::isFinishing);
        assertEquals(TEXT, shadowOf(browser.get().systemWebView).getLastLoadedUrl());
        browser.pause().stop().destroy();

        // Finishing alone is not checked for cleanup: it is this pause that must stop preview,
        // release the camera, end the decode thread and clear the static camera.
        controller.pause();
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(decodeThread.isAlive());
        assertNull(CameraManager.camera);
    }

    @Test
    public void frameWithoutCodeAsksForTheNextOneAndFocusRepeats() throws Exception {
        Camera camera = surfaceCreated();
        PreviewCallback previewCallback = CameraManager.instance.previewCallback;

        // With no code in the frame, the callback's handler is cleared as soon as the frame is
        // delivered. It is set back to the decode thread's handler only after the failed decode
        // returns, and the activity keeps running.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertNull(previewCallback.handler);
        waitFor(() -> previewCallback.handler != null);
        assertSame(activity.captureHandler.decodeThread.handler, previewCallback.handler);
        assertFalse(activity.isFinishing());

        // A successful focus does not refocus at once; a new autofocus request appears only after
        // the main looper has idled for two seconds.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void unsupportedPreviewFormatIsRefused() throws Exception {
        // Stored in CameraManager.camera before surfaceCreated, so the scanner works with this
        // camera and its unknown preview format.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.JPEG);
        parameters.set("preview-format", "made-up");
        CameraManager.camera = camera;
        surfaceCreated();

        Camera.Size size = parameters.getPreviewSize();
        DecodeHandler decodeHandler = activity.captureHandler.decodeThread.handler;
        // The decode message is built by hand, with the preview width and height as arg1 and arg2
        // and the frame as obj. It is handled directly on the test thread, so the refusal surfaces
        // here as an exception.
        Message message = Message.obtain(decodeHandler, R.id.d4, size.width, size.height, frame(camera, null));
        assertThrows(IllegalArgumentException.class, () -> decodeHandler.handleMessage(message));
    }

    @Test
    public void emptyDecodedTextIsShownAndNotPosted() {
        surfaceCreated();
        // Sends a decode-success result with empty text straight to the capture handler, skipping
        // the camera path.
        activity.captureHandler.obtainMessage(R.id.d6, new Result("", null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        ShadowLooper.idleMainLooper();

        assertTrue(events.received.isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashAreaTogglesTheFlash() {
        // Each click flips flash_flag, the camera's flash mode and the area's background drawable
        // together; two clicks bring all three back to off.
        View flashArea = activity.findViewById(R.id.du);

        flashArea.performClick();
        assertTrue(activity.flash_flag);
        assertNotEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ay, shadowOf(flashArea.getBackground()).getCreatedFromResId());

        flashArea.performClick();
        assertFalse(activity.flash_flag);
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.b3, shadowOf(flashArea.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pictureWithCodeAtThePickedPathIsPostedAndCloses() throws Exception {
        // The picture path is set directly and action 12 is posted with the activity on the app's
        // own event bus; the file at picPath is then decoded, one event with code 33221 is posted
        // and the activity finishes.
        File file = picture(TEXT);
        try {
            activity.picPath = file.getPath();
            app.browser2.EventBus.getInstance().post(new FollowUpAction(12, activity));
            waitFor(activity::isFinishing);
        } finally {
            // Deleting in finally removes the temp file even when the wait times out; the delete
            // must succeed.
            assertTrue(file.delete());
        }
        assertEquals(1, events.received.size());
        assertEquals(33221, events.received.get(0).code);
        assertEquals(TEXT, events.received.get(0).data);
    }

    @Test
    public void pickedPictureFailsWhereTheMediaStoreRefusesTheHiddenColumn() throws Exception {
        // The pick area starts a chooser for a result with request code 100; its intent is reused
        // below to deliver the picked picture.
        activity.findViewById(R.id.e7).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        File file = picture(TEXT);
        try {
            // Registers the in-memory provider under the media store authority, so the activity's
            // queries for the picked document reach the images table.
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
            ContentValues row = new ContentValues();
            row.put("_id", 7);
            row.put("_data", file.getPath());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // A documents-provider URI whose id names row 7, inserted above.
            Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7");

            // Delivering the result shows the activity's progress dialog at once; the work then
            // runs off the main thread and the dialog is dismissed when it ends.
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
            assertTrue(activity.progressDialog.isShowing());
            waitFor(() -> !activity.progressDialog.isShowing());
        } finally {
            assertTrue(file.delete());
        }
        // the column asked for is hidden, "" here: the query fails and no path is had
        assertNull(activity.picPath);
        assertEquals("No QR code found in the picture", ShadowToast.getTextOfLatestToast());
        assertTrue(events.received.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeAreaCloses() {
        activity.findViewById(R.id.dt).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Calls the activity's SurfaceHolder callback with the preview surface's holder, which opens
     * the camera, then returns the camera that CameraManager holds afterwards.
     */
    private Camera surfaceCreated() {
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.dx)).getHolder());
        return CameraManager.camera;
    }

    /** A PNG file of a white picture with the text's QR code. */
    private static File picture(String text) throws Exception {
        // The bitmap and the code are both 240 by 240, so each set module becomes one black pixel
        // at the same coordinates.
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (code.get(x, y)) {
                    picture.setPixel(x, y, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoder sees exactly the drawn
            // pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An NV21 preview frame of the camera's preview size, white, with the text's QR code in the middle. */
    private static byte[] frame(Camera camera, String text) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane,
        // hence width*height*3/2 bytes; for a 640x480 preview that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xff makes every luminance byte white, which gives the background a luminance decoder
        // sees.
        Arrays.fill(frame, (byte) 0xff);
        if (text != null) {
            int side = 160;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            // The 160-pixel code is centred: with a 640x480 preview, left = 240 and top = 160, and
            // each dark module writes 0 at row top+y, column left+x. The preview must be at least
            // 160 pixels each way or the index runs out of range.
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        frame[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** Lets the decoding and background threads work, running what they hand to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds, idling the main looper each time because the
        // scanner's threads report back through main-thread messages; the final assert fails the
        // test if the condition never held.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
