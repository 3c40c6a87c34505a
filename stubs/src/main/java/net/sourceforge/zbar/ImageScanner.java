// A stand-in for ZBar's scanner (net.sourceforge.zbar, in me.dm7.barcodescanner:zbar), whose scanner is an Android native library the JVM cannot load.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a QR code or barcode in a grey frame with zxing core: along its rows, and along its columns
 * (the frame turned a quarter, for a barcode held across the camera) unless a density of 0 turns that
 * reading off. Zxing reads every line, so a density above 0 only turns a direction on.
 */
public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    /** Sets a setting (Config) for symbology symbol; the settings here apply to every symbology. */
    public void setConfig(int symbol, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Scans the frame; returns how many codes were found (0 for none), which getResults then lists. */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        String text = xDensity > 0 ? decode(image.data, image.width, image.height) : null;
        if (text == null && yDensity > 0) {
            byte[] turned = new byte[image.width * image.height];
            for (int y = 0; y < image.height; y++) {
                for (int x = 0; x < image.width; x++) {
                    turned[x * image.height + image.height - 1 - y] = image.data[y * image.width + x];
                }
            }
            text = decode(turned, image.height, image.width);
        }
        if (text != null) {
            found.add(new Symbol(text));
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private String decode(byte[] grey, int width, int height) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
