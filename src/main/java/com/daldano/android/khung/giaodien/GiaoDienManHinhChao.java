package com.daldano.android.khung.giaodien;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * Start screen. On the first run it switches to screen id 12 and writes the first-run flag; after
 * that it goes through hamChuyenGiaoDien.
 */
public class GiaoDienManHinhChao extends GiaoDienGoc
{

    protected LinearLayout mLayoutManHinhChao;

    String LOG_TAG = GiaoDienManHinhChao.class.getSimpleName();
    public static String RMS_KEY_KIEM_TRA_VAO_PHAN_MEM_LAN_DAU = "rmsKeyKiemTraVaoPhanMemLanDau";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null)
        {
            // Defaults to 0 when the intent lacks the extra.
            mIdGiaoDienHienTai = intent.getIntExtra("keyIntegerIntentIdGiaoDienHienTai", 0);
        }

    }

    @Override
    protected void onKhoiTaoGiaoDien()
    {
        super.onKhoiTaoGiaoDien();

        setContentView(R.layout.giao_dien_man_hinh_chao);
        khoiTaoAnhNen(R.id.layout_root);
    }

    protected void khoiTaoAnhNen(int layoutId)
    {
        // Only the first successful lookup is kept; later calls, even with another id, change
        // nothing.
        if(mLayoutManHinhChao == null)
        {
            try
            {
                // A view that is not a LinearLayout makes the cast throw; the exception is caught
                // and the field stays null.
                mLayoutManHinhChao = (LinearLayout) findViewById(layoutId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * LinearLayout cua man hinh Khoi dong la "layout_root"
     */
    private void khoiTaoAnhNen()
    {
        khoiTaoAnhNen(R.id.layout_root);
    }

    protected void setAnhNen(int imageId)
    {
        // Does nothing until khoiTaoAnhNen has found the layout.
        if(mLayoutManHinhChao != null)
        {
            mLayoutManHinhChao.setBackgroundResource(imageId);
        }
    }

    @Override
    protected void onKhoiTaoDuLieu()
    {
        super.onKhoiTaoDuLieu();
    }

    /**
     *
     * @return ve "true" neu su dung phan mem lan dau tien, va false neu khong la lan dau tien
     */
    protected boolean kiemTraSuDungPhanMemLanDau()
    {
        String value = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(RMS_KEY_KIEM_TRA_VAO_PHAN_MEM_LAN_DAU, "");
        // An empty value means the key was never saved; any saved value counts as already used.
        if (value.length() == 0)
        {
            return true;
        }
        return false;
    }

    protected void suKienChuyenGiaoDien()
    {
        if (kiemTraSuDungPhanMemLanDau())
        {
            chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_GIOI_THIEU_PHAN_MEM, true);
            // The flag is written only on this path, so screen id 12 is reached just once.
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(RMS_KEY_KIEM_TRA_VAO_PHAN_MEM_LAN_DAU, "daSuDungPhanMem");
        }
        else
        {
            hamChuyenGiaoDien();
        }
    }

    @Override
    protected void dongChucNang()
    {
        chuyenGiaoDien(DanhSachGiaoDien.ID_THOAT_UNG_DUNG, true);
    }

    /**
     * Ham xu ly su kien chuyen giao dien khong quan tam noi dung
     * Se duoc ghi de boi ham chuyen giao dien muon thuc hien su kien tuong tac them truoc hoac sau khi chuyen giao dien
     */
    protected void hamChuyenGiaoDien()
    {
        chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHINH, true);
    }

}
