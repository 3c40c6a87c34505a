/*
 * Shows four service rows, each a LinearLayout with a TextView label. onCreateView inflates the
 * layout and wires every row: the label gets the app font, and a tap asks the host activity, cast
 * to ChucNangTemplate, to switch to a fixed target (204, 203, 202 or 201). The constructor
 * attaches an empty argument Bundle, so getArguments() is non-null for a host that adds to it.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

public class FragmentDanhSachDichVuGalaxy extends ViewTemplate {
    private static final String TAG = "FragmentDanhSachDichVuGalaxy";

    /**
     * Font read once in onKhoiTaoGiaoDien and applied to all four labels.
     */
    private Typeface mFont;

    //  - Tong dai ho tro
    private LinearLayout mLayoutDichVuTongDaiHoTro = null;
    private TextView mTextViewDichVuTongDaiHoTro = null;

    //  - Ho tro tu xa
    private LinearLayout mLayoutDichVuHoTroTuXa = null;
    private TextView mTextViewDichVuHoTroTuXa = null;

    //  - He thong cham soc
    private LinearLayout mLayoutDichVuHeThongChamSoc = null;
    private TextView mTextViewDichVuHeThongChamSoc = null;

    //  - Cham soc thong minh
    private LinearLayout mLayoutDichVuChamSocThongMinh = null;
    private TextView mTextViewDichVuChamSocThongMinh = null;

    public FragmentDanhSachDichVuGalaxy() {
        // Fragment arguments must be set before the fragment is attached, which is why this is
        // done in the constructor.
        Bundle args = new Bundle();
        this.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned to the fragment system rather than added
        // to container here.
        View mainView = inflater.inflate(AppResources.layout.fragment_danh_sach_dich_vu_galaxy, container, false);

        // Views are bound right after inflation, before the view is returned.
        onKhoiTaoGiaoDien(mainView);

        return mainView;
    }

    private void onKhoiTaoDuLieu() {

    }

    private void onKhoiTaoGiaoDien(View mainView) {
        // The font is read first because each helper below applies mFont to its label.
        mFont = CauHinhPhanMem.layFont();
        khoiTaoDichVuTongDaiHoTro(mainView);
        khoiTaoDichVuHoTroTuXa(mainView);
        khoiTaoDichVuHeThongChamSoc(mainView);
        khoiTaoDichVuChamSocThongMinh(mainView);
    }

    private void khoiTaoDichVuTongDaiHoTro(View mainView) {
        // The cast result is used without a null check, so the layout must contain this id; the
        // same holds for the other rows.
        mLayoutDichVuTongDaiHoTro = (LinearLayout) mainView.findViewById(AppResources.id.layout_dich_vu_tong_dai_ho_tro);
        // A tap switches the host to target 204; the cast requires the host activity to extend
        // ChucNangTemplate.
        mLayoutDichVuTongDaiHoTro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(204, false);
            }
        });

        mTextViewDichVuTongDaiHoTro = (TextView) mainView.findViewById(AppResources.id.text_dich_vu_tong_dai_ho_tro);
        mTextViewDichVuTongDaiHoTro.setTypeface(mFont);
    }

    private void khoiTaoDichVuHoTroTuXa(View mainView) {
        mLayoutDichVuHoTroTuXa = (LinearLayout) mainView.findViewById(AppResources.id.layout_dich_vu_ho_tro_tu_xa);
        // Same pattern as the first row, with target 203.
        mLayoutDichVuHoTroTuXa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(203, false);
            }
        });

        mTextViewDichVuHoTroTuXa = (TextView) mainView.findViewById(AppResources.id.text_dich_vu_ho_tro_tu_xa);
        mTextViewDichVuHoTroTuXa.setTypeface(mFont);
    }

    private void khoiTaoDichVuHeThongChamSoc(View mainView) {
        mLayoutDichVuHeThongChamSoc = (LinearLayout) mainView.findViewById(AppResources.id.layout_dich_vu_he_thong_cham_soc);
        // Same pattern, with target 202.
        mLayoutDichVuHeThongChamSoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(202, false);
            }
        });

        mTextViewDichVuHeThongChamSoc = (TextView) mainView.findViewById(AppResources.id.text_dich_vu_he_thong_cham_soc);
        mTextViewDichVuHeThongChamSoc.setTypeface(mFont);
    }

    private void khoiTaoDichVuChamSocThongMinh(View mainView) {
        mLayoutDichVuChamSocThongMinh = (LinearLayout) mainView.findViewById(AppResources.id.layout_dich_vu_cham_soc_thong_minh);
        // Same pattern, with target 201.
        mLayoutDichVuChamSocThongMinh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(201, false);
            }
        });
        mTextViewDichVuChamSocThongMinh = (TextView) mainView.findViewById(AppResources.id.text_dich_vu_cham_soc_thong_minh);
        mTextViewDichVuChamSocThongMinh.setTypeface(mFont);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
