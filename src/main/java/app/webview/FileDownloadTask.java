/*
 * Runnable that writes a data URL's payload to a file, picking the name and, where needed, the
 * extension. It builds its labels, paths and messages first, then checks storage permission
 * through the BrowserActivity, derives a file name, strips the URL header and passes the payload
 * to AppConfig.copyFile. A saved name that ends with the placeholder extension is renamed using
 * the extension FileNameHelper reads from the written file. Each outcome is reported through
 * ConfigParser.showMessage, and a successful save also goes to AppSettings.scanMediaFile. Both
 * switch branches run the same steps, so mode does not change the result.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.main.R;

import app.browser3.TextDecoder;
import app.browser3.BrowserActivity;

import app.browser2.ConfigParser;

import app.permission.PermissionCompat;

import files.FileNameHelper;

import app.settings.AppSettings;

import app.config.AppConfig;

public final class FileDownloadTask implements Runnable {
    public final Context context;
    public final String fileName;
    public final String url;
    /**
     * Selects a switch branch in run; the two branches are identical.
     */
    public final int mode;

    public FileDownloadTask(Context context, String fileName, String url, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        marker();
    }

    // Saves the data URL to a file; when no file name is given, one is generated from the MIME type.
    @Override // java.lang.Runnable
    public final void run() {
        marker();
        noop("", "");
        // All labels are decoded before mode is checked. Later they are used as follows:
        // upperLetters is indexed from 0 to 35, namePrefix starts generated names, savePathPrefix
        // is prepended to the file name, downloadsDirPath is created as a directory, permission
        // and otherPermission are checked and requested, and placeholderExtension is the suffix
        // that triggers a rename.
        String upperLetters = TextDecoder.decodeText(decodeText(""));
        marker();
        noop("", "");
        String namePrefix = TextDecoder.decodeText(decodeText(""));
        marker();
        noop("", "");
        String savePathPrefix = TextDecoder.decodeText(decodeText(""));
        marker();
        noop("", "");
        String outOfMemoryMessage = TextDecoder.decodeText(decodeText(""));
        marker();
        String downloadsDirPath = TextDecoder.decodeText(decodeText(""));
        marker();
        noop(":", ":");
        marker();
        noop(";", ";");
        String url = this.url;
        marker();
        noop(".", ".");
        marker();
        noop("", "");
        String invalidNameMessage = TextDecoder.decodeText(decodeText(""));
        marker();
        VelocityTracker.obtain();
        String otherPermission = TextDecoder.decodeText(decodeText(""));
        marker();
        Runtime.getRuntime();
        String fileName = this.fileName;
        marker();
        System.currentTimeMillis();
        String failureMessage = TextDecoder.decodeText(decodeText(""));
        Context context = this.context;
        marker();
        noop("", "");
        String permission = TextDecoder.decodeText(decodeText(""));
        marker();
        noop(",", ",");
        marker();
        noop("", "");
        String placeholderExtension = TextDecoder.decodeText(decodeText(""));
        switch (mode) {
            case 0: {
                download: {
                    try {
                        // SDK_INT greater than LOLLIPOP means API 22 or later. The permission
                        // request is asynchronous and is not awaited, so checkStoragePermission
                        // below decides whether this run saves anything.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionCompat.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{
                                    otherPermission,
                                    permission
                            });
                        }
                        // The context must be a BrowserActivity; otherwise the cast throws and the
                        // catch shows failureMessage. If permission is missing, the run ends with
                        // no message.
                        if (((BrowserActivity) context).checkStoragePermission()) {

                            // Directory parts are dropped, and "." or ".." become empty, so such
                            // names fall through to a generated name. A null name makes new File
                            // throw, which ends in failureMessage.
                            fileName = baseName(fileName);
                            if (fileName.equals("")) {
                                // For "data:image/png;base64,AAAA", the text before the comma is
                                // "data:image/png;base64" and the part before ";" is
                                // "data:image/png". Cutting after the colon, whose index is found
                                // in the whole URL but lies before the comma, gives "image/png". A
                                // URL without a comma makes substring(0, -1) throw, which ends in
                                // failureMessage.
                                String mimeType = url.substring(0, url.indexOf(",")).split(";")[0].substring(url.indexOf(":") + 1);
                                String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                                // When MimeTypeMap knows no extension for the type, the labeled
                                // break skips saving and shows invalidNameMessage.
                                if (fileExtension == null) {

                                    ConfigParser.showMessage(context, invalidNameMessage);
                                    break download;
                                }
                                StringBuilder sb = new StringBuilder();
                                Random r = new Random();
                                StringBuilder randomly = new StringBuilder(4);
                                // Draws four characters at random indexes 0 to 35, so upperLetters
                                // must hold at least 36 characters or charAt throws. A name looks
                                // like namePrefix + "K3Z9" + ".png".
                                for (int i = 0; i < 4; i++) {
                                    randomly.append(upperLetters.charAt(r.nextInt(36)));
                                }
                                fileName = sb.append(new StringBuilder(namePrefix).append(randomly).toString()).append(".").append(fileExtension).toString();
                            }

                            // A supplied name without a dot, such as "photo", is refused with
                            // invalidNameMessage. Generated names always contain one.
                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        // Keeps only the payload after the first comma, so
                                        // "data:...;base64,AAAA" becomes "AAAA". A URL with no
                                        // comma is passed whole.
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        ConfigParser.showMessage(context, outOfMemoryMessage);
                                        break download;
                                    }
                                }

                                // Creates the directory chain when it is missing and leaves an
                                // existing one untouched.
                                File downloadsPath = new File(downloadsDirPath);
                                if (!downloadsPath.exists()) {
                                    downloadsPath.mkdirs();
                                }
                                String path = savePathPrefix + fileName;
                                AppConfig.copyFile(url, path);
                                // When the saved path ends with the placeholder extension, the
                                // real extension is resolved from the written file, the file is
                                // renamed, and path is updated so the message and media scan use
                                // the final name.
                                if (path.endsWith(placeholderExtension)) {
                                    FileNameHelper helper = new FileNameHelper(context);
                                    String extension = FileNameHelper.resolveExtension(new File(path));
                                    String newFilePath = path.replace(placeholderExtension, "." + extension);
                                    new File(path).renameTo(new File(newFilePath));
                                    path = newFilePath;
                                }

                                // The file_saved string receives the final path through
                                // String.format.
                                ConfigParser.showMessage(context, String.format(context.getString(R.string.file_saved), path));
                                AppSettings.scanMediaFile(context, new File(path));
                            } else {
                                ConfigParser.showMessage(context, invalidNameMessage);
                            }
                        }
                    } catch (Exception e) {
                        // Any Exception from parsing, casting, copying or renaming ends here with
                        // failureMessage.
                        ConfigParser.showMessage(context, failureMessage);
                    }
                }
                marker();
                return;
            }
            default: {
                // Every mode other than 0 runs the same steps as the branch above.
                download: {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionCompat.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{
                                    otherPermission,
                                    permission
                            });
                        }
                        // As in mode 0, a missing storage permission ends the run without a
                        // message.
                        if (((BrowserActivity) context).checkStoragePermission()) {

                            fileName = baseName(fileName);
                            if (fileName.equals("")) {
                                // Same header parsing as mode 0; "data:text/plain;base64,..."
                                // gives "text/plain".
                                String mimeType = url.substring(0, url.indexOf(",")).split(";")[0].substring(url.indexOf(":") + 1);
                                String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                                if (fileExtension == null) {

                                    ConfigParser.showMessage(context, invalidNameMessage);
                                    break download;
                                }
                                StringBuilder sb = new StringBuilder();
                                Random r = new Random();
                                StringBuilder randomly = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    // upperLetters again needs at least 36 characters; a shorter
                                    // value throws here and ends in failureMessage.
                                    randomly.append(upperLetters.charAt(r.nextInt(36)));
                                }
                                fileName = sb.append(new StringBuilder(namePrefix).append(randomly).toString()).append(".").append(fileExtension).toString();
                            }

                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        // Only the text after the first comma is saved, matching
                                        // mode 0.
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        ConfigParser.showMessage(context, outOfMemoryMessage);
                                        break download;
                                    }
                                }

                                File downloadsPath = new File(downloadsDirPath);
                                if (!downloadsPath.exists()) {
                                    downloadsPath.mkdirs();
                                }
                                String path = savePathPrefix + fileName;
                                AppConfig.copyFile(url, path);
                                // Renames only when the placeholder suffix is present, then keeps
                                // path in step with the renamed file.
                                if (path.endsWith(placeholderExtension)) {
                                    FileNameHelper helper = new FileNameHelper(context);
                                    String extension = FileNameHelper.resolveExtension(new File(path));
                                    String newFilePath = path.replace(placeholderExtension, "." + extension);
                                    new File(path).renameTo(new File(newFilePath));
                                    path = newFilePath;
                                }

                                ConfigParser.showMessage(context, String.format(context.getString(R.string.file_saved), path));
                                AppSettings.scanMediaFile(context, new File(path));
                            } else {
                                ConfigParser.showMessage(context, invalidNameMessage);
                            }
                        }
                    } catch (Exception e) {
                        // Reports any Exception from this branch with failureMessage.
                        ConfigParser.showMessage(context, failureMessage);
                    }
                }
                marker();
                return;
            }
        }
    }

    // Decodes Base64 text and keeps its second segment; returns the input unchanged if it cannot be decoded.
    public static String decodeText(String text) {
        String str2;
        try {
            Runtime.getRuntime();
            byte[] bArr = Base64.decode(text, 0);
            ViewConfiguration.getPressedStateDuration();
            String str = new String(bArr);
            marker();
            noop("", "");
            String[] split = str.split("");
            TimeUnit.values();
            // When the split yields fewer than two elements, split[1] throws and the catch returns
            // the input unchanged.
            str2 = split[1];
        } catch (Exception unused) {
            marker();
            return text;
        }
        VelocityTracker.obtain();
        marker();
        Parcel.obtain();
        marker();
        noop("'", "'");
        String replace = str2.replace("\\'", "'");
        Thread.yield();
        marker();
        marker();
        noop("\n", "\n");
        String replace2 = replace.replace("", "\n");
        SystemClock.uptimeMillis();
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        noop("", "");
        String replace3 = replace2.replace("", "");
        marker();
        return replace3;
    }

    // Returns a constant; callers ignore the result.
    public static String marker() {
        return "";
    }

    // Keeps only the last path segment of a file name.
    private static String baseName(String name) {
        // For example, "../docs/a.txt" gives "a.txt" and "dir/.." gives "", which run treats as a
        // missing name.
        String base = new File(name).getName();
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    // Has no effect.
    public static void noop(String first, String second) {}
}
