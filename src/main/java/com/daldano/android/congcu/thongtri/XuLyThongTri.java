/*
 * Receives push broadcasts, reads their extras once, and turns each push code into a notification,
 * a store-listing prompt, a scheduled reminder or a call to a subclass hook. onReceive calls the
 * before-hook, dispatches on the push code to exactly one handler, then runs the after-hook. The
 * after-hook may reschedule the same push through CongCuThongTri.henGioHienThiThongTri, using a
 * countdown kept in private storage under a hash of the push. Handlers build a Notification with a
 * khoiTaoNotification variant, optionally with views from taoGiaoDienThongTri, and post it with
 * hienThongTri, which briefly lowers the notification stream volume. The handlers and builders are
 * protected so a subclass can replace any step.
 */
package com.daldano.android.congcu.thongtri;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienChuyenGiaoDienChinh;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A subclass can override the empty hooks and taoGiaoDienThongTri to add its own push codes and
 * layouts while keeping the dispatch, notification building and repeat scheduling defined here.
 */
public class XuLyThongTri extends BroadcastReceiver
{
    protected static final String TAG = XuLyThongTri.class.getSimpleName();

    /**
     * Every extra is read with getString, so numeric values must arrive as text. A missing or
     * non-numeric mapush leaves nMaPush at -1, which falls to the default branch. A null intent
     * does nothing at all, not even the hooks.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // These are the values used when an extra is absent or parsing stops early: -1 for the
        // three numbers and empty text for the three strings.
        int nMaPush = -1;
        int nTanSuat = -1;
        int nSoLuong = -1;
        String sNoiDungAn = "";
        String sNoiDungHienThi = "";
        String sLinkAnh = "";

        if (intent != null)
        {
            // All extras are read in one try block, so the first failure skips every later read
            // and leaves those fields at their defaults. Examples are getExtras() returning null,
            // or a non-numeric mapush throwing NumberFormatException.
            try
            {
                nMaPush = Integer.parseInt(intent.getExtras().getString("mapush"));

                // noidungan and noidunghienthi may still be null after this read, so each dispatch
                // handler checks them before use.
                sNoiDungAn = intent.getExtras().getString("noidungan");

                sNoiDungHienThi = intent.getExtras().getString("noidunghienthi");

                // tstb and sltb are optional, and an empty or missing value keeps -1. The values
                // parsed here reach only the default-branch hook, because
                // onXuLyChungSauKhiXuLyMaPush reads these extras again on its own.
                String sTanSuat = intent.getExtras().getString("tstb");
                if (sTanSuat != null && sTanSuat.length() > 0)
                {
                    nTanSuat = Integer.parseInt(intent.getExtras().getString("tstb"));
                }

                String sSoLuong = intent.getExtras().getString("sltb");
                if (sSoLuong != null && sSoLuong.length() > 0)
                {
                    nSoLuong = Integer.parseInt(intent.getExtras().getString("sltb"));
                }

                // Unlike the two texts, linkanh is turned from null into empty text, so the
                // default hook never receives null for it.
                sLinkAnh = intent.getExtras().getString("linkanh");
                if (sLinkAnh == null)
                    sLinkAnh = "";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Runs before dispatch for every push code, including -1 from a failed parse.
            onXuLyChungTruocKhiXuLyMaPush(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);

            switch (nMaPush)
            {
                //MAPUSH_PHIENBAN_PHANMEM
                case CongCuThongTri.KIEU_PUSH_PHAN_MEM_MOI:
                {
                    onXuLyPushPhanMemMoi(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);
                    break;
                }

                //MAPUSH_TRAINGHIEM_TRINHXULY
                case 5:

                    //Do nothing
                    break;

                //MAPUSH_THONGBAO
                case CongCuThongTri.KIEU_PUSH_THONG_BAO:
                {
                    onXuLyPushThongBao(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);
                    break;
                }

                //MAPUSH_DIEUHUONG
                case CongCuThongTri.KIEU_PUSH_DIEU_HUONG:
                {
                    onXuLyPushDieuHuong(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);
                    break;
                }

                //TẠO RA NHẮC NHỞ CHO NGƯỜI DÙNG SỬ DỤNG PHẦN MỀM SAU KHOẢNG THỜI GIAN NGƯỜI DÙNG KHÔNG SỬ DỤNG
                case CongCuThongTri.KIEU_PUSH_CLIENT_NHAC_NHO_NGUOI_DUNG_SU_DUNG_PHAN_MEM:
                {
                    onXuLyPushClientNhacNhoNguoiDungSuDungPhanMem(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);
                    break;
                }

                // Any code not matched above, including -1, goes to both onXuLyMaPushKhac
                // overloads in turn. The first receives the parsed frequency, count and image
                // link; the second receives only the context and intent.
                default:
                {
                    onXuLyMaPushKhac(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn, nTanSuat, nSoLuong, sLinkAnh);

                    onXuLyMaPushKhac(context, intent);

                    break;
                }
            }

            // Runs once the branch has returned, including after code 5 and the default branch.
            // The repeat scheduling applies to any push code whose extras carry both tstb and
            // sltb.
            onXuLyChungSauKhiXuLyMaPush(context, intent, nMaPush, sNoiDungHienThi, sNoiDungAn);
        }
    }

    /**
     * Empty hook for subclasses. The texts it receives may be null.
     */
    protected void onXuLyChungTruocKhiXuLyMaPush(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {

    }

    /**
     * Thông báo cho người dùng là có phiên bản mới
     *
     * @param intent
     */
    protected void onXuLyPushPhanMemMoi(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {
        // Nothing happens when the hidden text is null or empty, because it is the value handed to
        // PhienBanPhanMem.luuPhienBanNhanTuServer.
        if (sNoiDungAn != null && sNoiDungAn.length() > 0)
        {
            Intent vIntent = new Intent();
            try
            {
                //Lưu lại thông tin phiên bản mình nhận được
                PhienBanPhanMem.luuPhienBanNhanTuServer(sNoiDungAn);

                //Kiểm tra phiên bản xem cái mình có có là mới hay không
                boolean sNeuPhienBanMoi = PhienBanPhanMem.kiemTraPhienBanMoi();
                // The received value is stored first and the comparison runs afterwards. When the
                // result is false, the stored value is removed again with xoaPhienBanNhanTuServer.
                if (sNeuPhienBanMoi == true)
                {
                    try
                    {
                        vIntent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + UngDungDALDANO.mUngDungDALDANO.getPackageName()));

                        PendingIntent vPendingIntent = PendingIntent.getActivity(context, 0, vIntent, 0);

                        // A blank visible text suppresses only the notification; the version
                        // bookkeeping around it still runs.
                        if(sNoiDungHienThi != null && sNoiDungHienThi.trim().length() > 0)
                        {
                            RemoteViews vRemoteViews = taoGiaoDienThongTri(nMaPush, sNoiDungHienThi);
                            Notification vNotification = khoiTaoNotification(context, sNoiDungHienThi, vPendingIntent, vRemoteViews);
                            hienThongTri(context, vNotification);
                        }                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Called whenever the version check reports a newer version, whether or not a
                    // notification was shown.
                    PhienBanPhanMem.yeuCauKiemTraPhienBan();
                }
                else
                {
                    PhienBanPhanMem.xoaPhienBanNhanTuServer();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thông báo cho người dùng biết các thông báo từ server
     *
     * @param intent
     */
    protected void onXuLyPushThongBao(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {
        Intent vIntent = new Intent();
        if(sNoiDungHienThi != null && sNoiDungHienThi.trim().length() > 0)
        {
            // Unlike the other handlers, the content intent here wraps an Intent with no action,
            // data or component.
            PendingIntent vPendingIntent = PendingIntent.getActivity(context, 0, vIntent, 0);
            RemoteViews vRemoteViews = taoGiaoDienThongTri(nMaPush, sNoiDungHienThi);
            Notification vNotification = khoiTaoNotification(context, sNoiDungHienThi, vPendingIntent, vRemoteViews);
            hienThongTri(context, vNotification);
        }
    }

    /**
     * Cho người dùng biết các tin tức từ server.
     * Đồng thời điều hướng nếu cần thiết
     *
     * @param intent
     */
    protected void onXuLyPushDieuHuong(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {
        Intent vIntent = new Intent();
        // Both the visible text and a non-blank hidden text are required. If either is missing,
        // nothing is shown.
        if(sNoiDungHienThi != null && sNoiDungHienThi.trim().length() > 0)
        {
            if (sNoiDungAn != null && sNoiDungAn.trim().length() > 0)
            {
                // The hidden text is parsed as a URI for an ACTION_VIEW intent. If building it
                // throws, vIntent stays the bare Intent created above and the notification is
                // still posted with it.
                try
                {
                    if(sNoiDungAn.startsWith("market://"))
                    {
                        vIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(sNoiDungAn));
                    }
                    else
                    {
                        vIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(sNoiDungAn));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                PendingIntent vPendingIntent = PendingIntent.getActivity(context, 0, vIntent, 0);
                RemoteViews vRemoteViews = taoGiaoDienThongTri(nMaPush, sNoiDungHienThi);
                Notification vNotification = khoiTaoNotification(context, sNoiDungHienThi, vPendingIntent, vRemoteViews);
                hienThongTri(context, vNotification);
            }
        }
    }

    /**
     * Để tự tạo Push Notification cho riêng client
     * @param context
     * @param intent
     * @param nMaPush
     * @param sNoiDungHienThi
     * @param sNoiDungAn
     */
    protected void onXuLyPushClientNhacNhoNguoiDungSuDungPhanMem(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {
        Intent vIntent = new Intent();
        if(sNoiDungHienThi != null && sNoiDungHienThi.trim().length() > 0)
        {
            // The content intent opens GiaoDienChuyenGiaoDienChinh rather than a URI taken from
            // the push.
            PendingIntent vPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, GiaoDienChuyenGiaoDienChinh.class), 0);
            RemoteViews vRemoteViews = taoGiaoDienThongTri(nMaPush, sNoiDungHienThi);
            Notification vNotification = khoiTaoNotification(context, sNoiDungHienThi, vPendingIntent, vRemoteViews);
            // The next reminder is scheduled with the same visible text and an empty hidden text
            // before the current one is posted, so this handler queues another each time it runs
            // with non-blank text. The delay constant is passed in the same seconds unit that
            // onXuLyChungSauKhiXuLyMaPush gets from TimeUnit.HOURS.toSeconds.
            CongCuThongTri.henGioHienThiThongTri(UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
                    CongCuThongTri.KIEU_PUSH_CLIENT_NHAC_NHO_NGUOI_DUNG_SU_DUNG_PHAN_MEM,
                    sNoiDungHienThi, "", CauHinhPhanMem.THOI_GIAN_CHO_HIEN_THI_THONG_TRI_NHAC_SU_DUNG_PHAN_MEM_TINH_THEO_GIAY);
            hienThongTri(context, vNotification);
        }
    }

    /**
     * Xử lý các mã push khác mà người dùng tự muốn xử lý
     * @param context
     * @param intent
     * @param nMaPush
     * @param sNoiDungHienThi
     * @param sNoiDungAn
     */
    protected void onXuLyMaPushKhac(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn, final int nTanSuat, final int nSoLuong, final String sLinkAnh)
    {

    }

    /**
     * Xử lý các mã push mà người dùng tự nhận biết để làm riêng
     * @param context
     * @param intent
     */
    protected void onXuLyMaPushKhac(final Context context, final Intent intent)
    {

    }

    /**
     * Nếu có Tần suất và Số lượng. Thì sẽ sử dụng. Nếu không. thì dùng Tần Suất và Số Lượng lấy từ MD5
     * @param context
     * @param intent
     * @param nMaPush
     * @param sNoiDungAn
     */
    protected void onXuLyChungSauKhiXuLyMaPush(final Context context, final Intent intent, final int nMaPush, final String sNoiDungHienThi, final String sNoiDungAn)
    {
        // Repeat bookkeeping is keyed by a hash of the push code followed by the hidden and
        // visible texts, so pushes with the same three values share one counter. A null text is
        // joined as the word null.
        String sMD5 = nMaPush + sNoiDungAn + sNoiDungHienThi;
        String sKeyMD5 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeBamMD5Xau(sMD5);
        // The stored value has the form TS=<frequency>:SL=<remaining>, written at the end of this
        // method. An empty result means no countdown is in progress for this push.
        String sThongTinLuuTru = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(sKeyMD5, "");
        int nTanSuat = -1;
        int nSoLuong = -1;

        //Nếu tìm thấy convert ra mảng số nguyên
        if(sThongTinLuuTru.length() > 0)
        {
            // The stored text is split on the colon, and each half is parsed after its last '=',
            // so "TS=24:SL=2" gives 24 and 2. Without an '=' the index is -1 + 1 = 0 and the whole
            // half is parsed. A failed parse sets that value to -1, which stops rescheduling.
            String[] sSplit = sThongTinLuuTru.trim().split(":");
            //Có tìm thấy Tần Suất và Số lượng
            if(sSplit != null && sSplit.length > 1)
            {
                String sTanSuatLuuTru = sSplit[0].trim();
                int nViTriTanSuat = sTanSuatLuuTru.lastIndexOf("=") + 1;
                try
                {
                    nTanSuat = Integer.parseInt(sTanSuatLuuTru.substring(nViTriTanSuat, sTanSuatLuuTru.length()));
                }
                catch (Exception e)
                {
                    nTanSuat = -1;
                    e.printStackTrace();
                }

                String sSoLuongLuuTru = sSplit[1].trim();
                int nViTriSoLuong = sSoLuongLuuTru.lastIndexOf("=") + 1;
                try
                {
                    nSoLuong = Integer.parseInt(sSoLuongLuuTru.substring(nViTriSoLuong, sSoLuongLuuTru.length()));
                }
                catch (Exception e)
                {
                    nSoLuong = -1;
                    e.printStackTrace();
                }
            }
            else
            {
                nTanSuat = -1;
                nSoLuong = -1;
            }
        }
        //Không tìm thấy
        //Gói tin Push mới hoặc đã thay đổi về tần suất và số lượng
        else
        {
            // With no stored countdown, the values come from this push's own tstb and sltb extras,
            // and both must be present and non-empty. A parse failure on either leaves at least
            // one value at -1, so nothing is scheduled.
            String sTanSuat = intent.getStringExtra("tstb");
            String sSoLuong = intent.getStringExtra("sltb");

            //Chỉ dùng khi gói tin có cả tần suất và số lượng
            if(sTanSuat != null && sSoLuong != null && sTanSuat.length() > 0 && sSoLuong.length() > 0)
            {
                try
                {
                    nTanSuat = Integer.parseInt(sTanSuat);
                    nSoLuong = Integer.parseInt(sSoLuong);
                }
                catch (Exception e)
                {
                    nSoLuong = -1;
                    e.printStackTrace();
                }
            }
            else
            {
                nTanSuat = -1;
                nSoLuong = -1;
            }
        }

        //Nếu phù hợp
        if(nTanSuat != -1 && nSoLuong != -1)
        {
            // For example, a fresh push with tstb=24 and sltb=3 schedules a repeat after 86400
            // seconds and stores TS=24:SL=2. The next arrival of the same push reads SL=2,
            // schedules again and stores SL=1, and the one after stores SL=0. The fourth arrival
            // removes the key instead, and a later push with the same content starts over from its
            // extras.
            if(nSoLuong > 0)
            {
                // The frequency is taken as hours and converted to seconds for
                // henGioHienThiThongTri. The same push code and both texts are scheduled.
                CongCuThongTri.henGioHienThiThongTri(context, nMaPush, sNoiDungHienThi, sNoiDungAn, TimeUnit.HOURS.toSeconds(nTanSuat));
                sThongTinLuuTru = "TS=" + nTanSuat + ":SL=" + (nSoLuong - 1);
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng(sKeyMD5, sThongTinLuuTru);
            }
            else
            {
                // A count of 0, or any negative value other than -1, removes the key and ends the
                // countdown. A fresh push with sltb=0 therefore schedules nothing.
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng(sKeyMD5);
            }
        }
    }

    /**
     * Hiển thị thông báo
     *
     * @param context
     * @param notification
     */
    @Deprecated
    protected void hienThongTri(final Context context, final Notification notification)
    {
        NotificationManager vNotificationManager = (NotificationManager) UngDungDALDANO.mUngDungDALDANO.getSystemService(Context. NOTIFICATION_SERVICE);
        if (notification != null)
        {
            // Just before posting, the notification stream is set to 30% of its maximum using
            // integer division, so a maximum of 7 gives 7 * 30 / 100 = 2. The earlier level is put
            // back one second later.
            int vOldVolumn = 0;
            try
            {
                AudioManager vAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                vOldVolumn = vAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                vAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, vAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * 30 / 100, 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            //Hiển thị thông báo lên
            int vIdNotification = (int) (System.currentTimeMillis());
            // The id is the current time in milliseconds narrowed to int, which keeps the low 32
            // bits. Separate calls therefore normally get different ids, and each notification is
            // added rather than replacing an earlier one.
            vNotificationManager.notify(vIdNotification, notification);


            //Khôi phục lại âm lượng sau 1s
            try
            {
                // new Handler() binds to the calling thread's Looper, which for onReceive is the
                // main thread, and it throws on a thread without one; the try covers that case.
                // The Runnable captures the earlier volume through the final copy nOldVolumn.
                final int nOldVolumn = vOldVolumn;
                (new Handler()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, nOldVolumn, 0);
                    }
                }, 1000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles volume the same way as the overload above. It posts with tag String.valueOf(id) and
     * the given id, so posting again with the same id replaces the earlier notification instead of
     * adding one.
     */
    protected void hienThongTri(final Context context, final int id, final Notification notification)
    {
        NotificationManager vNotificationManager = (NotificationManager) UngDungDALDANO.mUngDungDALDANO.getSystemService(Context. NOTIFICATION_SERVICE);
        if (notification != null)
        {
            int vOldVolumn = 0;
            try
            {
                AudioManager vAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                vOldVolumn = vAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                vAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, vAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * 30 / 100, 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            //Hiển thị thông báo lên
            vNotificationManager.notify(String.valueOf(id), id, notification);

            //Khôi phục lại âm lượng sau 1s
            try
            {
                final int nOldVolumn = vOldVolumn;
                (new Handler()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, nOldVolumn, 0);
                    }
                }, 1000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tự tạo ra giao diện push cho mỗi mã push
     *
     * @param nMaPush
     * @param sNoiDungHienThi
     * @return
     */
    protected RemoteViews taoGiaoDienThongTri(int nMaPush, String sNoiDungHienThi)
    {
        // Returns null, so the handlers above get the builder's standard layout unless a subclass
        // returns its own views, for example from layGiaoDienThongTriMacDinh.
        return null;
    }

    /**
     * Fills the giao_dien_thong_tri_mac_dinh layout: the icon from sDuongDanHinhAnh read as a URI,
     * the application name as title, the visible text, and the current time in the locale's short
     * time format.
     */
    protected RemoteViews layGiaoDienThongTriMacDinh(int nMaPush, String sNoiDungHienThi, String sDuongDanHinhAnh)
    {
        RemoteViews vRemoteView = new RemoteViews(UngDungDALDANO.mUngDungDALDANO.getPackageName(), R.layout.giao_dien_thong_tri_mac_dinh);
        vRemoteView.setImageViewUri(R.id.imageview_thong_tri_icon, Uri.parse(sDuongDanHinhAnh));
        vRemoteView.setTextViewText(R.id.textview_thong_tri_tieu_de, UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name));
        vRemoteView.setTextViewText(R.id.textview_thong_tri_noi_dung, sNoiDungHienThi);
        vRemoteView.setTextViewText(R.id.textview_thong_tri_thoi_gian, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));

        return vRemoteView;
    }

    /**
     * Shared builder for the push handlers. It sets the default small and large icons, the
     * application name as title, and the visible text as ticker, body and BigTextStyle text. It
     * also enables auto-cancel on tap and attaches the given content intent.
     */
    protected Notification khoiTaoNotification(final Context context, final String sNoiDungHienThi, final PendingIntent pendingIntent, final RemoteViews remoteViews)
    {
        NotificationCompat.Builder vNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_phan_mem_notification)
                .setLargeIcon(BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), R.drawable.icon_phan_mem))
                .setContentTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name))
                .setTicker(sNoiDungHienThi)
                .setContentText(sNoiDungHienThi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(sNoiDungHienThi))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // A non-null RemoteViews is set as the custom content view. With null, the standard layout
        // built from the texts above is used.
        if (remoteViews != null)
        {
            vNotificationBuilder.setContent(remoteViews);
        }

        // Sound, vibration and lights each depend on a CongCuThongTri setting. Vibration also
        // needs the VIBRATE permission, as checked by ThietBi.kiemTraPermissionHoTro.
        if (CongCuThongTri.CONFIG_CO_TIENG_KHI_NHAN_THONG_BAO)
        {
            vNotificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if(CongCuThongTri.CONFIG_RUNG_KHI_NHAN_THONG_BAO && ThietBi.kiemTraPermissionHoTro(Manifest.permission.VIBRATE))
        {
            // Android reads a vibration pattern as a wait followed by alternating on and off
            // times. This one waits 1 s, vibrates 1 s, pauses 1 s, vibrates 1 s, then pauses 1 s.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            vNotificationBuilder.setVibrate(pattern);
        }

        // The setting is passed as the ARGB light colour, and 0 turns the light off. The LED
        // blinks 3000 ms on and 3000 ms off.
        if (CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO != 0)
        {
            vNotificationBuilder.setLights(CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO, 3000, 3000);
        }

        return vNotificationBuilder.build();
    }

    /**
     * Same as the four-argument builder except for the large icon, which comes only from the given
     * bitmap. With a null bitmap, no large icon is set.
     */
    protected Notification khoiTaoNotification(final Context context, final String sNoiDungHienThi, final PendingIntent pendingIntent, final RemoteViews remoteViews, final Bitmap bitmap)
    {
        NotificationCompat.Builder vNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_phan_mem_notification)
                .setContentTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name))
                .setTicker(sNoiDungHienThi)
                .setContentText(sNoiDungHienThi)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(sNoiDungHienThi))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (bitmap != null)
        {
            vNotificationBuilder.setLargeIcon(bitmap);
        }

        if (remoteViews != null)
        {
            vNotificationBuilder.setContent(remoteViews);
        }

        if (CongCuThongTri.CONFIG_CO_TIENG_KHI_NHAN_THONG_BAO)
        {
            vNotificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if(CongCuThongTri.CONFIG_RUNG_KHI_NHAN_THONG_BAO && ThietBi.kiemTraPermissionHoTro(Manifest.permission.VIBRATE))
        {
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            vNotificationBuilder.setVibrate(pattern);
        }

        if (CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO != 0)
        {
            vNotificationBuilder.setLights(CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO, 3000, 3000);
        }

        return vNotificationBuilder.build();
    }

    /**
     * Kiểu thông báo mở rộng
     *
     * @param context
     * @param sNoiDungHienThi
     * @param pendingIntent
     * @param remoteViews
     * @param bitmap
     * @return
     */
    protected Notification khoiTaoNotificationBigPictureStyle(final Context context, final String sNoiDungHienThi, final PendingIntent pendingIntent, final RemoteViews remoteViews, final Bitmap bitmap)
    {
        // Keeps the default large icon, and its expanded form shows the bitmap with the visible
        // text as summary. Without a bitmap no style is set at all, so there is no expanded text
        // either.
        NotificationCompat.Builder vNotificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_phan_mem_notification)
                .setLargeIcon(BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), R.drawable.icon_phan_mem))
                .setContentTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name))
                .setTicker(sNoiDungHienThi)
                .setContentText(sNoiDungHienThi)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        if (bitmap != null)
        {
            vNotificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(sNoiDungHienThi));
        }

        if (remoteViews != null)
        {
            vNotificationBuilder.setContent(remoteViews);
        }

        if (CongCuThongTri.CONFIG_CO_TIENG_KHI_NHAN_THONG_BAO)
        {
            vNotificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if(CongCuThongTri.CONFIG_RUNG_KHI_NHAN_THONG_BAO && ThietBi.kiemTraPermissionHoTro(Manifest.permission.VIBRATE))
        {
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            vNotificationBuilder.setVibrate(pattern);
        }

        if (CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO != 0)
        {
            vNotificationBuilder.setLights(CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO, 3000, 3000);
        }

        return vNotificationBuilder.build();
    }


    /**
     * Khoi tao notification mà có FullScreen
     *
     * @param context
     * @param sNoiDungHienThi
     * @param pendingIntent
     * @param highPriority
     * @return
     */
    protected Notification khoiTaoNotificationFullScreen(final Context context, final String sNoiDungHienThi, final PendingIntent pendingIntent, final boolean highPriority)
    {
        // Minimal builder with only title, text and small icon. There is no auto-cancel, no large
        // icon and no style.
        NotificationCompat.Builder vNotificationBuilder = new NotificationCompat.Builder(context)
                .setContentText(sNoiDungHienThi)
                .setContentTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.app_name))
                .setSmallIcon(R.drawable.icon_phan_mem_notification);

        //Không đặt content intent để thông báo dùng full screen intent
        vNotificationBuilder.setContentIntent(null);
        // The given pendingIntent becomes the full-screen intent, and highPriority is passed
        // through unchanged.
        vNotificationBuilder.setFullScreenIntent(pendingIntent, highPriority);

        // Sound, vibration and lights follow the same settings, permission check, pattern and
        // timings as khoiTaoNotification.
        if (CongCuThongTri.CONFIG_CO_TIENG_KHI_NHAN_THONG_BAO)
        {
            vNotificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if(CongCuThongTri.CONFIG_RUNG_KHI_NHAN_THONG_BAO && ThietBi.kiemTraPermissionHoTro(Manifest.permission.VIBRATE))
        {
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            vNotificationBuilder.setVibrate(pattern);
        }

        if (CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO != 0)
        {
            vNotificationBuilder.setLights(CongCuThongTri.CONFIG_DEN_LED_KHI_NHAN_THONG_BAO, 3000, 3000);
        }


        return vNotificationBuilder.build();
    }
}
