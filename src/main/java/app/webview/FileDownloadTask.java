package app.webview;

import android.app.Activity;
import android.content.Context;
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
        String upperLetters = TextDecoder.decodeText(decodeText(""));
        marker();
        noop("", "");
        String lol = TextDecoder.decodeText(decodeText(""));
        int mode2 = this.mode;
        marker();
        noop("", "");
        String dataExtractorKek = TextDecoder.decodeText(decodeText(""));
        marker();
        noop("", "");
        String outOfMemoryMessage = TextDecoder.decodeText(decodeText(""));
        marker();
        String meme = TextDecoder.decodeText(decodeText(""));
        marker();
        noop(":", ":");
        marker();
        noop(";", ";");
        String url = this.url;
        marker();
        noop(".", ".");
        marker();
        noop("", "");
        String prefix = TextDecoder.decodeText(decodeText(""));
        marker();
        VelocityTracker.obtain();
        String primaryString = TextDecoder.decodeText(decodeText(""));
        marker();
        Runtime.getRuntime();
        String fileName = this.fileName;
        marker();
        System.currentTimeMillis();
        String iwantlove = TextDecoder.decodeText(decodeText(""));
        Context context = this.context;
        marker();
        noop("", "");
        String escapeReplace = TextDecoder.decodeText(decodeText(""));
        marker();
        noop(",", ",");
        marker();
        noop("", "");
        String stringThatIWantLove = TextDecoder.decodeText(decodeText(""));
        switch (mode2) {
            case 0: {
                download: {
                    try {
                        if (Build.VERSION.SDK_INT > 21 && PermissionCompat.checkPermission(context, escapeReplace) != 0) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{
                                    primaryString,
                                    escapeReplace
                            });
                        }
                        if (((BrowserActivity) context).checkStoragePermission()) {

                            fileName = baseName(fileName);
                            if (fileName.equals("")) {
                                String mimeType = url.substring(0, url.indexOf(",")).split(";")[0].substring(url.indexOf(":") + 1);
                                String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                                if (fileExtension == null) {

                                    ConfigParser.showMessage(context, prefix);
                                    break download;
                                }
                                StringBuilder sb = new StringBuilder();
                                Random r = new Random();
                                StringBuilder randomly = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    randomly.append(upperLetters.charAt(r.nextInt(36)));
                                }
                                fileName = sb.append(new StringBuilder(lol).append((Object) randomly).toString()).append(".").append(fileExtension).toString();
                            }

                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        ConfigParser.showMessage(context, outOfMemoryMessage);
                                        break download;
                                    }
                                }

                                File downloadsPath = new File(meme);
                                if (!downloadsPath.exists()) {
                                    downloadsPath.mkdirs();
                                }
                                String path2 = dataExtractorKek + fileName;
                                AppConfig.copyFile(url, path2);
                                if (path2.endsWith(stringThatIWantLove)) {
                                    FileNameHelper helper = new FileNameHelper(context);
                                    String extension2 = FileNameHelper.resolveExtension(new File(path2));
                                    String newFilePath = path2.replace(stringThatIWantLove, "." + extension2);
                                    File mFile1 = new File(path2);
                                    File mFile2 = new File(newFilePath);
                                    mFile1.renameTo(mFile2);
                                    path2 = newFilePath;
                                }

                                ConfigParser.showMessage(context, String.format(context.getString(R.string.file_saved), path2));
                                AppSettings.scanMediaFile(context, new File(path2));
                            } else {
                                ConfigParser.showMessage(context, prefix);
                            }
                        }
                    } catch (Exception e) {
                        ConfigParser.showMessage(context, iwantlove);
                    }
                }
                marker();
                return;
            }
            default: {
                download: {
                    try {
                        if (Build.VERSION.SDK_INT > 21 && PermissionCompat.checkPermission(context, escapeReplace) != 0) {
                            PermissionCompat.requestPermissions((Activity) context, new String[]{
                                    primaryString,
                                    escapeReplace
                            });
                        }
                        if (((BrowserActivity) context).checkStoragePermission()) {

                            fileName = baseName(fileName);
                            if (fileName.equals("")) {
                                String mimeType2 = url.substring(0, url.indexOf(",")).split(";")[0].substring(url.indexOf(":") + 1);
                                String fileExtension2 = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType2);
                                if (fileExtension2 == null) {

                                    ConfigParser.showMessage(context, prefix);
                                    break download;
                                }
                                StringBuilder sb2 = new StringBuilder();
                                Random r2 = new Random();
                                StringBuilder randomly2 = new StringBuilder(4);
                                for (int i2 = 0; i2 < 4; i2++) {
                                    randomly2.append(upperLetters.charAt(r2.nextInt(36)));
                                }
                                fileName = sb2.append(new StringBuilder(lol).append((Object) randomly2).toString()).append(".").append(fileExtension2).toString();
                            }

                            if (fileName.contains(".")) {
                                if (url.contains(",")) {
                                    try {
                                        url = url.substring(url.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        ConfigParser.showMessage(context, outOfMemoryMessage);
                                        break download;
                                    }
                                }

                                File downloadsPath2 = new File(meme);
                                if (!downloadsPath2.exists()) {
                                    downloadsPath2.mkdirs();
                                }
                                String path3 = dataExtractorKek + fileName;
                                AppConfig.copyFile(url, path3);
                                if (path3.endsWith(stringThatIWantLove)) {
                                    FileNameHelper helper2 = new FileNameHelper(context);
                                    String extension3 = FileNameHelper.resolveExtension(new File(path3));
                                    String newFilePath2 = path3.replace(stringThatIWantLove, "." + extension3);
                                    File mFile12 = new File(path3);
                                    File mFile22 = new File(newFilePath2);
                                    mFile12.renameTo(mFile22);
                                    path3 = newFilePath2;
                                }

                                ConfigParser.showMessage(context, String.format(context.getString(R.string.file_saved), path3));
                                AppSettings.scanMediaFile(context, new File(path3));
                            } else {
                                ConfigParser.showMessage(context, prefix);
                            }
                        }
                    } catch (Exception e2) {
                        ConfigParser.showMessage(context, iwantlove);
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
        String base = new File(name).getName();
        return base.equals(".") || base.equals("..") ? "" : base;
    }

    // Has no effect.
    public static void noop(String first, String second) {}
}
