/*
 * Opens the settings screen through the shared routing helper and checks that its expandable list
 * has exactly one group, titled with the instant-notification title string. It then presses Back
 * and expects the screen's next started activity to be the main screen hook
 * GiaoDienChuyenGiaoDienChinh.
 */
package com.daldano.android.khung.cauhinhphanmem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldano.android.khung.KiemThuKhung;
import com.daldano.android.khung.R;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienChuyenGiaoDienChinh;

import org.junit.Test;

/** Job: the settings screen, and back to the screen it came from. */
public class GiaoDienCauHinhPhanMemTest extends KiemThuKhung {

	@Test
	public void hienMucCauHinhRoiQuayLai() {
		GiaoDienCauHinhPhanMem man = moGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CAU_HINH_PHAN_MEM);
		ExpandableListView danhSach = man.findViewById(R.id.expandedlistview_danh_sach_cau_hinh);
		ExpandableListAdapter adapter = danhSach.getExpandableListAdapter();

		assertEquals(1, adapter.getGroupCount());
		// With a null convertView, getGroupView builds a fresh row, so the title read here is
		// exactly what the adapter produces for group 0.
		TextView tieuDe = adapter.getGroupView(0, false, null, danhSach).findViewById(R.id.item_group_tieu_de);
		assertEquals(man.getString(R.string.nhan_thong_bao_tuc_thoi_tieu_de), tieuDe.getText().toString());

		man.onBackPressed();
		assertTrue(moGiaoDienDaGoi(man) instanceof GiaoDienChuyenGiaoDienChinh);
	}
}
