package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system web view that the app's own web view builds on.
 */
public class BaseView extends WebView {

    public BaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
