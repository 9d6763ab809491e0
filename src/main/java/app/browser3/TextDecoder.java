package app.browser3;

/**
 * Pass-through for the app's hidden strings: each method returns its argument unchanged.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String decodeText(String text) {
        return text;
    }
}
