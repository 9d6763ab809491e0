package channel;

/**
 * Receives a channel's events.
 */
public interface ChannelSink {
    void deliver(ChannelEvent event);
}
