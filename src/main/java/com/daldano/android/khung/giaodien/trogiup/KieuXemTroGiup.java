/*
 * Two help viewing modes, passed to the help Activity as a serializable extra.
 */
package com.daldano.android.khung.giaodien.trogiup;

public enum KieuXemTroGiup{	
	BAT_BUOC_XEM_HET,
	CHO_PHEP_BO_QUA
}
