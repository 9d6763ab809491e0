package app.runner;

import android.view.View;

import menu.PopupState;

/**
 * An overflow menu's presenter state, as ActionRunnable kind 0 opens it: the menu, the view it hangs
 * from, the popup once shown and the pending open action.
 */
public final class ChromeClient {
    public PopupState popupState;
    public View menuView;
    public PopupController popup;
    public Runnable pendingRunnable;
}
