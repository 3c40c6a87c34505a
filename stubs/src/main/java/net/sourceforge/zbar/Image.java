// A stand-in for ZBar's image (net.sourceforge.zbar, in me.dm7.barcodescanner:zbar), whose scanner is an Android native library the JVM cannot load.
package net.sourceforge.zbar;

/** A camera frame to scan. Only the "Y800" format is read: one grey byte a pixel, row by row (a preview frame's luminance plane). */
public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
