package channel;

/**
 * An event sent over a channel, known by its id.
 */
public class ChannelEvent {
    public final int id;

    public ChannelEvent(int id) {
        this.id = id;
    }
}
