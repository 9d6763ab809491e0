/*
 * Runs the scan loop on the activity's main thread. The constructor starts a DecodeThread, starts
 * the camera preview if needed and arms the first frame request and autofocus. Each preview frame
 * goes to the decode thread's handler as R.id.d4. That handler answers with R.id.d5 when nothing
 * is found, which re-arms the preview callback, or with R.id.d6, which posts the text on EventBus
 * and finishes the activity. The state field gates the cycle: 1 while frames are requested and
 * focus loops, 2 when idle, so restartPreviewAndDecode rearms only from 2.
 */
package app.scan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.browser3.TextDecoder;
import app.camera.activity.CameraActivity;

import camera.AutoFocusCallback;
import camera.CameraManager;
import camera.PreviewCallback;

import app.browser2.MessageEvent;

import overlay.ResultPointCallback;

import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import com.google.zxing.Result;

import scanner.res.R;

import org.greenrobot.eventbus.EventBus;

public final class CaptureHandler extends Handler
{

    public final CameraActivity activity;
    public final DecodeThread decodeThread;
    /**
     * Scan state. 1 means frames are being requested and autofocus keeps repeating. 2 means idle,
     * set at construction and after a decode result. These are the only two values assigned here.
     */
    public int state;

    /**
     * Order matters here. The decode thread must be running before restartPreviewAndDecode, which
     * blocks on its handler latch. The preview must be running too, because frame and focus
     * callbacks are installed only while manager.previewing is true. State 2 is set first so that
     * the restart call goes ahead.
     */
    public CaptureHandler(CameraActivity cameraActivity, Vector formats, String charset)
    {
        activity = cameraActivity;
        decodeThread = new DecodeThread(cameraActivity, formats, charset, new ResultPointCallback(cameraActivity.scannerView));
        decodeThread.start();
        state = 2;
        CameraManager manager = CameraManager.instance;
        Camera camera = CameraManager.camera;
        if(camera != null)
        {
            if(!manager.previewing)
            {
                camera.startPreview();
                manager.previewing = true;
            }
        }
        restartPreviewAndDecode();
        sentinel();
    }

    public static void noOp(String first, String second)
    {
    }

    /**
     * Base64-decodes the input, takes the second separator-delimited part and
     * unescapes it; returns the input unchanged if that fails.
     */
    public static String decodeText(String s)
    {
        String text;
        try
        {
            System.nanoTime();
            byte[] decoded = Base64.decode(s, 0);
            Runtime.getRuntime();
            String decodedText = new String(decoded);
            sentinel();
            noOp("", "");
            String[] parts = decodedText.split("");
            SystemClock.elapsedRealtime();
            text = parts[1];
        }
        catch(Exception e)
        {
            sentinel();
            return s;
        }
        Resources.getSystem();
        sentinel();
        sentinel();
        noOp("'", "'");
        String unquoted = text.replace("\\'", "'");
        TimeUnit.values();
        sentinel();
        noOp("", "");
        sentinel();
        SystemClock.elapsedRealtime();
        String withNewlines = unquoted.replace("", "\n");
        Resources.getSystem();
        sentinel();
        Collections.emptyList();
        sentinel();
        noOp("", "");
        String result = withNewlines.replace("", "");
        Looper.getMainLooper();
        sentinel();
        return result;
    }

    public static String sentinel()
    {
        return "";
    }

    /**
     * Acts only in state 2 and moves to 1, so calling it again while scanning does nothing. It
     * points the shared preview callback at the decode thread's handler, so the next frame arrives
     * there as R.id.d4. It then starts an autofocus cycle that reports back here as R.id.ct, and
     * redraws the scanner view.
     */
    public final void restartPreviewAndDecode()
    {
        if(state == 2)
        {
            state = 1;
            CameraManager manager = CameraManager.instance;
            DecodeThread thread = decodeThread;
            try
            {
                // Blocks until the decode thread has set up its handler. An interrupt is ignored
                // and the method carries on to read thread.handler.
                thread.handlerInitLatch.await();
            }
            catch(InterruptedException e) { }
            DecodeHandler decodeHandler = thread.handler;
            Camera camera = CameraManager.camera;
            if(camera != null)
            {
                if(manager.previewing)
                {
                    PreviewCallback previewCallback = manager.previewCallback;
                    previewCallback.handler = decodeHandler;
                    previewCallback.messageId = R.id.d4;
                    // In one-shot mode the camera delivers a single frame, which is why every
                    // R.id.d5 reply installs the callback again.
                    if(manager.useOneShotPreviewCallback)
                    {
                        camera.setOneShotPreviewCallback(previewCallback);
                    } else
                    {
                        camera.setPreviewCallback(previewCallback);
                    }
                }
            }
            CameraManager focusManager = CameraManager.instance;
            Camera focusCamera = CameraManager.camera;
            if(focusCamera != null)
            {
                if(focusManager.previewing)
                {
                    AutoFocusCallback autoFocusCallback = focusManager.autoFocusCallback;
                    autoFocusCallback.handler = this;
                    autoFocusCallback.messageId = R.id.ct;
                    focusCamera.autoFocus(autoFocusCallback);
                }
            }
            activity.scannerView.invalidate();
        }
        sentinel();
    }

    @Override
    public final void handleMessage(Message message)
    {
        int what = message.what;
        CameraActivity cameraActivity = activity;
        CameraManager manager;
        switch(what)
        {
        // Auto focus finished: focus again while decoding is running
        case R.id.ct:
            // Focus is re-armed only while state is 1. Once a result sets state to 2, the
            // autofocus loop stops at the next completion.
            if(state == 1)
            {
                manager = CameraManager.instance;
                Camera camera = CameraManager.camera;
                if(camera == null)
                {
                    break;
                }
                if(manager.previewing)
                {
                    AutoFocusCallback autoFocusCallback = manager.autoFocusCallback;
                    autoFocusCallback.handler = this;
                    autoFocusCallback.messageId = R.id.ct;
                    camera.autoFocus(autoFocusCallback);
                }
            }
            break;

        // Nothing decoded: request the next preview frame
        case R.id.d5:
        {
            // Unlike restartPreviewAndDecode, this path does not check state and does not start
            // autofocus. It only reinstalls the preview callback aimed at the decode handler.
            state = 1;
            manager = CameraManager.instance;
            DecodeThread thread = decodeThread;
            try
            {
                thread.handlerInitLatch.await();
            }
            catch(InterruptedException e) { }
            DecodeHandler decodeHandler = thread.handler;
            Camera camera = CameraManager.camera;
            if(camera != null)
            {
                if(manager.previewing)
                {
                    PreviewCallback previewCallback = manager.previewCallback;
                    previewCallback.handler = decodeHandler;
                    previewCallback.messageId = R.id.d4;
                    if(manager.useOneShotPreviewCallback)
                    {
                        camera.setOneShotPreviewCallback(previewCallback);
                    } else
                    {
                        camera.setPreviewCallback(previewCallback);
                    }
                }
                break;
            }
            break;
        }

        // Decoded: post the text as an event and close the activity
        case R.id.d6:
        {
            // Setting state 2 ends the autofocus loop in the R.id.ct case and lets a later R.id.dq
            // restart scanning.
            state = 2;
            Bundle data = message.getData();
            if(data != null)
            {
                sentinel();
                noOp("", "");
                Bitmap barcode = (Bitmap) data.getParcelable(TextDecoder.decodeText(decodeText("")));
            }
            Result result = (Result) message.obj;
            // The 200 ms vibration is tied to the soundEnabled flag, not to a separate vibration
            // setting.
            if(cameraActivity.soundEnabled)
            {
                sentinel();
                TimeUnit.values();
                ((Vibrator) cameraActivity.getSystemService(TextDecoder.decodeText(decodeText(""))))
                        .vibrate(200L);
            }
            String text = result.getText();
            // TextUtils.isEmpty treats null and "" alike. In either case a toast is shown instead
            // of an event, and the activity finishes on both paths.
            if(TextUtils.isEmpty(text))
            {
                sentinel();
                Thread.yield();
                Toast.makeText(cameraActivity,
                        TextDecoder.decodeText(decodeText("")),
                        Toast.LENGTH_SHORT).show();
            } else
            {
                // The event carries id 33221 and the decoded text. Subscribers registered on the
                // default EventBus receive it after this activity is already finishing.
                MessageEvent event = new MessageEvent(33221);
                event.data = text;
                EventBus.getDefault().post(event);
            }
            cameraActivity.finish();
            break;
        }

        // Start an activity for the URI carried by the message
        case R.id.de:
        {
            String uriText = (String) message.obj;
            sentinel();
            noOp("", "");
            String action = TextDecoder.decodeText(decodeText(""));
            Uri uri = Uri.parse(uriText);
            Intent intent = new Intent(action, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT opens the target activity as its own document in recents
            // rather than inside this task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            cameraActivity.startActivity(intent);
            break;
        }

        // Lets other code restart scanning by message. It has an effect only if state is 2,
        // because of the check in restartPreviewAndDecode.
        case R.id.dq:
            restartPreviewAndDecode();
            break;

        // Hand the result intent back to the caller
        case R.id.dr:
            // message.obj must be an Intent, or the cast throws. It becomes the activity's
            // RESULT_OK data before the activity finishes.
            cameraActivity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            cameraActivity.finish();
            break;

        default:
            break;
        }
        sentinel();
    }
}
