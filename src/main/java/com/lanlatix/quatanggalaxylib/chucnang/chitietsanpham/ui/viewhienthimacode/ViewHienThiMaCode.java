/*
 * Shows the customer's codes for the current event as a custom LinearLayout. It reads all its data
 * from static native accessors of ItemChiTietSanPham. refreshDisplay picks a layout by event type,
 * builds one row per code with a cached QR image, and starts a one-second countdown to an expiry
 * time kept by ThoiGianUtils. When the countdown finishes, or when the remaining-code counts reach
 * zero, the view hides itself, clears the stored expiry and tells the CountdownListener. The host
 * activity must pass activity results, server replies, request tags and outgoing intents through
 * the public handle and fill methods, because this class cannot receive them itself.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.viewhienthimacode;

import static com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemKetQuaDotThamGia;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.dohoa.CongCuDoHoa;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.goidien.CongCuGoiDien;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.market.CongCuCho;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ThoiGianUtils;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia.KetQuaDotThamGia;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.vongquaymayman.VongQuayMayMan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils.DialogAction;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.MaGiaiDialog;
import unnamed.DichVuLaySoLuongCodeConLai;

public class ViewHienThiMaCode extends LinearLayout {
    /**
     * Tag for the remaining-code request. handleServerResponse compares reply tags against it,
     * ignoring case, to recognise its own replies.
     */
    private final String requestTag = "ViewHienThiMaCodeLayCodeConLai";
    /**
     * Created on the first successful result for request 1007 and reused after that. Server
     * replies and request tags are offered to it before this view handles them itself.
     */
    private MaGiaiDialog dotThamGiaDialog = null;
    private TextView tvProvider = null;
    private ImageButton btnCallSupport = null;
    private TextView tvRemainingCodes = null;
    private LinearLayout layoutInfo = null;
    private TextView tvTimeLeft = null;
    private TextView tvValidity = null;
    private TextView tvCountdown = null;
    private LinearLayout layoutHeader = null;
    private TextView tvMessage = null;
    private LinearLayout layoutCodes = null;
    private ImageButton btnRefresh = null;
    private LinearLayout layoutResult = null;
    private TextView tvWinStatus = null;
    private Button btnViewResults = null;
    private MauHopThoaiThongBao notificationDialog = null;
    /**
     * Countdown tick period of 1000 ms, so the countdown text changes once per second.
     */
    private final long tickIntervalMs = TimeUnit.SECONDS.toMillis(1);
    /**
     * Holds the single active countdown. startCountdown cancels any existing timer before it
     * creates a new one, so two timers never update tvCountdown at the same time.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * QR bitmaps keyed by code text. They are held softly so the system can reclaim them under
     * memory pressure, and a cleared entry is simply rebuilt.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = null;
    private CountdownListener callback = null;
    private NhanKetQuaXuLyGiaoDichMang resultHandler = null;
    /**
     * Result list cached between openResultList calls. It is emptied by the dialog's onDataChanged
     * so that the next open reloads it.
     */
    private ArrayList<ItemKetQuaDotThamGia> dotThamGiaList = null;

    public ViewHienThiMaCode(Context context) {
        super(context);
        // This runs after the field initializers, so clickListener is already set when initViews
        // attaches it.
        initViews();
    }

    public ViewHienThiMaCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewHienThiMaCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ViewHienThiMaCode(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void setCallback(CountdownListener listener) {
        callback = listener;
    }

    public final void setResultHandler(NhanKetQuaXuLyGiaoDichMang handler) {
        resultHandler = handler;
    }

    /**
     * Inflates the layout into this view and looks up each child only if it is still null. The
     * code list, the result area, the support button and the remaining-code label start hidden
     * until refreshDisplay decides what to show. All clickable children share one clickListener,
     * which tells them apart by identity.
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.view_hien_thi_ma_code, this);
        if (tvProvider == null) {
            tvProvider = rootView.findViewById(R.id.tvProvider);
        }
        if (btnCallSupport == null) {
            btnCallSupport = rootView.findViewById(R.id.btnCallSupport);
        }
        btnCallSupport.setVisibility(View.GONE);
        btnCallSupport.setOnClickListener(clickListener);
        if (tvRemainingCodes == null) {
            tvRemainingCodes = rootView.findViewById(R.id.tvRemainingCodes);
        }
        tvRemainingCodes.setOnClickListener(clickListener);
        tvRemainingCodes.setVisibility(View.GONE);
        if (layoutInfo == null) {
            layoutInfo = rootView.findViewById(R.id.layoutInfo);
        }
        if (tvTimeLeft == null) {
            tvTimeLeft = rootView.findViewById(R.id.tvTimeLeft);
        }
        if (tvValidity == null) {
            tvValidity = rootView.findViewById(R.id.tvValidity);
        }
        if (tvCountdown == null) {
            tvCountdown = rootView.findViewById(R.id.tvCountdown);
        }
        if (layoutHeader == null) {
            layoutHeader = rootView.findViewById(R.id.layoutHeader);
        }
        if (tvMessage == null) {
            tvMessage = rootView.findViewById(R.id.tvMessage);
        }
        if (layoutCodes == null) {
            layoutCodes = rootView.findViewById(R.id.layoutCodes);
        }
        if (btnRefresh == null) {
            btnRefresh = rootView.findViewById(R.id.btnRefresh);
        }
        btnRefresh.setOnClickListener(clickListener);
        if (layoutResult == null) {
            layoutResult = rootView.findViewById(R.id.layoutResult);
        }
        layoutResult.setVisibility(View.GONE);
        if (tvWinStatus == null) {
            tvWinStatus = rootView.findViewById(R.id.tvWinStatus);
        }
        tvWinStatus.setVisibility(View.GONE);
        if (btnViewResults == null) {
            btnViewResults = rootView.findViewById(R.id.btnViewResults);
        }
        btnViewResults.setVisibility(View.GONE);
        btnViewResults.setOnClickListener(clickListener);
        if (bitmapCache == null) {
            bitmapCache = new HashMap<>();
        }
    }

    /**
     * Cancels and drops the timer first so that no later tick can bring the view back. It then
     * hides the view, notifies the listener, closes any open QR dialog and clears the stored
     * expiry for this event id so that the next countdown is computed fresh.
     */
    public final void endEvent() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        setVisibility(View.GONE);
        if (callback != null) {
            callback.suKienKetThucDemNguoc();
        }
        if (notificationDialog != null) {
            notificationDialog.dismiss();
        }
        ThoiGianUtils.clearExpireTime(nativeLaySuKienId());
    }

    /**
     * Rebuilds the whole display from the current native event data. showQrDialog is passed only
     * to the instant-win and special-draw branches, where it allows a modal notice or the
     * spinning-wheel screen to open.
     */
    public final void refreshDisplay(boolean showQrDialog) {
        tvMessage.setText(R.string.textMaCode);
        btnViewResults.setText(CongCuNgonNgu.chuyenKieuHienThiChu(UngDungDALDANO.mUngDungDALDANO.getString(R.string.textXemKetQua), 1));
        tvProvider.setVisibility(View.VISIBLE);
        layoutInfo.setVisibility(View.VISIBLE);
        tvValidity.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.VISIBLE);
        tvWinStatus.setVisibility(View.GONE);
        btnViewResults.setVisibility(View.GONE);
        // Only premium events get the call-support button.
        if (ItemChiTietSanPham.nativeLayChiTietKieuSuKien() == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM()) {
            btnCallSupport.setVisibility(View.VISIBLE);
        } else {
            btnCallSupport.setVisibility(GONE);
        }
        int nSoLuongCodeConLai = ItemChiTietSanPham.nativeLaySoLuongCodeConLai();
        String logCodeConLai = "hienThiGiaoDien: nSoLuongCodeConLai: " + nSoLuongCodeConLai;
        // When the total remaining count is zero, the customer's code list is cleared before it is
        // counted. The visibility decision below therefore sees the cleared list.
        if (nSoLuongCodeConLai == 0) {
            ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();
        }
        int nSoLuongMaCodeCuaKhachHang = nativeKhachHangSuKien_LaySoLuongMaCode();
        String logMaCodeKhachHang = "hienThiGiaoDien: nSoLuongMaCodeCuaKhachHang = " + nSoLuongMaCodeCuaKhachHang;
        // With no customer codes the whole view is hidden by the final else branch.
        if (nSoLuongMaCodeCuaKhachHang > 0) {
            tvProvider.setText(ItemChiTietSanPham.nativeLayNhaCungCap_TenNhaCungCap());
            tvRemainingCodes.setVisibility(View.GONE);
            // updateRemainingCodes can clear the code list and call endEvent when a count is zero.
            // The count is read again so that rendering stops after such an end.
            updateRemainingCodes();
            if (nativeKhachHangSuKien_LaySoLuongMaCode() == 0) {
                return;
            }
            int nThoiGianTonTai;
            // A lifetime that fails to parse becomes -1. The time-left text is then left
            // unchanged, because it is only set for values above zero.
            try {
                nThoiGianTonTai = Integer.parseInt(nativeLayThoiGianTonTai());
            } catch (Exception e) {
                e.printStackTrace();
                nThoiGianTonTai = -1;
            }
            if (nThoiGianTonTai > 0) {
                String timeLeftText = UngDungDALDANO.mUngDungDALDANO.getString(R.string.textThoiGianTonTai, ThoiGianUtils.formatDuration(nThoiGianTonTai));
                tvTimeLeft.setText(timeLeftText);
            }
            int chiTietKieuSuKien = nativeLayChiTietKieuSuKien();
            // The plain promo, app-download promo and premium branches do the same work: show the
            // codes with QR buttons, start the countdown and show the view.
            if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI()) {
                layoutResult.setVisibility(View.GONE);
                showCodes(true);
                startCountdown();
                setVisibility(View.VISIBLE);
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM()) {
                layoutResult.setVisibility(View.GONE);
                showCodes(true);
                startCountdown();
                setVisibility(View.VISIBLE);
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG()) {
                // Draw-entry events show the code rows but hide the provider and info areas, and
                // still run a countdown toward the event end date.
                showCodes(false);
                tvProvider.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
                layoutResult.setVisibility(View.GONE);
                startCountdown();
                setVisibility(View.VISIBLE);
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY()) {
                showCodes(false);
                layoutInfo.setVisibility(View.GONE);
                tvValidity.setVisibility(View.GONE);
                tvCountdown.setVisibility(View.GONE);
                tvProvider.setVisibility(View.GONE);
                if (ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mTrangThaiTrungThuong == 1) {
                    tvWinStatus.setText(R.string.textTrungThuong);
                    tvWinStatus.setTextColor(Color.YELLOW);
                    layoutResult.setBackgroundColor(Color.RED);
                } else {
                    tvWinStatus.setText(R.string.textKhongTrungThuong);
                    // On a non-win, a modal notice that cannot be cancelled shows the first code
                    // as HTML text. The host context must be a ChucNangChiTietSanPham.
                    if (showQrDialog) {
                        Spanned message = Html.fromHtml(UngDungDALDANO.mUngDungDALDANO.getString(R.string.textThongBaoMaCode, ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mMaCode));
                        MauHopThoaiThongBao dialog = ((ChucNangChiTietSanPham) this.getContext()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleThongBao), message, DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutDong));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
                tvWinStatus.setVisibility(View.VISIBLE);
                btnViewResults.setVisibility(View.GONE);
                layoutResult.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET()) {
                showCodes(false);
                // Special-draw results are loaded in the device language. An empty list leaves the
                // view's visibility unchanged in this branch.
                ArrayList<ItemKetQuaDotThamGia> arrDotThamGia = nativeLayDanhSachKetQuaDotThamGia(CongCuNgonNgu.layNgonNguThietBi());
                String logDotThamGia = "suKienHienThiMaCode: arrDotThamGia: " + arrDotThamGia.size();
                if (arrDotThamGia.size() > 0) {
                    // With showQrDialog set, only a list of exactly one entry acts. An
                    // instant-spin entry opens the wheel screen for request 106, which
                    // handleActivityResult later answers. Any other entry shows the view-results
                    // button. Lists of two or more entries change nothing here.
                    if (showQrDialog) {
                        if (arrDotThamGia.size() == 1) {
                            ItemKetQuaDotThamGia aItem = arrDotThamGia.get(0);
                            String logKieuQuay = "hienThiGiaoDienTheoChiTietKieuSuKien: aItem.mKieuQuay: " + aItem.mKieuQuay;
                            if (aItem.mKieuQuay == ItemKetQuaDotThamGia.KIEU_QUAY_SO_TRUNG_NGAY()) {
                                Intent intent = new Intent(getContext(), VongQuayMayMan.class);
                                ((ChucNangChiTietSanPham) getContext()).startActivityForResult(intent, 106);
                            } else {
                                showViewResultButton();
                            }
                        }
                    } else {
                        showViewResultButton();
                    }
                }
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_PREMIUM()) {
                layoutResult.setVisibility(View.GONE);
                showCodes(true);
                startCountdown();
                setVisibility(View.VISIBLE);
            } else if (chiTietKieuSuKien == CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI()) {
                layoutResult.setVisibility(View.GONE);
                tvProvider.setVisibility(View.GONE);
                // Phone-card events replace the heading text and hide the provider name.
                tvMessage.setText(UngDungDALDANO.mUngDungDALDANO.getString(R.string.textMaTheCao));
                showCodes(true);
                startCountdown();
                setVisibility(View.VISIBLE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Each pass reads the stored expiry for this event id and ";"-joined code string; a negative
     * value means none is stored yet, so one is saved and the loop reads again. The loop exits
     * once getExpireTime returns zero or more. In the lifetime path a lifetime that does not
     * parse as a long ends the method with no countdown started.
     */
    private void startCountdown() {
        long utcExpireTime;
        while (true) {
            utcExpireTime = ThoiGianUtils.getExpireTime(nativeLaySuKienId(), buildCodeString());
            if (utcExpireTime >= 0) {
                break;
            }
            if (nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG()) {
                ThoiGianUtils.saveExpireTimeByEndDate(nativeLayUTCNgayKetThuc(), nativeLaySuKienId(), buildCodeString());
            } else {
                String utcSystemTime = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mThoiDiemLayUTC;
                String timeToLiveStr = ItemChiTietSanPham.nativeLayThoiGianTonTai();
                long timeToLive;
                try {
                    timeToLive = Long.parseLong(timeToLiveStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                ThoiGianUtils.saveExpireTimeByLifetime(timeToLive, utcSystemTime, nativeLaySuKienId(), buildCodeString());
            }
        }
        String logHetHan = "hienThiDemNguoc: utcThoiDiemHetHan: " + utcExpireTime;
        // Only expiry values above 1 start a timer. A stored value of 0 or 1 leaves the countdown
        // text as it was.
        if (utcExpireTime > 1) {
            // Client-server clock offset in seconds from the native library, converted to
            // milliseconds. It is subtracted from the local UTC time so the countdown follows
            // server time.
            long deltaTime = QuaTangGalaxy.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeHieuSoGiayMayKhachMayChu(1);
            deltaTime = TimeUnit.SECONDS.toMillis(deltaTime);
            String logDeltaTime = "hienThiDemNguoc: deltaTime: " + deltaTime;
            String logChuaHieuChinh = "hienThiDemNguoc: chua hieu chinh mui gio: " + QuaTangGalaxy.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeHieuSoGiayMayKhachMayChu(2);
            String logDaHieuChinh = "hienThiDemNguoc: da hieu chinh mui gio: " + QuaTangGalaxy.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeHieuSoGiayMayKhachMayChu(1);
            long thoiGianHienThi = 0;
            if (nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG()) {
                String utcGetCode = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mThoiDiemLayUTC;
                if (!utcGetCode.trim().isEmpty()) {
                    // The fetch time is parsed as a 14-digit UTC-style stamp. If parsing fails,
                    // thoiGianHienThi stays 0 and no timer starts.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    try {
                        Date date = sdf.parse(utcGetCode);
                        Calendar tempCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        tempCalendar.setTime(date);
                        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        tempCalendar.set(Calendar.MINUTE, 0);
                        tempCalendar.set(Calendar.SECOND, 0);
                        tempCalendar.set(Calendar.MILLISECOND, 0);
                        long deltaDay = tempCalendar.getTimeInMillis() - tempCalendar.getTimeInMillis();
                        long thoiGianHienTai = ThoiGianUtils.getCurrentUtcTime();
                        thoiGianHienTai = thoiGianHienTai - deltaTime - deltaDay;
                        thoiGianHienThi = utcExpireTime - thoiGianHienTai;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Calendar tempCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    tempCalendar.set(Calendar.MINUTE, 0);
                    tempCalendar.set(Calendar.SECOND, 0);
                    tempCalendar.set(Calendar.MILLISECOND, 0);
                    long deltaDay = tempCalendar.getTimeInMillis() - tempCalendar.getTimeInMillis();
                    long thoiGianHienTai = ThoiGianUtils.getCurrentUtcTime();
                    thoiGianHienTai = thoiGianHienTai - deltaTime - deltaDay;
                    thoiGianHienThi = utcExpireTime - thoiGianHienTai;
                }
            } else {
                long utcCurrentTimeAdjusted = ThoiGianUtils.getCurrentUtcTime() - deltaTime;
                String logThoiDiemHienTai = "hienThiDemNguoc: utcThoiDiemHienTaiSauHieuChinh: " + utcCurrentTimeAdjusted;
                // Example: an expiry of 1,000,000 ms, a local time of 990,000 ms and an offset of
                // 2,000 ms give an adjusted time of 988,000 ms and a countdown of 12,000 ms.
                thoiGianHienThi = utcExpireTime - utcCurrentTimeAdjusted;
            }
            String logThoiGianHienThi = "hienThiDemNguoc: lThoiGianHienThi: " + thoiGianHienThi;
            // Negative or zero remaining time starts no timer. The view is left as it is until
            // something else hides it.
            if (thoiGianHienThi > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                countDownTimer = new CountDownTimer(thoiGianHienThi, tickIntervalMs) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String intervalDisplay = ThoiGianUtils.formatDuration(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                        try {
                            // formatDuration's text is turned into a plural resource only when it
                            // parses as a whole number. Any other text, including a failed parse
                            // that the empty catch swallows, is displayed as formatDuration
                            // returned it.
                            long nTotal = Long.parseLong(intervalDisplay);
                            int nTotalInt = (int) nTotal;
                            intervalDisplay = UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.countdownValue, nTotalInt, nTotalInt);
                        } catch (Exception e) {
                        }
                        tvCountdown.setText(intervalDisplay);
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.suKienKetThucDemNguoc();
                        }
                        if (notificationDialog != null) {
                            notificationDialog.dismiss();
                        }
                        ViewHienThiMaCode.this.setVisibility(View.GONE);
                        ThoiGianUtils.clearExpireTime(nativeLaySuKienId());
                    }
                }.start();
            }
        }
    }

    /**
     * Clears the code rows and rebuilds one horizontal row per customer code, each with selectable
     * bold text and a QR button. The button opens a large QR dialog for that row's own code. The
     * showExpiredCode flag is not read here.
     */
    private void showCodes(boolean showExpiredCode) {
        int nSoLuongCode = nativeKhachHangSuKien_LaySoLuongMaCode();
        String logSoLuongCode = "hienThiMaCode: nSoLuongCode: " + nSoLuongCode;
        layoutCodes.removeAllViews();
        // The QR icon is decoded only to borrow its height for the in-row QR size. If decoding
        // returns null, the 40-pixel default below is used.
        Bitmap bitmapButton = BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), R.drawable.icQrCode);
        for (int i = 0; i < nSoLuongCode; i++) {
            LinearLayout codeLayout = new LinearLayout(getContext());
            codeLayout.setOrientation(LinearLayout.HORIZONTAL);
            codeLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            codeLayoutParams.bottomMargin = 5;
            codeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            codeLayout.setLayoutParams(codeLayoutParams);
            TextView codeText = new TextView(getContext());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.rightMargin = 5;
            codeText.setLayoutParams(textParams);
            codeText.setTextSize(0, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(R.dimen.codeTextSize));
            codeText.setTextColor(Color.BLACK);
            codeText.setTypeface(codeText.getTypeface(), Typeface.BOLD);
            codeText.setTextIsSelectable(true);
            codeText.setGravity(Gravity.CENTER_VERTICAL);
            String maCode = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(i).mMaCode;
            if (ItemChiTietSanPham.nativeKieuMaCode() == ItemChiTietSanPham.MA_CODE_TAO_TU_DONG()) {
                String ma = FormatHelper.formatMaCode(maCode);
                codeText.setText(ma);
            } else {
                codeText.setText(maCode);
            }
            ImageButton qrButton = new ImageButton(getContext());
            // default size when the button image cannot be decoded
            int height = 40;
            if (bitmapButton != null) {
                height = bitmapButton.getHeight();
            }
            String message = "hienThiMaCode: width: " + height;
            qrButton.setImageBitmap(createQrBitmap(maCode, height, height));
            qrButton.setBackgroundColor(Color.TRANSPARENT);
            qrButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQrDialog(maCode);
                }
            });
            codeLayout.addView(codeText);
            codeLayout.addView(qrButton);
            layoutCodes.addView(codeLayout);
        }
        // The refresh button is hidden for every type except the app-download event, where it
        // turns into a tinted download icon that clickListener sends to the store link.
        btnRefresh.setVisibility(View.GONE);
        if (nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM()) {
            Drawable drawableButton = CongCuDoHoa.getDrawable(R.drawable.icDownload);
            drawableButton = CongCuDoHoa.setTint(drawableButton, CongCuDoHoa.getColor(R.color.iconTint));
            btnRefresh.setImageDrawable(drawableButton);
            btnRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the customer's codes with ";", for example "A1" and "B2" give "A1;B2". No codes give
     * "". The result is the key under which ThoiGianUtils stores the expiry, together with the
     * event id.
     */
    private static String buildCodeString() {
        String result = "";
        for (int i = 0; i < nativeKhachHangSuKien_LaySoLuongMaCode(); i++) {
            if (i != 0) {
                result += ";";
            }
            result += (nativeKhachHangSuKien_LayItemMaCode(i).mMaCode);
        }
        return result;
    }

    /**
     * Returns null for empty content. Otherwise it uses the cached bitmap if its soft reference is
     * still alive, or asks the native barcode routine for image bytes with type 58 and the given
     * background and foreground colour strings, and caches the decoded result.
     */
    private Bitmap createQrBitmap(String content, int width, int height) {
        Bitmap result = null;
        if (content.length() > 0) {
            if (bitmapCache.containsKey(content)) {
                result = bitmapCache.get(content).get();
            }
            if (result == null) {
                final int KIEU_BAR_CODE_QR_CODE = 58;
                final String COLOR_BACKGROUND_WHITE = "FFFFFFFF";
                final String COLOR_QRCODE_BLACK = "000000FF";
                byte[] byteQrCode = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayDuLieuAnhBARCODE(content, KIEU_BAR_CODE_QR_CODE, COLOR_BACKGROUND_WHITE, COLOR_QRCODE_BLACK);
                result = BitmapFactory.decodeByteArray(byteQrCode, 0, byteQrCode.length);
                bitmapCache.put(content, new SoftReference<>(result));
            }
            if (result != null) {
                // The output is always square with the smaller of width and height as its side,
                // for example width 80 and height 60 give a 60×60 bitmap. The cached bitmap itself
                // is never resized.
                int newWidth = width;
                if (newWidth >= height) {
                    newWidth = height;
                }
                result = Bitmap.createScaledBitmap(result, newWidth, newWidth, false);
            }
        }
        return result;
    }

    /**
     * Plain promo events verify only the first code, or "" if there are none. Every other type
     * verifies the full ";"-joined list.
     */
    private String getCodesForVerify() {
        String result = "";
        if (nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI()) {
            if (nativeKhachHangSuKien_LaySoLuongMaCode() > 0) {
                result = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mMaCode;
            }
        } else {
            result = buildCodeString();
        }
        return result;
    }

    /**
     * The dialog is created once and then reused. It is dismissed before its image is replaced, so
     * an already visible dialog is shown again with the new code.
     */
    private void showQrDialog(String code) {
        if (notificationDialog == null) {
            int layoutId = R.layout.dialog_qr_code;
            notificationDialog = MauHopThoaiThongBao.taoHopThoaiThongBao(getContext(), layoutId, null);
            notificationDialog.setCanceledOnTouchOutside(true);
        }
        if (notificationDialog != null) {
            notificationDialog.dismiss();
        }
        ImageView qrImage = notificationDialog.findViewById(R.id.imgQrCode);
        final int CHIA_DOI = 2;
        final int CHIA_3 = 3;
        // The QR target is two thirds of the screen width and height, minus 10 pixels. For a
        // 1080×1920 screen that is 710 and 1270, and createQrBitmap then makes a 710×710 square.
        final int RONG_BITMAP_QR_CODE = (int) QuaTangGalaxy.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel * CHIA_DOI / CHIA_3;
        final int CAO_BITMAP_QR_CODE = (int) QuaTangGalaxy.mUngDungDALDANO.mThietBi.mChieuDaiManHinhTheoPixel * CHIA_DOI / CHIA_3;
        final int PADDING = 10;
        qrImage.setImageBitmap(createQrBitmap(code, RONG_BITMAP_QR_CODE - PADDING, CAO_BITMAP_QR_CODE - PADDING));
        notificationDialog.show();
    }

    /**
     * Turns the result area into a transparent panel holding only the view-results button, and
     * makes the whole view visible.
     */
    private void showViewResultButton() {
        tvProvider.setVisibility(View.GONE);
        tvWinStatus.setVisibility(View.GONE);
        btnViewResults.setVisibility(View.VISIBLE);
        layoutResult.setBackgroundColor(Color.TRANSPARENT);
        layoutResult.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * kiemTraTrangThaiMang returning 0 is treated as no network, and only a no-network notice is
     * shown. Otherwise the cached result list is loaded if absent or empty, and the result screen
     * is started with request 1007, which handleActivityResult answers.
     */
    private void openResultList() {
        if (UngDungDALDANO.mUngDungDALDANO.mThietBi.kiemTraTrangThaiMang() != 0) {
            if (dotThamGiaList == null || dotThamGiaList.size() == 0) {
                dotThamGiaList = nativeLayDanhSachKetQuaDotThamGia(CongCuNgonNgu.layNgonNguThietBi());
            }
            KetQuaDotThamGia.launch((ChucNangChiTietSanPham) getContext(), dotThamGiaList, 1007);
        } else {
            ((ChucNangChiTietSanPham) getContext()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleThongBao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.textKhongCoKetNoiMang), DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutDong)).setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Returns true only for request 1007, and does so even when the result was not OK. Request 106
     * is acted on but still returns false, so the caller may handle it too.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean bXuLy = false;
        if (requestCode == 1007) {
            bXuLy = true;
            if (resultCode == Activity.RESULT_OK) {
                String maChuongTrinh = data.getStringExtra("keyIntentStringTruyenMaGiai");
                String maDotThamGia = data.getStringExtra("keyIntentStringTruyenMaDot");
                // Because the dialog is built only once, later OK results show the same dialog
                // with the program and round ids from the first result.
                if (dotThamGiaDialog == null) {
                    dotThamGiaDialog = new MaGiaiDialog(getContext(), nativeLaySuKienId(), maChuongTrinh, maDotThamGia);
                    dotThamGiaDialog.setCanceledOnTouchOutside(false);
                    dotThamGiaDialog.setResultHandler(resultHandler);
                    dotThamGiaDialog.setListener(new MaGiaiDialog.Listener() {
                        @Override
                        public void onDataChanged() {
                            dotThamGiaList.clear();
                        }
                    });
                }
                dotThamGiaDialog.show();
            }
        } else if (requestCode == 106) {
            // After the wheel screen returns, special-draw events go straight to the result list
            // and keep the view-results button visible for later visits.
            if (ItemChiTietSanPham.nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET()) {
                openResultList();
                showViewResultButton();
            }
        }
        return bXuLy;
    }

    public final boolean handleServerResponse(String requestTag, String jsonServer) {
        boolean bXuLy = false;
        // The draw dialog gets the first chance at every reply. Only replies it does not consume
        // and whose tag matches requestTag are parsed here.
        if (dotThamGiaDialog != null && dotThamGiaDialog.handleServerResponse(requestTag, jsonServer)) {
            bXuLy = true;
        } else if (requestTag.equalsIgnoreCase(this.requestTag)) {
            bXuLy = true;
            String strCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", jsonServer);
            // The success branch runs when the value after "C=" appears inside the text "C=001",
            // for example "001". It then Base64-decodes the "E=" payload.
            if ("C=001".indexOf(strCode) != -1) {
                jsonServer = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", jsonServer);
                if (jsonServer != null && jsonServer.length() > 0) {
                    jsonServer = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(jsonServer));
                    try {
                        final String KEY_LUU_THOI_GIAN_LAN_CUOI_REQUEST_KIEM_TRA_SO_LUONG_MA_UU_DAI_CON_LAI = "keyLuuThoiGianLanCuoiRequestKiemTraSoLuongMaUuDaiConLai";
                        // Saves the time of this successful reply. The remaining-code click
                        // handler measures its 5-second wait from this timestamp.
                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuLong(KEY_LUU_THOI_GIAN_LAN_CUOI_REQUEST_KIEM_TRA_SO_LUONG_MA_UU_DAI_CON_LAI, System.currentTimeMillis());
                        // Feeds the decoded JSON back into the native parser with its UTF-8 byte
                        // length, so the remaining counts read by updateRemainingCodes reflect
                        // this reply.
                        ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(jsonServer, jsonServer.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), CongCuNgonNgu.layNgonNguThietBi());
                        updateRemainingCodes();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On a non-success code, the "D=" field is decoded as a message and shown in a
                // modal notice if it is not empty.
                strCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", jsonServer);
                jsonServer = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(strCode));
                if (jsonServer.length() > 0) {
                    MauHopThoaiThongBao dialog = ((GiaoDienGoc) getContext()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleThongBao), jsonServer, DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutDong));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
            // The listener is notified for every reply that carries this view's tag, whatever the
            // outcome.
            if (callback != null) {
                callback.suKienSauKhiLaySoLuongCodeConLai();
            }
        }
        return bXuLy;
    }

    /**
     * Reports true only when the draw dialog exists and claims the tag.
     */
    public final boolean forwardToDialog(String requestTag) {
        return dotThamGiaDialog != null && dotThamGiaDialog.handleRequestTag(requestTag);
    }

    /**
     * Fills extras only for screen 103. The return value is false on every path.
     */
    public final boolean fillIntentExtras(int idGiaoDienKeTiep, Intent intent) {
        boolean bXuLy = false;
        if (idGiaoDienKeTiep == 103) {
            bXuLy = false;
            intent.putExtra("keyIntentStringMaUuDaiDeXacThuc", getCodesForVerify());
            intent.putExtra("keyIntentIntKieuXacThucMaKhuyenMai", ItemChiTietSanPham.nativeLayKieuXacThucMaKhuyenMai());
            intent.putExtra("keyIntentStringMaNhaCungCap", ItemChiTietSanPham.nativeLayMaNhaCungCap());
            intent.putExtra("keyTruyenIdSanPham", nativeLaySuKienId());
        }
        return bXuLy;
    }

    /**
     * One listener serves all clickable children. Each branch is chosen by comparing the clicked
     * view against the stored references.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnRefresh) {
                if (ItemChiTietSanPham.nativeLayChiTietKieuSuKien() == CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM()) {
                    CongCuCho.moChoGoolePlayTheoDuongDan(ItemChiTietSanPham.nativeLayLinkTaiPhanMem());
                } else {
                    // For every type other than app download, the refresh button shows a QR of the
                    // verification codes. For plain promo events that is only the first code.
                    showQrDialog(getCodesForVerify());
                }
            } else if (v == tvRemainingCodes) {
                final String KEY_LUU_THOI_GIAN_LAN_CUOI_REQUEST_KIEM_TRA_SO_LUONG_MA_UU_DAI_CON_LAI = "keyLuuThoiGianLanCuoiRequestKiemTraSoLuongMaUuDaiConLai";
                long nThoiGianLanCuoiRequestKiemTraSoLuongCodeConLai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuLong(KEY_LUU_THOI_GIAN_LAN_CUOI_REQUEST_KIEM_TRA_SO_LUONG_MA_UU_DAI_CON_LAI, 0L);
                long nThoiGianHienTai = System.currentTimeMillis();
                // Example: with the last successful reply at 10,000 ms, a click at 14,000 ms gives
                // a gap of 4,000 ms and sends nothing, while a click at 15,001 ms sends a new
                // request. With no stored time, 0 is used, so the first click always sends.
                long nKhoangCach = nThoiGianHienTai - nThoiGianLanCuoiRequestKiemTraSoLuongCodeConLai;
                final long THOI_GIAN_CHO_GIUA_CAC_LAN_REQUEST_KIEM_TRA_SO_LUONG_CODE_CON_LAI = 5 * 1000; //milli second
                if (nKhoangCach > THOI_GIAN_CHO_GIUA_CAC_LAN_REQUEST_KIEM_TRA_SO_LUONG_CODE_CON_LAI) {
                    // The request carries this view's requestTag, so its reply comes back through
                    // handleServerResponse.
                    new DichVuLaySoLuongCodeConLai(getContext(), resultHandler).datSuKienId(nativeLaySuKienId()).setDinhDanhDichVu(requestTag).ketNoiServer();
                }
            } else if (v == btnCallSupport) {
                CongCuGoiDien.yeuCauGoiDienThoai((ChucNangChiTietSanPham) getContext(), nativeLaySoDienThoaiHoTro());
            } else if (v == btnViewResults) {
                openResultList();
            }
        }
    };

    /**
     * Builds the remaining-count label from two counts. A per-day count of 0 or above shows its
     * line, and a total above 0 adds its line after a newline. Either count being exactly 0 clears
     * the customer's codes and ends the event. With both counts negative, the label is hidden.
     */
    private void updateRemainingCodes() {
        tvRemainingCodes.setVisibility(View.GONE);
        String str = "";
        if (ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay() >= 0) {
            tvRemainingCodes.setVisibility(View.VISIBLE);
            // A per-day count of zero ends the event at once, before the total count is looked at.
            if (ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay() == 0) {
                ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();
                endEvent();
                return;
            } else {
                str = UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.remainingCodesPerDay, ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay(), ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay());
            }
        }
        String message = "hienThiSoLuongCodeConLai: so luong code con lai: " + ItemChiTietSanPham.nativeLaySoLuongCodeConLai();
        if (ItemChiTietSanPham.nativeLaySoLuongCodeConLai() > 0) {
            tvRemainingCodes.setVisibility(View.VISIBLE);
            String strSLCodeConLai = "";
            // The newline is added only when the per-day text is not empty. For example, a per-day
            // count of 3 and a total of 10 give two lines, while a per-day count of -1 and a total
            // of 10 give one line.
            if (str.trim().length() > 0) {
                strSLCodeConLai += "\n";
            }
            strSLCodeConLai += UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.remainingCodes, ItemChiTietSanPham.nativeLaySoLuongCodeConLai(), ItemChiTietSanPham.nativeLaySoLuongCodeConLai());
            str += strSLCodeConLai;
            tvRemainingCodes.setText(str);
        } else if (ItemChiTietSanPham.nativeLaySoLuongCodeConLai() == 0) {
            ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();
            endEvent();
        } else if (str.trim().length() > 0) {
            tvRemainingCodes.setVisibility(View.VISIBLE);
            tvRemainingCodes.setText(str);
        } else {
            tvRemainingCodes.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the timer only. Unlike endEvent, it neither hides the view nor notifies the listener,
     * and it leaves the stored expiry in place.
     */
    public final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Callbacks to the host: one when the countdown ends or the event is ended, and one after each
     * reply to the remaining-code request.
     */
    public interface CountdownListener {
        void suKienKetThucDemNguoc();

        void suKienSauKhiLaySoLuongCodeConLai();
    }
}
