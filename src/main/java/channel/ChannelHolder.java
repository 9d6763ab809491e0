package channel;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel and its events not yet delivered, by id (ActionRunnable kind 5).
 */
public final class ChannelHolder {
    public final Channel channel = new Channel();
    public final Map<Integer, ChannelEvent> pending = new HashMap<>();

    /** Where the channel's events go. */
    public static final class Channel {
        public ChannelSink sink;
    }
}
