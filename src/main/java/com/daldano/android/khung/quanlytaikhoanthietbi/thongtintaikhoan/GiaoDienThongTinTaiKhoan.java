/*
 * Shows the account-information screen on top of GiaoDienGoc: onKhoiTaoGiaoDien inflates the
 * layout, finds the cover, avatar and name views, then builds the adapter and attaches it to the
 * expandable list. Subclasses fill that list through the themItem helpers, and onCapNhatDuLieu
 * redraws it. Logout starts when a dialog closes with ACTION_DANG_XUAT, which runs DichVuDangXuat.
 * Its network result comes back through onXuLyKetQuaGiaoDichMangKhac, which on success wipes
 * stored user data and the Facebook SDK session, then calls suKienDangXuatThanhCong. The empty
 * methods are hooks for subclasses to fill in.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.dichvu.DichVuDangXuat;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

public class GiaoDienThongTinTaiKhoan extends GiaoDienGoc {
	
	/**
	 * Cover image, looked up once from the layout and left null if the lookup fails.
	 */
	protected ImageView mImageViewCover = null;
	
	/**
	 * Text view for the user name; it is only looked up here, and subclasses are expected to fill
	 * it.
	 */
	protected TextView mTextViewTenNguoiDung = null;
	
	/**
	 * Avatar view; a tap on it is routed to suKienChonThayDoiAvatar.
	 */
	protected ImageView	mImageViewAvatar = null;
	
	protected ExpandableListView mExpandableListViewDanhSach = null;
	
	/**
	 * Holds every main and child row; the themItem helpers add nothing while this is null.
	 */
	protected AdapterItemThongTinTaiKhoan mAdapterItemThongTinTaiKhoan = null;
	
	/**
	 * Copy of the inherited mIdGiaoDienTruoc, taken once during onCreate.
	 */
	protected int nIdGiaoGiaoDienTruoc;
	
	/**
	 * Action id that suKienDongThongBaoKhac checks to start logout.
	 */
	protected final int ACTION_DANG_XUAT = 223;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        // The action bar is set up before the title so the title is set on a bar that is already
        // visible.
        cauHinhActionBar();
        
        // The title is the app name, drawn with the font that CauHinhPhanMem supplies.
        setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name), CauHinhPhanMem.layFont());
        
        nIdGiaoGiaoDienTruoc = mIdGiaoDienTruoc;
    }
	
	/**
	 * Shows the up arrow and hides the home icon; it does nothing when the activity has no support
	 * action bar.
	 */
	protected void cauHinhActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.show();
        }
	}
	
	/**
	 * Passes straight to the base class; a subclass can override it to add its own menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the screen in a fixed order: layout first, then the view lookups, then the adapter
	 * before the list, so the list can receive it.
	 */
	@Override
	protected void onKhoiTaoGiaoDien() {
		super.onKhoiTaoGiaoDien();
		
		setContentView(R.layout.giao_dien_thong_tin_tai_khoan);
		
		khoiTaoImageViewCover(R.id.imageview_tai_khoan_cover);
		khoiTaoImageButtonAvatar(R.id.imagebutton_tai_khoan_avatar);
        khoiTaoTextViewTenTaiKhoan(R.id.textview_tai_khoan);
		khoiTaoAdapterItemThongTinTaiKhoan();
        khoiTaoExpandableListViewDanhSach(R.id.expandablelistview_danh_sach_thong_tin);

        // If either the adapter or the list is missing, the list stays empty, although rows can
        // still be added to the adapter.
        if ((mAdapterItemThongTinTaiKhoan != null) && (mExpandableListViewDanhSach != null)) {
            mExpandableListViewDanhSach.setAdapter(mAdapterItemThongTinTaiKhoan);
        }
	}

    /**
     * Looks the view up only while the field is null, so a view a subclass already set is kept; a
     * failed cast is printed and leaves the field null.
     */
    protected void khoiTaoImageViewCover(int nIdImageViewCover) {
        if (mImageViewCover == null) {
            try {
                mImageViewCover = (ImageView) findViewById(nIdImageViewCover);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void khoiTaoTextViewTenTaiKhoan(int nIdTextView) {
        if (mTextViewTenNguoiDung == null) {
            try {
                mTextViewTenNguoiDung = (TextView) findViewById(nIdTextView);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * No-argument shorthand that uses the default id from giao_dien_thong_tin_tai_khoan.
     */
    private void khoiTaoTextViewTenTaiKhoan() {
        khoiTaoTextViewTenTaiKhoan(R.id.textview_tai_khoan);
    }

    private void khoiTaoImageViewCover() {
        khoiTaoImageViewCover(R.id.imageview_tai_khoan_cover);
    }

    /**
     * The lookup happens once, but a new click listener is attached on every call whenever the
     * avatar view exists.
     */
    protected void khoiTaoImageButtonAvatar(int nIdImageButtonAvatar) {
        if (mImageViewAvatar == null) {
            try {
                mImageViewAvatar = (ImageView) findViewById(nIdImageButtonAvatar);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (mImageViewAvatar != null) {
            mImageViewAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    suKienChonThayDoiAvatar();
                }
            });
        }
    }

    private void khoiTaoImageButtonAvatar() {
        khoiTaoImageButtonAvatar(R.id.imagebutton_tai_khoan_avatar);
    }

    /**
     * Unlike the other lookups, this one always looks the view up again. Clearing the group
     * indicator removes the default expand arrow from each group.
     */
    protected void khoiTaoExpandableListViewDanhSach(int nIdExpandableListViewDanhSach) {
        try {
            mExpandableListViewDanhSach = (ExpandableListView) findViewById(nIdExpandableListViewDanhSach);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mExpandableListViewDanhSach != null) {
            mExpandableListViewDanhSach.setGroupIndicator(null);
        }
    }
	 private void khoiTaoExpandableListViewDanhSach() {
		 khoiTaoExpandableListViewDanhSach(R.id.expandablelistview_danh_sach_thong_tin);
     }
	
	/**
	 * Replaces any earlier adapter with a new empty one, so rows added before this call are lost.
	 */
	protected void khoiTaoAdapterItemThongTinTaiKhoan() {
		mAdapterItemThongTinTaiKhoan = new AdapterItemThongTinTaiKhoan(this);
	}

    /**
     * Adds a top-level group row with the given action id, label and icon; it is silently dropped
     * when there is no adapter.
     */
    protected void themItemChinhThongTinTaiKhoan(int nActionItem, String sTenItem, int nResourceIdAnhMinhHoa) {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan(nActionItem, sTenItem, nResourceIdAnhMinhHoa);

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nodeItem);
        }
    }

    /**
     * Adds a placeholder group (mIsEmpty true, action id -1, no child list).
     */
    protected void themItemChinhEmptyThongTinTaiKhoan() {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan();

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nodeItem);
        }
    }

    /**
     * Adds a child under the group nIdItemCha; the row keeps the item defaults of read-only, input
     * type 0 and sound off.
     */
    protected void themItemPhuThongTinTaiKhoan(int nIdItemCha, int nActionItem, String sTenItem, int nResourceIdAnhMinhHoa) {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan(nActionItem, sTenItem, nResourceIdAnhMinhHoa);

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nIdItemCha, nodeItem);
        }
    }

    /**
     * Same as the plain variant, but the caller chooses the sound-effect flag.
     */
    protected void themItemPhuThongTinTaiKhoan(int nIdItemCha, int nActionItem, String sTenItem, int nResourceIdAnhMinhHoa, boolean nEnableSoundEffect) {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan(nActionItem, sTenItem, nResourceIdAnhMinhHoa);
        nodeItem.mEnableSoundEffect = nEnableSoundEffect;

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nIdItemCha, nodeItem);
        }
    }

    /**
     * Same as the plain variant, but the caller chooses whether the row is read-only and sets its
     * input type.
     */
    protected void themItemPhuThongTinTaiKhoan(int nIdItemCha, int nActionItem, String sTenItem, int nResourceIdAnhMinhHoa, boolean nIsReadOnly, int nInputType) {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan(nActionItem, sTenItem, nResourceIdAnhMinhHoa);
        nodeItem.mIsReadOnly = nIsReadOnly;
        nodeItem.mInputType = nInputType;

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nIdItemCha, nodeItem);
        }
    }

    /**
     * Sets all three row options at once: read-only, input type and sound.
     */
    protected void themItemPhuThongTinTaiKhoan(int nIdItemCha, int nActionItem, String sTenItem, int nResourceIdAnhMinhHoa, boolean nIsReadOnly, int nInputType, boolean nEnableSoundEffect) {
        ItemThongTinTaiKhoan nodeItem = new ItemThongTinTaiKhoan(nActionItem, sTenItem, nResourceIdAnhMinhHoa);
        nodeItem.mIsReadOnly = nIsReadOnly;
        nodeItem.mInputType = nInputType;
        nodeItem.mEnableSoundEffect = nEnableSoundEffect;

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.addItem(nIdItemCha, nodeItem);
        }
    }
	 
	 /**
	  * Asks the adapter to redraw after the base class has updated its data.
	  */
	 @Override
	 protected void onCapNhatDuLieu() {
		super.onCapNhatDuLieu();

        if (mAdapterItemThongTinTaiKhoan != null) {
            mAdapterItemThongTinTaiKhoan.notifyDataSetChanged();
        }
	 }
	 
	 /**
	  * Empty hook run when the avatar is tapped.
	  */
	 protected void suKienChonThayDoiAvatar() {
		
	 }

    protected void suKienChonActionBarItemNguoiDung() {

    }

    @Override
    protected void dongChucNang() {

    }
	 
	/**
	 * Starts the logout request with a loading dialog; the reply arrives later in
	 * onXuLyKetQuaGiaoDichMangKhac.
	 */
	protected void suKienDangXuat() {
        DichVuDangXuat dichVuDangXuat = new DichVuDangXuat(this, this);
        dichVuDangXuat.datHopThoaiLoading(true).ketNoiServer();
	}
	 
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String trinhDinhDanh, String ketQuaGiaoDichMang) {
        // Only logout results are handled here; every other transaction goes to the base class.
        if (trinhDinhDanh == DichVuDangXuat.DINH_DANH_DICH_VU_DANG_XUAT) {
            // Pulls the result code and the encoded payload out of the response by their "C=" and
            // "D=" keys.
            String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQuaGiaoDichMang);
            String dulieuMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQuaGiaoDichMang);
			// The payload is decoded before the branch so the error branch can show it.
			String noiDungPhanHoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(dulieuMaHoa));

            // This branch runs when the value found after "C=" appears anywhere inside the literal
            // "C=001".
            if ("C=001".indexOf(maKetQua) != -1) {
                // Clears things in order: native secure data first, then eighteen named
                // private-storage entries, then the Facebook SDK login, and last the subclass
                // hook.
                UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeXoaDuLieuBaoMat();

                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA10E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA14");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA1E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA15");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA12");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA4");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA8");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA7");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA9");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA5E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsAE");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA3E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA2E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA17");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA13");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA6E");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA16");
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA11E");

                LoginManager.getInstance().logOut();

                suKienDangXuatThanhCong();
            }
            else if ("C=999".indexOf(maKetQua) != -1) {
                if (noiDungPhanHoi.length() > 0) {
                    hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                            noiDungPhanHoi, 2, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong)).setCanceledOnTouchOutside(false);
                }
            }
            else {
                // Any other result code from the logout service is left to the base class.
                super.onXuLyKetQuaGiaoDichMangKhac(trinhDinhDanh, ketQuaGiaoDichMang);
            }
        }
        else {
            super.onXuLyKetQuaGiaoDichMangKhac(trinhDinhDanh, ketQuaGiaoDichMang);
        }
	}

    @Override
    protected void suKienDongThongBaoKhac(int actionId) {
        if (actionId == ACTION_DANG_XUAT) {
            suKienDangXuat();
        }
        else {
            super.suKienDongThongBaoKhac(actionId);
        }
    }

    /**
     * Empty hook, called only after all local logout cleanup has finished.
     */
    protected void suKienDangXuatThanhCong() {

    }
}
