/*
 * Draws the scanner viewfinder. It takes the framing rectangle from the shared CameraManager, dims
 * the four strips around it, outlines it and plots candidate result points. Points can arrive
 * through addPossibleResultPoint from another thread while the UI thread draws them, so both sides
 * lock the list. Nothing is drawn until a camera manager with a framing rectangle exists.
 */
package app.browser.core.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import camera.CameraManager;
import scanner.res.R;

/**
 * The viewfinder over the camera preview: darkens the screen outside the framing rectangle, outlines it
 * and marks the points the decoder has found so far.
 */
public final class ScannerView extends View {
    /**
     * Caps the number of stored points; the oldest points drop off first.
     */
    private static final int MAX_POINTS = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possiblePoints = new ArrayList<>();

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // The decoder side and onDraw share this list, so both take the lock.
        synchronized (possiblePoints) {
            possiblePoints.add(point);
            if (possiblePoints.size() > MAX_POINTS) {
                // Dropping the oldest point keeps at most 20: adding the 21st removes the first.
                possiblePoints.remove(0);
            }
        }
        // postInvalidate is used instead of invalidate because this method may be called off the
        // UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.instance;
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.scanner_mask));
        // Four rectangles cover the areas above, left of, right of and below the frame without
        // overlapping it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(getResources().getColor(R.color.scanner_frame));
        Rect preview = manager.framingRectInPreview;
        // An empty preview rectangle would make the scale divide by zero, so the points are
        // skipped in that case.
        if (preview != null && !preview.isEmpty()) {
            // Points are in preview coordinates, and scaling maps them onto the frame on screen.
            // For example, a 600-wide frame over a 300-wide preview gives scaleX 2, so a point at
            // x=50 is drawn 100 pixels right of frame.left.
            float scaleX = frame.width() / (float) preview.width();
            float scaleY = frame.height() / (float) preview.height();
            synchronized (possiblePoints) {
                for (ResultPoint point : possiblePoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 4f, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawRect(frame, paint);
    }
}
