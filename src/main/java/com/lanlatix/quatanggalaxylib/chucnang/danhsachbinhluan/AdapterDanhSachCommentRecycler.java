/*
 * Binds a list of ItemComment records into RecyclerView rows that show the avatar, the name, the
 * local post time, the rating, the formatted text, a quoted question, an image grid, a like toggle
 * and a reply button. Data comes in through setDuLieuDanhSachComment, which replaces the lists, or
 * capNhatDanhSachComment, which appends to them, and capNhatTrangThai rewrites like counts and the
 * liked-ID list after a like or unlike result. Like taps and row taps go to
 * mListenerChonItemComment. Reply taps go to mNhanChuyenFormVietBinhLuan, or, when it is absent,
 * to a screen switch 101 on the host; image-grid taps always cause a switch 403. Before either
 * switch the adapter stores the chosen comment, and the host must then call
 * onTienXuLyChuyenGiaoDien, which reads that stored state to fill the outgoing Intent.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan.CommentImageAdapter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentClickListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.ResultHandler;
import com.lanlatix.quatanggalaxylib.utils.AvatarResourceHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.Glide;

/**
 * Hiện thị danh sách bình luận.
 *
 * UTC: Universal time coordinated
 */
public class AdapterDanhSachCommentRecycler extends RecyclerView.Adapter<AdapterDanhSachCommentRecycler.ViewCommentHolder> {

    private static final String TAG = "AdapterDanhSachCommentRecycler";

    // Danh sach comment
    protected ArrayList<ItemComment> mDanhSachComment;

    // Danh sách ID các comment được like của user
    protected ArrayList<String> mDanhSachCommentDuocLike;

    // Listener cập nhật like cho 1 comment
    protected ResultHandler listenerUpdateLike = null;

    // Listener để bắt sự kiện chọn 1 comment trong danh sách trên cay
    protected CommentClickListener mListenerChonItemComment;
    /**
     * Index of the tapped image inside the selected comment's grid, -1 until a grid is first
     * tapped; nothing resets it afterwards, so it holds the last tap and is sent as
     * keyTruyenViTriLinkAnhChiTiet for screen 403.
     */
    private int nViTriChon = -1;

    // Item comment đang được chọn
    private ItemComment mItemCommentDuocChon = null;

    // Key intent tên sự kiện được truyền qua
    private String mTenSuKien = "";

    /**
     * Written as keyTruyenIdSanPham for screen 101, but when the host is a GiaoDienComment that
     * extra is then overwritten with the host's own intent value.
     */
    private String mIDSuKien = "";

    /**
     * When set, a logged-in user's reply tap goes to this listener instead of asking the host to
     * switch to screen 101, so mItemCommentDuocChon is not updated on that path.
     */
    private CommentFormListener mNhanChuyenFormVietBinhLuan;
    /**
     * Read once in the constructor; the name, time, content and quoted-question views all get this
     * same typeface on every bind.
     */
    private Typeface mFont = null;
    /**
     * Besides building the avatar transformation and the grid adapter, this context is cast to
     * ChucNangTemplate and GiaoDienGoc in click handlers and tested against GiaoDienComment, so it
     * must be the hosting screen itself.
     */
    private Context mContext;

    /** Xay dựng lớp AdapterDanhSachCommentRecycler.
     *
     */
    public AdapterDanhSachCommentRecycler(Context context) {
        super();
        mContext = context;
        // The font is fetched only here, so a later change in CauHinhPhanMem reaches rows only
        // through a new adapter.
        mFont = CauHinhPhanMem.layFont();
    }

    public void setListenerUpdateLike(ResultHandler listener) {
        listenerUpdateLike = listener;
    }

    /**
     * This listener receives both like-button taps and whole-row taps; with none set, both taps do
     * nothing.
     */
    public void setListenerChonItemComment(CommentClickListener listener) {
        mListenerChonItemComment = listener;
    }

    public void setOnNhanChuyenFormVietBinhLuan(CommentFormListener listener) {
        mNhanChuyenFormVietBinhLuan = listener;
    }

    /**
     * Both lists are kept by reference and no notifyDataSetChanged is issued, so the caller must
     * notify; later calls to capNhatDanhSachComment and capNhatTrangThai mutate these same list
     * objects.
     */
    public void setDuLieuDanhSachComment(ArrayList<ItemComment> danhSachComment, ArrayList<String> danhSachCommentDuocLike) {
        mDanhSachComment = danhSachComment;
        mDanhSachCommentDuocLike = danhSachCommentDuocLike;
    }

    /**
     * The title is put into the Intent for screen 403 only when it is non-null and non-empty.
     */
    public void setTenSuKien(String tenSuKien) {
        mTenSuKien = tenSuKien;
    }

    public void setIDSuKien(String IDSuKien) {
        mIDSuKien = IDSuKien;
        String thongBao = "setIDSuKien: " + IDSuKien;
    }

    /**
     * Applies a like or unlike result to every comment whose ID matches idComment ignoring case;
     * the loop does not stop at the first match, so duplicate IDs are all updated and each match
     * triggers its own full refresh.
     */
    public void capNhatTrangThai(String idComment, String trangThai) {
        if(mDanhSachComment != null) {
            for(int i = 0; i < mDanhSachComment.size(); i++) {
                if(mDanhSachComment.get(i).mIDComment.equalsIgnoreCase(idComment)) {
                    // The count is stored as a string; -1 marks a value that could not be parsed,
                    // so for a count such as "abc" the comment is left untouched and no refresh
                    // happens.
                    int soLuongLike = -1;
                    try {
                        soLuongLike = Integer.parseInt(mDanhSachComment.get(i).mSoLuongLike);
                    } catch (Exception e) {
                        soLuongLike = -1;
                    }

                    // A negative stored count is treated like an unparseable one and skipped.
                    // Example: "5" with TRANG_THAI_LIKE becomes "6" and the ID is appended to the
                    // liked list.
                    if(soLuongLike >= 0) {
                        if(trangThai.equalsIgnoreCase(ItemComment.TRANG_THAI_LIKE)) {
                            soLuongLike += 1;
                            if(mDanhSachCommentDuocLike != null) {
                                // The ID is appended without checking for an existing entry, so
                                // two LIKE results for one comment leave it listed twice.
                                mDanhSachCommentDuocLike.add(idComment);
                            }
                        } else if(trangThai.equalsIgnoreCase(ItemComment.TRANG_THAI_UNLIKE)) {
                            soLuongLike -= 1;
                            if(mDanhSachCommentDuocLike != null) {
                                // ArrayList.remove(Object) drops only the first equal entry.
                                mDanhSachCommentDuocLike.remove(idComment);
                            }

                            // Clamps at zero, so "0" with TRANG_THAI_UNLIKE goes to -1 and then
                            // back to 0, and the text stays "0".
                            if(soLuongLike < 0) {
                                soLuongLike = 0;
                            }
                        }

                        // A trangThai matching neither constant keeps the count but still rewrites
                        // it and refreshes the list.
                        mDanhSachComment.get(i).mSoLuongLike = String.valueOf(soLuongLike);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Appends a further page to the existing lists, creating them if they are still null; no
     * refresh is issued, and a null argument makes ArrayList.addAll throw NullPointerException.
     */
    public void capNhatDanhSachComment(ArrayList<ItemComment> danhSachComment, ArrayList<String> danhSachCommentDuocLike) {
        if(mDanhSachComment == null) {
            mDanhSachComment = new ArrayList<ItemComment>();
        }

        if(mDanhSachCommentDuocLike == null) {
            mDanhSachCommentDuocLike = new ArrayList<String>();
        }

        mDanhSachComment.addAll(danhSachComment);
        mDanhSachCommentDuocLike.addAll(danhSachCommentDuocLike);
    }

    /** Trả về số luong phần tử trong adapter.
     *
     * @return  Trả về số luong phần tử trong adapter.
     */
    @Override
    public int getItemCount() {
        // With no list set the adapter reports zero rows, so onBindViewHolder is not reached
        // before data arrives.
        if(mDanhSachComment != null) {
            return mDanhSachComment.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewCommentHolder holder, final int position) {
        long fStartTime = System.currentTimeMillis();

        // A recycled holder still shows the previous comment's avatar, rating, grid and quote, so
        // these are cleared or hidden first and each is re-shown below only when this comment has
        // the data.
        holder.imvAnhDaiDien.setImageBitmap(null);
        holder.rtbDanhGia.setVisibility(View.GONE);
        holder.grdDanhSachAnh.setVisibility(View.GONE);
        holder.grdDanhSachAnh.setAdapter(null);
        holder.tvNoiDungThamKhao.setVisibility(View.GONE);

        // Both click handlers below capture this bind-time position, and the like handler also
        // captures this comment object.
        final ItemComment comment = mDanhSachComment.get(position);

        // the likes and the customer's own like; the button asks the list to like or unlike
        holder.tvSoLuongLike.setText(comment.mSoLuongLike);
        // The liked state is computed once per bind, and the like tap sends the opposite of this
        // captured value, e.g. false sends TRANG_THAI_LIKE; the row only flips after a rebind,
        // such as the refresh capNhatTrangThai triggers.
        final boolean daLike = mDanhSachCommentDuocLike != null && mDanhSachCommentDuocLike.contains(comment.mIDComment);
        holder.tgbLike.setChecked(daLike);
        holder.tgbLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenerChonItemComment != null) {
                    mListenerChonItemComment.suKienClickNutLike(comment.mIDComment,
                            daLike ? ItemComment.TRANG_THAI_UNLIKE : ItemComment.TRANG_THAI_LIKE, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListenerChonItemComment != null) {
                    // The item is read from the list at the captured position when the tap
                    // happens, not from the comment captured at bind time.
                    mListenerChonItemComment.yeuCauXemChiTietComment(mDanhSachComment.get(position));
                }
            }
        });

        // region Load Avatar người comment
        String strAnhDaiDien = comment.mIDAnhDaiDien;
        // Any value starting with "http", including "https", is loaded as a remote image through
        // DialogUtils.getImageUrl; the application context ties the Glide request to the app's
        // lifetime rather than to the screen.
        if(strAnhDaiDien.startsWith("http")) {
            Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(strAnhDaiDien))
                    .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(mContext)})
                    .into(holder.imvAnhDaiDien);
        } else { // Avatar default trong strAnhDaiDien là ID
            // Any other value is taken as a numeric avatar ID; a value that does not parse leaves
            // nID at 0, which AvatarResourceHelper then resolves like any other ID.
            int nID = 0;
            try {
                nID = Integer.parseInt(strAnhDaiDien);
            } catch (Exception e) {
            }

            // A failure while starting the load of the default avatar is printed and leaves the
            // image cleared.
            try {
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                        .load(AvatarResourceHelper.getAvatarResId(nID))
                        .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(mContext)})
                        .into(holder.imvAnhDaiDien);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // endregion

        // region Phân tích điểm đánh giá
        try {
            // The bar is shown only when the rating string is non-empty and parses as a float,
            // e.g. "4.5" gives 4.5 stars; a value such as "abc" throws NumberFormatException,
            // which is caught and keeps the bar hidden.
            if (comment.mDanhGia != null && comment.mDanhGia.length() > 0) {
                String thongBao = "getView:DiemDanhGia: " + comment.mDanhGia;
                float diemDanhGia = Float.parseFloat(comment.mDanhGia);
                holder.rtbDanhGia.setRating(diemDanhGia);
                holder.rtbDanhGia.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.rtbDanhGia.setVisibility(View.GONE);
        }
        // endregion

        if (comment.mTenKhachHang.length() > 0) {
            // When the customer name is empty, the primary email field mThuDienTuChinh is shown
            // instead, both passed through DialogUtils.displayName.
            holder.tvTenKhachHang.setText(DialogUtils.displayName(comment.mTenKhachHang));
        } else {
            holder.tvTenKhachHang.setText(DialogUtils.displayName(comment.mThuDienTuChinh));
        }

        holder.tvTenKhachHang.setTypeface(mFont);

        String thoiGianPost = comment.mThoiGianPost;

        // region Hieu chinh thoigian UTC
        String thoiGianUTC = comment.mUTCThoiGianPost;
        // Without a UTC value the stored post time is used as it is; otherwise the UTC time is
        // shifted to the device's time zone. Either way the result must match the yyyyMMddHHmmss
        // pattern parsed below.
        if (thoiGianUTC.length() == 0) {
            thoiGianUTC = comment.mThoiGianPost;
        } else {
            thoiGianUTC = UngDungDALDANO.mUngDungDALDANO.mThietBi.hieuChinhNgayGioUTCSangGioDiaPhuong(thoiGianUTC,
                    UngDungDALDANO.mUngDungDALDANO.mThietBi.layTimeZoneThietBi());
        }
        // endregion

        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        // Both formatters use the device language as their locale and are created fresh for each
        // bind.
        SimpleDateFormat sdfOutPut = new SimpleDateFormat("dd-MM-yyyy HH:mm", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        try {
            // On a parse failure the time text is blanked, and the typeface is only applied on
            // success.
            Date date = sdfInput.parse(thoiGianUTC);
            holder.tvThoiGian.setTypeface(mFont);
            holder.tvThoiGian.setText(sdfOutPut.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvThoiGian.setText("");
        }

        String noiDungComment = comment.mNoiDungComment;
        // The comment body goes through the same prepare-then-format pair that is applied to the
        // quoted question below.
        noiDungComment = CommentFormatter.prepare(noiDungComment);
        String noiDungCommentFormat = CommentFormatter.format(noiDungComment);

        holder.tvNoiDung.setText(noiDungCommentFormat);
        holder.tvNoiDung.setTypeface(mFont);

        // region Noi dung bình luan tham khảo
        if (comment.mThongTinCauHoi != null) {
            String noiDungCauHoi = comment.mThongTinCauHoi.mNoiDungCauHoi;
            if (noiDungCauHoi != null && noiDungCauHoi.trim().length() > 0) {
                String ten = comment.mThongTinCauHoi.mTen;
                if (ten == null || ten.trim().length() == 0) {
                    ten = comment.mThongTinCauHoi.mThuDienTuKhachHangCauHoi;
                }

                String noiDungCauHoiTruncate;
                ten = DialogUtils.displayName(ten);
                if (ten != null && ten.trim().length() > 0) {
                    // Builds a string like: opening quote, name, space, textDaHoi, colon, newline,
                    // then the formatted question and a closing quote.
                    noiDungCauHoiTruncate = "\"" + ten;
                    noiDungCauHoiTruncate += " ";
                    noiDungCauHoiTruncate += UngDungDALDANO.mUngDungDALDANO.getString(R.string.textDaHoi);
                    noiDungCauHoiTruncate += ":\n";
                } else {
                    noiDungCauHoiTruncate = "\"";
                }

                noiDungCauHoiTruncate += CommentFormatter.format(CommentFormatter.prepare(noiDungCauHoi));
                noiDungCauHoiTruncate += "\"";
                holder.tvNoiDungThamKhao.setText(noiDungCauHoiTruncate);
                holder.tvNoiDungThamKhao.setVisibility(View.VISIBLE);
                holder.tvNoiDungThamKhao.setTypeface(mFont);
            }
        }
        // endregion

        holder.btnReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a return value of exactly 1 counts as logged in; any other value takes the
                // login-prompt branch.
                int nDaDangNhapVaoTaiKhoan = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap();
                String thongBao = "onClick():TrangThaiDangNhap: " + nDaDangNhapVaoTaiKhoan;
                if (nDaDangNhapVaoTaiKhoan == 1) {  // Đã đăng nhập vào tài khoản

                    // Without a form listener the comment is stored so that
                    // onTienXuLyChuyenGiaoDien can put it into the Intent as
                    // keyIntentItemCommentKhaoThao when the host switches to screen 101.
                    if(mNhanChuyenFormVietBinhLuan != null) {
                        mNhanChuyenFormVietBinhLuan.onNhanFormVietBinhLuan(comment);
                    } else {
                        mItemCommentDuocChon = comment;
                        ((ChucNangTemplate) mContext).chuyenGiaoDien(101, ChucNangTemplate.REQUEST_CODE_CHUYEN_GIAO_DIEN_VIET_BINH_LUAN);
                    }
                } else {
                    // The comment is stored even when not logged in. A two-button dialog then
                    // offers GiaoDienComment.ACTION_VAO_DANG_NHAP on the confirm button and
                    // ACTION_ID_DONG_THONG_BAO on the close button, which requires mContext to be
                    // a GiaoDienGoc.
                    mItemCommentDuocChon = comment;

                    GiaoDienGoc giaoDienHienHanh = ((GiaoDienGoc)mContext);
                    int nIDTuyChon = GiaoDienGoc.ACTION_ID_DONG_THONG_BAO;
                    giaoDienHienHanh.hienThiThongBaoHaiNutBam(
                            QuaTangGalaxy.mUngDungDALDANO.getString(R.string.titleThongBao),
                            QuaTangGalaxy.mUngDungDALDANO.getString(
                                    R.string.thongBaoChuaDangNhap), GiaoDienComment.ACTION_VAO_DANG_NHAP,
                            QuaTangGalaxy.mUngDungDALDANO.getString(
                                    R.string.textNutXacNhan),
                            nIDTuyChon,
                            UngDungDALDANO.mUngDungDALDANO.getString(
                                     R.string.textNutDong));
                }
            }
        });

        // mDanhSachAnh must be non-null here; a new grid adapter is built on every bind of a
        // comment with images.
        if(comment.mDanhSachAnh.size() > 0) {
            CommentImageAdapter adapterGrid = new CommentImageAdapter(mContext);

            adapterGrid.setDanhSachAnh(comment.mDanhSachAnh);
            holder.grdDanhSachAnh.setVisibility(View.VISIBLE);
            holder.grdDanhSachAnh.setAdapter(adapterGrid);
            // The inner position is the tapped image index, not the list position. It and the
            // comment are stored for onTienXuLyChuyenGiaoDien with idGiaoDienKeTiep 403.
            holder.grdDanhSachAnh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This handler's position parameter hides the outer bind position.
                    nViTriChon = position;
                    mItemCommentDuocChon = comment;
                    ((ChucNangTemplate)mContext).chuyenGiaoDien(403, false);
                }
            });
        } else {
            // Tránh bị lặp lại lần hiện thị trước đó
            holder.grdDanhSachAnh.setVisibility(View.GONE);
        }

        long fEndTime = System.currentTimeMillis();
        String thongBao = "onBindViewHolder: bind time: " + (fEndTime - fStartTime);
    }

    @SuppressLint("NewApi")
    private void clearAnimation(View target) {
        ViewCompat.setAlpha(target, 1.0f);
        ViewCompat.setScaleY(target, 1.0f);
        ViewCompat.setScaleX(target, 1.0f);
        ViewCompat.setTranslationY(target, 0.0f);
        ViewCompat.setTranslationX(target, 0.0f);
        ViewCompat.setRotation(target, 0.0f);
        ViewCompat.setRotationY(target, 0.0f);
        ViewCompat.setRotationX(target, 0.0f);
        target.setPivotY(target.getMeasuredHeight()/2);
        ViewCompat.setPivotX(target, target.getMeasuredWidth()/2);
        ViewCompat.animate(target).setInterpolator((Interpolator) null);

    }

    /** Nạp trạng thai giao diện.
     *
     * @param parent        Đối tượng cha
     * @param viewType      Loại giao diện
     * @return              Đối tượng giao diện mới
     */
    @Override
    public ViewCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params resolve, but it is not
        // attached, because the RecyclerView attaches the returned holder's view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemDanhSachComment, parent, false);
        return new ViewCommentHolder(view);
    }

    /** Tiền xử lý trước Activity cha.
     *
     * @param idGiaoDienTruoc Mã ID giao diện
     * @param idGiaoDienKeTiep Mã ID giao diện
     * @param data        Bó dữ liệu
     * @return            True néu xử lý thành công
     */
    public boolean onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent data) {
        // Screen 403 sends the selected comment's images and tapped index, while screen 101 sends
        // product and comment data; the caller fills data before starting the next screen.
        boolean bChuyenGiaoDienThanhCong = false;

        // This branch reads mItemCommentDuocChon and nViTriChon, which only the image grid click
        // sets before it calls chuyenGiaoDien(403, false), so mItemCommentDuocChon must be
        // non-null when idGiaoDienKeTiep is 403.
        if(idGiaoDienKeTiep == 403) {
            // region Load dữ liệu cho imageviewer
            ArrayList<String> arLinkAnhTo = new ArrayList<String>();
            // Links are collected in grid order, so nViTriChon indexes the same image in the new
            // list; e.g. three images with the second tapped give three links and position 1.
            int nSoLuongAnh = mItemCommentDuocChon.mDanhSachAnh.size();
            for(int i = 0; i < nSoLuongAnh; i++) {
                String sLinkAnhTo = mItemCommentDuocChon.mDanhSachAnh.get(i).mLinkAnhTo;

                arLinkAnhTo.add(sLinkAnhTo);
            }
            // An image-switch with a comment that has no images still sends an empty list and the
            // stored index.
            data.putStringArrayListExtra("keyTruyenDanhSachLinkAnhChiTiet", arLinkAnhTo);
            data.putExtra("keyTruyenViTriLinkAnhChiTiet", nViTriChon);
            // endregion

            // region Tên sự kiện
            if (mTenSuKien != null && mTenSuKien.length() > 0) {
                data.putExtra("keyIntentStringTenSuKien", mTenSuKien);
            }

            // endregion
            bChuyenGiaoDienThanhCong = true;
        } else if(idGiaoDienKeTiep == 101) {
            // The 101 branch is reached after a logged-in reply tap without a form listener, which
            // stores the comment first, so the selected comment written below is the one replied
            // to.
            String thongBao = "onTienXuLyChuyenGiaoDien: mIDSuKien = " + mIDSuKien;
            // region ID sản phẩm
            data.putExtra("keyTruyenIdSanPham", mIDSuKien);
            // endregion
            data.putExtra("keyIntentItemCommentKhaoThao", mItemCommentDuocChon);

            // region Dữ liệu từ GiaoDienComment
            if (mContext instanceof GiaoDienComment) {
                // When the host is a GiaoDienComment, each of its own intent extras is copied
                // over, including keyTruyenIdSanPham and keyIntentStringTenSuKien, replacing
                // values written earlier; a missing host extra is copied as null.
                GiaoDienComment giaoDienComment = (GiaoDienComment)mContext;
                String idSuKienTruyen = giaoDienComment.getIntent().getStringExtra("keyTruyenIdSanPham");
                data.putExtra("keyTruyenIdSanPham", idSuKienTruyen);

                String linkAnhCover = giaoDienComment.getIntent().getStringExtra("keyIntentStringLinkAnhCover");
                data.putExtra("keyIntentStringLinkAnhCover", linkAnhCover);

                String title = giaoDienComment.getIntent().getStringExtra("keyIntentStringTenSuKien");
                data.putExtra("keyIntentStringTenSuKien", title);

                String linkLienKet = giaoDienComment.getIntent().getStringExtra("keyIntentStringLinkLienKet");
                data.putExtra("keyIntentStringLinkLienKet", linkLienKet);

                String tenNhaCungCap = giaoDienComment.getIntent().getStringExtra("keyIntentStringTenNhaCungCap");
                data.putExtra("keyIntentStringTenNhaCungCap", tenNhaCungCap);

                String phanTramGiamGia = giaoDienComment.getIntent().getStringExtra("keyIntentStringPhanTramGiamGia");
                data.putExtra("keyIntentStringPhanTramGiamGia", phanTramGiamGia);

                String giaTienGiam = giaoDienComment.getIntent().getStringExtra("keyIntentStringGiaTienGiam");
                data.putExtra("keyIntentStringGiaTienGiam", giaTienGiam);

                String youtubeID = giaoDienComment.getIntent().getStringExtra("keyIntentStringYoutubeId");
                data.putExtra("keyIntentStringYoutubeId", youtubeID);

                String maKhuVuc = giaoDienComment.getIntent().getStringExtra("keyIntentTruyenMaKhuVuc");
                data.putExtra("keyIntentTruyenMaKhuVuc", maKhuVuc);

                String maDanhMucSuKien = giaoDienComment.getIntent().getStringExtra("keyIntentTruyenMaDanhMucSuKien");
                data.putExtra("keyIntentTruyenMaDanhMucSuKien", maDanhMucSuKien);
            }
            // endregion

            bChuyenGiaoDienThanhCong = true;
        }

        // Returns true only for idGiaoDienKeTiep 403 or 101, and false for any other value.
        return bChuyenGiaoDienThanhCong;
    }

    /** Class viewholder.
     */
    public static class ViewCommentHolder extends RecyclerView.ViewHolder {

        /**
         * The row's views are looked up once in the constructor so each bind reuses them instead
         * of searching the view tree again.
         */
        ImageView imvAnhDaiDien;
        TextView tvTenKhachHang;
        TextView tvThoiGian;
        TextView tvSoLuongLike;
        RatingBar rtbDanhGia;
        ToggleButton tgbLike;
        TextView tvNoiDung;
        TextView tvNoiDungThamKhao;
        GridView grdDanhSachAnh;
        ImageView btnReplyComment;

        /**
         * Each view ID must exist in the itemDanhSachComment layout, because onBindViewHolder uses
         * every field without a null check.
         */
        public ViewCommentHolder(View itemView) {
            super(itemView);

            this.imvAnhDaiDien = (ImageView) itemView.findViewById(R.id
                    .imvAnhDaiDien);
            this.tvTenKhachHang = (TextView) itemView.findViewById(R.id.tvTenKhachHang);
            this.tvThoiGian = (TextView) itemView.findViewById(R.id.tvThoiGian);
            this.tvSoLuongLike = (TextView) itemView.findViewById(R.id.tvSoLuongLike);
            this.rtbDanhGia = (RatingBar) itemView.findViewById(R.id.rtbDanhGia);
            this.tgbLike = (ToggleButton) itemView.findViewById(R.id.tgbLike);
            this.tvNoiDung = (TextView) itemView.findViewById(R.id.tvNoiDung);
            this.tvNoiDungThamKhao = (TextView) itemView.findViewById(R.id.tvNoiDungThamKhao);
            this.grdDanhSachAnh = (GridView) itemView.findViewById(R.id.grdDanhSachAnh);
            this.btnReplyComment = (ImageView) itemView.findViewById(R.id.btnReplyComment);
        }
    }
}
