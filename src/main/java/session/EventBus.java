package session;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Hands each dispatched session state to its subscribers.
 */
public final class EventBus {
    public final List<Consumer<SessionState>> subscribers = new ArrayList<>();

    public void dispatch(SessionState state) {
        for (Consumer<SessionState> subscriber : subscribers) {
            subscriber.accept(state);
        }
    }
}
