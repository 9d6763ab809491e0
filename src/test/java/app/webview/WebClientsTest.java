/*
 * Exercises the browser activity's web view clients and listeners for both the system WebView and
 * the x5 web view, calling the callbacks a page or a user would trigger. Each test then checks the
 * dialogs, intents, files, toasts and view state that follow. open chooses the engine through
 * SdkBootstrapApplication.x5CoreLoaded and turns the start page off before start builds the
 * activity. The helpers read the latest alert dialog, click its buttons or list items and pump the
 * main looper, since most results arrive as main-thread work. Files a test creates are listed in
 * made and deleted after each test.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.BrowserTestSupport;
import app.browser2.ConfigParser;
import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;
import app.config.AppConfig;
import app.shell.R;

/** The web view's clients and listeners, driven as the page and the user drive them. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest extends BrowserTestSupport {
    /**
     * A base64 data URL of plain text; the download tests expect its decoded body in the saved
     * file.
     */
    private static final String DATA = "data:text/plain;base64,aGVsbG8=";
    /**
     * Files are added before the action that writes them, so they are removed even when an
     * assertion fails partway.
     */
    private final List<File> made = new ArrayList<>();

    @After
    public void removeFiles() {
        for (File file : made) file.delete();
    }

    /**
     * x5 selects the engine: true builds the activity over the x5 web view and false over the
     * system WebView. Both flags are static and set before start, so the activity reads them while
     * it is created.
     */
    private BrowserActivity open(boolean x5) {
        AppConfig.startPageEnabled = false;
        SdkBootstrapApplication.x5CoreLoaded = x5;
        return start(null, 10);
    }

    /**
     * Under Robolectric getView returns a platform WebView; its shadow holds the x5 view's
     * download and long-click listeners and its history.
     */
    private static WebView inner(BrowserActivity activity) {
        return (WebView) activity.x5WebView.getView();
    }

    /**
     * The system WebView's chrome client, read back from the view's shadow.
     */
    private static WebChromeClient chrome(BrowserActivity activity) {
        return shadowOf(activity.systemWebView).getWebChromeClient();
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper between checks,
     * then asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Idling after the click runs the dialog's dismissal and any work its listener posted.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the file chooser's menu (camera, gallery, cancel). */
    private static void pick(int item) {
        // The chooser menu must have exactly three items, and clicking any one must close it,
        // whichever branch follows.
        AlertDialog menu = latest();
        ListView list = (ListView) shadowOf(menu).getView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, item, item);
        assertFalse(menu.isShowing());
    }

    /**
     * Sets the hit-test result the long-click listener will read, calls that listener directly and
     * returns whether it consumed the press. Type 5 is WebView.HitTestResult.IMAGE_TYPE and 7 is
     * SRC_ANCHOR_TYPE.
     */
    private static boolean longPress(WebView view, int type, String url) {
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        return shadowOf(view).getOnLongClickListener().onLongClick(view);
    }

    @Test
    public void fileChooserGalleryHandsThePageOneOrManyUrisAndCancelHandsNull() {
        BrowserActivity activity = open(false);
        List<Object> got = new ArrayList<>();
        // Returning true means the chooser is handled; menu item 1 then starts a get-content
        // picker with request code 10000.
        assertTrue(chrome(activity).onShowFileChooser(activity.systemWebView, got::add, null));
        pick(1);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(10000, request.requestCode);
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");
        // A single pick comes back as the intent's data and reaches the callback as a one-element
        // array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, (Uri[]) got.get(0));

        chrome(activity).onShowFileChooser(activity.systemWebView, got::add, null);
        pick(1);
        // Several picks come back as clip data items, and each item's uri is passed on in order.
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        Intent many = new Intent();
        many.setClipData(clip);
        shadowOf(activity).receiveResult(
                shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, many);
        assertArrayEquals(new Uri[]{one, two}, (Uri[]) got.get(1));

        chrome(activity).onShowFileChooser(activity.systemWebView, got::add, null);
        // Cancelling the menu itself, with no item picked, still answers the callback once, with
        // null.
        latest().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(3, got.size());
        assertNull(got.get(2));
    }

    @Test
    public void x5FileChooserTakesAPhotoOrIsCancelledFromTheMenu() {
        BrowserActivity activity = open(true);
        // The x5 engine uses its own chrome client class, so this path is checked separately.
        BrowserChromeClient2 chrome = (BrowserChromeClient2) activity.x5WebView.getWebChromeClient();
        List<Object> got = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(activity.x5WebView, got::add, null));
        // Item 0 launches the camera with request code 11; an OK result with no intent is answered
        // with the activity's cameraUri.
        pick(0);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(11, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{activity.cameraUri}, (Uri[]) got.get(0));

        // The older openFileChooser entry point shares the menu; item 2 answers null and clears
        // the activity's pending filePathCallback.
        chrome.openFileChooser(got::add, "image/*", "");
        pick(2);
        assertEquals(2, got.size());
        assertNull(got.get(1));
        assertNull(activity.filePathCallback);
    }

    @Test
    public void jsAlertAndConfirmShowThePageMessageAndTheButtonsAnswerIt() {
        BrowserActivity activity = open(false);
        // The receiver does nothing, so the result's recorded state is what the test checks.
        JsResult alert = new JsResult(result -> { });
        assertTrue(chrome(activity).onJsAlert(activity.systemWebView, "http://page.test/", "Hello", alert));
        AlertDialog dialog = latest();
        assertEquals("Hello", message(dialog));
        // The positive button confirms the alert and dismisses the dialog.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.getResult());
        assertFalse(dialog.isShowing());

        JsResult confirm = new JsResult(result -> { });
        assertTrue(chrome(activity).onJsConfirm(activity.systemWebView, "http://page.test/", "Sure?", confirm));
        assertEquals("Sure?", message(latest()));
        click(latest(), DialogInterface.BUTTON_NEGATIVE);
        // Robolectric's shadow records cancel() instead of running it
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse(latest().isShowing());
    }

    @Test
    public void pagePermissionRequestIsGrantedWithoutAskingForARuntimePermission() {
        BrowserActivity activity = open(false);
        // Both resources must come back in a single grant call, as one array, with no deny.
        String[] wanted = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        chrome(activity).onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("http://page.test/"); }
            @Override public String[] getResources() { return wanted; }
            @Override public void grant(String[] resources) { granted.add(resources); }
            @Override public void deny() { granted.add(null); }
        });
        assertEquals(1, granted.size());
        assertArrayEquals(wanted, granted.get(0));
        // the permission names to match are hidden ("" here): no runtime permission is asked
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void x5PagePermissionRequestIsGrantedToo() {
        BrowserActivity activity = open(true);
        // The same flow runs through the x5 chrome client and its own PermissionRequest type.
        String[] wanted = {com.tencent.smtt.export.external.interfaces.PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        activity.x5WebView.getWebChromeClient().onPermissionRequest(
                new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
                    @Override public Uri getOrigin() { return Uri.parse("http://page.test/"); }
                    @Override public String[] getResources() { return wanted; }
                    @Override public void grant(String[] resources) { granted.add(resources); }
                    @Override public void deny() { granted.add(null); }
                });
        assertEquals(1, granted.size());
        assertArrayEquals(wanted, granted.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void linksStayInThePageUnlessThePatternsLeaveThemOut() {
        BrowserActivity activity = open(true);
        WebViewClient client = activity.x5WebView.getWebViewClient();
        // With no internal patterns set, every link stays in the web view: false lets the view
        // load it itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.x5WebView, "http://any.test/"));

        // Patterns are comma-separated and matched ignoring case, so OTHER.test matches the
        // Other.test entry.
        AppConfig.internalUrlPatterns = "inside.test,Other.test";
        assertFalse(client.shouldOverrideUrlLoading(activity.x5WebView, "http://OTHER.test/page"));
        String outside = "http://outside.test/page";
        // kept out of the page; no app takes the hidden ("" here) action, so nothing opens it
        assertTrue(client.shouldOverrideUrlLoading(activity.x5WebView, outside));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The system web view's shadow, keeping every script the page is given. */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * Static so the test can read it through the class; it is cleared after open so that only
         * scripts run from onPageFinished are counted.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the normal shadow behaviour after the script is recorded.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    @Config(shadows = ScriptsWebView.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void x5PageFinishedRunsTheScriptsTakesThePageColourUpdatesTheButtonsAndHidesTheLoadingPanelLater() {
        AppConfig.customScript = "document.title = 'custom'";
        BrowserActivity activity = open(true);
        ScriptsWebView.scripts.clear();
        // Two history entries with the current page last, so the view can go back but not forward;
        // the alphas below show 255 for the enabled back button and 120 for the disabled forward
        // button.
        shadowOf(inner(activity)).pushEntryToHistory("http://first.test/");
        shadowOf(inner(activity)).pushEntryToHistory("http://page.test/");
        // the page's colour, drawn as the view's background
        activity.x5WebView.setBackground(new ColorDrawable(0xFF336699));
        // The status bar takes the exact ARGB value of the background drawable.
        activity.x5WebView.getWebViewClient().onPageFinished(activity.x5WebView, "http://page.test/");
        assertEquals(0xFF336699, activity.getWindow().getStatusBarColor());
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        // the custom script runs first, then the injected scripts, whose hidden text is "" here
        assertEquals(List.of("document.title = 'custom'", "", ""), ScriptsWebView.scripts);
        // A delayed task hides the loading panel five seconds after the page finishes: still
        // visible at 4999 ms, gone at 5000.
        idle(4999);
        assertEquals(View.VISIBLE, activity.progressPanel.getVisibility());
        idle(1);
        assertEquals(View.GONE, activity.progressPanel.getVisibility());
    }

    @Test
    public void progressHidesTheBarAndTheTitleGoesToTheAddressBar() {
        BrowserActivity activity = open(false);
        // The bar hides from 40 percent on: 39 leaves it visible and 40 hides it.
        chrome(activity).onProgressChanged(activity.systemWebView, 39);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome(activity).onProgressChanged(activity.systemWebView, 40);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome(activity).onReceivedTitle(activity.systemWebView, "Page title");
        assertEquals("Page title", activity.urlInput.getText().toString());
        // the hidden match strings are "" here, so any title loads the first (empty) URL
        assertEquals("", loadedUrl(activity));
    }

    @Test
    public void namedDataUrlIsSavedAndOtherUrlsOpenThroughOpenLink() throws Exception {
        BrowserActivity activity = open(false);
        // Storage access is granted so the data URL is written instead of prompting.
        setAllFilesAccess(activity, true);
        // hidden folder and suffix are "": a.txt is written in the working directory, then renamed by
        // replacing the empty suffix with ".bin" (the type its bytes give), i.e. between every character
        File written = new File("a.txt");
        File saved = new File(".bina.bin..bint.binx.bint.bin");
        made.add(written);
        made.add(saved);
        // A data URL with a Content-Disposition file name is decoded and saved locally; the toast
        // shows the final path through the file_saved format.
        shadowOf(activity.systemWebView).getDownloadListener()
                .onDownloadStart(DATA, "ua", "attachment; filename=a.txt", "text/plain", 5);
        assertEquals(String.format(activity.getString(R.string.file_saved), saved.getPath()),
                ShadowToast.getTextOfLatestToast());
        assertFalse(written.exists());
        assertEquals("hello", Files.readString(saved.toPath()));

        String url = "http://files.test/f.zip";
        // A non-data URL with no disposition is not saved; it is loaded as a URL and the
        // R.string.bb toast is shown.
        shadowOf(activity.systemWebView).getDownloadListener().onDownloadStart(url, "ua", null, "application/zip", 1);
        // the composed URL's hidden parts are "": it is url + url
        waitFor(() -> (url + url).equals(loadedUrl(activity)));
        assertEquals(activity.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void x5DownloadsOpenOtherUrlsAndDataUrlsNeedStorage() throws Exception {
        BrowserActivity activity = open(true);
        String url = "http://files.test/g.zip";
        shadowOf(inner(activity)).getDownloadListener().onDownloadStart(url, "ua", null, "application/zip", 1);
        waitFor(() -> (url + url).equals(loadedUrl(activity)));

        made.add(new File("b.txt"));
        // Without storage access, a data URL download stops at the dialog whose message is
        // R.string.as and writes nothing.
        setAllFilesAccess(activity, false);
        shadowOf(inner(activity)).getDownloadListener()
                .onDownloadStart(DATA, "ua", "attachment; filename=b.txt", "text/plain", 5);
        assertEquals(activity.getString(R.string.as), message(latest()));
        assertFalse(new File("b.txt").exists());
    }

    @Test
    public void imageMenuSaveDownloadsTheImageAndItsDialogOpensTheFile() throws Exception {
        // A local HTTP server answers /f.png with the body, so the save really downloads over a
        // connection.
        HttpServer server = serve("/f.png", "image body");
        try {
            BrowserActivity activity = open(false);
            setAllFilesAccess(activity, true);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.png";
            // With no name from the link check, the file keeps the URL's last path segment and is
            // saved in the public Downloads folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "f.png");
            made.add(file);
            longPress(activity.systemWebView, 5, url);
            AlertDialog menu = latest();
            // Item 0 of the image menu saves the image; the download runs off the main thread, so
            // the test waits for a new dialog to replace the menu.
            shadowOf(menu).clickOnItem(0);
            waitFor(() -> latest() != menu);
            AlertDialog dialog = latest();
            assertEquals(String.format(activity.getString(R.string.ap), file), message(dialog));
            assertEquals("image body", Files.readString(file.toPath()));
            // The positive button opens the saved file with an ACTION_VIEW intent on its file URI.
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(file), view.getData());

            // a name the link check took from the response headers, "=" and all
            ConfigParser.parseEntry(url, "[attachment; filename=\"f=1.png\"]");
            File named = new File(file.getParentFile(), "f=1.png");
            made.add(named);
            longPress(activity.systemWebView, 5, url);
            AlertDialog again = latest();
            shadowOf(again).clickOnItem(0);
            waitFor(() -> latest() != again);
            AlertDialog saved = latest();
            assertEquals("image body", Files.readString(named.toPath()));
            // The negative button only closes the dialog and starts no activity.
            click(saved, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(saved.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Reset in finally so the stored entry does not carry over into other tests.
            ConfigParser.configValues = null;
            server.stop(0);
        }
    }

    @Test
    public void fullscreenVideoCoversTheScreenUntilHiddenOrLeftFromThePopup() throws Exception {
        AppConfig.showMenuPopup = true;
        BrowserActivity activity = open(false);
        // Taken from the browser view inside timerHandler, the client instance whose custom-view
        // handling is checked here.
        BrowserChromeClient chrome = activity.timerHandler.browserView.chromeClient;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        int[] hidden = {0};
        WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;

        // Showing a custom view adds it to the decor view, hides the web view, e2 and cu, and sets
        // the fullscreen flag; with showMenuPopup on, it also shows the menu popup.
        chrome.onShowCustomView(video, callback);
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, activity.systemWebView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cu).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.menuPopup.isShowing());
        // The popup's e6 item leaves fullscreen: the popup closes, the video is removed, the
        // callback runs once and e2 is visible again.
        activity.menuPopup.getContentView().findViewById(R.id.e6).performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());

        // On the second show, SdkBootstrapApplication.ready becomes true only after 1500 ms of
        // main-looper time.
        chrome.onShowCustomView(video, callback);
        assertFalse(SdkBootstrapApplication.ready);
        idle(1500);
        assertTrue(SdkBootstrapApplication.ready);
        assertTrue(activity.menuPopup.isShowing());
        // The popup closes by itself after SHOW_MILLIS of real time, so the test sleeps past that
        // and idles the looper to run the dismissal.
        Thread.sleep(PopupDismissThread.SHOW_MILLIS + 300);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.menuPopup.isShowing());
        // onHideCustomView undoes the full screen: the video leaves the decor, the callback count
        // reaches two and the web view, cu and dn are visible again.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(2, hidden[0]);
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dn).getVisibility());
    }

    @Test
    public void longPressOnAnImageShowsTheMenuWhoseItemsOpenOrCopyTheAddress() {
        BrowserActivity activity = open(false);
        setAllFilesAccess(activity, true);
        String url = "http://img.test/a.png";
        // An image press is consumed and opens a four-item menu; item 1 loads the image URL in the
        // web view.
        assertTrue(longPress(activity.systemWebView, 5, url));
        AlertDialog menu = latest();
        assertEquals(activity.getString(R.string.image_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(4, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(1);
        assertEquals(url, loadedUrl(activity));
        assertFalse(menu.isShowing());

        longPress(activity.systemWebView, 5, url);
        // Item 2 copies the URL to the clipboard's primary clip as text.
        shadowOf(latest()).clickOnItem(2);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(activity.systemWebView, 5, "http://img.test/other.png");
        // Item 3 only closes the menu: the loaded URL stays the earlier one and no activity
        // starts.
        shadowOf(latest()).clickOnItem(3);
        assertFalse(latest().isShowing());
        assertEquals(url, loadedUrl(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void x5LongPressOnADataImageNeedsStorageSkipsOtherTargetsAndItsUnnamedSaveFails() {
        BrowserActivity activity = open(true);
        String image = "data:image/png;base64,iVBORw0KGgo=";
        setAllFilesAccess(activity, false);
        // Without storage access the press is not consumed, and the storage dialog appears instead
        // of the menu.
        assertFalse(longPress(inner(activity), 5, image));
        assertEquals(activity.getString(R.string.as), message(latest()));

        setAllFilesAccess(activity, true);
        // A link target, type 7, is not consumed by the x5 listener; with storage granted, the
        // image press is consumed and shows the menu.
        assertFalse(longPress(inner(activity), 7, "http://link.test/"));
        assertTrue(longPress(inner(activity), 5, image));
        shadowOf(latest()).clickOnItem(0);
        // no file name: the random name is drawn from the hidden ("" here) alphabet, so saving fails
        // and shows its (hidden, empty) error message
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }
}
