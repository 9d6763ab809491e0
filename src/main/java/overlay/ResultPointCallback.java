package overlay;

import com.google.zxing.ResultPoint;

import app.browser.core.scanner.view.ScannerView;

/**
 * Hands the points the decoder thinks may belong to a code to the viewfinder.
 */
public final class ResultPointCallback implements com.google.zxing.ResultPointCallback {
    private final ScannerView view;

    public ResultPointCallback(ScannerView view) {
        this.view = view;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        view.addPossibleResultPoint(point);
    }
}
