/*
 * Shows a product's sold count, comment count, like count and average rating, and handles taps on
 * the like, comment and rating views, each allowed only when the native login check returns 1.
 * refreshStats copies the current values from ItemChiTietSanPham into the views. A like tap sends
 * a LikeRequest. A rating tap opens the shared RatingDialog, whose submitRating callback sends a
 * RatingRequest; the host then passes server replies to onServerResponse. The context is cast to
 * both GiaoDienGoc and ChucNangChiTietSanPham. The awaitingRating flag ties showRatingDialog to
 * the points dialog shown after a successful rating or a dismissal.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.util.Map;

import unnamed.LikeRequest;
import unnamed.LocalyticsEvents;
import unnamed.PointsDialog;
import unnamed.RatingDialog;
import unnamed.RatingRequest;

/**
 * Registers itself as the RatingDialog's listener, so the dialog's submit and dismiss events come
 * back to this view.
 */
public class ViewChucNangThongTinChiTietSanPham extends LinearLayout implements RatingDialog.OnRatingListener {
    private TextView soldCountView = null;
    private TextView commentCountView = null;
    private TextView likeView = null;
    private TextView ratingView = null;
    /**
     * Created once in initViews and reused by both the tap-opened flow and the showRatingDialog
     * flow.
     */
    private RatingDialog ratingDialog = null;
    /**
     * True when the customer has liked the item. refreshStats sets it from like status "2", and
     * toggleLike flips it.
     */
    private boolean liked = false;
    /**
     * Set only by showRatingDialog. It is cleared by the first of a successful rating reply or a
     * dismissal, and that event shows the points dialog.
     */
    private boolean awaitingRating = false;

    /**
     * Every constructor calls initViews, so the child views exist whichever inflation path creates
     * this view.
     */
    public ViewChucNangThongTinChiTietSanPham(Context context) {
        super(context);
        initViews();
    }

    public ViewChucNangThongTinChiTietSanPham(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewChucNangThongTinChiTietSanPham(
            Context context,
            AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ViewChucNangThongTinChiTietSanPham(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Passed to each LikeRequest and RatingRequest when it is built. A request built before this
     * setter is called gets null.
     */
    private NhanKetQuaXuLyGiaoDichMang resultReceiver;
    public final void setResultReceiver(NhanKetQuaXuLyGiaoDichMang resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    /**
     * One listener serves three views and picks the branch by comparing object identity. Without
     * login, each branch shows the same two-button login prompt, which a touch outside does not
     * close.
     */
    private OnClickListener clickListener = new OnClickListener() {
        public final void onClick(View view) {
            if (view == likeView) {
                // Sends like status "1" when not yet liked and "2" when liked; for example, liked
                // == false sends "1". The liked field is not changed here.
                if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
                    LikeRequest likeEvent = new LikeRequest(getContext(), resultReceiver);
                    likeEvent.datLoaiDoiTuong("2")
                            .datTrangThaiLike(!liked ? "1" : "2")
                            .datIdDoiTuong(ItemChiTietSanPham.nativeLaySuKienId())
                            .ketNoiServer();
                } else {
                    ((GiaoDienGoc) getContext()).hienThiThongBaoHaiNutBam(
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
                            DialogUtils.DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDongThongBao),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
                    ).setCanceledOnTouchOutside(false);
                }
            } else if (view == commentCountView) {
                // When logged in, switches to screen 101 with the comment-writing request code.
                if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
                    ((GiaoDienGoc) getContext()).chuyenGiaoDien(101, ChucNangTemplate.REQUEST_CODE_CHUYEN_SANG_VIET_BINH_LUAN);
                } else {
                    ((GiaoDienGoc) getContext()).hienThiThongBaoHaiNutBam(
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
                            DialogUtils.DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDongThongBao),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
                    ).setCanceledOnTouchOutside(false);
                }
            } else if (view == ratingView) {
                // A rating opened by a tap can be cancelled, unlike the one opened by
                // showRatingDialog.
                if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
                    ratingDialog.setCancelable(true);
                    ratingDialog.setCanceledOnTouchOutside(true);
                    ratingDialog.show();
                } else {
                    ((GiaoDienGoc) getContext()).hienThiThongBaoHaiNutBam(
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDangNhap),
                            DialogUtils.DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textDongThongBao),
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)
                    ).setCanceledOnTouchOutside(false);
                }
            }
        }
    };

    private void initViews() {
        isInEditMode();

        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // find its children.
        View view = inflate(getContext(), AppResources.LayoutIds.layoutChiTietSanPham, this);
        soldCountView = (TextView)view.findViewById(AppResources.ViewIds.idSoLuongDaMua);
        commentCountView = (TextView)view.findViewById(AppResources.ViewIds.idComment);
        commentCountView.setOnClickListener(clickListener);
        likeView = (TextView)view.findViewById(AppResources.ViewIds.idLike);
        likeView.setOnClickListener(clickListener);
        setLikeIcon(false);
        ratingView = (TextView)view.findViewById(AppResources.ViewIds.idRating);
        ratingView.setOnClickListener(clickListener);

        // Passing this routes submitRating and onRatingDismissed back to this view.
        ratingDialog = new RatingDialog(getContext(), this);
        // Throws ClassCastException if the context is not a ChucNangChiTietSanPham.
        ratingDialog.mXuLySuKienHopThoaiThongBaoListener = (ChucNangChiTietSanPham) getContext();
    }

    /**
     * Each value is parsed in its own try block, so a missing or non-numeric value resets only its
     * own view to "0". For example, a null or empty sold count throws in parseInt and the other
     * fields are still filled.
     */
    public final void refreshStats() {
        try {
            String sold = FormatHelper.format(Integer.parseInt(ItemChiTietSanPham.nativeLaySoLuongDaMua()));
            soldCountView.setText(sold);
        } catch (Exception e) {
            e.printStackTrace();
            soldCountView.setText("0");
        }

        try {
            String comment = FormatHelper.format(Integer.parseInt(ItemChiTietSanPham.nativeLaySoLuongComment()));
            commentCountView.setText(comment);
		} catch (Exception e) {
			e.printStackTrace();
			commentCountView.setText("0");
		}

        try {
            String likes = FormatHelper.format(Integer.parseInt(ItemChiTietSanPham.nativeLaySoLuongLike()));
            likeView.setText(likes);
        } catch (Exception e) {
            e.printStackTrace();
            likeView.setText("0");
		}

        // Like status is read only when logged in. Only "2", in any case, counts as liked, and a
        // null status throws and is treated as not liked.
        if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
            try {
                liked = ItemChiTietSanPham.nativeLayKhachHangSuKien_TrangThaiLike().equalsIgnoreCase("2");
            } catch (Exception e) {
                e.printStackTrace();
                liked = false;
            }
            setLikeIcon(liked);
        } else {
            liked = false;
            setLikeIcon(liked);
        }

        try {
            // Formats to one decimal in the default locale; for example, 4.25 gives "4.3". The
            // fallback is "0", not "0.0".
            ratingView.setText(String.format("%.1f", Double.valueOf(ItemChiTietSanPham.nativeLayDiemTrungBinhSanPham())));
        } catch (Exception e) {
            e.printStackTrace();
            ratingView.setText("0");
        }
    }

    /**
     * Puts the selected or unselected like icon on the left and clears the other three sides.
     */
    private void setLikeIcon(boolean like) {
        if (like) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableResources.iconLikeSelected, 0, 0, 0);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableResources.iconLikeUnselected, 0, 0, 0);
        }
    }

    /**
     * A prompted rating cannot be cancelled by a back press or an outside touch. The flag makes
     * its end show the points dialog.
     */
    public final void showRatingDialog() {
        awaitingRating = true;
        ratingDialog.setCanceledOnTouchOutside(false);
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    /**
     * Reloads the like count from the item, then flips the icon locally without checking any
     * reply. It then tags a Localytics like event whose "TrangThai" value records the new state.
     */
    public final void toggleLike() {
        try {
            String likes = FormatHelper.format(Integer.parseInt(ItemChiTietSanPham.nativeLaySoLuongLike()));
            likeView.setText(likes);
        } catch (Exception e) {
            e.printStackTrace();
            likeView.setText("0");
		}

		liked = !liked;
		setLikeIcon(liked);

        Map<String, String> values = ((ChucNangChiTietSanPham) getContext()).getValueLocalytics();
        if (liked) {
            values.put("TrangThai", LocalyticsEvents.Status.LIKE.getValue());
        } else {
            values.put("TrangThai", LocalyticsEvents.Status.UNLIKE.getValue());
        }
        Localytics.tagEvent(LocalyticsEvents.EventType.LIKE_SU_KIEN.getValue(), values);
    }

    /**
     * Returns true only for the rating action name (case-insensitive), so callers can pass other
     * replies to other handlers.
     */
    public final boolean onServerResponse(String action, String response) {
        boolean handled;
        if (action.equalsIgnoreCase("dinhDanhDichVuKhachHangDanhGiaSuKien")) {
            // Success is detected when the value found after "C=" equals "001", so any other code
            // takes the error branch.
            if ("001".equals(TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", response))) {
                // The dialog is closed before the points dialog may open, so the two do not
                // overlap.
                ratingDialog.dismiss();
                if (awaitingRating) {
                    awaitingRating = false;
                    showPointsDialog(true);
                }

                Map<String, String> values = ((ChucNangChiTietSanPham) getContext()).getValueLocalytics();
                // Records the score stored by the last submitRating call.
                values.put("DiemDanhGia", String.valueOf(rating));
                Localytics.tagEvent(LocalyticsEvents.EventType.DANH_GIA_SU_KIEN.getValue(), values);
            } else {
                // On failure, the "D=" value is Base64-decoded by the native library and shown in
                // a one-button dialog that cannot be cancelled. An empty decoded message shows
                // nothing.
                String queryStr = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", response);
                String message = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(queryStr));
                if (message.length() > 0) {
                    MauHopThoaiThongBao mGannullThongBao = ((GiaoDienGoc) getContext()).hienThiThongBaoMotNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            message,
                            DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                    mGannullThongBao.setCancelable(false);
                    mGannullThongBao.setCanceledOnTouchOutside(false);
                }
            }
            // Reports the reply as handled on both the success and the failure branch.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Shows nothing unless the screen's intent carries the awarded-points extra. A non-numeric
     * value throws and is caught. Closing the points dialog finishes the screen, and closeAfter is
     * passed straight to showPoints.
     */
    private void showPointsDialog(boolean closeAfter) {
        String soDiemDuocTang = ((ChucNangChiTietSanPham) getContext()).getIntent().getStringExtra("keyIntentStringSoDiemDuocTang");
        if (soDiemDuocTang != null) {
            try {
                int diem = Integer.parseInt(soDiemDuocTang);
                PointsDialog oxiNhanDiem = new PointsDialog(getContext(), diem, ItemChiTietSanPham.nativeLayNhaCungCap_TenNhaCungCap());
                oxiNhanDiem.setOnCloseListener(new PointsDialog.OnCloseListener() {
                    @Override
                    public final void onClose() {
                        ((ChucNangChiTietSanPham) getContext()).finish();
                    }
                });
                if (getContext() instanceof ChucNangChiTietSanPham) {
                    // The second argument is true when the screen's intent carries the
                    // notification extra.
                    if (((ChucNangChiTietSanPham) getContext()).getIntent().getStringExtra("keyIntentKiemTraVaoChiTietTuNotification") != null) {
                        oxiNhanDiem.showPoints(closeAfter, true);
                    } else {
                        oxiNhanDiem.showPoints(closeAfter, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept only so the success branch of onServerResponse can put the score into its analytics
     * values.
     */
    private float rating;

    /**
     * Saves the score and then sends the request. Its result arrives later through
     * onServerResponse, which dismisses the dialog on success.
     */
    @Override
    public final void submitRating(final float rating) {
        this.rating = rating;
        RatingRequest vote = new RatingRequest(getContext(), resultReceiver);
        vote.datIdSuKien(ItemChiTietSanPham.nativeLaySuKienId()).datDiemDanhGia(rating);
        vote.ketNoiServer();
    }

    /**
     * A prompted rating that closes before a successful reply still shows the points dialog, with
     * closeAfter false. The flag is cleared first, so it shows once per prompt.
     */
    @Override
    public final void onRatingDismissed() {
        if (awaitingRating) {
            awaitingRating = false;
            showPointsDialog(false);
        }
    }
}
