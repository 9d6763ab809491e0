package channel;

/**
 * Where a channel delivers its events.
 */
public interface ChannelSink {
    void deliver(ChannelEvent event);
}
