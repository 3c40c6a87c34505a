package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

/** One entry of the main screen's drawer: its action code, icon (0 for none) and text. */
public class DrawerItem {
    public int type;
    public int icon;
    public String title;
}
