/*
 * Empty GiaoDienGoc subclass that Builder launches when no custom Intent is set.
 */
package com.daldano.android.khung.giaodien.trogiup;

import com.daldano.android.khung.giaodien.GiaoDienGoc;

public class GiaoDienChuyenGiaoDienTroGiup extends GiaoDienGoc {
}
