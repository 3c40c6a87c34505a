package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.daldano.android.congcu.bonho.BoNhoVatLy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The static JSON feeds (hot banners, offer lists by category and region): a feed is downloaded
 * off the main thread into a file named by its identifier and handed back on the main thread; the
 * text a list read from it is kept for the session (CachedResponseStore) under the list's key,
 * apart from what the lists keep there themselves under the same key (their server answers).
 */
public class ServerDataCache {

    public interface ServerResultListener {
        void OnNhanKetQuaTuServer(ServerResponse serverResponse);
    }

    private static final Handler sMainThread = new Handler(Looper.getMainLooper());

    /** Set before this cache's keys in CachedResponseStore, whose own entries share the lists' keys. */
    private static final String TIEN_TO_KHOA = "ServerDataCache:";

    /** Downloads the feed at duongDan into the file of dinhDanh; the listener gets the file, or null and the HTTP code. */
    public static void taiDuLieuTinh(final String dinhDanh, final String duongDan, final ServerResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ServerResponse ketQua = taiFile(dinhDanh, duongDan);
                sMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnNhanKetQuaTuServer(ketQua);
                        }
                    }
                });
            }
        }).start();
    }

    private static ServerResponse taiFile(String dinhDanh, String duongDan) {
        HttpURLConnection ketNoi = null;
        int maTraVe = -1;
        try {
            ketNoi = (HttpURLConnection) new URL(duongDan).openConnection();
            ketNoi.setConnectTimeout(15000);
            ketNoi.setReadTimeout(15000);
            maTraVe = ketNoi.getResponseCode();
            if (maTraVe != HttpURLConnection.HTTP_OK) {
                return new ServerResponse(null, maTraVe);
            }
            File file = new File(BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), dinhDanh.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
            file.getParentFile().mkdirs();
            InputStream vao = ketNoi.getInputStream();
            OutputStream ra = new FileOutputStream(file);
            try {
                byte[] dem = new byte[8192];
                for (int n; (n = vao.read(dem)) != -1; ) {
                    ra.write(dem, 0, n);
                }
            } finally {
                ra.close();
                vao.close();
            }
            return new ServerResponse(file, maTraVe);
        } catch (Exception e) {
            e.printStackTrace();
            return new ServerResponse(null, maTraVe);
        } finally {
            if (ketNoi != null) {
                ketNoi.disconnect();
            }
        }
    }

    /** The text kept under key this session; "" when there is none. */
    public static String layNoiDungDaLuu(String key) {
        String noiDung = CachedResponseStore.getInstance().getCachedResponse(TIEN_TO_KHOA + key, null);
        return noiDung == null ? "" : noiDung;
    }

    public static void luuNoiDung(String key, String noiDung) {
        CachedResponseStore.getInstance().putCachedResponse(TIEN_TO_KHOA + key, noiDung);
    }
}
