package menu;

/**
 * A menu popup's state and the listener told when it changes.
 */
public final class PopupState {
    public PopupListener callback;
}
