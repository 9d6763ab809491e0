package channel;

/**
 * An event sent over a channel, by id.
 */
public final class ChannelEvent {
    public final int id;

    public ChannelEvent(int id) {
        this.id = id;
    }
}
