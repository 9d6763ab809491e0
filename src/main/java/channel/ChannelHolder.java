package channel;

import java.util.HashMap;

/**
 * A channel and the events still waiting for delivery on it, by id.
 */
public final class ChannelHolder {
    public final Channel channel = new Channel();
    public final HashMap<Integer, ChannelEvent> pending = new HashMap<>();

    /** The channel: its events go to the sink. */
    public static final class Channel {
        public ChannelSink sink;
    }
}
