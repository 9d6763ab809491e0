/*
 * Gives zxing the brightness values of a width by height window of a camera frame without copying
 * the whole frame. The first dataWidth × dataHeight bytes of yuvData are read as the Y plane, one
 * byte per pixel row by row, and left and top place the window in it.
 */
package camera;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y) plane of a YUV preview frame, cropped to a rectangle, for zxing.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    public final byte[] yuvData;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
                                    int left, int top, int width, int height) {
        super(width, height);
        // The crop must lie fully inside the frame. For example, a 640×480 frame with left 100 and
        // width 600 fails, since 700 > 640.
        if (left < 0 || top < 0 || left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            // A missing or too short buffer is replaced; a longer one is reused, with only its
            // first width bytes written.
            row = new byte[width];
        }
        // Row y of the crop starts at (y + top) * dataWidth + left; with top 10, left 20 and
        // dataWidth 640, row 0 starts at byte 6420.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        int offset = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, offset, matrix, y * width, width);
            // Advances one full frame row for each crop row, so the same left column is kept.
            offset += dataWidth;
        }
        return matrix;
    }
}
