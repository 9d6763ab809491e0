/*
 * Hosts an in-app browser whose page area is either a system WebView subclass or an X5 WebView;
 * whichever one currentView refers to decides which engine loadUrl, back and forward, file-chooser
 * answers and destroy act on. onCreate applies AppConfig window settings, reads a cached startup
 * flag that gates permission requests, wires buttons to listener objects that call back into this
 * activity by numeric code, may show notice and prompt dialogs, and starts countdown timers.
 * loadHomePage builds the start address from AppConfig.homeUrl plus a short hashed device value,
 * while openLink probes an address with an HTTP GET before handing it to a task on the main
 * thread. EventBus messages can load an address or start a short timer, and back presses either
 * walk page history or go through handleExit's confirm-or-double-press exit.
 */
package app.browser3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.ButtonClickListener;
import app.browser.CancelDialogListener;
import app.browser.CountdownTimer;
import app.browser.DialogChoiceListener;
import app.browser.EnterKeyListener;
import app.browser.ErrorDialog;
import app.browser.HideClickListener;

import app.browser2.ConfigCache;
import app.browser2.ConfigParser;
import app.browser2.MessageEvent;
import app.browser2.NegativeListener;
import app.browser2.PositiveListener;
import app.browser2.ThreadRunnable;

import app.runner.ActionRunnable;
import app.runner.FocusChangeListener;
import app.runner.TextWatcherAdapter;
import app.runner.TouchListener;

import app.webview.DialogButtonListener;

import app.webview2.SecureWebView;

import app.webview2.CodeDecodingView;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import app.dialog.AlertBuilder;
import app.dialog.AlertDialogWrapper;
import app.dialog.AlertParams;
import app.dialog.UiHandler;

import app.settings.AppSettings;

import app.permission.PermissionCompat;

import app.statusbar.StatusBarUtil;

import app.task.ActivityRunnable;

import app.config.AppConfig;

import app.window.WindowUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.shell.R;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// 创建主页面的类
public class BrowserActivity extends Activity {
    /**
     * Static and set when the class loads, so handleExit compares against class-load time until
     * the first back press. For example, a back press 1500 ms after loading exits at once instead
     * of showing the toast.
     */
    public static long lastBackPressTime = System.currentTimeMillis();

    /**
     * Holds two strings produced once by the static initializer below and kept for the life of the
     * process.
     */
    public static final String[] encodedPair;

    static {
        noop();
        traceNoop("", "");
        String[] values = new String[2];
        values[0] = TextDecoder.decode(decodeString(""));
        noop();
        Executors.defaultThreadFactory();
        values[1] = TextDecoder.decode(decodeString(""));
        encodedPair = values;
        noop();
    }

    /* 当前页面URL */
    public String currentUrl;

    /* 浏览器视图 */
    public WebView webView;
    public ViewGroup currentView;

    public PopupWindow menuPopup;

    /* 进度条层 */
    public FrameLayout loadingView;

    /**
     * Final, so it is built in the constructor. onCreate queues message 1 on it after 10 ms, and
     * onDestroy removes every pending message so none reaches a destroyed activity.
     */
    public final UiHandler timerHandler;

    public TextView statusText;
    public URL startUrl;

    /**
     * Taken from the application class when the instance is created, so it is the same Handler
     * that openLink posts to.
     */
    public final Handler mainHandler = SdkBootstrapApplication.mainHandler;
    /**
     * Set to this at the start of onCreate; handleExit and setFullscreen read strings and the
     * window through it, so they must not run before onCreate.
     */
    public BrowserActivity hostActivity;
    /**
     * At most one storage-permission dialog is tracked; checkStoragePermission closes and drops
     * the old one before it builds a new one.
     */
    public AlertDialogWrapper permissionDialog;

    /**
     * Shown or hidden in onCreate according to AppConfig.startPageEnabled, and hidden again once
     * loadHomePage starts loading.
     */
    public ViewGroup rootLayout;

    /* 浏览器视图1：原生 */
    public CodeDecodingView systemWebView;
    /* 浏览器视图2：X5 */
    public SecureWebView x5WebView;

    /**
     * Made visible by loadHomePage just before the first page load.
     */
    public LinearLayout progressPanel;
    public ProgressBar progressBar;

    public ImageView logoView;

    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton reloadButton;
    public ImageButton homeButton;

    public EditText urlInput;
    public ImageButton menuButton;

    /**
     * Written by checkStoragePermission and again by onRequestPermissionsResult when the user
     * answers the system permission prompt.
     */
    public boolean storagePermissionGranted;

    // 顶部标题栏
    public TextView titleText;
    public Button leftButton;
    public Button middleButton;
    public Button rightButton;

    public FrameLayout offlineView;

    public View emptyStateView;

    /**
     * Delivered to the pending upload callback when the camera request returns RESULT_OK in
     * onActivityResult.
     */
    public Uri cameraUri;


    // ==================== 文件选择回调 ====================
    public android.webkit.ValueCallback legacyUploadCallback;
    /**
     * X5 multi-file callback answered with a Uri array; each path that answers it sets it back to
     * null.
     */
    public ValueCallback uploadCallback;
    /**
     * X5 single-file callback answered with one Uri, used only when uploadCallback is not pending.
     */
    public ValueCallback filePathCallback;

    /**
     * The Android framework creates activities through this no-argument constructor; it only sets
     * defaults and the final timer handler.
     */
    public BrowserActivity() {
        noop();
        traceNoop("", "");
        currentUrl = "";
        progressBar = null;
        storagePermissionGranted = false;
        timerHandler = new UiHandler(this);
        noop();
    }

    /**
     * Returns true when url starts with any of four decoded prefixes, tested in order; a null url
     * throws NullPointerException.
     */
    public static boolean isSpecialScheme(BrowserActivity activity, String url) {
        noop();
        traceNoop("", "");
        if (!url.startsWith(TextDecoder.decode(decodeString("")))) {
            noop();
            traceNoop("", "");
            if (!url.startsWith(TextDecoder.decode(decodeString("")))) {
                noop();
                Locale.getDefault();
                if (!url.startsWith(TextDecoder.decode(decodeString("")))) {
                    noop();
                    if (!url.startsWith(TextDecoder.decode(decodeString("")))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Parses url as an intent: URI, limits it to BROWSABLE activities and clears any explicit
     * component or selector, so resolution uses only its action, data and categories.
     */
    public static void openIntentUrl(BrowserActivity activity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // When no activity resolves the parsed intent, it is replaced by a plain intent whose
            // data is the original url; the two branches differ only in which decoded action is
            // used and how the Intent is built.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                noop();
                traceNoop("", "");
                if (url.contains(TextDecoder.decode(decodeString("")))) {
                    noop();
                    Calendar.getInstance();
                    String action = TextDecoder.decode(decodeString(""));
                    intent = new Intent(action);
                    intent.setData(Uri.parse(url));
                } else {
                    noop();
                    Resources.getSystem();
                    String action = TextDecoder.decode(decodeString(""));
                    Uri uri = Uri.parse(url);
                    intent = new Intent(action, uri);
                }
            }
            activity.startActivity(intent);
        } catch (Exception exception) {
            noop();
            Log.e("==", exception.getMessage());
        }
        noop();
    }

    /**
     * Returns an empty string and has no other effect.
     */
    public static String noop() {
        return "";
    }

    /**
     * Base64-decodes encoded, splits the text, keeps the second piece and then applies three
     * string replacements to it.
     */
    public static String decodeString(String encoded) {
        String body;
        try {
            SystemClock.elapsedRealtime();
            // Base64.DEFAULT accepts line breaks in the input; malformed input throws
            // IllegalArgumentException, which the catch below turns into returning encoded
            // unchanged.
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            Collections.emptySet();
            String content = new String(decoded);
            noop();
            traceNoop("", "");
            String[] parts = content.split("");
            Looper.getMainLooper();
            // Throws ArrayIndexOutOfBoundsException when the split yields fewer than two pieces,
            // which also falls through to returning the input unchanged.
            body = parts[1];
        } catch (Exception ignored) {
            noop();
            return encoded;
        }
        ViewConfiguration.getPressedStateDuration();
        noop();
        traceNoop("\\'", "\\'");
        noop();
        Collections.emptyList();
        // Turns backslash-escaped single quotes back into plain quotes before the remaining
        // replacements.
        String cleaned = body.replace("\\'", "'");
        Looper.getMainLooper();
        noop();
        traceNoop("", "");
        noop();
        Calendar.getInstance();
        String normalized = cleaned.replace("", "\n");
        Collections.emptyList();
        noop();
        noop();
        traceNoop("", "");
        String result = normalized.replace("", "");
        Parcel.obtain();
        noop();
        return result;
    }

    /**
     * 在标签匹配的已安装应用中打开链接，找不到时弹出选择器
     */
    public static void openWithMatchingApp(BrowserActivity activity, String url) {
        // Looks for an installed app whose label matches one of three decoded substrings and opens
        // url in it; if none matches it falls back to a system chooser, and if nothing can handle
        // the url it does nothing.
        PackageManager packageManager = activity.getPackageManager();
        noop();
        VelocityTracker.obtain();
        String queryAction = TextDecoder.decode(decodeString(""));
        Intent queryIntent = new Intent(queryAction, null);
        noop();
        queryIntent.addCategory(TextDecoder.decode(decodeString("")));
        // MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT, the same
        // set that an implicit startActivity could reach.
        List<ResolveInfo> list = packageManager.queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
        noop();
        traceNoop("", "");
        String viewAction = TextDecoder.decode(decodeString(""));
        // A null or empty result skips the label search and goes straight to the chooser fallback.
        if (list != null && list.size() > 0) {
            for (ResolveInfo info : list) {
                String label = packageManager.getApplicationLabel(info.activityInfo.applicationInfo).toString()
                        .toLowerCase(Locale.ROOT);
                noop();
                traceNoop("", "");
                if (!label.contains(TextDecoder.decode(decodeString("")))) {
                    noop();
                    traceNoop("", "");
                    if (!label.contains(TextDecoder.decode(decodeString("")))) {
                        noop();
                        traceNoop("", "");
                        if (!label.contains(TextDecoder.decode(decodeString("")))) {
                            // Skips an app only when its label contains none of the three
                            // substrings; the first app that matches wins and the method returns
                            // after launching it.
                            continue;
                        }
                    }
                }
                Intent target = new Intent();
                target.setAction(viewAction);
                target.setData(Uri.parse(url));
                ActivityInfo activityInfo = info.activityInfo;
                // Makes the intent explicit, so the matched activity receives the url even if
                // other apps also handle it.
                target.setClassName(activityInfo.packageName, activityInfo.name);
                activity.startActivity(target);
                noop();
                return;
            }
        }
        Intent fallback = new Intent();
        fallback.setAction(viewAction);
        fallback.setData(Uri.parse(url));
        // Checks that some activity resolves before launching, because startActivity would
        // otherwise throw ActivityNotFoundException.
        if (fallback.resolveActivity(activity.getPackageManager()) != null) {
            fallback.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(fallback, activity.getString(R.string.aj)));
        }
        noop();
    }

    /**
     * Takes two strings and does nothing with them.
     */
    public static void traceNoop(String s, String method) {
    }

    /**
     * Dims back and forward buttons on the engine currentView refers to: alpha 255 is fully opaque
     * when history allows that move, and 120 leaves the button faded when it does not.
     */
    public final void updateNavButtons() {
        if (currentView instanceof SecureWebView) {
            if (x5WebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);

            if (x5WebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        } else {
            if (systemWebView.canGoBack()) backButton.setAlpha(255);
            else backButton.setAlpha(120);

            if (systemWebView.canGoForward()) forwardButton.setAlpha(255);
            else forwardButton.setAlpha(120);
        }
        noop();
    }

    /**
     * 检查存储权限
     */
    public final boolean checkStoragePermission() {
        // Resets the flag first so the return value reflects only this check. Returns true only
        // when access is already held; when a dialog is shown it returns false without waiting for
        // the user's answer.
        storagePermissionGranted = false;

        // Android 11 and later use all-files access (isExternalStorageManager) instead of the
        // runtime permission checked for Android 6 to 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 检查存储权限
            if (Environment.isExternalStorageManager()) {
                // 已经授予权限
                storagePermissionGranted = true;
            } else {
                // 没有权限，显示授权对话框
                if (permissionDialog != null) {
                    // Closes an earlier dialog so repeated calls never stack two copies on screen.
                    permissionDialog.close();
                    permissionDialog = null;
                }

                final AlertBuilder builder = new AlertBuilder(BrowserActivity.this);
                AlertParams params = builder.params;
                params.title = params.context.getText(R.string.b6);
                params.message = params.context.getText(R.string.as);
                // The positive and negative buttons both use DialogChoiceListener, distinguished
                // by codes 1 and 0.
                DialogChoiceListener positiveListener = new DialogChoiceListener(BrowserActivity.this, 1);
                params.positiveText = params.context.getText(R.string.ai);
                params.positiveListener = positiveListener;
                builder.setNegativeListener(new DialogChoiceListener(BrowserActivity.this, 0));

                permissionDialog = builder.create();
                permissionDialog.show();
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Android 5 及以下
            storagePermissionGranted = true;
        } else {
            // Android 6-10 检查权限
            noop();
            traceNoop("", "");
            if (PermissionCompat.checkPermission(this,
                    TextDecoder.decode(decodeString("")))
                    == PackageManager.PERMISSION_GRANTED) { // 已经授予
                storagePermissionGranted = true;
            } else {
                // 没有权限，显示授权对话框
                if (permissionDialog != null) {
                    // 正在显示对话框，关闭
                    permissionDialog.close();
                    permissionDialog = null;
                }

                final AlertBuilder builder = new AlertBuilder(BrowserActivity.this);
                AlertParams params = builder.params;
                params.title = params.context.getText(R.string.b6);
                params.message = params.context.getText(R.string.as);
                // This dialog sets only a negative listener, with code 2, and no positive button.
                builder.setNegativeListener(new DialogChoiceListener(this, 2));

                permissionDialog = builder.create();
                permissionDialog.show();
            }
        }
        return storagePermissionGranted;
    }

    /**
     * Does nothing unless the X5 view exists and exposes its extension interface; otherwise it
     * packs two booleans and the int 2 into a Bundle and passes it to invokeMiscMethod under a
     * decoded method name.
     */
    public final void setX5Options() {
        if (x5WebView != null && x5WebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            noop();
            traceNoop("", "");
            data.putBoolean(TextDecoder.decode(decodeString("")), true);
            noop();
            Resources.getSystem();
            data.putBoolean(TextDecoder.decode(decodeString("")), false);
            noop();
            Runtime.getRuntime();
            data.putInt(TextDecoder.decode(decodeString("")), 2);

            IX5WebViewExtension ex = x5WebView.getX5WebViewExtension();
            noop();
            traceNoop("", "");
            ex.invokeMiscMethod(TextDecoder.decode(decodeString("")), data);
        }
        noop();
    }

    /**
     * With AppConfig.confirmExit set, a two-button dialog decides, with listener codes 5 and 4;
     * otherwise exit needs two back presses no more than 2000 ms apart.
     */
    public final void handleExit() {
        if (AppConfig.confirmExit) {
            final ErrorDialog dialog = new ErrorDialog(this);

            String title = hostActivity.getString(R.string.b6);
            dialog.title = title;

            String content = this.getString(R.string.an);
            dialog.message = content;

            String btnText1 = hostActivity.getString(R.string.ak);
            final DialogChoiceListener listener1 = new DialogChoiceListener(this, 5);
            dialog.firstButtonText = btnText1;
            dialog.firstButtonListener = listener1;

            String btnText2 = this.getString(R.string.az);
            final DialogChoiceListener listener2 = new DialogChoiceListener(this, 4);
            dialog.secondButtonText = btnText2;
            dialog.secondButtonListener = listener2;

            dialog.show();
        } else {
            final long currentTime = System.currentTimeMillis();
            final long interval = currentTime - lastBackPressTime; // 计算两次按下的时间间隔
            // Example: the last press was at 5000 ms and this one is at 10000 ms, so the interval
            // of 5000 shows the toast and stores 10000; a press at 11500 gives 1500, which is at
            // most 2000, so the app exits. A gap of exactly 2000 also exits.
            if (interval > 2000) { // 大于2000毫秒
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.b3),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else { // 退出应用
                this.finish();
                TimeUnit.values();
                // Ends the whole process, not only this activity.
                System.exit(0); // 退出整个JVM虚拟机
            }
        }
        noop();
    }

    /**
     * Starts Umeng analytics when an app key is set, then, if configured, asks for the permission
     * groups switched on by AppConfig.permissionFlags.
     */
    public final void requestPermissions() {
        final String umengAppKey = AppConfig.umengAppKey;
        noop();
        Parcel.obtain();
        // An empty key skips UMConfigure.init; a null key would throw on equals.
        if (!umengAppKey.equals("")) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        // Runs on Android 6 (API 23) and later, where permissions are granted at run time.
        if (AppConfig.requestPermissionsOnStart && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            final String config = AppConfig.permissionFlags;
            noop();
            traceNoop(",", ",");
            // The flags must split into exactly four comma-separated items; any other count leaves
            // the list empty and requests nothing.
            final String[] items = config.split(",");

            boolean lacksPermission = false;
            final List<String> permissions = new ArrayList<>();
            if (items.length == 4) {
                // Boolean.parseBoolean is true only for the text true in any letter case, so an
                // item with a space, such as " true" in "true, true,false,false", counts as false.
                if (Boolean.parseBoolean(items[0])) {
                    noop();
                    traceNoop("", "");
                    final String permission1 = TextDecoder.decode(decodeString(""));
                    boolean granted1 = PermissionCompat.checkPermission(
                            this, permission1) == PackageManager.PERMISSION_GRANTED; // 已开启
                    noop();
                    final String permission2 = TextDecoder.decode(decodeString(""));
                    // Plain assignment is used here because this is the first group, while later
                    // groups OR into the running result.
                    lacksPermission = !(granted1 && PermissionCompat.checkPermission(
                            this, permission2) == PackageManager.PERMISSION_GRANTED);
                    permissions.add(permission1);
                    permissions.add(permission2);
                }

                if (Boolean.parseBoolean(items[1])) {
                    noop();
                    Parcel.obtain();
                    final String permission3 = TextDecoder.decode(decodeString(""));
                    lacksPermission = lacksPermission || PermissionCompat.checkPermission(this
                            , permission3) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(permission3);
                }

                if (Boolean.parseBoolean(items[2])) {
                    noop();
                    traceNoop("", "");
                    String permission4 = TextDecoder.decode(decodeString(""));
                    lacksPermission = lacksPermission || PermissionCompat.checkPermission(this
                            , permission4) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(permission4);
                }

                if (Boolean.parseBoolean(items[3])) {
                    noop();
                    System.currentTimeMillis();
                    final String permission5 = TextDecoder.decode(decodeString(""));
                    noop();
                    traceNoop("", "");
                    final String permission6 = TextDecoder.decode(decodeString(""));
                    lacksPermission = lacksPermission
                            || PermissionCompat.checkPermission(this, permission6) != PackageManager.PERMISSION_GRANTED
                            || PermissionCompat.checkPermission(this, permission5) != PackageManager.PERMISSION_GRANTED;
                    permissions.add(permission6);
                    permissions.add(permission5);
                }
            }

            // When any listed permission is missing, the whole list is requested, including ones
            // already granted; for example, flags "true,false,false,true" with only one of four
            // missing still request all four.
            if (lacksPermission) {
                PermissionCompat.requestPermissions(this,
                        permissions.toArray(new String[0]));
            }
        }
        noop();
    }

    /**
     * Must run after setContentView because it looks up the progress bar by id; a maximum of 100
     * lets callers pass page progress as a percentage.
     */
    public final void initProgressBar() {
        this.progressBar = this.findViewById(R.id.dn);
        this.progressBar.setMax(100);
        try {
            // If the drawable cannot be loaded, the bar keeps its default look.
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.cm));
        } catch (Exception ignore) {
        }
        noop();
    }

    /**
     * 打开页面
     */
    public final boolean openLink(Activity activity, String url) {
        // Returns false and shows a message when links are disabled in AppConfig; the result
        // otherwise says whether the url was handled.
        if (!AppConfig.linksEnabled) {
            ConfigParser.showMessage(activity, activity.getString(R.string.ax));
            return false;
        }

        noop();
        System.nanoTime();
        // URLs with this decoded prefix are not fetched: a message is shown and true is returned.
        // When they also match the second prefix, a text built from decoded pieces with url
        // inserted twice is posted to currentView, which must not be null here.
        if (url.startsWith(TextDecoder.decode(decodeString("")))) {
            ConfigParser.showMessage(this, activity.getString(R.string.bb));

            noop();
            Calendar.getInstance();
            if (url.startsWith(TextDecoder.decode(decodeString("")))) {
                noop();
                System.nanoTime();
                String field1 = TextDecoder.decode(decodeString(""));
                String field2 = url;
                noop();
                traceNoop("", "");
                String field3 = TextDecoder.decode(decodeString(""));
                String field4 = url;
                noop();
                System.currentTimeMillis();
                String field5 = TextDecoder.decode(decodeString(""));
                String composed = field1 + field2 + field3 + field4 + field5;

                noop();
                String field6 = TextDecoder.decode(decodeString(""));
                String message = field6 + composed;
                // post runs the ActionRunnable, code 7, on the UI thread through currentView's
                // handler.
                this.currentView.post(new ActionRunnable(this, 7, message));
            }
            return true;
        }

        // Everything below performs network I/O, so the caller must be on a worker thread; on the
        // main thread Android raises NetworkOnMainThreadException, which the catch turns into
        // false.
        HttpURLConnection conn = null;
        try {
            URL link = new URL(url);
            conn = (HttpURLConnection) link.openConnection();
            noop();
            Executors.defaultThreadFactory();

            conn.setRequestMethod("GET");
            // getHeaderFields sends the GET and waits for the response headers.
            Map<String, List<String>> map = conn.getHeaderFields();
            noop();
            traceNoop("", "");
            String key1 = TextDecoder.decode(decodeString(""));
            List<String> headerValues = map.get(key1);
            // A response without the first header counts as not openable.
            if (headerValues == null) {
                conn.disconnect();
                return false;
            }

            // The list's toString joins all values of the header as "[a, b]", so the check below
            // looks at every value at once.
            String headerText = headerValues.toString();
            noop();
            traceNoop("", "");
            String typeFilter = TextDecoder.decode(decodeString(""));
            // Any value containing the filter text rejects the url, and the connection is closed
            // before returning.
            if (headerText.contains(typeFilter)) {
                conn.disconnect();
                return false;
            }

            noop();
            traceNoop("", "");
            String key2 = TextDecoder.decode(decodeString(""));
            List<String> otherHeaderValues = map.get(key2);
            // The second header is optional; when present, its joined values are passed with url
            // to ConfigParser.parseEntry.
            if (otherHeaderValues != null) {
                String otherHeaderText = otherHeaderValues.toString();
                ConfigParser.parseEntry(url, otherHeaderText);
            }

            conn.disconnect();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (conn != null) conn.disconnect();
            return false;
        }

        ActivityRunnable task = new ActivityRunnable(this, activity, url, 3);
        final Handler mHandler = SdkBootstrapApplication.mainHandler;
        // Compares thread ids, so the task runs inline on the main thread and is posted to the
        // main handler from any other thread; either way it runs on the main thread.
        final boolean isMainThread = SdkBootstrapApplication.mainThreadId == android.os.Process.myTid();
        if (isMainThread) {
            task.run();
        } else {
            mHandler.post(task);
        }
        return true;
    }

    /**
     * ☀️首页
     */
    public final void loadHomePage() {
        // AppConfig.homeUrl may be a comma-separated list; one entry is picked uniformly at
        // random, so "a,b,c" uses nextInt(3).
        String target = this.currentUrl = AppConfig.homeUrl;
        noop();
        Parcel.obtain();
        if (target.contains(",")) {
            String[] items = this.currentUrl.split(",");
            target = items[new Random().nextInt(items.length)];
            this.currentUrl = target;
        }

        noop();
        traceNoop("?", "?");
        String separator = "?";
        if (target.contains("?")) {
            noop();
            separator = "&";
        }
        this.currentUrl += separator;
        noop();
        traceNoop("", "");
        currentUrl += TextDecoder.decode(decodeString(""));
        ContentResolver resolver = getContentResolver();
        noop();
        traceNoop("", "");
        // A null setting value becomes the text null under += concatenation instead of failing.
        String deviceId = Settings.Secure.getString(resolver, TextDecoder.decode(decodeString("")));
        deviceId += this.getPackageName();
        {
            // The setting value, package name and Build.SERIAL are concatenated into one string
            // before hashing.
            deviceId += Build.SERIAL;
            try {
                noop();
                traceNoop("", "");
                Collections.emptyList();
                MessageDigest messageDigest = MessageDigest.getInstance("");
                byte[] deviceIdBytes = deviceId.getBytes();
                Parcel.obtain();
                byte[] messageDigestByte = messageDigest.digest(deviceIdBytes);

                //字节数组转换为 String 字符串
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < messageDigestByte.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0..255, and a single digit is
                    // padded, so byte -1 gives ff and byte 5 gives 05.
                    String hex = Integer.toHexString(messageDigestByte[i] & 0xFF);
                    if (hex.length() < 2) {
                        hexString.append(0);
                    }
                    hexString.append(hex);
                }
                // Keeps the first 10 hex characters, which come from the first 5 digest bytes; if
                // the digest algorithm is missing, the catch leaves the raw concatenated string to
                // be appended instead.
                deviceId = hexString.toString().substring(0, 10);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        currentUrl += deviceId;
        this.progressPanel.setVisibility(View.VISIBLE);
        // An address from the launching intent, stored in startUrl, takes priority over the built
        // home address, though currentUrl still holds the built one.
        String targetUrl = startUrl == null ? currentUrl : startUrl.toString();
        loadUrl(targetUrl);
        this.rootLayout.setVisibility(View.GONE);
        noop();
    }

    /**
     * Loads url into whichever engine currentView refers to and gives it focus; does nothing when
     * no view is set, and swallows any exception.
     */
    public final void loadUrl(String url) {
        try {
            if (currentView == null) {
                noop();
                return;
            }

            if (currentView instanceof SecureWebView) {
                x5WebView.loadUrl(url);
            } else {
                systemWebView.loadUrl(url);
            }
            currentView.requestFocus();
        } catch (Exception ignore) {
        }
        noop();
    }

    /**
     * 使用新的回调机制处理文件上传结果
     */
    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        // Answers a REQUEST_FILE result with the chosen files; the X5 view uses uploadCallback and
        // the other engine uses legacyUploadCallback, and each is nulled after its single answer.
        if (currentView instanceof SecureWebView) {
            if (requestCode != DialogChoiceListener.REQUEST_FILE || uploadCallback == null) {
                noop();
                return;
            }

            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // ClipData holds several picks, so a three-file selection gives a three-element
                // array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }

                // When the result also carries a data string, that single Uri replaces the
                // ClipData array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            // Cancelled or empty results deliver null, which ends the pending chooser request.
            uploadCallback.onReceiveValue(results);
            uploadCallback = null;
        } else if (requestCode == DialogChoiceListener.REQUEST_FILE && legacyUploadCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

            legacyUploadCallback.onReceiveValue(results);
            legacyUploadCallback = null;
        }
        noop();
    }

    /**
     * ♿地址栏回车提交、地址栏手动输入
     */
    public final void handleUrlInput(String text) {
        // Echoes the text into the address bar, then loads a decoded address for the first of four
        // decoded substrings the text contains; the typed text itself is never loaded, and text
        // matching none loads nothing.
        this.urlInput.setText(text);

        noop();
        System.nanoTime();
        if (text.contains(TextDecoder.decode(decodeString("")))) {
            noop();
            traceNoop("", "");
            loadUrl(TextDecoder.decode(decodeString("")));
        } else {
            noop();
            traceNoop("", "");
            if (text.contains(TextDecoder.decode(decodeString("")))) {
                noop();
                traceNoop("", "");
                loadUrl(TextDecoder.decode(decodeString("")));
            } else {
                noop();
                SystemClock.uptimeMillis();
                if (text.contains(TextDecoder.decode(decodeString("")))) {
                    noop();
                    traceNoop("", "");
                    loadUrl(TextDecoder.decode(decodeString("")));
                } else {
                    noop();
                    traceNoop("", "");
                    if (text.contains(TextDecoder.decode(decodeString("")))) {
                        noop();
                        traceNoop("", "");
                        loadUrl(TextDecoder.decode(decodeString("")));
                    }
                }
            }
        }
        noop();
    }

    /**
     * EventBus calls this on the main thread for every posted MessageEvent while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(MessageEvent event) {
        int code = event.code;

        // Code 33221 treats event.data as an address; any other data type throws
        // ClassCastException.
        if(code == 33221){
            this.loadUrl((String) event.data);
        }
        if(event.code == 332341) {
           // Code 332341 starts a CountdownTimer of 1500 ms with a 500 ms step in mode 1.
           new CountdownTimer(this, 1500L, 500L, 1).start();
        }
        noop();
    }

    /**
     * Calls AppConfig.prepareMenu first, then shows the three menu strings as a list whose picks
     * go to DialogChoiceListener code 3 and whose cancellation goes to CancelDialogListener.
     */
    public final void showOptionsMenu() {
        AppConfig.prepareMenu(this);
        final String[] entries = {
                this.getString(R.string.ag),
                this.getString(R.string.at),
                this.getString(R.string.ae),
        };
        AlertBuilder builder = new AlertBuilder(this);
        DialogChoiceListener choiceListener = new DialogChoiceListener(this, 3);
        AlertParams params = builder.params;
        params.items = entries;
        params.itemsListener = choiceListener;
        params.onCancelListener = new CancelDialogListener(this);
        final AlertDialogWrapper dialog = builder.create();
        dialog.show();

        noop();
    }

    /**
     * Logs the request code, result code and data, then routes the result to whichever
     * file-chooser callback is pending for the current engine.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        noop();
        SystemClock.uptimeMillis();
        String log = TextDecoder.decode(decodeString("")) + requestCode;
        noop();
        traceNoop("", "");
        log += TextDecoder.decode(decodeString("")) + resultCode;
        noop();
        ViewConfiguration.getPressedStateDuration();
        log += TextDecoder.decode(decodeString("")) + data;
        noop();
        Parcel.obtain();
        Log.e("==", log);

        if (resultCode == Activity.RESULT_OK) {
            if (currentView instanceof SecureWebView) {
                switch (requestCode) {
                    // A camera capture is returned through cameraUri instead of the result Intent;
                    // X5 prefers the array callback and falls back to the single-Uri one.
                    case DialogChoiceListener.REQUEST_CAMERA:
                        if (this.uploadCallback != null) {
                            this.uploadCallback.onReceiveValue(new Uri[]{cameraUri});
                            this.uploadCallback = null;
                        } else if (this.filePathCallback != null) {
                            this.filePathCallback.onReceiveValue(cameraUri);
                            this.filePathCallback = null;
                        }
                        break;
                    case 0:
                        break;
                }
            } else {
                switch (requestCode) {
                    case DialogChoiceListener.REQUEST_CAMERA:
                        if (this.legacyUploadCallback != null) {
                            this.legacyUploadCallback.onReceiveValue(new Uri[]{cameraUri});
                            this.legacyUploadCallback = null;
                        }
                        break;
                    case 0:
                        break;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cancelFileCallbacks();
        }

        // Runs for any result code; a code that is neither OK nor CANCELED still reaches here and
        // delivers a null result.
        if (requestCode == DialogChoiceListener.REQUEST_FILE) {
            if (currentView instanceof SecureWebView) {
                if (filePathCallback == null && uploadCallback == null) {
                    noop();
                    return;
                }

                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }

                // With only the single-Uri X5 callback pending, it receives data.getData();
                // otherwise handleFileResult builds the Uri array.
                if (uploadCallback == null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                } else {
                    handleFileResult(requestCode, resultCode, data);
                }
            } else {
                if (legacyUploadCallback == null) {
                    noop();
                    return;
                }

                if (data != null && resultCode == RESULT_OK) {
                    data.getData();
                }

                if (legacyUploadCallback != null) {
                    handleFileResult(requestCode, resultCode, data);
                }
            }
        }
        noop();
    }

    /**
     * Walks back in the current engine's history when possible and otherwise goes to the exit
     * handling.
     */
    @Override
    public final void onBackPressed() {
        if (currentView instanceof SecureWebView) {
            if (currentView != null && x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                handleExit();
            }
        } else {

            if (currentView != null && systemWebView.canGoBack()) {
                systemWebView.goBack();
            } else {
                handleExit();
            }
        }
        noop();
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Only forwards to the framework; no layout is rebuilt here.
        super.onConfigurationChanged(newConfig);
        noop();
    }

    /** 主页面 */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        // FLAG_LAYOUT_NO_LIMITS lets content extend under the system bars; on Android 9 and later
        // WindowUtils also sets the display-cutout mode.
        if (AppConfig.fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowUtils.setCutoutMode(layoutParams);
            }
            getWindow().setAttributes(layoutParams);
        }

        noop();
        traceNoop("", "");

        // An empty colour keeps the default status bar; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse, while a value such as #FF0000 is
        // accepted.
        if (!"".equals(AppConfig.statusBarColor)) {
            StatusBarUtil.setColor(this, Color.parseColor(AppConfig.statusBarColor));
        }
        noop();

        System.nanoTime();
        if (!"".equals(AppConfig.orientation)) {
            noop();
            Looper.getMainLooper();
            // Portrait when the setting equals the decoded value, landscape for any other
            // non-empty setting.
            int orientation = decodeString("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            this.setRequestedOrientation(orientation);
        }

        // When the launcher brings an existing task to the front, this new instance finishes at
        // once so the running one stays in use; nothing below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            noop();
            return;
        }

        Hashtable cacheEntries = ConfigCache.entries;
        noop();
        Runtime.getRuntime();
        String cacheKey = TextDecoder.decode(decodeString(""));
        final String flag;
        // The cached flag falls back to a decoded default; acceptTerms holds when it matches
        // another decoded value, and a disabled start page always counts as accepted.
        if (cacheEntries.containsKey(cacheKey)) {
            flag = (String) cacheEntries.get(cacheKey);
        } else {
            noop();
            SystemClock.elapsedRealtime();
            flag = decodeString("");
        }
        noop();
        SystemClock.uptimeMillis();
        boolean acceptTerms = flag.equals(decodeString(""));
        if (!AppConfig.startPageEnabled) {
            acceptTerms = true;
        }
        if (acceptTerms) {
            // Permission requests are made only after acceptance.
            requestPermissions();
        }

        // Must come before every findViewById below, which would otherwise return null.
        this.setContentView(R.layout.aa);

        // ========初始化弹窗菜单Start========
        View menuView = getLayoutInflater().inflate(R.layout.ae, null);
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup be informed of touches outside its window.
        menuPopup.setOutsideTouchable(true);

        // 设置菜单项监听器
        menuView.findViewById(R.id.e5).setOnClickListener(new ButtonClickListener(this, 3));
        menuView.findViewById(R.id.e6).setOnClickListener(new ButtonClickListener(this, 6));
        // ========初始化弹窗菜单End========

        final EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not yet registered.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        final Intent intent = this.getIntent();
        if (intent != null) {
            try {
                // A launch without data throws NullPointerException, and a scheme URL does not
                // support, such as a custom one, throws MalformedURLException; either way startUrl
                // stays null.
                String urlString = intent.getData().toString();
                this.startUrl = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }


        try {
            // Build.VERSION.SDK is the API level as text, so it is parsed before comparing.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignored) {
        }

        this.rootLayout = this.findViewById(R.id.d9);
        this.progressPanel = this.findViewById(R.id.d8);

        // 是否禁止截屏
        if (!AppConfig.allowScreenshots) {
            // FLAG_SECURE blocks screenshots and keeps the window out of screen recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.backButton = this.findViewById(R.id.cv);
        this.forwardButton = this.findViewById(R.id.cy);
        this.reloadButton = this.findViewById(R.id.cx);
        this.homeButton = this.findViewById(R.id.cz);
        this.urlInput = this.findViewById(R.id.dy);
        this.menuButton = this.findViewById(R.id.d0);
        this.logoView = this.findViewById(R.id.cs);

        // 设置按钮默认状态
        final View toolbar = this.findViewById(R.id.e2);
        // The toolbar and address bar start hidden or shown according to AppConfig; setFullscreen
        // later changes them only when they are configured to show.
        toolbar.setVisibility(AppConfig.showToolbar ? View.VISIBLE : View.GONE);

        final View addressBar = this.findViewById(R.id.cu);
        addressBar.setVisibility(AppConfig.showAddressBar ? View.VISIBLE : View.GONE);

        // 返回
        this.backButton.setOnClickListener(new ButtonClickListener(this, 4));
        // 前进
        this.forwardButton.setOnClickListener(new ButtonClickListener(this, 5));
        // 地址栏回车提交
        this.urlInput.setOnKeyListener(new EnterKeyListener(this));
        // 菜单
        this.menuButton.setOnClickListener(new ButtonClickListener(this, 7));
        // 地址栏手动输入
        this.urlInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        this.urlInput.addTextChangedListener(new TextWatcherAdapter(this, 1));

        // home
        this.homeButton.setOnClickListener(new ButtonClickListener(this, 8));

        // 刷新
        this.reloadButton.setOnClickListener(new ButtonClickListener(this, 9));

        // logo
        this.logoView.setOnClickListener(new ButtonClickListener(this, 10));

        // Message 1 is handled by UiHandler about 10 ms after onCreate returns.
        timerHandler.sendEmptyMessageDelayed(1, 10L);

        // =========== 公告 Start===========
        if (AppConfig.showNotice) {
            final String message = AppConfig.noticeMessage;
            final String url = AppConfig.noticeUrl;
            final boolean cancelable = AppConfig.noticeCancelable;

            // setCancelable(false) on the builder means back presses and outside touches do not
            // close the notice; the cancelable setting is passed to NegativeListener and the
            // notice URL to PositiveListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.b6))
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.ai), new NegativeListener(cancelable))
                    .setPositiveButton(getString(R.string.ak), new PositiveListener(this, url));
            final AlertDialog dialog = builder.create();
            // 判断是否设置点击屏幕和按返回键时公告不消失(false不消失)
            if (!cancelable) {
                dialog.setCancelable(false);
            }
            dialog.show();
        }
        // ===========公告 End===========

        if (AppConfig.taskEnabled) {
            final String url = AppConfig.taskUrl;
            final boolean taskFlag = AppConfig.taskFlag;
            // On Android 6 and later, two permissions are requested when the checked one is
            // missing; the request is not awaited before the thread starts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                noop();
                final String permission = TextDecoder.decode(decodeString(""));
                if (PermissionCompat.checkPermission(this, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    noop();
                    traceNoop("", "");
                    final String name = TextDecoder.decode(decodeString(""));
                    PermissionCompat.requestPermissions(this, new String[]
                            {name, permission});
                }
            }

            // The task URL and flag are handled by ThreadRunnable on a new background thread, so
            // onCreate does not block on it.
            ThreadRunnable runnable = new ThreadRunnable(this, url, taskFlag);
            Thread thread = new Thread(runnable);
            thread.start();
        }


        boolean setupCompleted = AppConfig.promptEnabled;
        if (setupCompleted) {
            final String name1 = AppConfig.promptName;
            final String name2 = AppConfig.promptParam;
            final int version = AppSettings.versionCode;
            final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            noop();
            traceNoop("", "");
            String key1 = TextDecoder.decode(decodeString(""));
            noop();
            Locale.getDefault();

            // The preference holds a saved date string, and an empty value skips straight to the
            // second check below.
            String get = preferences.getString(key1, "");
            final boolean show = get.equals("");
            boolean promptShown = false;
            if (!show) {
                // 判断日期
                final String lastDateStr = getPreferences(Context.MODE_PRIVATE).getString(key1, "");
                // new Date(String) uses Date.parse and throws IllegalArgumentException on text it
                // cannot parse.
                final Date lastDate = new Date(lastDateStr);
                final Date today = new Date();
                // A saved date at or before now shows the dialog; for example, yesterday's date
                // shows it, while tomorrow's only shows a toast containing that date.
                final boolean isShow = lastDate.compareTo(today) <= 0;

                if (isShow) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    noop();
                    traceNoop("", "");
                    String message = TextDecoder.decode(decodeString(""));
                    alertDialog.setMessage(message);

                    noop();
                    Thread.currentThread();
                    String title = TextDecoder.decode(decodeString(""));
                    alertDialog.setTitle(title);
                    alertDialog.setCancelable(false);
                    final DialogButtonListener onClickListener =
                            new DialogButtonListener(this, name1, name2);

                    noop();
                    TimeUnit.values();
                    String button = TextDecoder.decode(decodeString(""));
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, button, onClickListener);
                    alertDialog.show();
                    promptShown = true;
                } else {
                    noop();
                    traceNoop("", "");
                    String date = TextDecoder.decode(decodeString(""));
                    StringBuilder builder = new StringBuilder(date);
                    noop();
                    SystemClock.uptimeMillis();
                    String pattern = TextDecoder.decode(decodeString(""));
                    DateFormat format = new SimpleDateFormat(pattern);
                    String lastShowDate = getPreferences(Context.MODE_PRIVATE).getString(key1, "");
                    String formattedDate = format.format(new Date(lastShowDate));
                    builder.append(formattedDate);

                    noop();
                    traceNoop("", "");
                    String message = TextDecoder.decode(decodeString(""));
                    builder.append(message);
                    Toast.makeText(this, builder.toString(), Toast.LENGTH_LONG).show();
                }
            }

            // Runs when no date dialog appeared: a second preference equal to a decoded default
            // shows the prompt only if a stored state differs from AppConfig.promptState, and any
            // other value shows the prompt directly.
            if (!promptShown) {
                final SharedPreferences preferences1 = getPreferences(Context.MODE_PRIVATE);
                noop();
                traceNoop("", "");
                final String configValue = preferences1.getString(TextDecoder.decode(decodeString("")), "");
                noop();
                final String defValue = decodeString("");

                if (configValue.equals(defValue)) {
                    SharedPreferences preferences2 = getPreferences(Context.MODE_PRIVATE);
                    noop();
                    SystemClock.elapsedRealtime();
                    String key = TextDecoder.decode(decodeString(""));
                    String string = preferences2.getString(key, "");
                    String confValue = AppConfig.promptState(this);
                    if (!string.equals(confValue)) {
                        AppConfig.showPrompt(this, name1, name2);
                    }
                } else {
                    AppConfig.showPrompt(this, name1, name2);
                }
            }
        }

        rootLayout.setVisibility(AppConfig.startPageEnabled ? View.VISIBLE : View.GONE);
        EditText editText = new EditText(this);
        editText.setOnTouchListener(new TouchListener(1, this));

        this.titleText = this.findViewById(R.id.dj);
        this.leftButton = this.findViewById(R.id.dh);
        this.middleButton = this.findViewById(R.id.dk);
        this.rightButton = this.findViewById(R.id.di);
        this.emptyStateView = this.findViewById(R.id.d7);

        // 是否禁止截屏
        if (!AppConfig.allowScreenshots) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Views and listeners below are wired only when the start page is enabled.
        if (!AppConfig.startPageEnabled) {
            noop();
            return;
        }

        RelativeLayout mainLayout = this.findViewById(R.id.ds);
        ImageView logoView = this.findViewById(R.id.dd);
        this.webView = this.findViewById(R.id.eb);

        this.offlineView = this.findViewById(R.id.dc);

        TextView offlineAppView = this.findViewById(R.id.e4);

        TextView offlineNoNetworkView = this.findViewById(R.id.e3);

        // 获取进度条层
        this.loadingView = this.findViewById(R.id.db);
        // 底部 进度条状态
        this.statusText = this.findViewById(R.id.d3);

        // Before acceptance, with the offline page enabled, the offline layer is shown and the
        // status text hidden.
        if (!acceptTerms && AppConfig.offlinePageEnabled) {
            if (statusText != null) {
                statusText.setVisibility(View.GONE);
            }
            if (offlineView != null) {
                offlineView.setVisibility(View.VISIBLE);
            }
        } else {
            if (offlineView != null) offlineView.setVisibility(View.GONE);

            if (AppConfig.offlinePageEnabled) {
                Hashtable entries = ConfigCache.entries;
                noop();
                traceNoop("", "");
                String key = TextDecoder.decode(decodeString(""));
                String cached;
                if (entries.containsKey(key)) {
                    cached = (String) entries.get(key);
                } else {
                    noop();
                    traceNoop("", "");
                    cached = decodeString("");
                }
                noop();
                traceNoop("", "");
                final boolean loaded = cached.equals(decodeString(""));
                // When the cached value does not match, a fresh instance of this activity is
                // started and this one finishes.
                if (!loaded) {
                    startActivity(new Intent(this, BrowserActivity.class));
                    finish();
                }
            }
        }

        // 重新加载
        offlineAppView.setOnClickListener(new ButtonClickListener(this, 11));
        // 设置按钮
        offlineNoNetworkView.setOnClickListener(new ButtonClickListener(this, 12));
        // Both HideClickListeners receive acceptTerms, with codes 0 and 1.
        logoView.setOnClickListener(new HideClickListener(this, acceptTerms, 0));
        this.statusText.setOnClickListener(new HideClickListener(this, acceptTerms, 1));
        findViewById(R.id.df).setOnClickListener(new ButtonClickListener(this, 13));
        findViewById(R.id.dg).setOnClickListener(new ButtonClickListener(this, 14));
        findViewById(R.id.cw).setOnClickListener(new ButtonClickListener(this, 0));

        this.statusText.setVisibility(View.GONE);
        // The status text and a CountdownTimer of 3000 ms with a 1000 ms step in mode 0 start only
        // when the offline page is off or terms are accepted.
        if (!AppConfig.offlinePageEnabled || acceptTerms) {
            this.statusText.setVisibility(AppConfig.showStatusText ? View.VISIBLE : View.GONE);
            // 开始倒计时
            (new CountdownTimer(this, 3000L, 1000L, 0)).start();
        }

        noop();
    }

    /**
     * Clears queued timer messages first, destroys the active engine's view and unregisters from
     * EventBus before the framework tears the activity down.
     */
    @Override
    public final void onDestroy() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        if (currentView != null) {
            if (currentView instanceof SecureWebView) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        noop();
    }

    /**
     * Acts only on the back key while SdkBootstrapApplication.ready is set; clearing the flag
     * limits this block to one run until something sets it again.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && SdkBootstrapApplication.ready) {
            SdkBootstrapApplication.ready = false;
            String orientation = AppConfig.orientation;
            noop();
            if (!"".equals(orientation)) {
                orientation = AppConfig.orientation;
                noop();
                traceNoop("", "");
                int orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (!decodeString("").equals(orientation)) {
                    orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // Restores the configured orientation using the same portrait or landscape rule as
                // onCreate.
                this.setRequestedOrientation(orientationMode);
            }

            // Reapplies the configured fullscreen state to the bars and window.
            setFullscreen(AppConfig.fullscreen);

            if (AppConfig.backKeyNavigation) {
                if (currentView instanceof SecureWebView) {
                    if (currentView != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();
                        // updateNavButtons is called only on API level 16 and later; on older
                        // levels the buttons keep their previous look.
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                            updateNavButtons();
                        }
                        return true;
                    } else {
                        // Falls to the framework, which for the back key leads to onBackPressed
                        // when the key is released.
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    if (currentView != null && systemWebView.canGoBack()) {
                        systemWebView.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                            updateNavButtons();
                        }
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the new intent's data address into the existing page; it is ignored before a view
     * exists, and getIntent still returns the original launch intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null && currentView != null) {
            if (intent.getData() != null) {
                final String targetUrl = intent.getData().toString();
                loadUrl(targetUrl);
            }
        }
        noop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        noop();
    }

    /**
     * Reads only the first result, so a request for A and B with A granted and B denied still sets
     * the flag to true.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionCompat.REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = true;
            } else {
                storagePermissionGranted = false;
            }
        }
        noop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        noop();
    }

    // 取消文件选择请求
    public final void cancelFileCallbacks() {
        // Answers each pending callback of the current engine with null so the page's chooser
        // request ends and a later one can start.
        if (currentView instanceof SecureWebView) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            if (legacyUploadCallback != null) {
                legacyUploadCallback.onReceiveValue(null);
                legacyUploadCallback = null;
            }
        }
        noop();
    }

    /**
     * Hides or shows the toolbar and address bar (only when each is configured to show) and the
     * progress bar, then sets or clears FLAG_FULLSCREEN.
     */
    public final void setFullscreen(final boolean fullscreen) {
        if (AppConfig.showToolbar) {
            int bottomBarVisibility = View.VISIBLE;
            if (fullscreen) {
                bottomBarVisibility = View.GONE;
            }
            final View bottomBar = this.findViewById(R.id.e2);
            bottomBar.setVisibility(bottomBarVisibility);
        }

        if (AppConfig.showAddressBar) {
            int addressBarVisibility = View.VISIBLE;
            if (fullscreen) {
                addressBarVisibility = View.GONE;
            }

            final View addressBar = this.findViewById(R.id.cu);
            addressBar.setVisibility(addressBarVisibility);
        }

        int progressBarVisibility = View.VISIBLE;
        if (fullscreen) {
            progressBarVisibility = View.GONE;
        }
        final View progressBar = this.findViewById(R.id.dn);
        progressBar.setVisibility(progressBarVisibility);

        int flag = 0;
        if (fullscreen)
            flag |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to FLAG_FULLSCREEN; passing 0 with that mask clears it,
        // leaving every other window flag untouched.
        hostActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        noop();
    }
}
