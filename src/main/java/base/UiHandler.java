package base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import app.browser2.MessageEvent;
import app.camera.activity.CameraActivity;

/**
 * Reports on the main thread how decoding the picture CameraActivity picked went: the text goes to the
 * browser as event 33221 and the scanner closes; a failure is shown.
 */
public final class UiHandler extends Handler {
    public static final int FAILED = 0;
    public static final int DECODED = 1;
    private final CameraActivity activity;

    public UiHandler(CameraActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (message.what == DECODED) {
            MessageEvent event = new MessageEvent(33221);
            event.data = message.obj;
            EventBus.getDefault().post(event);
            activity.finish();
        } else {
            Toast.makeText(activity, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
        }
    }
}
