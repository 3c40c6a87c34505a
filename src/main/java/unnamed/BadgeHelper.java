package unnamed;

import android.content.Context;

import com.daldano.android.congcu.badger.BadgerTools;
import com.daldano.android.congcu.bonho.BoNhoRieng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ids of the new offers that pushes announced and the user has not opened yet; their number
 * is the launcher badge. The ids are kept in the app's private store.
 */
public class BadgeHelper {

    private static final String KEY_DANH_SACH_ID_TIN_MOI = "keyDanhSachIdTinMoi";
    /** Ids per page of the new-offers list. */
    private static final int SO_ID_MOT_TRANG = 10;

    private final BoNhoRieng mBoNho;
    private final List<String> mDanhSachId = new ArrayList<String>();

    public BadgeHelper(Context context) {
        mBoNho = new BoNhoRieng(context, "badge");
    }

    /** Reads the stored ids. */
    public void load() {
        mDanhSachId.clear();
        String sDanhSach = mBoNho.layDuLieuBoNhoRieng(KEY_DANH_SACH_ID_TIN_MOI, "");
        if (sDanhSach.length() > 0) {
            mDanhSachId.addAll(Arrays.asList(sDanhSach.split(",")));
        }
    }

    public int getBadgeCount() {
        return mDanhSachId.size();
    }

    /** The ids of page soTrang (from 1), newest first, joined by "::" as the new-offers request sends them; "" past the last page. */
    public String layChuoiIdTinMoi(int soTrang) {
        StringBuilder chuoi = new StringBuilder();
        int dau = mDanhSachId.size() - 1 - (soTrang - 1) * SO_ID_MOT_TRANG;
        for (int i = dau; i >= 0 && i > dau - SO_ID_MOT_TRANG; i--) {
            chuoi.append(chuoi.length() > 0 ? "::" : "").append(mDanhSachId.get(i));
        }
        return chuoi.toString();
    }

    /** Forgets an id (its offer was seen or is gone) and shows the new count on the launcher badge. */
    public void xoaIdTinMoi(String idSuKien) {
        if (idSuKien != null && mDanhSachId.remove(idSuKien.trim())) {
            luu();
        }
    }

    /** Stores the id of a newly pushed offer (once) and shows the new count on the launcher badge. */
    public void encodeForStorage(String idSuKien) {
        if (idSuKien == null || idSuKien.trim().length() == 0 || mDanhSachId.contains(idSuKien.trim())) {
            return;
        }
        mDanhSachId.add(idSuKien.trim());
        luu();
    }

    private void luu() {
        mBoNho.luuDuLieuBoNhoRieng(KEY_DANH_SACH_ID_TIN_MOI, String.join(",", mDanhSachId));
        BadgerTools.setBadgeNumber(getBadgeCount());
    }

    /** Takes the number off the launcher icon; the ids stay for the new-offers list. */
    public void clearBadge() {
        BadgerTools.setBadgeNumber(0);
    }
}
