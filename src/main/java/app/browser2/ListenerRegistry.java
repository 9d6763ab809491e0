package app.browser2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

import androidx.fragment.app.u_2;
import session.SessionState;

/**
 * Listener chains by key, and the session state that is handed on (ActionRunnable kinds 4 and 6).
 */
public final class ListenerRegistry {
    public final HashMap<String, LinkedList<Consumer<u_2>>> listeners;
    public SessionState state;

    public ListenerRegistry(int capacity) {
        this.listeners = new HashMap<>(capacity);
    }

    public static void dispatch(LinkedList<Consumer<u_2>> chain, u_2 node) {
        for (Consumer<u_2> listener : chain) {
            listener.accept(node);
        }
    }

    public SessionState currentState() {
        return state;
    }
}
