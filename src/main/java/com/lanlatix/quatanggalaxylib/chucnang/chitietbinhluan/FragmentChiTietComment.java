/*
 * Shows one comment in detail: the commenter's avatar, name, local post time, star rating, text,
 * an optional quoted question and a grid of attached images. onCreateView binds the views, and the
 * host then calls khoiTaoChiTietComment, which stores the comment and fills them, so that call
 * must come after the view exists or the view fields are still null. Tapping an image records its
 * position and asks the host activity to switch to screen 403. When the host then calls
 * onTienXuLyChuyenGiaoDien with that code, the fragment puts every large image link, the chosen
 * position and the event name into the outgoing intent.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormatter;
import com.lanlatix.quatanggalaxylib.utils.AvatarResourceHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.bumptech.glide.Glide;

public class FragmentChiTietComment extends ViewTemplate {
    @SuppressWarnings("unused")
    private static final String TAG = "FragmentChiTietComment";
    /**
     * The view fields start null and each binding method looks a view up only while its field is
     * null; onDestroyView resets them so the next view is bound afresh.
     */
    private ImageView mImageAnhDaiDien = null;

    private TextView mTextViewTenNguoiComment = null;
    private TextView mThoiGianPost = null;
    private RatingBar mRatingbarDanhGiaNguoiDung = null;

    private TextView mNoiDungComment = null;
    private TextView mTextViewNoiDungCommentThamKhao = null;

    private GridView mDanhSachAnh = null;

    /**
     * Position of the most recently tapped image, read later when the intent for screen 403 is
     * filled.
     */
    private int nVitriChonAnh;
    private Context mContext = null;
    private ItemComment mItemComment;
    /**
     * Event name from the host; it is added to the outgoing intent only when non-null and
     * non-empty.
     */
    private String mTenSuKien = "";
    private Typeface mFont;
    public FragmentChiTietComment() {
        super();
        // Gives the fragment a non-null arguments Bundle, because the host activity calls
        // getArguments().putAll without checking for null.
        setArguments(new Bundle());
        mFont = CauHinhPhanMem.layFont();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        View view = inflater.inflate(AppResources.LayoutIds.fragmentCommentDetail, container, false);

        // Binds the views only; their contents stay empty until khoiTaoChiTietComment is called.
        khoiTaoGiaoDien(view);

        return view;
    }

    private void khoiTaoGiaoDien(View view) {
        khoiTaoLayouThongTin(view);

        khoiTaoNoiDungComment(view);

        khoiTaoDanhSachAnh(view);
    }

    private void khoiTaoDuLieu() {

    }

    /**
     * Entry point for the host. It must run after onCreateView, and itemComment must not be null,
     * because khoiTaoBanDau dereferences both the comment and every bound view.
     */
    public void khoiTaoChiTietComment(ItemComment itemComment, String tenSuKien) {

        mItemComment = itemComment;
        mTenSuKien = tenSuKien;
        khoiTaoBanDau();
    }

    private void khoiTaoBanDau() {
        String idAnhDaiDien = mItemComment.mIDAnhDaiDien;

        // An avatar id starting with "http" is loaded as a remote image; any other id is treated
        // as the number of a built-in avatar.
        if (idAnhDaiDien.startsWith("http")) {
            Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(idAnhDaiDien))
                    .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(mContext)})
                    .into(mImageAnhDaiDien);
        } else {
            // If the id is not a number, for example "abc", parsing fails silently and the
            // built-in avatar at index 0 is used.
            int avatarIndex = 0;
            try {
                avatarIndex = Integer.parseInt(idAnhDaiDien);
            } catch (Exception e01) {
            }

            try {
                int avatarResId = AvatarResourceHelper.getAvatarResId(avatarIndex);
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                        .load(Integer.valueOf(avatarResId))
                        .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(mContext)})
                        .into(mImageAnhDaiDien);
            } catch (Exception e02) {
                e02.printStackTrace();
            }
        }

        // Uses the customer name when it is non-empty and falls back to the main email otherwise;
        // both pass through DialogUtils.displayName.
        if (mItemComment.mTenKhachHang.length() > 0) {
            String s = "khoiTaoBanDau: mItemComment.mTenKhachHang = " + mItemComment.mTenKhachHang;
            mTextViewTenNguoiComment.setText(DialogUtils.displayName(mItemComment.mTenKhachHang));
        } else {
            String s = "khoiTaoBanDau: mItemComment.mThuDienTuChinh = " + mItemComment.mThuDienTuChinh;
            mTextViewTenNguoiComment.setText(DialogUtils.displayName(mItemComment.mThuDienTuChinh));
        }
        mTextViewTenNguoiComment.setTypeface(mFont);

        // A non-empty UTC time is converted to the device's time zone; otherwise the plain post
        // time is used as it is.
        String thoiGianPostUTC = mItemComment.mUTCThoiGianPost;
        if (thoiGianPostUTC.length() > 0) {
            thoiGianPostUTC = UngDungDALDANO.mUngDungDALDANO.mThietBi.hieuChinhNgayGioUTCSangGioDiaPhuong(thoiGianPostUTC, UngDungDALDANO.mUngDungDALDANO.mThietBi.layTimeZoneThietBi());
        } else {
            thoiGianPostUTC = mItemComment.mThoiGianPost;
        }

        // Both strings must be in yyyyMMddHHmmss form; they are reformatted to day-month-year and
        // hours:minutes, so the seconds are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm", new Locale(CongCuNgonNgu.layNgonNguThietBi()));
        try {
            Date date = sdf.parse(thoiGianPostUTC);
            mThoiGianPost.setTypeface(mFont);
            mThoiGianPost.setText(sdf2.format(date));
        } catch (ParseException pe) {
            // On a parse failure the time view keeps whatever text the layout gave it.
            pe.printStackTrace();
        }

        try {
            // Any exception from the conversion, such as a non-numeric value, hides the rating bar
            // instead of showing zero stars.
            mRatingbarDanhGiaNguoiDung.setRating(Float.valueOf(mItemComment.mDanhGia));
        } catch (Exception e) {
            e.printStackTrace();
            mRatingbarDanhGiaNguoiDung.setVisibility(View.GONE);
        }

        // Prepare runs before format, and the quoted question below uses the same order.
        String noiDung = CommentFormatter.prepare(mItemComment.mNoiDungComment);
        noiDung = CommentFormatter.format(noiDung);
        mNoiDungComment.setText(noiDung);
        mNoiDungComment.setTypeface(mFont);

        // The quoted question appears only when it exists and its text is not blank; the view is
        // made visible only in that case.
        if (mItemComment.mThongTinCauHoi != null) {
            if (mItemComment.mThongTinCauHoi.mNoiDungCauHoi != null && mItemComment.mThongTinCauHoi.mNoiDungCauHoi.trim().length() > 0) {
                String tenNguoiBinhLuanDuocNhacToi = "";

                // A missing or blank name on the question falls back to the asker's email.
                if (mItemComment.mThongTinCauHoi.mTen == null || mItemComment.mThongTinCauHoi.mTen.trim().length() == 0) {
                    tenNguoiBinhLuanDuocNhacToi = mItemComment.mThongTinCauHoi.mThuDienTuKhachHangCauHoi;
                } else {
                    tenNguoiBinhLuanDuocNhacToi = mItemComment.mThongTinCauHoi.mTen;
                }
                tenNguoiBinhLuanDuocNhacToi = DialogUtils.displayName(tenNguoiBinhLuanDuocNhacToi);

                String noiDungCommentThamKhao = "";
                if (tenNguoiBinhLuanDuocNhacToi != null && tenNguoiBinhLuanDuocNhacToi.trim().length() > 0) {
                    // With a name, the text opens with a quote mark, the name, the quoted-comment
                    // label, a colon and a line break; without one it opens with a bare quote
                    // mark. The closing quote mark is added after the formatted question.
                    noiDungCommentThamKhao = "\"" + tenNguoiBinhLuanDuocNhacToi + " "+ UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.quotedCommentLabel)+":\n";
                } else {
                    noiDungCommentThamKhao = "\"";
                }

                noiDung = CommentFormatter.prepare(mItemComment.mThongTinCauHoi.mNoiDungCauHoi);
                noiDung = CommentFormatter.format(noiDung);
                noiDungCommentThamKhao += noiDung;
                noiDungCommentThamKhao += "\"";
                mTextViewNoiDungCommentThamKhao.setText(noiDungCommentThamKhao);
                mTextViewNoiDungCommentThamKhao.setVisibility(View.VISIBLE);
                mTextViewNoiDungCommentThamKhao.setTypeface(mFont);
            }
        }

        // A comment with no images hides the grid instead of showing an empty one.
        if (mItemComment.mDanhSachAnh.size() > 0) {
            CommentImageAdapter imageDeBaiAdapter = new CommentImageAdapter(mContext);
            imageDeBaiAdapter.setDanhSachAnh(mItemComment.mDanhSachAnh);
            mDanhSachAnh.setAdapter(imageDeBaiAdapter);
            mDanhSachAnh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                    // Saved before the switch so onTienXuLyChuyenGiaoDien can send it. mContext is
                    // cast to ChucNangTemplate, so the host activity must be one.
                    nVitriChonAnh = position;

                    // 403: image detail screen
                    ((ChucNangTemplate) mContext).chuyenGiaoDien(403, false);
                }
            });
        } else {
            mDanhSachAnh.setVisibility(View.GONE);
        }
    }

    private void khoiTaoLayouThongTin(View view) {
        if (mImageAnhDaiDien == null) {
            mImageAnhDaiDien = (ImageView) view.findViewById(AppResources.ViewIds.avatarImage);
        }

        if (mRatingbarDanhGiaNguoiDung == null) {
            mRatingbarDanhGiaNguoiDung = (RatingBar) view.findViewById(AppResources.ViewIds.ratingBar);
        }

        if (mTextViewTenNguoiComment == null) {
            mTextViewTenNguoiComment = (TextView) view.findViewById(AppResources.ViewIds.commenterNameText);
        }
        // The font is applied here and again in khoiTaoBanDau when the text is set.
        mTextViewTenNguoiComment.setTypeface(mFont);

        if (mThoiGianPost == null) {
            mThoiGianPost = (TextView) view.findViewById(AppResources.ViewIds.postTimeText);
        }
        mThoiGianPost.setTypeface(mFont);
    }

    private void khoiTaoNoiDungComment(View view) {
        if (mNoiDungComment == null) {
            mNoiDungComment = (TextView) view.findViewById(AppResources.ViewIds.commentContentText);
        }

        // Unlike the other bindings, this view is looked up every time, whether or not the field
        // is null.
        mTextViewNoiDungCommentThamKhao = (TextView) view.findViewById(AppResources.ViewIds.quotedCommentText);
    }

    private void khoiTaoDanhSachAnh(View view) {
        if (mDanhSachAnh == null) {
            mDanhSachAnh = (GridView) view.findViewById(AppResources.ViewIds.imageGrid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the binding methods, which skip non-null fields, bind the new views
        // after the view is recreated.
        mImageAnhDaiDien = null;
        mRatingbarDanhGiaNguoiDung = null;
        mTextViewTenNguoiComment = null;
        mThoiGianPost = null;
        mNoiDungComment = null;
        mTextViewNoiDungCommentThamKhao = null;
        mDanhSachAnh = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only for result code 403, telling the host that the intent has been filled and
     * its own default handling should be skipped. It needs khoiTaoChiTietComment to have run,
     * since it reads the stored comment.
     */
    public boolean onTienXuLyChuyenGiaoDien(int idGiaoDien, int nKetQuaTraVe, Intent intentThongTinTraVe) {
        boolean isThucHien = false;

        // 403: image detail screen
        if (nKetQuaTraVe == 403) {
            ArrayList<String> dsLinkAnhTo = new ArrayList<>();
            // Collects the large link of every image in list order, so the saved position indexes
            // this list directly.
            for (int nViTriCommentImage = 0; nViTriCommentImage < mItemComment.mDanhSachAnh.size(); nViTriCommentImage++) {
                String linkAnhTo = mItemComment.mDanhSachAnh.get(nViTriCommentImage).mLinkAnhTo;

                dsLinkAnhTo.add(linkAnhTo);
            }
            intentThongTinTraVe.putStringArrayListExtra("keyTruyenDanhSachLinkAnhChiTiet", dsLinkAnhTo);
            intentThongTinTraVe.putExtra("keyTruyenViTriLinkAnhChiTiet", nVitriChonAnh);

            if (mTenSuKien != null && mTenSuKien.length() > 0) {
                intentThongTinTraVe.putExtra("keyIntentStringTenSuKien", mTenSuKien);
            }

            isThucHien = true;
        }

        return isThucHien;
    }
}
