package unnamed;

/** A province or district of the region database: its code and its name in the device language. */
public class LocationItem {

    public final String ma;
    public final String ten;

    public LocationItem(String ma, String ten) {
        this.ma = ma;
        this.ten = ten;
    }
}
