package events;

/**
 * Marks a screen that takes part in the app's events.
 */
public interface EventListener {
}
