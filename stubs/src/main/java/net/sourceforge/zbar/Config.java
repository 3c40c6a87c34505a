// A stand-in for ZBar's scanner settings (net.sourceforge.zbar, in me.dm7.barcodescanner:zbar), whose scanner is an Android native library the JVM cannot load.
package net.sourceforge.zbar;

/** The settings that ImageScanner.setConfig takes. */
public final class Config {
    /** How often the frame is read along its rows: 0 reads no rows. */
    public static final int X_DENSITY = 1;
    /** How often the frame is read along its columns: 0 reads no columns. */
    public static final int Y_DENSITY = 2;

    private Config() {
    }
}
