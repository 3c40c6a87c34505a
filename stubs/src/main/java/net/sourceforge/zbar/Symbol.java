// A stand-in for ZBar's decoded symbol (net.sourceforge.zbar, in me.dm7.barcodescanner:zbar), whose scanner is an Android native library the JVM cannot load.
package net.sourceforge.zbar;

/** One code found in a frame. */
public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /** The text the code holds. */
    public String getData() {
        return data;
    }
}
