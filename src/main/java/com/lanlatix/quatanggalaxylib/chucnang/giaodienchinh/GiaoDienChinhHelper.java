package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

/**
 * State of the main screen that outlives it: kept in the app's private store under
 * keyRMSGiaoDienChinh, which the exit screen removes.
 */
public class GiaoDienChinhHelper {

    public static final String keyRMSGiaoDienChinh = "keyRMSGiaoDienChinh";
}
