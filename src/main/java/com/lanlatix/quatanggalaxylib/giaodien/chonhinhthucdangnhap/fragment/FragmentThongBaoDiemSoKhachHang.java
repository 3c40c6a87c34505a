/*
 * Shows a customer's score after login: a halo image that rotates in steps, an optional plus sign,
 * a singular or plural "point" image, one image per digit of the score, a message text and a
 * continue button. The customer type, score and message are read from the host activity's intent
 * in onAttach into fields. onCreateView later finds the widgets and applies those fields to them.
 * The continue button hands control back to the activity through ketThucThongBaoDiemKhachHang.
 * onDestroy stops the animation and detaches the drawables of the main layout's children.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;

import unnamed.ScoreImageMapper;

public class FragmentThongBaoDiemSoKhachHang extends FragmentChonHinhThucDangNhapTemplate{
    protected static final String TAG = "FragmentThongBaoDiemSoKhachHang";

    public static final String KEY_LUU_KIEU_KHACH_HANG = "keyLuuKieuKhachHang";
    public static final String KEY_LUU_DIEM_SO = "keyLuuDiemSo";
    public static final String KEY_LUU_THONG_BAO = "keyLuuThongBao";

    /**
     * These two values are the only customer types handled; any other value, such as the -1 used
     * when the intent extra is missing, leaves the plus sign as the layout defines it.
     */
    private final int KIEU_KHACH_HANG_MOI_SU_DUNG = 1;
    private final int KIEU_KHACH_HANG_CU = 2;

    private RelativeLayout mLayoutMain = null;
    private ImageView mImageViewHaoQuang = null;
    private ImageView mImageViewDauCong = null;
    private ImageView mImageViewPoint = null;
    private LinearLayout mLayoutDiemSo = null;
    private TextView mTextViewThongBao = null;
    private Button mButtonTiepTuc = null;

    private int mKieuKhachHang;
    private int mDiemSo = 0;
    private String mThongBao  = null;

    public static FragmentThongBaoDiemSoKhachHang getInstance(){
        return new FragmentThongBaoDiemSoKhachHang();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Activity act = (Activity)activity;
        if(act != null){

            // Values come from the activity's intent, not from fragment arguments, with defaults
            // of -1 for the type, 0 for the score and null for the message.
            mKieuKhachHang = act.getIntent().getIntExtra(KEY_LUU_KIEU_KHACH_HANG, -1);
            mDiemSo = act.getIntent().getIntExtra(KEY_LUU_DIEM_SO, 0);
            mThongBao = act.getIntent().getStringExtra(KEY_LUU_THONG_BAO);

            // onAttach runs before onCreateView, so getView() is still null and this call does
            // nothing; onCreateView applies the fields once the widgets exist.
            setDuLieu(mKieuKhachHang, mDiemSo, mThongBao);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.layoutThongBaoDiemSo, container, false);
        onKhoiTaoGiaoDien(view);
        // Widgets must be found before data fills them, because onKhoiTaoDuLieu skips any widget
        // field that is still null.
        onKhoiTaoDuLieu();
        return view;
    }

    private void onKhoiTaoGiaoDien(View view){
        mLayoutMain = (RelativeLayout)view.findViewById(AppResources.ViewIds.viewLayoutMain);
        mImageViewHaoQuang = (ImageView)view.findViewById(AppResources.ViewIds.viewImageHaoQuang);
        mImageViewHaoQuang.setImageResource(AppResources.DrawableResources.drawableHaoQuang);



        //Animation hào quang, có bước nhảy
        Animation hieuUngHaoQuang = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimationResourceIds.animHaoQuang);;
        hieuUngHaoQuang.setDuration(500);
        // The curve jumps in 8 equal steps instead of moving smoothly: input 0.3 gives
        // floor(2.4)/8 = 0.25, and input 0.99 gives 7/8 = 0.875.
        hieuUngHaoQuang.setInterpolator(new Interpolator() {

            private final int steps = 8;

            public float getInterpolation(float input) {
                return (float)Math.floor(input * steps)/steps;
            }
        });
        mImageViewHaoQuang.startAnimation(hieuUngHaoQuang);

        mImageViewDauCong = (ImageView)view.findViewById(AppResources.ViewIds.viewImageDauCong);
        mImageViewPoint = (ImageView)view.findViewById(AppResources.ViewIds.viewImagePoint);
        mLayoutDiemSo = (LinearLayout)view.findViewById(AppResources.ViewIds.viewLayoutDiemSo);
        mTextViewThongBao = (TextView)view.findViewById(AppResources.ViewIds.viewTextThongBao);
        mButtonTiepTuc = (Button) view.findViewById(AppResources.ViewIds.viewButtonTiepTuc);
        mButtonTiepTuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GiaoDienChonHinhThucDangNhapExtend)getActivity()).ketThucThongBaoDiemKhachHang();
            }
        });
    }

    /**
     * Re-runs widget setup and data fill from the stored fields, but only once a view exists.
     */
    public void setDuLieu(int kieuKhachHang, int diemSo, String thongBao){
        if(getView() != null){
            onKhoiTaoGiaoDien(getView());
            onKhoiTaoDuLieu();
        }
    }

    private void onKhoiTaoDuLieu(){
        if(mImageViewDauCong != null){
            if(mKieuKhachHang == KIEU_KHACH_HANG_MOI_SU_DUNG){
                mImageViewDauCong.setVisibility(View.VISIBLE);
            }
            else if(mKieuKhachHang == KIEU_KHACH_HANG_CU){
                mImageViewDauCong.setVisibility(View.GONE);
            }
        }

        if(mImageViewPoint != null){
            // Scores 0 and 1 use the singular image; 2 and above, and negative scores, use the
            // plural one.
            if(mDiemSo == 0 || mDiemSo == 1){
                mImageViewPoint.setImageResource(AppResources.DrawableResources.drawableDiemSoMot);
            }
            else{
                mImageViewPoint.setImageResource(AppResources.DrawableResources.drawableDiemSoNhieu);
            }
        }

        if(mLayoutDiemSo != null){
            String diemSo = String.valueOf(mDiemSo);
            // The regex "|" matches the empty string, so the text splits between characters: 125
            // becomes "1", "2", "5", which shows one image per digit in order.
            String[] parts = diemSo.split("|");
            if(parts != null ){
                mLayoutDiemSo.removeAllViews();
                for (String so : parts) {
                    // Empty pieces are skipped; for a negative score the piece "-" fails
                    // Integer.parseInt and is caught, so only the digits are shown.
                    if(so.trim().length() > 0){
                        try {
                            int soCanTimIamgeRes = Integer.parseInt(so);
                            int idHinhAnhSo = ScoreImageMapper.getDrawableForScore(soCanTimIamgeRes);
                            ImageView hinhAnhSo = new ImageView(getActivity());
                            hinhAnhSo.setImageResource(idHinhAnhSo);
                            hinhAnhSo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mLayoutDiemSo.addView(hinhAnhSo);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        if(mTextViewThongBao != null){
            mTextViewThongBao.setText(mThongBao);
        }
    }

    // Khi Destroy nhớ phải xóa bỏ View và Drawble
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the halo animation so it no longer runs on a destroyed view.
        if(mImageViewHaoQuang != null){
            mImageViewHaoQuang.clearAnimation();
        }
        if (mLayoutMain != null) {
            // Only the backgrounds of direct children of mLayoutMain are detached; deeper views
            // and image sources are left alone.
            for (int i = 0; i < mLayoutMain.getChildCount(); i++) {
                unbindDrawable(mLayoutMain.getChildAt(i).getBackground());
            }
            mLayoutMain.removeAllViews();
        }
    }

    /**
     * Detaches the drawable's callback so it stops pointing back at its view; null backgrounds are
     * ignored.
     */
    public void unbindDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }
}
