/*
 * Shows a one-time advertising dialog whose whole layout acts as a button. show() decides whether
 * to display it at all, and only does so when three things hold: the flag stored under
 * RMS_KEY_CAU_HINH_HIEN_THI_QUANG_CAO_TIVI is still unset (-1), the native login check returns 1,
 * and the customer type is BINH_THUONG or PREMIUM_SO_HUU_DIEN_THOAI. It then writes 1, so later
 * calls skip it. Tapping the layout also writes 1, dismisses the dialog and notifies the optional
 * RegisterTiviListener.
 */
package com.lanlatix.quatanggalaxylib.utils.quangcaotivi;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;

import unnamed.LoaiKhachHang;

/**
 * Dialog fragment advertising the TV registration.
 * It is shown only once, to logged-in customers of an eligible type.
 */

public class DialogQuangCaoTiViFragment extends DialogFragment {

    protected static final String TAG = "DialogQuangCaoTiViFragment";

    /**
     * Key for the persisted show-once flag: -1 means never shown, and 1 means shown or tapped.
     */
    private static final String RMS_KEY_CAU_HINH_HIEN_THI_QUANG_CAO_TIVI = "rmsKeyCauHinhHienThiQuangCaoTIVI";

    public interface RegisterTiviListener{
        public void onSelectedRegisterTivi();
    }

    /**
     * Optional callback, which stays null when the no-argument constructor is used, including when
     * the system recreates the fragment.
     */
    private RegisterTiviListener mListenerSelectedRegisterTivi = null;

    private LinearLayout mLayoutRoot;

    public DialogQuangCaoTiViFragment(){}

    public DialogQuangCaoTiViFragment(RegisterTiviListener mListenerSelectedRegisterTivi) {
        this.mListenerSelectedRegisterTivi = mListenerSelectedRegisterTivi;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogLayout = inflater.inflate(AppResources.LayoutIds.dialogQuangCaoTiVi, null);

        mLayoutRoot = (LinearLayout) dialogLayout.findViewById(AppResources.ViewIds.layoutRoot);

        // A click anywhere on the root layout counts as choosing to register.
        mLayoutRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                selectRegisterTivi();

            }
        });

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogLayout);

        return builder.create();
    }

    private void selectRegisterTivi() {
        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_CAU_HINH_HIEN_THI_QUANG_CAO_TIVI, 1);
        DialogQuangCaoTiViFragment.this.dismiss();
        // The dialog is dismissed before the callback runs, and a null listener just means nothing
        // further happens.
        if (mListenerSelectedRegisterTivi != null){
            mListenerSelectedRegisterTivi.onSelectedRegisterTivi();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        boolean isShow = false;
        // The checks are nested, so a stored 1 skips the native login call and the customer lookup
        // entirely.
        if (UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(RMS_KEY_CAU_HINH_HIEN_THI_QUANG_CAO_TIVI, -1) == -1){
            if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
                LoaiKhachHang loaiKhachHang = PhoneNumberFormatter.layLoaiKhachHang();
                if (loaiKhachHang == LoaiKhachHang.BINH_THUONG ||
                        loaiKhachHang == LoaiKhachHang.PREMIUM_SO_HUU_DIEN_THOAI) {
                    isShow = true;
                }
            }
        }

        if (isShow) {
            // The flag is stored before the dialog is displayed, so it counts as shown even if the
            // user closes it without tapping.
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(RMS_KEY_CAU_HINH_HIEN_THI_QUANG_CAO_TIVI, 1);
            super.show(manager, tag);
        }
    }
}
