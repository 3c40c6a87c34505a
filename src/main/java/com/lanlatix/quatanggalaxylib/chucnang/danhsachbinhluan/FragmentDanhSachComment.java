/*
 * Shows the paged comment list for one event in a RecyclerView and sends like or unlike requests
 * for single comments. A page request goes out from khoiTaoKetNoiLayDanhSachComment, and its reply
 * arrives in onXuLyKetQuaGiaoDichMangKhac, matched by an identifier string. The decoded "E=" JSON
 * is handed to LoadCommentsTask with this fragment as listener, and the list itself changes in
 * onCapNhatComment. The paging flags (nSoTrangComment, mXoaDuLieuCu, mChoPhepLayThemDuLieu,
 * mHetDuLieu) are shared by the scroll callback, pull-to-refresh and the reply handler. A like
 * click caches the comment id and its state, and the adapter is updated only after the server
 * accepts the change.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentClickListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.ResultHandler;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.CommentListRequest;
import unnamed.UpdateLikeRequest;

public class FragmentDanhSachComment extends ViewTemplate implements CommentDataListener, CommentClickListener, ResultHandler, FormatHelper.OnLastItemVisibleListener {

	private static final String TAG = "FragmentDanhSachComment";
	/**
	 * Result code marker for the list reply; when the code matches it, mHetDuLieu is set so that
	 * later end-of-list scrolls only show a toast.
	 */
	private static final String KHONG_CO_DU_LIEU = "C=013";
	/**
	 * Parsed with Integer.parseInt and sent as the update type of every like request.
	 */
	protected static final String KIEU_CAP_NHAT_COMMENT = "4";

	protected Context mContext;
	protected RecyclerView mRecyclerViewDanhSach;
	private LinearLayoutManager mLinearLayoutManager;

	protected SwipeRefreshLayout mSwipeRefreshLayout;

	protected String mIDSuKien = "";
	protected String mTenSuKien = "";
	/**
	 * The like state most recently sent; the like reply reads it to decide whether the account
	 * JSON gets parsed.
	 */
	protected String mTrangThaiLikeComment = ItemComment.TRANG_THAI_LIKE;

	// Page
	private boolean mXoaDuLieuCu = false;
	/**
	 * Set by suKienClickNutLike and pushed to the adapter only when a like reply reports success,
	 * so the row changes only after the server has answered.
	 */
	private String mCachedIdComment = "";
	private String mCachedTrangThaiComment = "";
	private boolean mHetDuLieu = false;
	/**
	 * Makes the end-of-data toast show once until a refresh or a successful page clears it.
	 */
	private boolean mHienCanhBaoHetDuLieu = false;

	private ItemComment mItemCommentDuocChon = null;

	/**
	 * Page number, starting at 1; onLastItemVisible raises it and a refresh puts it back to 1.
	 */
	private int nSoTrangComment = 1;
	/**
	 * Starts false, so no extra page is fetched until the first page has arrived through
	 * onCapNhatComment; this also keeps only one page request open at a time.
	 */
	private boolean mChoPhepLayThemDuLieu = false;

	protected AdapterDanhSachCommentRecycler mDanhSachCommentAdapter = null;

	/**
	 * An empty Bundle is set as arguments so that getArguments() is non-null and the host activity
	 * can putAll the event id and name into it.
	 */
	public FragmentDanhSachComment() {
		Bundle lBundle = new Bundle();
		setArguments(lBundle);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pContainerView, Bundle pSavedInstanceState) {
		mContext = getActivity();

		View lViewRoot = pLayoutInflater
				.inflate(AppResources.LayoutIds.layoutFragmentDanhSachComment, pContainerView, false);

		// Must run before khoiTaoDuLieu, which sets the adapter on mRecyclerViewDanhSach.
		khoiTaoGiaoDien(lViewRoot);
		khoiTaoDuLieu();

		return lViewRoot;
	}

	/**
	 * Requests the current page number, which need not be page 1.
	 */
	public void yeuCauKetNoi(boolean pHienHopThoaiLoading) {
		khoiTaoKetNoiLayDanhSachComment(nSoTrangComment, pHienHopThoaiLoading);
	}

	private void khoiTaoGiaoDien(View pViewRoot) {
		mRecyclerViewDanhSach = (RecyclerView) pViewRoot.findViewById(AppResources.ViewIds.recyclerDanhSachComment);
		mLinearLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerViewDanhSach.setLayoutManager(mLinearLayoutManager);
		mRecyclerViewDanhSach.setHasFixedSize(false);

		mSwipeRefreshLayout = (SwipeRefreshLayout) pViewRoot.findViewById(AppResources.ViewIds.swipeRefreshComment);
		// Pull-to-refresh starts disabled and is turned on only by the scroll listener below, so
		// it stays off until the list has scrolled once.
		mSwipeRefreshLayout.setEnabled(false);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public final void onRefresh() {
				capNhatDanhSachComment();
			}
		});

		mRecyclerViewDanhSach.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewDanhSach.getLayoutManager();
				// chi cho phep keo de lam moi khi dang o dau danh sach
				if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
					// A position above 0 means the first row is not fully in view; -1 (no row
					// fully visible) or 0 enables pull-to-refresh.
					mSwipeRefreshLayout.setEnabled(false);
				} else {
					mSwipeRefreshLayout.setEnabled(true);
				}
			}

		});

		// Registers this fragment as the end-of-list listener, which drives paging through
		// onLastItemVisible.
		FormatHelper.setOnLastItemVisibleListener(mRecyclerViewDanhSach, this);
	}

	/**
	 * Resets the paging flags and shows the spinner, but sends no request and leaves mXoaDuLieuCu
	 * unchanged.
	 */
	protected void refreshData() {
		mSwipeRefreshLayout.setRefreshing(true);
		mHetDuLieu = false;
		mHienCanhBaoHetDuLieu = false;
		nSoTrangComment = 1;
	}

	private void khoiTaoDuLieu() {
		// The ids come from the host activity's intent; an adapter that already exists is reused
		// and rebound.
		mIDSuKien = getActivity().getIntent().getStringExtra("keyTruyenIdSanPham");
		mTenSuKien = getActivity().getIntent().getStringExtra("keyIntentStringTenSuKien");
		if (mDanhSachCommentAdapter == null) {
			mDanhSachCommentAdapter = new AdapterDanhSachCommentRecycler(mContext);
		}
		mDanhSachCommentAdapter.setListenerUpdateLike(this);
		mDanhSachCommentAdapter.setListenerChonItemComment(this);
		mDanhSachCommentAdapter.setTenSuKien(mTenSuKien);
		mDanhSachCommentAdapter.setIDSuKien(mIDSuKien);
		mRecyclerViewDanhSach.setAdapter(mDanhSachCommentAdapter);
	}

	@Override
	public void onSaveInstanceState(Bundle pOutState) {
		super.onSaveInstanceState(pOutState);
		// The keys are read back from the outgoing bundle after super has filled it, with the
		// fragment arguments as a fallback; nothing of its own is written to the bundle.
		if (pOutState != null && pOutState.containsKey("keyTruyenIdSanPham")) {
			mIDSuKien = pOutState.getString("keyTruyenIdSanPham");
			mTenSuKien = pOutState.getString("keyIntentStringTenSuKien");

			if (mDanhSachCommentAdapter != null) {
				mDanhSachCommentAdapter.setTenSuKien(mTenSuKien);
				mDanhSachCommentAdapter.setIDSuKien(mIDSuKien);
			}
		} else {
			if (getArguments() != null) {
				mIDSuKien = getArguments().getString("keyTruyenIdSanPham");
				mTenSuKien = getArguments().getString("keyIntentStringTenSuKien");

				if (mDanhSachCommentAdapter != null) {
					mDanhSachCommentAdapter.setTenSuKien(mTenSuKien);
					mDanhSachCommentAdapter.setIDSuKien(mIDSuKien);
				}
			}
		}
	}

	protected void khoiTaoKetNoiLayDanhSachComment(int pLayDanhSachComment, boolean pHienHopThoaiLoading) {
		// The event id is read again from the arguments on each request, replacing the intent
		// value; no request is sent when the id is null or empty.
		if (getArguments() != null) {
			mIDSuKien = getArguments().getString("keyTruyenIdSanPham");
		}
		String lTag = "khoiTaoKetNoiLayDanhSachComment: mIDSuKien = " + mIDSuKien;
		if (mIDSuKien != null && mIDSuKien.length() > 0) {
			new CommentListRequest(mContext, this).datIdSuKien(mIDSuKien).datSoTrang(pLayDanhSachComment).datViTriBatDau(0)
					.datThamSoPhu("").datHopThoaiLoading(pHienHopThoaiLoading).ketNoiServer();
		}
	}

	protected void khoiTaoKetNoiCapNhatTrangThaiLike(String pIDComment, String pTrangThaiLike, String pValue) {
		if (getArguments() != null) {
			mIDSuKien = getArguments().getString("keyTruyenIdSanPham");
		}
		java.lang.String lTag = "khoiTaoKetNoiCapNhatTrangThaiLike: mIDSuKien = " + mIDSuKien;
		// The state is recorded before sending so the reply handler knows which action it answers;
		// a non-numeric state makes Integer.parseInt throw NumberFormatException.
		mTrangThaiLikeComment = pTrangThaiLike;
		new UpdateLikeRequest(mContext, this).datKieuCapNhat(Integer.parseInt(KIEU_CAP_NHAT_COMMENT)).datTrangThaiLike(Integer.parseInt(mTrangThaiLikeComment))
				.datIdSuKien(mIDSuKien).datIdComment(pIDComment).ketNoiServer();
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String pDinhDanh, String pKetQua) {
		super.onXuLyKetQuaGiaoDichMangKhac(pDinhDanh, pKetQua);
		// Replies are told apart by identifier, ignoring case; fields are taken from the result
		// string by their "C=", "D=" and "E=" prefixes.
		if (pDinhDanh.equalsIgnoreCase("dinhDanhDichVuLayDanhSachComment")) {
			if (pKetQua != null && pKetQua.length() > 0) {
				String lGiaTriMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"C=", pKetQua);
				String lGiaTriDuLieuLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"D=", pKetQua);
				String lTag = "onXuLyKetQuaGiaoDichMangKhac: C = " + lGiaTriMaKetQua;
				lTag = "onXuLyKetQuaGiaoDichMangKhac: D = " + lGiaTriDuLieuLoi;
				// The "D=" message is decoded before the code is checked, whatever the result code
				// is.
				String lThongBao = new String(
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeGiaiMaBase64(lGiaTriDuLieuLoi));
				// A match means the extracted code occurs inside the literal, so "C=999" and "999"
				// both select the error dialog.
				if ("C=999".indexOf(lGiaTriMaKetQua) != -1) {
					if (lGiaTriDuLieuLoi != null) {
						try {
							((ChucNangTemplate) getActivity())
									.hienThiThongBaoMotNutBam(
											UngDungDALDANO.mUngDungDALDANO
													.getString(AppResources.StringIds.titleThongBao),
											lThongBao,
											GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
											UngDungDALDANO.mUngDungDALDANO
													.getString(AppResources.StringIds.textNutDong))
									.setCancelable(false);
						} catch (Exception lExcept) {
							lExcept.printStackTrace();
						}
					}
				} else if ("C=001".indexOf(lGiaTriMaKetQua) != -1) {
					// A successful page clears the end-of-data flags; the task gets the current
					// clear flag and page number along with the decoded JSON.
					mHetDuLieu = false;
					mHienCanhBaoHetDuLieu = false;
					String lGiaTriDuLieu = TienIchGiaoDichMang.timKiemKetQuaTraVe(
							"E=", pKetQua);
					try {
						final String lDataJson = new String(
								UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
										.daldanoNativeGiaiMaBase64(lGiaTriDuLieu), "UTF-8");
						String lTag1 = "onXuLyKetQuaGiaoDichMangKhac():E: " + lDataJson;

						new LoadCommentsTask(mXoaDuLieuCu, nSoTrangComment).setListener(this).execute(lDataJson);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else if (KHONG_CO_DU_LIEU.indexOf(lGiaTriMaKetQua) != -1) {
					mHetDuLieu = true;
				}
			}

			// The refresh spinner is stopped after every list reply, including empty or failed
			// ones.
			mSwipeRefreshLayout.setRefreshing(false);
		} else if (pDinhDanh.equalsIgnoreCase("dinhDanhDichVuCapNhatTrangThaiLike")) {
			if (pKetQua != null && pKetQua.length() > 0) {
				String lGiaTriMaKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe(
						"C=", pKetQua);
				if ("C=001".indexOf(lGiaTriMaKetQua) != -1) {
					String lGiaTriDuLieu = TienIchGiaoDichMang.timKiemKetQuaTraVe(
							"E=", pKetQua);
					if (lGiaTriDuLieu != null) {
						try {
							final String lDataJson = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(lGiaTriDuLieu), CongCuNgonNgu.UTF8ENCODING);
							String lTag1 = "onXuLyKetQuaGiaoDichMangKhac():E: " + lDataJson;
							// Account JSON is parsed only when the sent state equals
							// TRANG_THAI_LIKE; a return of 1 stores the parsed points under
							// "rmsA14", and the parsed data is cleared in either case.
							if (mTrangThaiLikeComment.equalsIgnoreCase(ItemComment.TRANG_THAI_LIKE)) {

								int nTrangThaiThanhCong = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(lDataJson,
										(lDataJson.getBytes(CongCuNgonNgu.UTF8ENCODING)).length,
										BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
								if (nTrangThaiThanhCong == 1) {
									UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
											"rmsA14",
											String.valueOf(ThongTinTaiKhoan.nativeLayDiem()));
								}
								ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
							}

							// Applies the cached id and state from the latest click to the
							// matching adapter row.
							mDanhSachCommentAdapter.capNhatTrangThai(mCachedIdComment, mCachedTrangThaiComment);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				} else if ("C=999".indexOf(lGiaTriMaKetQua) != -1) {
					String lGiaTriDuLieuLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe(
							"D=", pKetQua);
					if (lGiaTriDuLieuLoi != null) {
						try {
							String lThongBao = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeGiaiMaBase64(lGiaTriDuLieuLoi), CongCuNgonNgu.UTF8ENCODING);
							((ChucNangTemplate) getActivity())
									.hienThiThongBaoMotNutBam(
											UngDungDALDANO.mUngDungDALDANO
													.getString(AppResources.StringIds.titleThongBao),
											lThongBao,
											GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
											UngDungDALDANO.mUngDungDALDANO
													.getString(AppResources.StringIds.textNutDong))
									.setCancelable(false);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				} else {
					// thong bao loi
					((ChucNangTemplate) getActivity())
							.hienThiThongBaoMotNutBam(
									UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
									UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textLoiMacDinh),
									GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
									UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong))
							.setCancelable(true);
				}
			}
		}

	}

	public void capNhatDanhSachComment() {
		// A full reload from page 1 with a loading dialog; the old rows are dropped when the reply
		// arrives, and fetching more is allowed again at once.
		nSoTrangComment = 1;
		mXoaDuLieuCu = true;
		mHetDuLieu = false;
		mChoPhepLayThemDuLieu = true;
		mHienCanhBaoHetDuLieu = false;
		khoiTaoKetNoiLayDanhSachComment(nSoTrangComment, true);
	}

	@Override
	public void onCapNhatComment(boolean pXoaDuLieuCu, ArrayList<ItemComment> pDanhSachComment,
			ArrayList<String> pCommentOwnerLogoList) {
		/**
		 * khi mXoaDuLieuCu = FALSE; nghia la dang duoc load them du lieu
		 */
		if (pXoaDuLieuCu) {
			mDanhSachCommentAdapter.setDuLieuDanhSachComment(new ArrayList<ItemComment>(),
					new ArrayList<String>());
		}
		java.lang.String lTag = "onCapNhatComment():size: " + pDanhSachComment.size();

		mDanhSachCommentAdapter.capNhatDanhSachComment(pDanhSachComment, pCommentOwnerLogoList);
		mDanhSachCommentAdapter.notifyDataSetChanged();

		// cho phep lay them comment tu trang comment tiep theo
		mChoPhepLayThemDuLieu = true;
		String lTag1 = "onCapNhatComment: mDanhSachCommentAdapter.getItemCount() = "
				+ mDanhSachCommentAdapter.getItemCount();
	}

	@Override
	public void yeuCauXemChiTietComment(ItemComment pItemCommentDuocChon) {
		// The chosen comment is kept so onTienXuLyChuyenGiaoDien can attach it when screen 401 is
		// opened.
		mItemCommentDuocChon = pItemCommentDuocChon;

		((ChucNangTemplate) getActivity()).chuyenGiaoDien(401, false);
	}

	public void suKienClickNutLike(String pIDComment, String pTrangThaiLike, int pPositionComment) {
		mCachedIdComment = pIDComment;
		mCachedTrangThaiComment = pTrangThaiLike;
		khoiTaoKetNoiCapNhatTrangThaiLike(pIDComment, pTrangThaiLike, String.valueOf(pPositionComment));
	}

	/**
	 * Returns true only for screen 401, or when the adapter handles the change itself; for 401 the
	 * event name is read again from the arguments and added only if it is non-empty.
	 */
	protected boolean onTienXuLyChuyenGiaoDien(int pYeuCau, int pGiaoDienMoi, Intent pDuLieuChoGiaoDienMoi) {
		boolean lDaXuLy = false;
		if (pGiaoDienMoi == 401) {
			lDaXuLy = true;
			String lTag = "onTienXuLyChuyenGiaoDien: mTenSuKien = " + mTenSuKien;
			pDuLieuChoGiaoDienMoi.putExtra("keyIntentObjectItemComment", mItemCommentDuocChon);
			mTenSuKien = getArguments().getString("keyIntentStringTenSuKien");
			if (mTenSuKien != null && mTenSuKien.length() > 0) {
				pDuLieuChoGiaoDienMoi.putExtra("keyIntentStringTenSuKien", mTenSuKien);
			}
			return lDaXuLy;
		} else {
			if (mDanhSachCommentAdapter != null
					&& mDanhSachCommentAdapter
							.onTienXuLyChuyenGiaoDien(pYeuCau, pGiaoDienMoi, pDuLieuChoGiaoDienMoi)) {
				lDaXuLy = true;
				return lDaXuLy;
			}
			return lDaXuLy;
		}

	}

	@Override
	public void onLastItemVisible(RecyclerView pRv) {
		// Example: page 1 is shown and the bottom is reached, so page 2 is requested without a
		// dialog; further bottom hits are ignored until page 2 arrives and re-opens paging; after
		// the end-of-data code, only one toast is shown.
		if (mHetDuLieu) {
			if (!mHienCanhBaoHetDuLieu) {
				Toast.makeText(getActivity().getApplicationContext(),
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.messageHetDuLieu),
						Toast.LENGTH_SHORT).show();
				mHienCanhBaoHetDuLieu = true;
			}

		} else {
			if (mChoPhepLayThemDuLieu) {
				nSoTrangComment++;
				mXoaDuLieuCu = false;
				mChoPhepLayThemDuLieu = false;

				String lTag = "onLastItemVisible: lay comment trang: " + nSoTrangComment;

				khoiTaoKetNoiLayDanhSachComment(nSoTrangComment, false);
			}
		}
	}
}
