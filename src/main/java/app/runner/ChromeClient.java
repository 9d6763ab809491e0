package app.runner;

import menu.PopupState;

/**
 * A page's menu state: the popup that shows it once its view is attached (ActionRunnable kind 0).
 */
public final class ChromeClient {
    public PopupState popupState;
    public Object menuView;
    public PopupController popup;
    public Runnable pendingRunnable;
}
