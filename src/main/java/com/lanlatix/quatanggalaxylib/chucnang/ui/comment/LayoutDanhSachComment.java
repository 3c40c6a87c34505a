/*
 * Renders up to three comments as stacked rows and routes taps on them to listeners or to other
 * screens of the hosting ChucNangTemplate. setData supplies the comment list and liked ids, and
 * refreshViews builds one row per shown comment through getView. Taps on an image or on the like
 * icon record selectedComment, selectedImageIndex and awaitingLogin, which prepareResultIntent
 * later reads to fill the intent for screen 403 or 101, so the tap must come before that call.
 * onTransactionResult handles like-update responses and, on success, changes the cached like count
 * and rebuilds the rows.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.comment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan.CommentImageAdapter;
import com.lanlatix.quatanggalaxylib.utils.AvatarResourceHelper;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;


/**
 * Each ResultHandler method returns true only when it recognised the given task key, dialog mode
 * or next-screen id and acted on it, and false otherwise.
 */
public class LayoutDanhSachComment extends LinearLayout implements ResultHandler {
    /**
     * Kept from the constructor and cast to Activity in getView to check whether the screen was
     * destroyed before loading avatars, so the view must be created with an Activity context.
     */
    private Context context;
    protected CommentClickListener commentListener;

    protected ResultHandler resultHandler = null;
    /**
     * Typeface from CauHinhPhanMem, applied to the name, content and question texts of every row.
     */
    private Typeface font;

    /**
     * Cap on the rows refreshViews builds; comments past the third are not displayed.
     */
    private final int maxVisibleComments = 3;
    /**
     * When set, a logged-in tap on the like icon hands the comment to this listener instead of
     * switching to screen 101.
     */
    private CommentFormListener formListener;

    /**
     * Each constructor stores the context and loads the shared font; the three overloads match the
     * standard View constructors used from code and from XML inflation.
     */
    public LayoutDanhSachComment(Context context) {
        super(context);
        this.context = context;
        font = CauHinhPhanMem.layFont();
    }

    public LayoutDanhSachComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        font = CauHinhPhanMem.layFont();
    }

    @SuppressLint("NewApi")
    public LayoutDanhSachComment(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        font = CauHinhPhanMem.layFont();
    }

    /**
     * khởi tạo comment
     * @param listener, không nhận được listener thì khi click sẽ ko thực hiện gì cả
     */
    public final void setCommentListener(CommentClickListener listener) {
        this.commentListener = listener;
    }

    /**
     * Empty by default; prepareResultIntent adds it to the image-viewer intent only when it is
     * non-empty.
     */
    private String eventName = "";

    /**
     * Thiết lập tên sự kiện
     */
    public final void setEventName(String eventName) { this.eventName = eventName; }

    /**
     * Thiết lập form listener để nhận callback khi bấm nút viết bình luận
     */
    public final void setFormListener(CommentFormListener listener) { this.formListener = listener; }

    /**
     * Holds the caller's list itself, not a copy, so like-count changes made in updateLikeStatus
     * are visible to the caller.
     */
    private ArrayList<ItemComment> comments;
    /**
     * May be null, in which case updateLikeStatus changes counts but keeps no record of liked ids.
     */
    private ArrayList<String> likedIds;
    /**
     * When equal to TRANG_THAI_LIKE, a successful like response also has its payload parsed as
     * account data.
     */
    private String likeStatus = ItemComment.TRANG_THAI_LIKE;
    /**
     * Id and status applied to the cached list when a like-update response succeeds.
     */
    private String pendingCommentId = "";
    private String pendingLikeStatus = "";

    /**
     * Stores both references without rebuilding; call refreshViews afterwards, and call this
     * first, because refreshViews reads comments.size() without a null check.
     */
    public final void setData(ArrayList<ItemComment> comments, ArrayList<String> likedIds) {
        this.comments = comments;
        this.likedIds = likedIds;
    }

    private NhanKetQuaXuLyGiaoDichMang transactionListener = null;
    public final void setTransactionListener(NhanKetQuaXuLyGiaoDichMang listener) { transactionListener = listener; }

    /**
     * Null means prepareResultIntent falls back to ItemChiTietSanPham.nativeLaySuKienId() for the
     * product-id extra, while the service-type extra still receives this raw value.
     */
    private String eventId = null;
    /**
     * Thiết lập id sự kiện
     */
    public final void setEventId(String eventId) { this.eventId = eventId; }

    /**
     * Finds each comment whose id matches case-insensitively and adjusts its text like count: "5"
     * with LIKE becomes "6" and the id is added to likedIds; "0" with UNLIKE goes to -1 and is
     * clamped to "0". A count that does not parse leaves nLike at -1, so that comment is not
     * touched. The rows are rebuilt once per matching comment.
     */
    private void updateLikeStatus(String idComment, String status) {
        String message = "capNhatTrangThai: " + idComment + " " + status;

        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).mIDComment
                        .equalsIgnoreCase(idComment)) {
                    // -1 marks an unparseable count and skips the update below.
                    int nLike = -1;
                    try {
                        nLike = Integer
                                .parseInt(comments.get(i).mSoLuongLike);
                    } catch ( Exception exc ) {}

                    if (nLike >= 0) {
                        if (status
                                .equalsIgnoreCase(ItemComment.TRANG_THAI_LIKE)) {
                            nLike++;
                            if (likedIds != null)
                                likedIds.add(idComment);
                        } else if (status
                                .equalsIgnoreCase(ItemComment.TRANG_THAI_UNLIKE)) {
                            nLike--;
                            if (likedIds != null)
                                likedIds.remove(idComment);
                            if (nLike < 0) {
                                nLike = 0;
                            }
                        }
                        // A status that is neither LIKE nor UNLIKE writes back the unchanged count
                        // and still triggers a rebuild.
                        comments.get(i).mSoLuongLike = String
                                .valueOf(nLike);

                        refreshViews();
                    }
                }
            }
        }
    }

    /**
     * Discards every existing row and inflates new ones: with 5 comments n is 3, with 2 comments n
     * is 2, and an empty list leaves the layout empty.
     */
    public final void refreshViews() {
        removeAllViews();
        int n = maxVisibleComments;
        if (maxVisibleComments >= comments.size()) n = comments.size();
        String message = "notifyDataSetChanged: n: " + n;

        for (int i = 0; i < n; i++) {
            final View view = getView(i);
            // -1 is MATCH_PARENT, so each row fills both width and height of its slot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = Gravity.TOP;
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    /**
     * Inflates a brand-new row on every call, without recycling, and fills it from
     * comments.get(position); the ViewHolder only groups the looked-up child views.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private View getView(final int position) {
        String message = "getView: position: " + position;

        final View v = View.inflate(getContext(), AppResources.LayoutIds.itemComment, null);
        v.setBackgroundColor(Color.TRANSPARENT);

        final ViewHolder holder = new ViewHolder();
        holder.avatarImage = (ImageView) v.findViewById(AppResources.ViewIds.imageAvatar);
        holder.nameText = (TextView) v.findViewById(AppResources.ViewIds.textName);
        holder.dateText = (TextView) v.findViewById(AppResources.ViewIds.textDate);
        holder.ratingBar = (RatingBar) v.findViewById(AppResources.ViewIds.ratingBar);
        holder.contentText = (TextView) v.findViewById(AppResources.ViewIds.textContent);
        holder.questionText = (TextView) v.findViewById(AppResources.ViewIds.textQuestion);
        holder.imageGrid = (GridView) v.findViewById(AppResources.ViewIds.gridImages);
        holder.likeImage = (ImageView) v.findViewById(AppResources.ViewIds.imageLike);

        // Clear the avatar image
        holder.avatarImage.setImageBitmap(null);
        // Leaves the avatar blank if the Glide load below is skipped or fails.
        holder.avatarImage.setBackgroundDrawable(null);

        // These fields can be hidden
        holder.ratingBar.setVisibility(View.GONE);
        // Rating and question are hidden by default and shown later only when their data parses or
        // is present.
        holder.questionText.setVisibility(View.GONE);

        final ItemComment comment = comments.get(position);

        // The listener fetches the comment by position at click time, so it sees whatever the list
        // holds at that moment.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                if (commentListener != null)
                    commentListener.yeuCauXemChiTietComment(comments.get(position));
            }
        });

        // Thiết lập avatar
        String linkImageAvatarDaiDien = comment.mIDAnhDaiDien;
        // A value beginning with "http" is loaded as a remote image; any other value is treated as
        // a numeric avatar id.
        if (linkImageAvatarDaiDien.startsWith("http")){ //thuộc dạng URL
            boolean canhBao = false;
            // isDestroyed exists only from API 17, so on older devices the load always runs; on
            // newer ones it is skipped for a destroyed Activity. Glide is bound to the application
            // context, not to the Activity.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ( ( Activity ) context ).isDestroyed() ) canhBao = false; else canhBao = true;
            if ( canhBao )
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                        .load( DialogUtils.getImageUrl(linkImageAvatarDaiDien) ) //lấy ảnh từ 1 đường dẫn
                        .transform( new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(getContext())})
                        .into( holder.avatarImage ); //hiển thị tới ImageView kia

        } else { //thuộc dạng ID
            // A value that does not parse leaves the id at 0, which is still passed to
            // AvatarResourceHelper.getAvatarResId.
            int IDAnh = 0;
            try {
                IDAnh = Integer.parseInt(linkImageAvatarDaiDien);
            } catch ( Exception exc ) {}

            try {
                boolean canhBao = false;
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ( ( Activity ) context ).isDestroyed() ) canhBao = false; else canhBao = true;
                if ( canhBao )
                    Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()) //nạp lib glide vào
                            .load( AvatarResourceHelper.getAvatarResId(IDAnh) ) //lấy ID ảnh đại diện
                            .transform( new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(getContext())})
                            .into( holder.avatarImage ); //hiển thị tới ImageView kia
            } catch ( Exception exc ) {
                exc.printStackTrace();
            }
        }

        // Thiết lập rating
        try {
            String message2 = "getView:DiemDanhGia: "
                    + comment.mDanhGia;
            // A missing or non-numeric mDanhGia throws here and the catch hides the bar, so the
            // rating appears only for parseable values.
            float nSoSaoDanhGia = Float.parseFloat(comment.mDanhGia);
            holder.ratingBar.setRating(nSoSaoDanhGia);
            holder.ratingBar.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
            holder.ratingBar.setVisibility(View.GONE);
        }

        // Hien thong tin ve khach hang
        if (comment.mTenKhachHang.length() > 0) {
            holder.nameText.setText(maskEmail(comment.mTenKhachHang));
        } else {
            holder.nameText.setText(maskEmail(comment.mThuDienTuChinh));
        }
        holder.nameText.setTypeface(font);

        // Thiết lập thời gian đăng
        final String thoiGianUTC = comment.mUTCThoiGianPost;
        String thoiGianTheoMuiGioClient = "";
        // An empty UTC value means mThoiGianPost is used as-is; otherwise the UTC time is
        // converted to the device time zone.
        if ( thoiGianUTC.length() == 0 ) thoiGianTheoMuiGioClient = comment.mThoiGianPost;
            else thoiGianTheoMuiGioClient = UngDungDALDANO.mUngDungDALDANO.mThietBi.hieuChinhNgayGioUTCSangGioDiaPhuong(thoiGianUTC,
                UngDungDALDANO.mUngDungDALDANO.mThietBi.layTimeZoneThietBi());
        // The stored time must be a 14-digit yyyyMMddHHmmss string; it is reshown as dd-MM-yyyy
        // HH:mm, and on a parse failure the date text keeps whatever the layout set.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        SimpleDateFormat formatterHienThi = new SimpleDateFormat("dd-MM-yyyy HH:mm", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        try
        {
            Date date = formatter.parse(thoiGianTheoMuiGioClient);
            holder.dateText.setText( formatterHienThi.format(date) );
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Hiển thị nội dung
        final String noiDungComment = CommentFormatter.format(CommentFormatter
                .prepare(comment.mNoiDungComment));
        holder.contentText.setText(noiDungComment);
        holder.contentText.setTypeface(font);

        // Hiển thị nội dung tham khảo
        String message4 = "getView():NoiDungThamKhao: "
                + comment.mThongTinCauHoi;
        // The quoted block appears only when question info exists and its text is not blank. It
        // reads: an opening quote, an optional masked author with the question-author label and a
        // colon, a newline, the formatted question, and a closing quote.
        if (comment.mThongTinCauHoi != null
                && comment.mThongTinCauHoi.mNoiDungCauHoi != null
                && comment.mThongTinCauHoi.mNoiDungCauHoi.trim().length() > 0) {

            String tenKhachHangCauHoi = "";
            // The question author's name is preferred; a null or blank name falls back to that
            // author's email.
            if (comment.mThongTinCauHoi.mTen != null
                    && comment.mThongTinCauHoi.mTen.trim().length() != 0)
                tenKhachHangCauHoi = comment.mThongTinCauHoi.mTen;
            else
                tenKhachHangCauHoi = comment.mThongTinCauHoi.mThuDienTuKhachHangCauHoi;

            tenKhachHangCauHoi = maskEmail(tenKhachHangCauHoi);
            String noiDung = "\"";

            if (tenKhachHangCauHoi != null
                    && tenKhachHangCauHoi.trim().length() > 0) {
                noiDung += tenKhachHangCauHoi + " "
                        + UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.questionAuthorLabel)
                        + ":\n";
            }

            noiDung += CommentFormatter
                    .format(CommentFormatter
                            .prepare(comment.mThongTinCauHoi.mNoiDungCauHoi))
                    + "\"";

            holder.questionText.setText(noiDung);
            holder.questionText.setVisibility(View.VISIBLE);
            holder.questionText.setTypeface(font);
        }

        // Thuc hien hanh dong Like
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int nTrangThaiDangNhap = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap();
                String msg5 = "onClick():TrangThaiDangNhap: " + nTrangThaiDangNhap;

                if (nTrangThaiDangNhap == 1) { // Đã đăng nhập
                    awaitingLogin = true;
                    if (formListener != null) {
                        selectedComment = comment;
                        formListener.onNhanFormVietBinhLuan(comment);
                    } else {
                        selectedComment = comment;
                        // The hosting context must be a ChucNangTemplate for this cast and the
                        // screen switch to work.
                        ChucNangTemplate chucNangTemplate = (ChucNangTemplate)getContext();
                        chucNangTemplate.chuyenGiaoDien( 101, 3909 );
                    }
                } else {
                    String fmtDuocDangNhapMoiLike = QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.loginPromptMessage);
                    String msg = QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.loginButtonText);
                    ChucNangTemplate chucNangTemplate = (ChucNangTemplate)getContext();
                    chucNangTemplate.hienThiThongBaoHaiNutBam( QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            fmtDuocDangNhapMoiLike, MODE_YEU_CAU_DANG_NHAP, msg, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                }
            }

        });

        // Setup hình ảnh
        if (comment.mDanhSachAnh.size() > 0) {
            CommentImageAdapter adapter = new CommentImageAdapter(
                    getContext());
            adapter.setDanhSachAnh(comment.mDanhSachAnh);
            holder.imageGrid.setAdapter(adapter);
            holder.imageGrid
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(
                                AdapterView<?> parent, View v, int p,
                                long id) {
                            selectedImageIndex = p;
                            selectedComment = comment;

                            // Hiển thị ảnh
                            ChucNangTemplate chucNangTemplate = (ChucNangTemplate) getContext();
                            chucNangTemplate.chuyenGiaoDien(
                                    403,
                                    false);
                        }
                    });
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        return v;
    }

    // Che phần đầu của tên hoặc thư điện tử bằng "*****"
    private static String maskEmail(String sThuDienTu) {
        String SONGUYEN = "@";

        String sThuDienTuHienThi = sThuDienTu;

        // Kiểm tra kí tự @
        int vt = sThuDienTuHienThi.indexOf(SONGUYEN);

        // Without '@' the first three characters are treated as the name part, so the check below
        // always passes.
        if (vt == -1)
            vt = 3;

        if (vt != -1) {
            try {
                // Chuỗi quá ngắn
                if (sThuDienTuHienThi.length() < 3)
                    return "*****";

                String sPhanTen = sThuDienTuHienThi.substring(0, vt);
                String sDuoiThuDienTu = sThuDienTuHienThi.substring(vt);

                // The first three characters are always hidden; at most the last three of the rest
                // survive, behind the "*****" prefix.
                if (sPhanTen.length() > 3) {
                    sPhanTen = sPhanTen.substring(3);
                    if (sPhanTen.length() > 3)
                        sPhanTen = "*****"
                                + sPhanTen.substring(sPhanTen.length() - 3);
                    else
                        sPhanTen = "*****" + sPhanTen;
                } else
                    sPhanTen = "*****";

                sThuDienTuHienThi = sPhanTen + sDuoiThuDienTu;
            } catch (Exception exc) {
                String message = "chuanHoaThuDienTuHienThi(sThuDienTu):Loi chuan hoa thu dien tu: " + sThuDienTuHienThi;
                exc.printStackTrace();
            }
        }

        return sThuDienTuHienThi;
    }
    /**
     * Dialog mode given to the login prompt and matched in handleDialogResult.
     */
    private final int MODE_YEU_CAU_DANG_NHAP = 300;

    /**
     * Set by the like-icon and image taps and read by prepareResultIntent; it is never cleared.
     */
    private ItemComment selectedComment = null;
    /**
     * True only between a logged-in like-icon tap and the next preparation of screen 101, which
     * resets it.
     */
    private boolean awaitingLogin = false;
    /**
     * Grid position of the tapped image, passed to screen 403 as the starting index.
     */
    private int selectedImageIndex = -1;

    /**
     * Plain holder for one row's child views; each getView call creates a new one.
     */
    private final class ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView dateText;
        public RatingBar ratingBar;
        public TextView contentText;
        public TextView questionText;
        public GridView imageGrid;
        public ImageView likeImage;
    }

    @Override
    public final boolean onTransactionResult(final String taskKey, final String resultData) {
        boolean daXuLy = false;

        //Cập nhật trạng thái like:
        if (taskKey.equalsIgnoreCase("dinhDanhDichVuCapNhatTrangThaiLike")) {
            daXuLy = true;
            if (resultData != null && resultData.length() > 0) {
                final String resultCode;
                // The C= field holds the result code; the E= and D= fields are base64-decoded by
                // native code and read as UTF-8.
                resultCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", resultData);

                if ("001".equals(resultCode)) {
                    final String eKey = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", resultData);
                    if (eKey != null) {
                        try {
                            final String eData = new String(
                                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(eKey), CongCuNgonNgu.UTF8ENCODING);
                            String messge = "onXuLyKetQuaGiaoDichMangKhac():E: " + eData;

                            // The payload is parsed as account JSON by native code with its UTF-8
                            // byte length; the native parse data is cleared straight after.
                            if (likeStatus.equalsIgnoreCase(ItemComment.TRANG_THAI_LIKE)) { //chức năng người dùng bấm like
                                ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(
                                    eData, eData.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage() );
                                ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                            }
                            // Applies the stored pending comment id and status to the cached list,
                            // which rebuilds the rows.
                            updateLikeStatus(pendingCommentId, pendingLikeStatus);
                        } catch (final UnsupportedEncodingException exc) {
                            exc.printStackTrace();
                        }
                    }
                } else if ("999".equals(resultCode)) {
                    final String eKey = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", resultData);
                    if (eKey != null) {
                        try {
                            final String eData = new String(
                                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(eKey),
                                    CongCuNgonNgu.UTF8ENCODING
                            );
                            final GiaoDienGoc giaoDien = (GiaoDienGoc)getContext();
                            // This message dialog cannot be dismissed with back, unlike the
                            // generic error dialog below.
                            giaoDien.hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                    eData, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(false);
                        } catch ( final UnsupportedEncodingException exc ) {
                            exc.printStackTrace();
                        }
                    }
                } else { //hiện lỗi ra cho người dùng thấy
                    final GiaoDienGoc giaoDien = (GiaoDienGoc)getContext();
                    giaoDien.hienThiThongBaoMotNutBam( UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.errorMessage),
                            GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).setCancelable(true);
                }
            }
        }

        return daXuLy;
    }

    // Xử lý kết quả hộp thoại
    @Override
    public final boolean handleDialogResult(final int dialogMode) {
        boolean bDaXuLyHopThoai = false;
        switch ( dialogMode ) {
            case MODE_YEU_CAU_DANG_NHAP:
                bDaXuLyHopThoai = true;
                final ChucNangTemplate chucNangTemplate = (ChucNangTemplate)getContext();
                chucNangTemplate.chuyenGiaoDien( DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, 1001 );
                break;
        }
        return bDaXuLyHopThoai;
    }

    // Chuẩn bị dữ liệu trước khi chuyển giao diện
    @Override
    public final boolean prepareResultIntent(final Intent intent, final int idGiaoDienKeTiep) {
        boolean processed = false;
        if ( idGiaoDienKeTiep == 403 ) {
            ArrayList<String> urls = new ArrayList<String>();
            // selectedComment must have been set by an image tap; the full-size link of each image
            // is collected in order.
            for (int j=0;j<selectedComment.mDanhSachAnh.size();j++)
                urls.add(selectedComment.mDanhSachAnh.get(j).mLinkAnhTo);

            intent.putStringArrayListExtra( "keyTruyenDanhSachLinkAnhChiTiet", urls );
            intent.putExtra( "keyTruyenViTriLinkAnhChiTiet",
                    selectedImageIndex );

            if (eventName != null && eventName.length() > 0) {
                intent.putExtra( "keyIntentStringTenSuKien", eventName );
            }
            processed = true;
        }
        else if ( idGiaoDienKeTiep == 101 ) {
            String mIdSuKien = eventId;
            // An unset eventId falls back to the id supplied by native product details.
            if ( mIdSuKien == null ) mIdSuKien = ItemChiTietSanPham.nativeLaySuKienId();
            String message = "onTienXuLyChuyenGiaoDien: LayoutDanhSachComment: mIdSuKien: " + mIdSuKien;

            // Extras for screen 101 are added only after a logged-in like-icon tap; otherwise the
            // method returns false and the intent is left unchanged.
            if (awaitingLogin) {
                // Lưu sự kiện chương trình
                intent.putExtra( "keyTruyenIdSanPham", mIdSuKien);

                // Lưu ảnh bìa chương trình
                intent.putExtra(
                        "keyIntentStringLinkAnhCover",
                        ItemChiTietSanPham.nativeLayAnhCover(0));

                // Lưu tên sự kiện tương ứng
                intent.putExtra(
                        "keyIntentStringTenSuKien",
                        ItemChiTietSanPham.nativeLayTenSuKien());

                // Gán link liên kết đi kèm sự kiện tương ứng
                intent.putExtra(
                        "keyIntentStringLinkLienKet",
                        ItemChiTietSanPham.nativeLayLinkChiaSeFacebook());

                // Gán kiểu dịch vụ
                intent.putExtra(
                        "keyIntentTruyenKieuDichVuGalaxy",
                        eventId);

                // Gán thông tin comment
                if (selectedComment != null) {
                    // The comment is attached only when a tap has selected one.
                    intent.putExtra(
                            "keyIntentItemCommentKhaoThao",
                            selectedComment);
                }

                // Reset so that a later switch to screen 101 from elsewhere does not carry these
                // extras.
                awaitingLogin = false;
                processed = true;
            }
        }

        return processed;
    }
}
