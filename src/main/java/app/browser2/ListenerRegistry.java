package app.browser2;

import androidx.fragment.app.ListenerNode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

import session.SessionState;

/**
 * Listener chains by key, each handed the nodes dispatched to it, and the current session state.
 */
public final class ListenerRegistry {
    public final HashMap<String, LinkedList<Consumer<ListenerNode>>> listeners;
    public SessionState state = new SessionState();

    public ListenerRegistry(int capacity) {
        listeners = new HashMap<>(capacity);
    }

    public static void dispatch(LinkedList<Consumer<ListenerNode>> chain, ListenerNode node) {
        for (Consumer<ListenerNode> listener : chain) {
            listener.accept(node);
        }
    }

    /** The state to hand on. */
    public SessionState currentState() {
        return state;
    }
}
