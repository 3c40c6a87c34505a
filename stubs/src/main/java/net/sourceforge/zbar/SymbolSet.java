// A stand-in for ZBar's result set (net.sourceforge.zbar, in me.dm7.barcodescanner:zbar), whose scanner is an Android native library the JVM cannot load.
package net.sourceforge.zbar;

import java.util.Iterator;
import java.util.List;

/** The codes found by the last scan. */
public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
