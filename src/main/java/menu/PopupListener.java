package menu;

/**
 * Told when a popup menu changes mode.
 */
public interface PopupListener {
    void onModeChange(PopupState state);
}
