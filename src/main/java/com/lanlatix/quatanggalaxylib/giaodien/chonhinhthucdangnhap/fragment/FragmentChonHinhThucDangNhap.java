/*
 * Handles four user choices, started either by taps on four TextViews or at once from an int extra
 * on the host activity's intent. Three of the choices first pass
 * kiemTraThietBiSamSungVaPhienBanSamSungAccount. Two of those also need a nonzero network state
 * before they start an activity for a result; the third calls dangNhapSamsungAccount on the host.
 * The fourth choice asks the host to attach fragment 4. All dialogs and navigation go through the
 * host Activity, which is cast to GiaoDienChonHinhThucDangNhapExtend and so must be of that type.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienDangNhapFacebook;
import com.daldano.android.khung.giaodien.GiaoDienDangNhapGooglePlus;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.taikhoan.SamSungAccountHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

public class FragmentChonHinhThucDangNhap extends FragmentChonHinhThucDangNhapTemplate {
    protected static final String TAG = "FragmentChonHinhThucDangNhap";


    private TextView mTextViewDangNhapSamsung = null;
    private TextView mTextViewDangNhapSoDienThoai = null;
    private TextView mTextViewDangNhapFacebook = null;
    private TextView mTextViewDangNhapGooglePlus = null;

    /**
     * Creates a fresh instance with no arguments bundle; any preset choice comes from the host
     * intent, read in onAttach.
     */
    public static FragmentChonHinhThucDangNhap getInstance() {
        FragmentChonHinhThucDangNhap mFragment = new FragmentChonHinhThucDangNhap();

        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getContext() is cast to Activity, so the host must be an Activity. The extra is read as
        // an int, with -1 as the default when it is absent.
        int keyIntentStringKieuActionDangNhap = ((Activity) getContext()).getIntent().getIntExtra("keyIntentStringKieuActionDangNhap", -1);

        // Values 1, 2 and 3 start chonDangNhapFacebook, chonDangNhapGooglePlus and
        // chonDangNhapSamSung straight away, before onCreateView has built the views. Any other
        // value waits for a tap.
        if (keyIntentStringKieuActionDangNhap != -1) {
            if (keyIntentStringKieuActionDangNhap == 1) {
                chonDangNhapFacebook();
            } else if (keyIntentStringKieuActionDangNhap == 2) {
                chonDangNhapGooglePlus();
            } else if (keyIntentStringKieuActionDangNhap == 3) {
                chonDangNhapSamSung();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the caller adds
        // the returned view.
        View mView = inflater.inflate(
                AppResources.LayoutIds.fragmentChonHinhThucDangNhap,
                container,
                false);

        onKhoiTaoGiaoDien(mView);

        return mView;
    }

    /**
     * Fields are filled only while they are null, so after the first call they keep the views
     * found then. All four get the shared onClick listener.
     */
    private void onKhoiTaoGiaoDien(View view) {
        // Setup mTextViewDangNhapSamsung
        if (mTextViewDangNhapSamsung == null) {
            mTextViewDangNhapSamsung = (TextView) view.findViewById(AppResources.ViewIds.textViewDangNhapSamsung);
        }
        mTextViewDangNhapSamsung.setOnClickListener(onClick);

        // Setup mTextViewDangNhapFacebook
        if (mTextViewDangNhapFacebook == null) {
            mTextViewDangNhapFacebook = (TextView) view.findViewById(AppResources.ViewIds.textViewDangNhapFacebook);
        }
        mTextViewDangNhapFacebook.setOnClickListener(onClick);

        // Setup mTextViewDangNhapGooglePlus
        if (mTextViewDangNhapGooglePlus == null) {
            mTextViewDangNhapGooglePlus = (TextView) view.findViewById(AppResources.ViewIds.textViewDangNhapGooglePlus);
        }
        mTextViewDangNhapGooglePlus.setOnClickListener(onClick);

        // Setup mTextViewDangNhapSoDienThoai
        if (mTextViewDangNhapSoDienThoai == null) {
            mTextViewDangNhapSoDienThoai = (TextView) view.findViewById(AppResources.ViewIds.textViewDangNhapSoDienThoai);
        }
        mTextViewDangNhapSoDienThoai.setOnClickListener(onClick);
    }

    private void onKhoiTaoDuLieu() {

    }

    public void chonDangNhapSamSung() {
        // Passing false means a check result of 0 shows the old-version notice and stops this
        // path.
        if (kiemTraThietBiSamSungVaPhienBanSamSungAccount(false)) {
            ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).dangNhapSamsungAccount();
        }
    }

    public void chonDangNhapFacebook() {
        // Passing true lets a check result of 0 through, so this flow only needs a result other
        // than -1.
        if (kiemTraThietBiSamSungVaPhienBanSamSungAccount(true)) {
            // A network state of 0 shows a one-button notice that a touch outside cannot dismiss.
            // Any other value starts the activity with request code 4000. Because the host
            // Activity makes the call, the result goes to that Activity's onActivityResult.
            int trangThaiMang = UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang();

            // 0: khong co ket noi mang
            if (trangThaiMang == 0) {
                ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoKhongCoKetNoiMang),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).
                        setCanceledOnTouchOutside(false);
            } else {
                ((Activity) getContext()).startActivityForResult(new Intent(((Activity) getContext()), GiaoDienDangNhapFacebook.class), 4000);
            }
        }
    }

    public void chonDangNhapGooglePlus() {
        if (kiemTraThietBiSamSungVaPhienBanSamSungAccount(true)) {
            // Same steps as chonDangNhapFacebook, but it starts GiaoDienDangNhapGooglePlus with
            // request code 4001.
            int trangThaiMang = UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang();

            // 0: khong co ket noi mang
            if (trangThaiMang == 0) {
                ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoKhongCoKetNoiMang),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong)).
                        setCanceledOnTouchOutside(false);
            } else {
                ((Activity) getContext()).startActivityForResult(new Intent(((Activity) getContext()), GiaoDienDangNhapGooglePlus.class), 4001);
            }
        }
    }

    /**
     * Hands off to the host's attachFragment with 4; this path runs no device or network check.
     */
    public void chonDangNhapSoDienThoai() {
        ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).attachFragment(4);
    }

    /**
     * Picks the action by comparing the clicked view's identity with the four stored fields, so a
     * click from any other view does nothing.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mTextViewDangNhapSamsung) {
                chonDangNhapSamSung();
            } else if (v == mTextViewDangNhapFacebook) {
                chonDangNhapFacebook();
            } else if (v == mTextViewDangNhapGooglePlus) {
                chonDangNhapGooglePlus();
            } else if (v == mTextViewDangNhapSoDienThoai) {
                chonDangNhapSoDienThoai();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns whether the chosen flow may go on, based on
     * SamSungAccountHelper.kiemTraPhienBanSamSungAccount(). A result of -1 always shows the
     * invalid-account notice and returns false. A result of 0 returns true when the flag is true,
     * and otherwise shows the old-version notice and returns false. Any other result returns true.
     * For example, result 0 with flag false gives false, and with flag true gives true.
     */
    private boolean kiemTraThietBiSamSungVaPhienBanSamSungAccount(boolean kiemTraPhienBanSamsungAccount) {
        // Kiem tra dang su dung thiet bi samsung
        int phienBanSamSungAccount = SamSungAccountHelper.kiemTraPhienBanSamSungAccount();

        switch (phienBanSamSungAccount) {
            case -1:
                // Hien thi thong bao loi
                ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoSamSungAccountKhongHopLe),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));

                return false;

            // Phien ban samsung account chua duoc ho tro
            case 0:
                if (!kiemTraPhienBanSamsungAccount) {
                    // The format string receives the installed version from
                    // layPhienBanSamSungAccount() and the literal "1.3.070" as its two arguments,
                    // in that order.
                    String khongTimThayFacebook = String.format(
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoPhienBanSamSungAccountCu),
                            SamSungAccountHelper.layPhienBanSamSungAccount(),
                            "1.3.070");

                    // Hien thi thong bao loi
                    ((GiaoDienChonHinhThucDangNhapExtend) ((Activity) getContext())).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                    khongTimThayFacebook,
                                    DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                } else {
                    return true;
                }
                return false;

            default:
                return true;
        }
    }
}
