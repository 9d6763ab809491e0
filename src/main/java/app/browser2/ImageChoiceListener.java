/*
 * Forwards a choice in the X5 view's image long-press menu to DownloadTask.onImageItem with the
 * hit test's address, then dismisses the dialog, so both engines share one item handler.
 */
package app.browser2;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 view's image long-press menu; the items are DownloadTask's.
 */
public final class ImageChoiceListener implements DialogInterface.OnClickListener {
    public final TbsWebLongClickListener listener;
    public final WebView.HitTestResult result;

    public ImageChoiceListener(TbsWebLongClickListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadTask.onImageItem(listener.activity, result.getExtra(), which);
        dialog.dismiss();
    }
}
