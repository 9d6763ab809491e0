package session;

/**
 * A session's state, as a ListenerRegistry holds it and an EventBus passes it on.
 */
public class SessionState {
}
