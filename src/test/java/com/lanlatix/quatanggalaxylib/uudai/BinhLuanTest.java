/*
 * Drives an offer's comment screens against the replacement server that KiemThuUuDai's helpers
 * expose as mMayChu. Each test opens an offer's detail by id, follows a click to the screen it
 * starts with moManHinhDaGoi, and polls with cho until the server's answer shows. choYeuCau waits
 * until the server records a request of a given code, and lastRequest then reads that request's
 * parameters. Two tests change the JVM-wide default time zone and restore it in a finally block.
 * ThuVienAnh is registered under the media-store authority for the photo test.
 */
package com.lanlatix.quatanggalaxylib.uudai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan.GiaoDienChiTietComment;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan.GiaoDienComment;
import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.ChucNangVietBinhLuan;
import com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh.ChucNangXemChiTietAnh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.TimeZone;



/** Comments of an offer: the list, a like and one comment; a comment written with a photo, the photo in the viewer. */
public class BinhLuanTest extends KiemThuUuDai {

	@Test
	public void danhSachBinhLuanThichVaMotBinhLuan() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		bam(chiTiet.findViewById(R.id.text_view_xem_danh_sach_comment));
		GiaoDienComment danhSach = moManHinhDaGoi(chiTiet);
		RecyclerView ds = danhSach.findViewById(R.id.recyclerDanhSachComment);
		// The rows arrive asynchronously, so cho polls until this text is found among the list's
		// views before anything is measured.
		cho(() -> timChu(ds, "Đã dùng mã, rất tiện.") != null);       // newest first
		// the list fills the screen under the toolbar
		assertEquals(danhSach.getWindow().getDecorView().getHeight(), dayTrongCuaSo(ds));
		RatingBar sao = ((View) timChu(ds, "Đã dùng mã, rất tiện.").getParent()).findViewById(R.id.rtbDanhGia);
		// Compares the laid-out width with the width the bar measures under UNSPECIFIED specs,
		// which is its natural width; a bar stretched wider than its stars fails here.
		int rong = sao.getWidth();     // as wide as its stars: 4 of 5 show the rating
		sao.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(sao.getMeasuredWidth(), rong);
		// The offer's seed holds exactly two comments.
		assertEquals(2, ds.getAdapter().getItemCount());
		View dong = (View) timChu(hienHet(ds), "Phim hay, giá tốt.").getParent();
		// Walks up from the text until an ancestor contains the like toggle, so the test does not
		// depend on how deep the text sits in the row.
		while (dong.findViewById(R.id.tgbLike) == null) {
			dong = (View) dong.getParent();
		}
		dong.findViewById(R.id.tgbLike).performClick();          // like Trần Bình's comment
		choYeuCau(5000013);
		// cm names the liked comment, and tt is expected as "1".
		assertEquals("CM1", mMayChu.lastRequest(5000013).get("cm"));
		assertEquals("1", mMayChu.lastRequest(5000013).get("tt"));
		// An effectively final copy of dong, because the lambda below cannot capture dong, which
		// the loop reassigned.
		View daThich = dong;
		cho(() -> "1".equals(((TextView) daThich.findViewById(R.id.tvSoLuongLike)).getText().toString()));

		bam(timChu(hienHet(ds), "Đã dùng mã, rất tiện."));
		GiaoDienChiTietComment motBinhLuan = moManHinhDaGoi(danhSach);
		assertTrue(coChu(motBinhLuan, "Nguyễn Văn An"));
		// A top of 0 puts the toolbar at the very top of its parent.
		assertEquals(0, motBinhLuan.findViewById(R.id.toolbarId).getTop());   // the toolbar on top
	}

	@Test
	public void motBinhLuanHienGioDangTheoMuiGioCuaMay() throws Exception {
		ChucNangChiTietSanPham chiTiet = moChiTietId("1001");
		bam(chiTiet.findViewById(R.id.text_view_xem_danh_sach_comment));
		GiaoDienComment danhSach = moManHinhDaGoi(chiTiet);
		RecyclerView ds = danhSach.findViewById(R.id.recyclerDanhSachComment);
		cho(() -> timChu(ds, "Đã dùng mã, rất tiện.") != null);
		// The default zone is shared by the whole JVM, so the old one is saved here and set back
		// in finally even when the assertion fails.
		TimeZone vung = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));     // a phone in UTC+9; the comment was posted at 02:00 UTC
		try {
			bam(timChu(hienHet(ds), "Đã dùng mã, rất tiện."));
			GiaoDienChiTietComment motBinhLuan = moManHinhDaGoi(danhSach);
			// 02:00 UTC plus nine hours is 11:00 the same day, which shows that the screen formats
			// the stored instant in the device's zone, not in UTC.
			assertEquals("03-08-2016 11:00", ((TextView) motBinhLuan.findViewById(R.id.postTimeText)).getText().toString());
		} finally {
			TimeZone.setDefault(vung);
		}
	}

	@Test
	public void vietBinhLuanCoAnhRoiXemAnh() throws Exception {
		dangNhap("an.nguyen@example.com", "matkhau123");
		ChucNangChiTietSanPham chiTiet = moChiTietId("1002");
		bam(chiTiet.findViewById(R.id.idComment));
		ChucNangVietBinhLuan viet = moManHinhDaGoi(chiTiet);
		shadowOf(viet).clickMenuItem(R.id.menuGuiBinhLuan);     // nothing written: refused here
		assertEquals(viet.getString(R.string.thongBaoNoiDungKhongHopLe), choHopThoai());
		// Dismisses the refusal by its first button before the form is used again.
		bamNutThuNhat();

		((EditText) viet.findViewById(R.id.editTextVietBinhLuan)).setText("Món tráng miệng ngon.");
		// a photo taken with the camera app (a device: the test writes the picture it takes)
		Intent chupAnh = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Registers an activity for ACTION_IMAGE_CAPTURE on the shadow package manager, so the
		// capture intent resolves to a camera app.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Camera";
		shadowOf(viet.getPackageManager()).addResolveInfoForIntent(chupAnh, camera);
		// Registers ThuVienAnh under MediaStore.AUTHORITY, so content-resolver calls to that
		// authority reach it.
		Robolectric.setupContentProvider(ThuVienAnh.class, MediaStore.AUTHORITY);
		GridView anh = viet.findViewById(R.id.gridViewAnhDuocChon);
		// Clicks the grid's first cell, which opens a list dialog; that dialog's first entry
		// starts the camera.
		anh.performItemClick(anh.getAdapter().getView(0, null, anh), 0, 0);
		ListView chon = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		chon.performItemClick(chon.getAdapter().getView(0, null, chon), 0, 0);     // "take a photo"
		Intent daGoi = shadowOf(viet).getNextStartedActivity();
		Bitmap hinh = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Reads the fragment's sFileImageCapturePath by reflection. The test writes a 40 by 30
		// JPEG at that path, as the camera app would, before reporting the result.
		String tep = ReflectionHelpers.getField(viet.getSupportFragmentManager().findFragmentById(R.id.fragmentVietBinhLuanId),
				"sFileImageCapturePath");
		try (FileOutputStream ra = new FileOutputStream(tep)) {
			hinh.compress(Bitmap.CompressFormat.JPEG, 90, ra);
		}
		// The result carries no data intent, so the only picture on offer is the file written
		// above.
		shadowOf(viet).receiveResult(daGoi, Activity.RESULT_OK, null);

		View gui = viet.findViewById(R.id.menuGuiBinhLuan);     // the send item on the toolbar
		assertTrue(gui.isShown());
		bam(gui);
		// The comment's request, whose sk is the offer id, is awaited first; the 7000003 request
		// follows, with dt expected as "2".
		choYeuCau(5000014);
		assertEquals("1002", mMayChu.lastRequest(5000014).get("sk"));
		choYeuCau(7000003);
		assertEquals("2", mMayChu.lastRequest(7000003).get("dt"));

		// the comment with its photo in the list, the photo in the viewer
		bam(chiTiet.findViewById(R.id.text_view_xem_danh_sach_comment));
		GiaoDienComment danhSach = moManHinhDaGoi(chiTiet);
		RecyclerView ds = danhSach.findViewById(R.id.recyclerDanhSachComment);
		cho(() -> timChu(ds, "Món tráng miệng ngon.") != null);
		// Takes the first photo grid that is shown, skipping grids in rows where it is hidden.
		GridView anhBinhLuan = cacKieu(ds, GridView.class).stream().filter(View::isShown).findFirst().get();
		anhBinhLuan.performItemClick(anhBinhLuan.getChildAt(0), 0, 0);
		ChucNangXemChiTietAnh xem = moManHinhDaGoi(danhSach);
		// The viewer gets the photo links in an intent extra, and the first link must carry the
		// server's /anh/ picture path.
		assertTrue(xem.getIntent().getStringArrayListExtra("keyTruyenDanhSachLinkAnhChiTiet").get(0).contains("/anh/"));
	}

	/** The device's media store, which Android asks to register the file a camera app writes. */
	public static class ThuVienAnh extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle ketQua = new Bundle();
			ketQua.putParcelable("android.intent.extra.STREAM", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
			return ketQua;
		}

		/**
		 * onCreate returns true so the provider counts as created; queries, types and inserts give
		 * null, and delete and update change no rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
