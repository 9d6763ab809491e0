package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import app.BrowserTestSupport;
import app.browser2.ConfigCache;
import app.browser2.MessageEvent;
import app.camera.activity.CameraActivity;
import app.config.AppConfig;
import app.shell.R;
import app.webview2.CodeDecodingView;
import app.webview2.SecureWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends BrowserTestSupport {

    @Test
    public void startPageCountsDownThenLoadsTheComposedHomeUrl() {
        BrowserActivity activity = start(null, 1100);
        assertTrue(activity.currentView instanceof CodeDecodingView);
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertTrue(activity.statusText.getText().toString().startsWith(activity.getString(R.string.skip)));
        assertNull(loadedUrl(activity));
        idle(3000);
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertEquals(activity.currentUrl, loadedUrl(activity));
        assertTrue(activity.currentUrl.startsWith("http://localhost:8080/home?"));
    }

    @Test
    public void statusTextAndStartButtonsSkipTheStartPage() {
        BrowserActivity activity = start(null, 10);
        activity.statusText.performClick();
        assertEquals(activity.currentUrl, loadedUrl(activity));
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        activity.findViewById(R.id.dg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStartPageTheX5ViewLoadsOneOfTheHomeUrlsAtOnce() {
        AppConfig.startPageEnabled = false;
        AppConfig.homeUrl = "http://a.test/,http://b.test/?x=1";
        SdkBootstrapApplication.x5CoreLoaded = true;
        BrowserActivity activity = start(null, 10);
        assertTrue(activity.currentView instanceof SecureWebView);
        String url = loadedUrl(activity);
        assertTrue(url, url.startsWith("http://a.test/?") || url.startsWith("http://b.test/?x=1&"));
    }

    @Test
    public void launchingIntentUrlIsLoadedAndNewIntentsToo() {
        AppConfig.startPageEnabled = false;
        BrowserActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://intent.test/page")), 10);
        assertEquals("http://intent.test/page", loadedUrl(activity));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://intent.test/next")));
        assertEquals("http://intent.test/next", loadedUrl(activity));
    }

    @Test
    public void finishedPagesDimTheToolbarWhichActsOnTheirHistory() {
        AppConfig.startPageEnabled = false;
        BrowserActivity activity = start(null, 10);
        CodeDecodingView view = activity.systemWebView;
        finishPage(activity, "http://one.test/");
        assertEquals(120, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        finishPage(activity, "http://two.test/");
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());

        activity.backButton.performClick();
        assertEquals("http://one.test/", view.getUrl());
        assertEquals(120, activity.backButton.getImageAlpha());
        assertEquals(255, activity.forwardButton.getImageAlpha());
        activity.forwardButton.performClick();
        assertEquals("http://two.test/", view.getUrl());
        assertEquals(255, activity.backButton.getImageAlpha());
        assertEquals(120, activity.forwardButton.getImageAlpha());
        activity.reloadButton.performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        activity.homeButton.performClick();
        assertEquals(activity.currentUrl, loadedUrl(activity));
        activity.logoView.performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void enterInTheAddressBarSubmitsTheText() {
        AppConfig.startPageEnabled = false;
        BrowserActivity activity = start(null, 10);
        activity.urlInput.setText("typed text");
        assertEquals(activity.currentUrl, loadedUrl(activity));
        activity.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the hidden match strings are empty here, so the first branch loads its (empty) URL
        assertEquals("", loadedUrl(activity));
    }

    @Test
    public void menuPopupRotatesTheScreen() {
        BrowserActivity activity = start(null, 10);
        activity.menuButton.performClick();
        assertTrue(activity.menuPopup.isShowing());
        activity.menuPopup.getContentView().findViewById(R.id.e5).performClick();
        assertFalse(activity.menuPopup.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void noticeConfirmOpensItsUrlWhateverTheStartPageDoes() {
        AppConfig.showNotice = true;
        AppConfig.noticeMessage = "Read me";
        AppConfig.noticeUrl = "http://notice.test/";
        BrowserActivity activity = start(null, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Read me", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertFalse(dialog.isShowing());
        assertView("http://notice.test/", shadowOf(activity).getNextStartedActivity());
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void promptShowsWhenDueAndTheDateToastWhenNot() {
        AppConfig.promptEnabled = true;
        AppConfig.promptName = "New version";
        AppConfig.promptParam = "http://prompt.test/";
        BrowserActivity first = start(null, 10);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertView("http://prompt.test/", shadowOf(first).getNextStartedActivity());
        controller.pause().stop().destroy();

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(BrowserActivity.class.getName(), Context.MODE_PRIVATE);
        prefs.edit().putString("", new Date(System.currentTimeMillis() + 86_400_000L).toString()).commit();
        start(null, 10);
        // the toast's words and date pattern are hidden, "" here
        assertEquals("", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        prefs.edit().putString("", new Date(System.currentTimeMillis() - 86_400_000L).toString()).commit();
        BrowserActivity due = start(null, 10);
        AlertDialog dueDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(dueDialog).getMessage().toString());
        dueDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertView("http://prompt.test/", shadowOf(due).getNextStartedActivity());
    }

    @Test
    public void taskFetchesItsUrlInTheBackground() throws Exception {
        HttpServer server = serve("/task", "answer=42\n");
        try {
            AppConfig.taskEnabled = true;
            AppConfig.taskFlag = true;
            AppConfig.taskUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/task";
            start(null, 10);
            for (int i = 0; i < 100 && !ConfigCache.entries.containsKey("answer"); i++) Thread.sleep(50);
            assertEquals("42", ConfigCache.entries.get("answer"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void permissionsAreAskedAtStartAndStorageDialogLeadsToSettings() {
        AppConfig.requestPermissionsOnStart = true;
        AppConfig.permissionFlags = "false,true,false,false";
        BrowserActivity activity = start(null, 10);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // the names are hidden ("" here): each group asks for its count of permissions
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        AppConfig.permissionFlags = "true,false,true,true";
        activity.requestPermissions();
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(activity).clearNextStartedActivities();
        setAllFilesAccess(activity, false);
        assertFalse(activity.checkStoragePermission());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(refused.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.checkStoragePermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());

        setAllFilesAccess(activity, true);
        assertTrue(activity.checkStoragePermission());
        // Android 6 asks at run time too: its refused permission is not taken as granted
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            assertFalse(activity.checkStoragePermission());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backGoesBackThenToastsThenExits() {
        AppConfig.startPageEnabled = false;
        BrowserActivity activity = start(null, 10);
        finishPage(activity, "http://one.test/");
        finishPage(activity, "http://two.test/");
        activity.onBackPressed();
        assertEquals("http://one.test/", activity.systemWebView.getUrl());

        BrowserActivity.lastBackPressTime = 0;
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmExitAsksBeforeLeaving() {
        AppConfig.startPageEnabled = false;
        AppConfig.confirmExit = true;
        BrowserActivity activity = start(null, 10);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.an), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterFullscreenVideoRestoresTheBars() {
        AppConfig.startPageEnabled = false;
        BrowserActivity activity = start(null, 10);
        activity.setFullscreen(true);
        assertEquals(View.GONE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cu).getVisibility());
        EventBus.getDefault().post(new MessageEvent(332341));
        idle(1600);
        assertTrue(SdkBootstrapApplication.ready);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(SdkBootstrapApplication.ready);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dn).getVisibility());
    }

    @Test
    public void offlinePageReloadsAndOpensNetworkSettings() {
        AppConfig.offlinePageEnabled = true;
        ConfigCache.entries.put("", "declined");
        BrowserActivity activity = start(null, 10);
        assertEquals(View.VISIBLE, activity.offlineView.getVisibility());
        activity.findViewById(R.id.e3).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.e4).performClick();
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarShowsWhenItHasATitleAndBindsItsButtons() {
        AppConfig.startPageEnabled = false;
        assertEquals(View.GONE, start(null, 10).emptyStateView.getVisibility());
        controller.pause().stop().destroy();
        AppConfig.titleBarTitle = "Title";
        BrowserActivity activity = start(null, 10);
        assertEquals(View.VISIBLE, activity.emptyStateView.getVisibility());
        assertEquals("Title", activity.titleText.getText().toString());
        activity.middleButton.performClick();
        assertEquals(1, shadowOf(activity.systemWebView).getReloadInvocations());
        activity.rightButton.performClick();
        assertEquals(View.GONE, activity.emptyStateView.getVisibility());
    }
}
