/*
 * Builds a single-choice AlertDialog from the names in the language list and checks the row whose
 * code equals the device's current language. A tap passes that row's Language to the listener. The
 * dialog is kept so that dismiss() can close it later.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.util.ArrayList;
import java.util.List;

/** The list of the app's languages, the current one checked; picking one tells the listener, which closes it. */
public class LanguageDialog {

    private final Context mContext;
    /**
     * Starts empty, so show() before setLanguages opens a dialog with no rows.
     */
    private List<Language> mLanguages = new ArrayList<Language>();
    private LanguageChangeListener mListener;
    /**
     * Set by show() and used only by dismiss(); calling show() twice keeps only the newer dialog.
     */
    private AlertDialog mHopThoai;

    public LanguageDialog(Context context) {
        mContext = context;
    }

    public void setLanguages(List<Language> languages) {
        mLanguages = languages;
    }

    public void setLanguageChangeListener(LanguageChangeListener listener) {
        mListener = listener;
    }

    public void show() {
        String[] ten = new String[mLanguages.size()];
        // Stays -1 when no code matches, which leaves every row unchecked.
        int dangDung = -1;
        String maHienTai = CongCuNgonNgu.layNgonNguThietBi();
        for (int i = 0; i < ten.length; i++) {
            ten[i] = mLanguages.get(i).name;
            // The match ignores case, so "VI" checks a "vi" entry; if two entries share a code,
            // the later one is checked.
            if (mLanguages.get(i).code.equalsIgnoreCase(maHienTai)) {
                dangDung = i;
            }
        }
        mHopThoai = new AlertDialog.Builder(mContext)
                .setTitle(AppResources.StringIds.titleNhomNgonNgu)
                .setSingleChoiceItems(ten, dangDung, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap does not close the dialog; the listener has to call dismiss().
                        if (mListener != null) {
                            mListener.suKienCapNhatNgonNgu(mLanguages.get(which));
                        }
                    }
                })
                .show();
    }

    public void dismiss() {
        // Guards a dismiss() made before any show().
        if (mHopThoai != null) {
            mHopThoai.dismiss();
        }
    }
}
