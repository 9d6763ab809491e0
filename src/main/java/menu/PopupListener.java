package menu;

/**
 * Told when a menu popup changes mode.
 */
public interface PopupListener {
    void onModeChange(PopupState state);
}
