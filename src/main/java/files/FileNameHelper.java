package files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Names saved files: finds a file's extension from its leading bytes.
 */
public final class FileNameHelper {
    public final Context context;

    public FileNameHelper(Context context) {
        this.context = context;
    }

    public static String resolveExtension(File file) {
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (IOException e) {
            return "bin";
        }
        String text = read > 0 ? new String(head, 0, read, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
        if (text.startsWith("\u0089PNG")) return "png";
        if (text.startsWith("\u00ff\u00d8\u00ff")) return "jpg";
        if (text.startsWith("GIF8")) return "gif";
        if (text.startsWith("RIFF") && text.length() >= 12 && text.startsWith("WEBP", 8)) return "webp";
        if (text.startsWith("%PDF")) return "pdf";
        if (text.startsWith("PK")) return "zip";
        if (text.startsWith("BM")) return "bmp";
        return "bin";
    }
}
