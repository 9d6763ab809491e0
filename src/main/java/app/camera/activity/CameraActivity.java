/*
 * Hosts a camera preview for scanning and picking images. onCreate makes sure the shared
 * CameraManager exists and wires three tap areas to ShareClickListener with indices 0, 1 and 2.
 * The camera opens in onResume when a surface already exists, or later in surfaceCreated, and a
 * CaptureHandler is created once the camera is open. onPause undoes this in a fixed order: flash
 * off, preview stopped and callbacks detached, decode thread told to quit and joined, pending
 * messages cleared, camera released. A picked image (request code 100) is resolved to a file path
 * through MediaStore, kept in picPath and announced by posting a FollowUpAction with code 12.
 */
package app.camera.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.FollowUpAction;

import base.UiHandler;
import android.app.Activity;

import app.browser2.EventBus;
import events.EventListener;

import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.MethodInvoker;
import camera.PreviewCallback;

import app.scan.CaptureHandler;
import app.scan.DecodeThread;
import app.share.ShareClickListener;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

import res.main.R;

import app.browser3.TextDecoder;
import app.browser.core.scanner.view.ScannerView;

/**
 * Implements SurfaceHolder.Callback so onResume can register itself and open the camera once a
 * surface arrives.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, EventListener {

    /**
     * Base64解码，按字符拆分后取第二段并还原转义字符；解码失败时原样返回
     */
    public static String decodeText(String str) {
        // Base64-decodes str, splits the text on an empty pattern so elements are single
        // characters, and keeps element 1 of the result. Invalid Base64 or a split result with
        // fewer than two elements throws, and the catch returns str unchanged. Only the decode,
        // split and replace steps feed the returned value; every other call's result is discarded.
        String filename;
        try {
            System.nanoTime();
            byte[] b = Base64.decode(str, Base64.DEFAULT);
            System.nanoTime();
            String decoded = new String(b);
            emptyValue();
            String array[] = decoded.split("");
            VelocityTracker.obtain();
            filename = array[1];
        } catch (Exception e) {
            emptyValue();
            return str;
        }
        SystemClock.elapsedRealtime();
        emptyValue();
        Calendar.getInstance();
        emptyValue();
        ViewConfiguration.getLongPressTimeout();
        // Turns each escaped \' into a plain apostrophe.
        filename = filename.replace("\\'", "'");
        Resources.getSystem();
        emptyValue();
        Thread.yield();
        emptyValue();
        logPair("\n", "\n");
        filename = filename.replace("", "\n");
        emptyValue();
        emptyValue();
        Runtime.getRuntime();
        filename = filename.replace("", "");
        emptyValue();
        return filename;
    }


    /**
     * Handler bound to this activity for its whole life.
     */
    public final UiHandler uiHandler = new UiHandler(this);

    public CaptureHandler captureHandler;
    public ScannerView scannerView;
    public TextView tv_album;
    public RelativeLayout rl_control_area;
    /**
     * Whether the preview surface exists; set in surfaceCreated, cleared in surfaceDestroyed and
     * onCreate. onResume uses it to choose between opening the camera at once and waiting for the
     * callback.
     */
    public boolean hasSurface;
    /**
     * Path of the last picked image, or null when the lookup failed.
     */
    public String picPath;
    public ProgressDialog progressDialog;

    public RelativeLayout rl_flash_area;
    /**
     * Desired flash state; callers flip it first, then toggleFlash applies it.
     */
    public boolean flash_flag = false;

    /**
     * Recomputed on every onResume from the ringer mode.
     */
    public boolean soundEnabled;

    /**
     * Empty body; calls to it have no effect.
     */
    public static void logPair(String part1, String part2) {
    }

    /**
     * Always returns the empty string; every caller here ignores it.
     */
    public static java.lang.String emptyValue()
    {
        return "";
    }

    public CameraActivity(){
        emptyValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);

        Application application = getApplication();
        // The manager is static, so it is built once per process and reused by later activities.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }

        scannerView = findViewById(R.id.e_);
        rl_control_area = findViewById(R.id.dt);
        rl_flash_area = findViewById(R.id.du);
        tv_album = findViewById(R.id.e7);

        // Each listener gets this activity and its own index so one listener class can serve all
        // three areas.
        rl_control_area.setOnClickListener(new ShareClickListener(this,0));
        rl_flash_area.setOnClickListener(new ShareClickListener(this,1));

        tv_album.setOnClickListener(new ShareClickListener(this,2));

        // No surface is known until surfaceCreated runs.
        hasSurface = false;
        emptyValue();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result for request code 100 is handled; every result still reaches super below.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri localUri = data.getData();
            String media = null;
            try {
                // getDocumentId throws IllegalArgumentException for a URI that is not a document
                // URI; the catch then leaves media null.
                String wholeID = DocumentsContract.getDocumentId(localUri);
                emptyValue();
                logPair(":", ":");
                String[] parts = wholeID.split(":");
                if (parts != null) {
                    // For an id such as "image:42" the split gives ["image", "42"] and id is "42";
                    // an id with no colon is used whole.
                    String id = parts.length > 1 ? parts[1] : parts[0];
                    String[] column = new String[1];
                    emptyValue();
                    logPair("", "");
                    column[0] = TextDecoder.decodeText(decodeText(""));
                    emptyValue();
                    Locale.getDefault();
                    String sel = TextDecoder.decodeText(decodeText(""));
                    // Looks up one column for the row whose selection argument is id; a null
                    // cursor or a missing column (index -1) throws and ends in the catch with
                    // media still null.
                    Cursor cursor = this.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
                    String filePath = null;
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                    media = filePath;
                }
            } catch (Exception e) {
                // 查询失败时图片路径为空
            }
            // Assigned even on failure, so a stale path never survives a new pick.
            picPath = media;
            // 增加对话框
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CameraActivity.this);
            }

            emptyValue();
            Parcel.obtain();
            progressDialog.setMessage(TextDecoder.decodeText(decodeText("")));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // 发布事件
            EventBus.getInstance().post(new FollowUpAction(12, this));
        }

        // Lets the base class see every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
        emptyValue();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flipping the flag to false before toggleFlash makes it apply the off mode and icon while
        // the camera is still open.
        boolean flashOn = flash_flag;
        if (flashOn) {
            flash_flag = !flashOn;
            toggleFlash();
        }
        if (captureHandler != null) {
            // Marks the handler with state 3 before the camera is stopped.
            captureHandler.state = 3;
            CameraManager manager = CameraManager.instance;
            Camera camera = CameraManager.camera;
            if (camera != null) {
                if (manager.previewing) {
                    // One-shot callbacks are not registered persistently, so only the continuous
                    // callback needs clearing.
                    if (!manager.useOneShotPreviewCallback) {
                        camera.setPreviewCallback(null);
                    }
                    CameraManager.camera.stopPreview();

                    // Clearing handler and message id on both callbacks keeps late frames or focus
                    // results from being sent to the handler being torn down.
                    PreviewCallback previewCallback = manager.previewCallback;
                    previewCallback.handler = null;
                    previewCallback.messageId = 0;
                    AutoFocusCallback autoFocusCallback = manager.autoFocusCallback;
                    autoFocusCallback.handler = null;
                    autoFocusCallback.messageId = 0;

                    manager.previewing = false;
                }
            } else {
                manager.getClass();
            }
            DecodeThread decodeThread = captureHandler.decodeThread;
            decodeThread.getClass();
            try {
                // Waits until the decode thread has created its handler; without this the quit
                // message could target a null handler.
                decodeThread.handlerInitLatch.await();
            } catch (InterruptedException ignored) {
            }
            // The R.id.dp message asks the decode thread to stop, and join blocks until it has;
            // interruptions are ignored so pausing always continues.
            Message quit = Message.obtain(decodeThread.handler, R.id.dp);
            quit.sendToTarget();
            try {
                decodeThread.join();
            } catch (InterruptedException ignored) {
            }

            // 清除尚未处理的消息
            captureHandler.removeMessages(R.id.d6);
            // Drops queued R.id.d6 and R.id.d5 messages so none run after the handler is
            // discarded.
            captureHandler.removeMessages(R.id.d5);

            // Null so onResume or surfaceCreated builds a fresh handler.
            captureHandler = null;
        }
        CameraManager.instance.getClass();
        if (CameraManager.camera != null) {
            // When MethodInvoker holds a target, its method is invoked with false before the
            // camera is released.
            Object target = MethodInvoker.target;
            if (target != null) {
                Object[] args = {Boolean.FALSE};
                Method method = MethodInvoker.method;
                Thread.yield();
                MethodInvoker.invoke(method, target, args);
            }
            CameraManager.camera.release();
            // Null so the next open and toggleFlash see that no camera is held.
            CameraManager.camera = null;
        }
        emptyValue();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        emptyValue();
    }

    @Override
    public final void onResume() {
        super.onResume();

        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.dx)).getHolder();
        // 打开相机失败时跳过创建 CaptureHandler
        openCamera:
        if (hasSurface) {
            // Any IOException or RuntimeException from opening breaks out of the labeled block, so
            // no CaptureHandler is created and the activity stays without one.
            try {
                CameraManager.instance.openCamera(surfaceHolder);
            } catch (IOException ioe) {
                break openCamera;
            } catch (RuntimeException e) {
                break openCamera;
            }
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, null, null);
            }
        } else {
            // Without a surface, registers this activity so surfaceCreated opens the camera later.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        emptyValue();
        Executors.defaultThreadFactory();
        // The service name comes from TextDecoder; the result is cast to AudioManager.
        AudioManager audioManager = (AudioManager) getSystemService(TextDecoder.decodeText(decodeText("")));
        // Sound is on only in normal ringer mode; silent and vibrate turn it off.
        soundEnabled = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        emptyValue();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        emptyValue();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from reopening the camera; hasSurface is set before
        // opening, so it stays true even if opening fails.
        if (!hasSurface) {
            hasSurface = true;
            try {
                CameraManager.instance.openCamera(holder);
            } catch (IOException ioe) {
                emptyValue();
                return;
            } catch (RuntimeException e) {
                emptyValue();
                return;
            }
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, null, null);
            }
        }
        emptyValue();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback again.
        hasSurface = false;
        emptyValue();
    }

    /**
     * Reads flash_flag as the wanted state and sets both the area background and the camera flash
     * mode to match. If no camera is held it opens one with Camera.open; the on-mode string comes
     * from TextDecoder.
     */
    public final void toggleFlash(){
        if (CameraManager.camera == null) {
            CameraManager.camera = Camera.open();
        }
        Camera mCamera = CameraManager.camera;
        Camera.Parameters parameters;
        String flashMode;
        if (flash_flag) {
            rl_flash_area.setBackground(getResources().getDrawable(R.drawable.ay));
            parameters = mCamera.getParameters();
            emptyValue();
            flashMode = TextDecoder.decodeText(decodeText(""));
        } else {
            rl_flash_area.setBackground(getResources().getDrawable(R.drawable.b3));
            parameters = mCamera.getParameters();
            emptyValue();
            flashMode = "off";
            logPair("off", "off");
        }
        parameters.setFlashMode(flashMode);
        // The mode takes effect only when the changed parameters are written back.
        mCamera.setParameters(parameters);
        emptyValue();
    }

}
