/*
 * Fetches banner data, turns each parsed item into a slide in an auto-cycling slider, and forwards
 * slide clicks to a listener. A caller sets the banner type, listeners and result receiver, then
 * calls requestBanners. In hot-banner mode, when the offers feed is switched on, offer-ad slides
 * are collected first in a shared list; the hot-banner feed is fetched next, its slides are
 * appended, and the whole list is shown or the view is hidden. In home-page mode the ads are shown
 * as one image or as a slider. Responses are strings with C= status, E= base64 payload and R=
 * period fields, parsed on a background thread and applied on the UI thread through the hosting
 * Activity, with content and fetch time cached in private storage.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CauHinhDuongDanJsonTinh;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemBannerQuangCaoSuKien;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemHotBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.AppResources.DimenIds;
import com.lanlatix.quatanggalaxylib.AppResources.LayoutIds;
import com.lanlatix.quatanggalaxylib.AppResources.StyleableIds;
import com.lanlatix.quatanggalaxylib.AppResources.ViewIds;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.BannerAdsRequest;
import unnamed.ImageSlideView;
import unnamed.ImageUrlCache;
import unnamed.ServerDataCache;
import unnamed.ServerResponse;
import unnamed.TextSlideView;

/**
 * Acts as the click listener for every slide it builds, so all slide clicks arrive at
 * onSliderClick, which reads the values stored in each slide's bundle.
 */
public class ViewHotBanner extends RelativeLayout implements BaseSliderView.OnSliderClickListener{
    private final String VAR_DANH_SACH_MA_DUOC_PHEP;
    /**
     * Picks the popup layout, which is the only layout whose image view and progress bar are
     * looked up; it comes only from the XML attribute, so it must be set before initView runs.
     */
    private boolean isPopup = false;
    SliderLayout sliderLayout;
    PagerIndicator pagerIndicator ;
    ImageView imgBannerSuKien ;
    ProgressBar progressBar;
    EventSelectedListener eventSelectedListener;
    EventBannerDataListener dataListener;
    /**
     * Slides gathered across the chained requests in hot-banner mode: offer-ad slides are added
     * first and hot-banner slides after them, and showAccumulatedSlidesOrHide pushes the whole
     * list into the slider. It stays null until the first parse and is cleared by requestBanners.
     */
    ArrayList<TextSlideView> mContainerHotBannerArrayList = null;
    /**
     * Position of the last ad request, 1 for the home page or 2 for offers; the response handler
     * uses it as the suffix of the cache keys it writes, so it refers to the most recent request
     * and not necessarily to the one that produced the response.
     */
    int nViTriLayBannerQuangCao = 0;
    /**
     * Handed to BannerAdsRequest when cached content is missing or stale, so it must be set before
     * requestBanners reaches a network ad request.
     */
    private NhanKetQuaXuLyGiaoDichMang mNhanKetQuaXuLyGiaoDichMang;
    /**
     * Decides both which request requestBanners starts and which branch handleBannerResponse
     * takes; while it is null neither method does anything.
     */
    private BannerType eBannerType;

    /**
     * Reads isPopup from the XML attributes before inflating; if reading the attribute throws, the
     * flag stays false and the regular layout is used.
     */
    public ViewHotBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        VAR_DANH_SACH_MA_DUOC_PHEP = "013";

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ViewHotBanner);
            isPopup = typedArray.getBoolean(StyleableIds.ViewHotBanner_isPopup, false);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (typedArray != null) {
                // Recycling in finally releases the TypedArray even when reading the attribute
                // failed.
                typedArray.recycle();
            }
        }

        // Must come after isPopup is known, because initView chooses the layout from it.
        initView();
    }

    /**
     * A view created in code has no attributes, so it always gets the regular, non-popup layout.
     */
    public ViewHotBanner(Context context) {
        super(context);
        VAR_DANH_SACH_MA_DUOC_PHEP ="013";
        isPopup = false;
        initView();
    }

    /**
     * Same attribute handling as the three-argument constructor; the flag is read before initView
     * inflates the layout.
     */
    public ViewHotBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        VAR_DANH_SACH_MA_DUOC_PHEP ="013";
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ViewHotBanner);
            isPopup = typedArray.getBoolean(StyleableIds.ViewHotBanner_isPopup, false);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        initView();
    }

    /**
     * Inflates one of two layouts into this view and sets up the slider. Only the regular layout
     * gets a height computed from the screen width, and only the popup layout supplies the
     * single-image view and progress bar; in the regular layout those two fields stay null.
     */
    private void initView(){
        String debugTag1 = "init():isPopup: " + isPopup;
        View viewRoot;
        if(isPopup) viewRoot = View.inflate(getContext(), LayoutIds.view_hot_banner_popup, this);
        else viewRoot = View.inflate(getContext(), LayoutIds.view_hot_banner, this);
        pagerIndicator= (PagerIndicator) viewRoot.findViewById(ViewIds.pager_indicator);
        sliderLayout = (SliderLayout)viewRoot.findViewById(ViewIds.slider_layout);
        // Each slide stays for 5000 ms before the slider moves on.
        sliderLayout.setDuration(5000l);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        if(!isPopup){
            // chieu cao banner tinh theo ti le voi chieu rong man hinh
            TypedValue typedValue = new TypedValue();
            getResources().getValue(DimenIds.hot_banner_height_ratio, typedValue, true);
            // The height is the float ratio times the screen width in pixels, truncated to int;
            // for example, a ratio of 0.5 on a 1080-pixel-wide screen gives 540 pixels.
            int f = (int) ((typedValue.getFloat())*UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel);
            String debugTag = "init():ViewHotBanner.height: " + f;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    f
            );
            sliderLayout.setLayoutParams(layoutParams);
        }

        if(isPopup){
            imgBannerSuKien= (ImageView) viewRoot.findViewById(ViewIds.img_banner_su_kien);
            // Hidden until a home-page response holds exactly one banner, when it replaces the
            // slider.
            imgBannerSuKien.setVisibility(GONE);

            progressBar = (ProgressBar) viewRoot.findViewById(ViewIds.progress_bar);
            // Shown only while that single banner image loads.
            progressBar.setVisibility(GONE);
        }
    }

    public final void setResultReceiver(NhanKetQuaXuLyGiaoDichMang resultReceiver) {
        mNhanKetQuaXuLyGiaoDichMang = resultReceiver;
    }


    /**
     * Receives both slide clicks and single-image clicks; while it is null, clicks do nothing.
     */
    public final void setEventSelectedListener(EventSelectedListener eventSelectedListener) {
        this.eventSelectedListener = eventSelectedListener;
    }

    /**
     * Notified only in home-page mode, after a response with at least one ad has been shown.
     */
    public final void setDataListener(EventBannerDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Must be set before requestBanners, since a null type starts no request.
     */
    public final void setBannerType(BannerType eBannerType) {
        this.eBannerType = eBannerType;
    }

    /**
     * Starts a new round: leftover slides are dropped, then the request matching the banner type
     * is started. The results arrive later through handleBannerResponse, either directly or
     * through a replay of cached content.
     */
    public final void requestBanners(){

        // Without clearing, slides from an earlier round would be added again when the accumulated
        // list is shown.
        if (mContainerHotBannerArrayList!=null ){
            mContainerHotBannerArrayList.clear();
        }
        if(sliderLayout!=null) sliderLayout.removeAllSliders();

        if(eBannerType == BannerType.HOT_BANNER){
            // Reads the configured action for the offers feed, -1 when unset. If it is switched
            // on, offer ads at position 2 are fetched and then chain into the hot-banner fetch. If
            // it is switched off or unset, only hot banners are fetched. Any other value starts no
            // request.
            int nKieuThaoTacQuangCaoBannerSuKien = CauHinhPhanMem.layKieuThaoTacDichVu("dinhDanhLayDanhSachBannerQuangCaoSuKien", -1);
            String debugTag = "yeuCauLayDanhSachBanner: nKieuThaoTacQuangCaoBannerSuKien: "+nKieuThaoTacQuangCaoBannerSuKien;
            if(nKieuThaoTacQuangCaoBannerSuKien != -1){
                if(nKieuThaoTacQuangCaoBannerSuKien == ItemCauHinhDichVu.THAO_TAC_BAT()){
                    requestBannerAds(2);
                }else if(nKieuThaoTacQuangCaoBannerSuKien == ItemCauHinhDichVu.THAO_TAC_TAT()){
                    requestHotBanners();
                }
            }else {
                requestHotBanners();
            }
        }else if(eBannerType == BannerType.BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU){
            // The home-page ads use position 1, which selects their own cache keys and request
            // period.
            requestBannerAds(1);
        }
    }

    /**
     * Loads the hot-banner content through ServerDataCache and routes it into handleBannerResponse
     * under the HOT_BANNER identifier. The accumulated slides are then shown or the view is
     * hidden.
     */
    final void requestHotBanners(){
        ServerDataCache.taiDuLieuTinh(BannerType.HOT_BANNER.getIdentifier(), CauHinhDuongDanJsonTinh.nativeLayDuongDanHotBanner(),
                new ServerDataCache.ServerResultListener() {
            @Override
            public void OnNhanKetQuaTuServer(ServerResponse serverResponse) {
                if(serverResponse != null && serverResponse.mFileKetQua != null){
                    String sKetQua = ServerDataCache.layNoiDungDaLuu(BannerType.HOT_BANNER.getIdentifier());
                    // Only a saved value that is blank after trimming causes the downloaded file
                    // to be read. A null saved value stays null, nothing is handled, and the
                    // visibility is left unchanged.
                    if(sKetQua != null && sKetQua.trim().length() == 0){
                        sKetQua = FileTools.readFileTextFromSDCard(serverResponse.mFileKetQua.getAbsolutePath());
                    }
                    // neu co ket qua thi xu ly tiep
                    if(sKetQua != null && (sKetQua.trim().length() > 0)){
                        try {
                            // Saves the content so the next call can read it back through
                            // layNoiDungDaLuu.
                            ServerDataCache.luuNoiDung(BannerType.HOT_BANNER.getIdentifier(), sKetQua);
                            // dong goi lai theo dinh dang ket qua tra ve cua server
                            String sLoaiKet = "C=001::E=" +
                                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(sKetQua.getBytes(CongCuNgonNgu.UTF8ENCODING));

                            // The HOT_BANNER identifier routes this into the hot-banner branch,
                            // which appends slides and then shows the whole list.
                            handleBannerResponse(BannerType.HOT_BANNER.getIdentifier(), sLoaiKet);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    // The feed failed: the offer ads gathered so far, or no strip.
                    showAccumulatedSlidesOrHide();
                }
            }
        });
    }
    /**
     * Key under which the fetch time of a position is stored; for position 2 it is the timestamp
     * constant followed by "___2".
     */
    public static String buildPositionKey(int featureId){
        return GiaoDienChinhHelper.LUU_THOI_DIEM_LAY_DU_LIEU + "___" + featureId;
    }
    /**
     * Key for the raw cached response of a position, built like the timestamp key but from the
     * given prefix.
     */
    private static String buildStorageKey(String savedKey, int featureId){
        return savedKey + "___" + featureId;
    }
    /**
     * Gets ads for a position, either by replaying cached content when it is still inside the
     * request period, or by sending a network request through BannerAdsRequest with the stored
     * result receiver. On the replay path, handleBannerResponse runs later from onPostExecute and
     * never inside this call.
     */
    private void requestBannerAds(int nViTriLay) {
        String debugTag = "yeuCauLayBannerQuangCao: nViTriLay: " + nViTriLay;
        nViTriLayBannerQuangCao = nViTriLay;
        // A position other than 1 or 2 leaves the identifier empty, so the period lookup and the
        // replayed identifier use an empty string.
        String sDinhDanhKetNoi = "";
        if(nViTriLay == 1){
            sDinhDanhKetNoi = BannerType.BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU.getIdentifier();
        }else if(nViTriLay == 2){
            sDinhDanhKetNoi = BannerType.BANNER_QUANG_CAO_SU_KIEN_TRONG_PHAN_OFFERS.getIdentifier();
        }
        debugTag = "yeuCauLayBannerQuangCao: sDinhDanhKetNoi: " + sDinhDanhKetNoi;
        // Cached raw response for this position, or an empty string when nothing has been saved.
        String oldContent = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(
                buildStorageKey(GiaoDienChinhHelper.LUU_DU_LIEU_BANNER,nViTriLayBannerQuangCao), "");
        try {
            // Request period in hours for this identifier. It defaults to 0, in which case any
            // positive elapsed time since the last fetch makes the cache stale.
            int nChuKyRequest = CauHinhPhanMem.layChuKyPhatSinhKetNoiTinhTheoGio(sDinhDanhKetNoi, 0); // tinh bang gio
            String nbChuKyRequest = "yeuCauLayBannerQuangCao: nChuKyRequest: " + nChuKyRequest;
            // With no stored time the empty string makes parseLong throw, and the catch clears the
            // cached content, so the first request always goes to the network.
            long nThoiDiemCacheLanCuoi = Long.parseLong(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(
                    buildPositionKey(nViTriLay) , ""));
            // Hours are turned into milliseconds: a period of 6 gives 21,600,000 ms. If the last
            // fetch was 7 hours ago (25,200,000 ms), the cache counts as stale and a network
            // request is sent.
            if((System.currentTimeMillis() - nThoiDiemCacheLanCuoi) > (nChuKyRequest * 3600 * 1000)){
                oldContent = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            oldContent = "";
        }
        // Non-empty content that is still fresh is replayed. Otherwise a request is sent without a
        // loading dialog, and its result goes to the receiver set through setResultReceiver.
        if(oldContent != null && (oldContent.length() > 0)){
            final String finalDinhDanhKetNoi = sDinhDanhKetNoi;
            // The background step only turns the two strings into a list; the point of the task is
            // that onPostExecute then calls handleBannerResponse on the UI thread.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    List<String> arrKQ = null;
                    if(objects != null && objects.length > 0){
                        arrKQ = Arrays.asList((String[]) objects);
                    }
                    return arrKQ;
                }

                @Override
                protected void onPostExecute(Object o) {
                    List<String> arrKQ = (List<String>) o;
                    // Both entries, the identifier and the cached content, are needed, so fewer
                    // than two passes nothing on.
                    if((arrKQ != null) && (arrKQ.size() > 1)){
                        String debugTag = "run: yeuCauLayBannerQuangCao: " + finalDinhDanhKetNoi + " --- lay tu cached";
                        handleBannerResponse(arrKQ.get(0), arrKQ.get(1));
                    }
                }
            }.execute(new String[]{sDinhDanhKetNoi, oldContent});
        }else {
            // request lay dl
            new BannerAdsRequest(getContext(), mNhanKetQuaXuLyGiaoDichMang)
                    .setPosition(nViTriLay)
                    .datHopThoaiLoading(false).ketNoiServer();
        }
    }

    /**
     * Handles one response: the first argument is the connection identifier and the second is the
     * raw C=/E=/R= string. The banner type chooses the branch, and in hot-banner mode the
     * identifier chooses between offer ads and hot banners. It always returns false.
     */
    public final boolean handleBannerResponse(final String response, final String sKetQua) {

        if(eBannerType == BannerType.HOT_BANNER){
            if(response.equalsIgnoreCase(BannerType.BANNER_QUANG_CAO_SU_KIEN_TRONG_PHAN_OFFERS.getIdentifier())){
                String debugTag = "xuLyKetQuaLayDanhSachBanner: sDinhDanh: " + response;
                String debugTag1 = "xuLyKetQuaLayDanhSachBanner: sKetQua: " + sKetQua;
                if(response.equalsIgnoreCase(BannerType.BANNER_QUANG_CAO_SU_KIEN_TRONG_PHAN_OFFERS.getIdentifier())){
                    // Status 001 leads to decoding and parsing, and any other status leads
                    // straight to the hot-banner fetch. A status of 001 or 013 also stores the
                    // current time under the position key, which requestBannerAds later compares
                    // with the period.
                    String sTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQua);
                    // The found status must equal "001" exactly.
                    if("001".equals(sTrangThai)){
                        String sBanTin = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQua);

                        if ((sBanTin != null) && (sBanTin.length() > 0)) {
                            try {
                                // The E= value is base64-decoded and read as UTF-8 text before it
                                // is parsed.
                                String sNoiDungTron = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sBanTin),
                                        CongCuNgonNgu.UTF8ENCODING);

                                final String sNoiDungDaGiai = sNoiDungTron;
                                // tao mot thread moi tach ra day
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            final  ArrayList<ItemBannerQuangCaoSuKien> mDanhSachBannerQuangCao = ItemBannerQuangCaoSuKien.itemBannerQuangCaoSuKienPhanTichDuLieuJsonServer(sNoiDungDaGiai,
                                                    BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only a non-empty list adds slides and updates the
                                                    // cache, but the hot-banner fetch below is chained
                                                    // in either case.
                                                    if ((mDanhSachBannerQuangCao != null) && (mDanhSachBannerQuangCao.size() > 0)) {
                                                        if(mContainerHotBannerArrayList == null){
                                                            mContainerHotBannerArrayList = new ArrayList<>();
                                                        }
                                                        for (int i = 0; i < mDanhSachBannerQuangCao.size(); i++) {
                                                            TextSlideView textSliderView = new TextSlideView(getContext());
                                                            textSliderView.image(DialogUtils.getImageUrl(mDanhSachBannerQuangCao.get(i).mLinkAnh));
                                                            textSliderView.description(mDanhSachBannerQuangCao.get(i).mTenSuKien);

                                                            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                                                            textSliderView.setOnSliderClickListener(ViewHotBanner.this);
                                                            // The display time is multiplied by 1000, so a value
                                                            // of 5 is stored as 5000.
                                                            textSliderView.getBundle().putInt("keyBundleIntThoiDiemHienThiCuaAnh" ,
                                                                    mDanhSachBannerQuangCao.get(i).mThoiGianHienThi * 1000);
                                                            textSliderView.getBundle().putString("keyIdSuKien", mDanhSachBannerQuangCao.get(i).mSuKienId);
                                                            // Marker 1 tags ad slides and hot-banner slides use
                                                            // 2; onSliderClick forwards this value as the
                                                            // listener's type argument.
                                                            textSliderView.getBundle().putInt("keyPhanBietBannerDacBiet", 1);
                                                            textSliderView.getBundle().putInt("keyTrangThaiBanner", mDanhSachBannerQuangCao.get(i).mKieu);
                                                            String dbTag = "xuLyGiaoDichMangLayBannerQuangCaoCungHotBanner: mDanhSachTaiKhoanBatBuocNhap: "+ mDanhSachBannerQuangCao.get(i).mDanhSachTaiKhoanBatBuocNhap.size();
                                                            textSliderView.getBundle().putStringArrayList("keyDanhSachThongTinBatBuocNhap",
                                                                    mDanhSachBannerQuangCao.get(i).mDanhSachTaiKhoanBatBuocNhap);
                                                            mContainerHotBannerArrayList.add(textSliderView);
                                                        }

                                                        // The raw response is cached only when at least one
                                                        // ad was parsed, so an empty result is fetched again
                                                        // next time.
                                                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(buildStorageKey(GiaoDienChinhHelper.LUU_DU_LIEU_BANNER,nViTriLayBannerQuangCao), sKetQua);
                                                        // request hoạt động tiếp theo
                                                    }

                                                    // The hot-banner request is chained here even when
                                                    // no ads were parsed. If parsing throws, the catch
                                                    // below chains it instead.
                                                    requestHotBanners();
                                                }
                                            });

                                        } catch (Exception e) {
                                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestHotBanners();
                                                }
                                            });
                                        }
                                    }
                                });
                                thread.setPriority(Thread.MAX_PRIORITY);
                                // The thread is only started here, so the timestamp and R= steps
                                // below do not wait for the parse to finish.
                                thread.start();

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                    }else{
                        // tra ve la ma loi
                        requestHotBanners();
                    }


                    // kiem tra trang thai co can luu cache k
                    if(("013".equals(sTrangThai)) || ("001".equals(sTrangThai))){
                        // gui lenh dong thoi diem de phan biet can cap nhap cache ko
                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(
                                buildPositionKey(nViTriLayBannerQuangCao), String.valueOf(System.currentTimeMillis()));
                    }


                    // kiem tra xem co can cap nhat chu ky phat sinh ko
                    String sChuKyPhatSinhKetNoiMoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("R=", sKetQua);
                    String dbTag = "xuLyGiaoDichMangLayBannerQuangCaoCungHotBanner: R: " + sChuKyPhatSinhKetNoiMoi;
                    // A non-blank R= value replaces the stored request period of the offers
                    // identifier. A value that Integer.parseInt rejects, such as one with letters,
                    // is dropped by the catch and the old period is kept.
                    if((sChuKyPhatSinhKetNoiMoi != null) && (sChuKyPhatSinhKetNoiMoi.trim().length() > 0)){
                        try {
                            CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio(BannerType.BANNER_QUANG_CAO_SU_KIEN_TRONG_PHAN_OFFERS.getIdentifier(),
                                    Integer.parseInt(sChuKyPhatSinhKetNoiMoi));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }else if(response.equalsIgnoreCase(BannerType.HOT_BANNER.getIdentifier())){
                String debugTag = "xuLyKetQuaLayDanhSachBanner: sDinhDanh: " + response;
                String debugTag1 = "xuLyKetQuaLayDanhSachBanner: sKetQua: " + sKetQua;

                 // requestHotBanners always writes the status 001, so content that went through it
                 // reaches the parse below.
                 String sTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQua);
                // Passes when the found value appears inside "C=001"; for example, "001" is found
                // at index 2.
                if("C=001".indexOf(sTrangThai) != -1){
                    String sBanTin = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQua);
                    if ((sBanTin != null) && (sBanTin.length() > 0)) {
                        try {
                            String sNoiDungTron = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sBanTin),
                                    CongCuNgonNgu.UTF8ENCODING);

                            final String sNoiDungDaGiai = sNoiDungTron;
                            // tao mot thread moi tach ra day
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The parser also receives the length of the text in UTF-8
                                        // bytes, along with the internal storage path.
                                        final  ArrayList<ItemHotBanner> mDanhSachHotBanner = ItemHotBanner.itemHotBannerPhanTichDuLieuJsonServer(sNoiDungDaGiai,
                                                sNoiDungDaGiai.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

                                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Created here when the offers step added nothing,
                                                // so the hot-banner slides still have a list to
                                                // join.
                                                if(mContainerHotBannerArrayList == null){
                                                    mContainerHotBannerArrayList = new ArrayList<>();
                                                }

                                                if ((mDanhSachHotBanner != null) && (mDanhSachHotBanner.size() > 0)) {
                                                    for (int i = 0; i < mDanhSachHotBanner.size(); i++) {
                                                        TextSlideView textSliderView = new TextSlideView(getContext());
                                                        textSliderView.image(DialogUtils.getImageUrl(mDanhSachHotBanner.get(i).mLinkAnh));
                                                        textSliderView.description(mDanhSachHotBanner.get(i).mTenSuKien);

                                                        textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                                                        textSliderView.setOnSliderClickListener(ViewHotBanner.this);
                                                        // Hot-banner slides take their description size from
                                                        // a dimension resource; ad slides keep the default
                                                        // size.
                                                        textSliderView.setDescriptionTextSize(ViewHotBanner.this.getResources().getDimensionPixelSize(DimenIds.hot_banner_description_size));
                                                        textSliderView.getBundle().putInt("keyBundleIntThoiDiemHienThiCuaAnh" ,
                                                                mDanhSachHotBanner.get(i).mThoiGianHienThi * 1000);
                                                        textSliderView.getBundle().putString("keyIdSuKien", mDanhSachHotBanner.get(i).mSuKienId);
                                                        // Marker 2 tags hot-banner slides. No
                                                        // keyTrangThaiBanner is stored here, so
                                                        // onSliderClick reads 0 for these slides.
                                                        textSliderView.getBundle().putInt("keyPhanBietBannerDacBiet", 2);
                                                        textSliderView.getBundle().putStringArrayList("keyDanhSachThongTinBatBuocNhap",
                                                                mDanhSachHotBanner.get(i).mDanhSachTaiKhoanBatBuocNhap);
                                                        mContainerHotBannerArrayList.add(textSliderView);
                                                    }

                                                }

                                                // Shows the offer-ad slides and the hot-banner
                                                // slides together, or hides the view when both sets
                                                // are empty.
                                                showAccumulatedSlidesOrHide();
                                            }
                                        });

                                    } catch (Exception e) {
                                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If parsing fails, any offer-ad slides already
                                                // gathered are still shown.
                                                showAccumulatedSlidesOrHide();
                                            }
                                        });
                                    }
                                }
                            });
                            thread.setPriority(Thread.MAX_PRIORITY);
                            thread.start();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    //cho truong hop khong co du lieu thi hotbanhner se de VISIBILITY la GONE
                    showAccumulatedSlidesOrHide();
                }
            }
        }else if(eBannerType == BannerType.BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU){
            String debugTag = "xuLyKetQuaLayDanhSachBanner: sDinhDanh: " + response;
            String debugTag1 = "xuLyKetQuaLayDanhSachBanner: sKetQua: " + sKetQua;
            String sTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sKetQua);
            // Only status 001 is parsed. Any other status hides the view, and 013 also caches the
            // response.
            if("001".equals(sTrangThai)){
                String sBanTin = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sKetQua);
                if ((sBanTin != null) && (sBanTin.length() > 0)) {
                    try {
                        String sNoiDungTron = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sBanTin),
                                CongCuNgonNgu.UTF8ENCODING);

                        final String sNoiDungDaGiai = sNoiDungTron;
                        // tao mot thread moi tach ra day
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception during the parse or the posting is caught with no
                                // action, which leaves the view as it was.
                                try {
                                    final ArrayList<ItemBannerQuangCaoSuKien> mDanhSachBannerQuangCao = ItemBannerQuangCaoSuKien.itemBannerQuangCaoSuKienPhanTichDuLieuJsonServer(sNoiDungDaGiai,
                                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                                    String dbTag = "run: mDanhSachBannerQuangCao: " + mDanhSachBannerQuangCao.size();
                                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ((mDanhSachBannerQuangCao != null) && (mDanhSachBannerQuangCao.size() > 0)) {
                                                // A single ad is shown in the image view instead of
                                                // the slider; two or more become image slides.
                                                if (mDanhSachBannerQuangCao.size() == 1) {
                                                    // chi co mot banner thi hien thi bang anh don
                                                    final ItemBannerQuangCaoSuKien mBannerDuyNhat = mDanhSachBannerQuangCao.get(0);
                                                    if (mBannerDuyNhat != null) {
                                                        sliderLayout.setVisibility(GONE);
                                                        imgBannerSuKien.setVisibility(VISIBLE);
                                                        imgBannerSuKien.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                // The click passes type 1 and the banner's own kind
                                                                // and account list, the same values an ad slide
                                                                // carries in its bundle.
                                                                if (eventSelectedListener != null) {
                                                                    String sIdSuKien = mBannerDuyNhat.mSuKienId;
                                                                    eventSelectedListener.onChonXemSuKien(sIdSuKien, 1,
                                                                            mBannerDuyNhat.mKieu, mBannerDuyNhat.mDanhSachTaiKhoanBatBuocNhap);
                                                                }
                                                            }
                                                        });
                                                        // The progress bar stays visible until the Glide
                                                        // listener hides it, on success or on failure.
                                                        progressBar.setVisibility(VISIBLE);
                                                        imgBannerSuKien.setScaleType(ImageView.ScaleType.FIT_XY);
                                                        String sLinkAnh = DialogUtils.getImageUrl(mBannerDuyNhat.mLinkAnh);
                                                        // A new random UUID signature on every load gives a
                                                        // new cache key, so the image is fetched again each
                                                        // time instead of being taken from Glide's cache.
                                                        Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                                                                .load(DialogUtils.getImageUrl(mBannerDuyNhat.mLinkAnh))
                                                                .listener(new RequestListener() {
                                                                    // Both a successful and a failed load hide the
                                                                    // progress bar, and returning false leaves error
                                                                    // handling to the loader.
                                                                    @Override
                                                                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                                                        if (progressBar != null) {
                                                                            progressBar.setVisibility(INVISIBLE);
                                                                        }
                                                                        return false;
                                                                    }

                                                                    @Override
                                                                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                                                                        if (progressBar != null) {
                                                                            progressBar.setVisibility(INVISIBLE);
                                                                        }
                                                                        return false;
                                                                    }
                                                                })
                                                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                                                .into(imgBannerSuKien);
                                                        // Records the image URL in ImageUrlCache, with the
                                                        // URL as both key and value.
                                                        ImageUrlCache.getInstance().put(sLinkAnh, sLinkAnh);
                                                    }
                                                } else {
                                                    // Slides are gathered first and added to the slider
                                                    // afterwards, in the same order as the parsed ads.
                                                    ArrayList mDanhSachSlide = new ArrayList<>();
                                                    for (int i = 0; i < mDanhSachBannerQuangCao.size(); i++) {
                                                        ImageSlideView imageSliderView = new ImageSlideView(getContext());
                                                        imageSliderView.image(DialogUtils.getImageUrl(mDanhSachBannerQuangCao.get(i).mLinkAnh));
                                                        imageSliderView.setOnSliderClickListener(ViewHotBanner.this);
                                                        imageSliderView.getBundle().putInt("keyBundleIntThoiDiemHienThiCuaAnh",
                                                                mDanhSachBannerQuangCao.get(i).mThoiGianHienThi * 1000);
                                                        imageSliderView.getBundle().putString("keyIdSuKien", mDanhSachBannerQuangCao.get(i).mSuKienId);
                                                        // Marked 1 as ad slides, with their kind and account
                                                        // list, so onSliderClick forwards the same values as
                                                        // a single-image click.
                                                        imageSliderView.getBundle().putInt("keyPhanBietBannerDacBiet", 1);
                                                        imageSliderView.getBundle().putInt("keyTrangThaiBanner", mDanhSachBannerQuangCao.get(i).mKieu);
                                                        imageSliderView.getBundle().putStringArrayList("keyDanhSachThongTinBatBuocNhap",
                                                                mDanhSachBannerQuangCao.get(i).mDanhSachTaiKhoanBatBuocNhap);
                                                        mDanhSachSlide.add(imageSliderView);
                                                    }
                                                    for (Object slide : mDanhSachSlide) {
                                                        sliderLayout.addSlider((BaseSliderView) slide);
                                                    }
                                                    // The indicator is attached to the slider but
                                                    // hidden, so the home-page slider shows no page
                                                    // dots.
                                                    sliderLayout.setCustomIndicator(pagerIndicator);
                                                    pagerIndicator.setVisibility(GONE);
                                                    sliderLayout.startAutoCycle();
                                                }
                                                // Notified only when at least one ad was shown,
                                                // either as the single image or as the slider.
                                                if (dataListener != null) {
                                                    dataListener.onSuKienBannerQuangCaoCoDuLieu();
                                                }
                                                // The raw response is cached only after a successful
                                                // parse, so a later replay within the period shows
                                                // the same ads without a network request.
                                                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(buildStorageKey(GiaoDienChinhHelper.LUU_DU_LIEU_BANNER,nViTriLayBannerQuangCao), sKetQua);
                                                setVisibility(VISIBLE);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        });
                        thread.setPriority(Thread.MAX_PRIORITY);
                        thread.start();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // A 013 response is also cached, so a replay within the period runs this branch
                // again and hides the view without a network request.
                if("013".equals(sTrangThai)){
                    UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(
                            buildStorageKey(GiaoDienChinhHelper.LUU_DU_LIEU_BANNER,nViTriLayBannerQuangCao), sKetQua);
                }
                setVisibility(GONE);
            }

            // kiem tra trang thai co can luu cache k
            if(("013".equals(sTrangThai)) || ("001".equals(sTrangThai))){
                // Status 001 or 013 records the fetch time for this position; any other status
                // leaves the old time, so the cache age keeps counting from the previous fetch.
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(
                        buildPositionKey(nViTriLayBannerQuangCao), String.valueOf(System.currentTimeMillis()));
            }

            // kiem tra xem co can cap nhat chu ky phat sinh ko
            String sChuKyPhatSinhKetNoiMoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("R=", sKetQua);
            String dbTag = "xuLyGiaoDichMangLayBannerQuangCao: R: " + sChuKyPhatSinhKetNoiMoi;
            // A non-blank R= value replaces the request period of the home-page identifier; a
            // value that is not an integer is dropped by the catch.
            if((sChuKyPhatSinhKetNoiMoi != null) && (sChuKyPhatSinhKetNoiMoi.trim().length() > 0)){
                try {
                    CauHinhPhanMem.luuChuKyPhatSinhKetNoiTinhTheoGio(BannerType.BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU.getIdentifier(),
                            Integer.parseInt(sChuKyPhatSinhKetNoiMoi));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Every path returns false, because the real results are applied asynchronously.
        return false;
    }

    /**
     * Shows any slides accumulated so far, or hides the view when there are none.
     */
    private void showAccumulatedSlidesOrHide() {
        // Adds the accumulated slides in list order, then attaches the indicator and starts
        // cycling. This runs once per hot-banner round, after the offers step and the hot-banner
        // step have filled the list.
        if ((mContainerHotBannerArrayList != null) && (mContainerHotBannerArrayList.size() > 0)) {
            for (TextSlideView slide : mContainerHotBannerArrayList) {
                sliderLayout.addSlider(slide);
            }
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.startAutoCycle();
            setVisibility(VISIBLE);
        } else {
            // With no slides at all, the whole view is removed from the layout.
            setVisibility(GONE);
        }
    }

    /**
     * Reads the values stored when the slide was built and passes them on. For hot-banner slides
     * the missing keyTrangThaiBanner comes back as the Bundle default 0.
     */
    @Override
    public final void onSliderClick(BaseSliderView baseSliderView) {
        if(eventSelectedListener != null){
            String sIdSuKien = baseSliderView.getBundle().getString("keyIdSuKien");
            int nTrangThaiBannerSuKienCoBieuAnhHayKhong = baseSliderView.getBundle().getInt("keyPhanBietBannerDacBiet");
            int nTrangThaiBannerCoDestBan = baseSliderView.getBundle().getInt("keyTrangThaiBanner");
            ArrayList<String> mDanhSachThongTinMaTaiKhoanBatBuocNhap = baseSliderView.getBundle().getStringArrayList("keyDanhSachThongTinBatBuocNhap");

            eventSelectedListener.onChonXemSuKien(sIdSuKien, nTrangThaiBannerSuKienCoBieuAnhHayKhong,
                    nTrangThaiBannerCoDestBan, mDanhSachThongTinMaTaiKhoanBatBuocNhap);
        }
    }

    /**
     * Lets the host resume cycling, for example when the screen is shown again; it does nothing if
     * the slider is null.
     */
    public final void startSlider() {
        if(sliderLayout != null) sliderLayout.startAutoCycle();
    }

    /**
     * Lets the host pause cycling while the screen is not shown.
     */
    public final void stopSlider() {
        if(sliderLayout != null) sliderLayout.stopAutoCycle();
    }

    /**
     * Receives a chosen item's id, its marker (1 for ads, 2 for hot banners), its kind and its
     * account list.
     */
    public interface EventSelectedListener{
        void onChonXemSuKien(String id, int type, int trangThaiBanner, ArrayList<String> accounts);
    }

    /**
     * Called in home-page mode once parsed ads have been put on screen.
     */
    public interface EventBannerDataListener{
        void onSuKienBannerQuangCaoCoDuLieu();
    }
}
