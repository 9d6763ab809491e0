package session;

/**
 * A session's state as the session bus hands it on.
 */
public final class SessionState {
}
