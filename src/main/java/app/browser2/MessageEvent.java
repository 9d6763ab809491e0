package app.browser2;

/**
 * An event on the app's event bus: a code and its data.
 */
public class MessageEvent {
    public final int code;
    public Object data;

    public MessageEvent(int code) {
        this.code = code;
    }
}
