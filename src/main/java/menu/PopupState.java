package menu;

/**
 * A popup menu's state; its callback hears when the menu changes mode.
 */
public class PopupState {
    public PopupListener callback;
}
