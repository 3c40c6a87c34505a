package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.daldano.android.khung.UngDungDALDANO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's region database (provinces and districts with their names by language). It ships as
 * the SQL script assets/database/khuvuc.sql, which createDatabase runs once into the app's
 * database file.
 */
public class DatabaseHelper {

    private static final String DB_NAME = "khuvuc.db";
    private static final String DB_SCRIPT = "database/khuvuc.sql";

    private final Context mContext;
    private SQLiteDatabase mDatabase;

    public DatabaseHelper(Context context) {
        mContext = context;
    }

    /** Creates the database file from the shipped script when it does not exist yet. */
    public void createDatabase() throws IOException {
        File file = mContext.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        String script = docScript();
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.beginTransaction();
            for (String statement : script.split(";\\s*\n")) {
                String sql = statement.replaceAll("(?m)^--.*$", "").trim();
                if (sql.length() > 0) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            db.endTransaction();
            db.close();
            file.delete();
            throw new IOException(e);
        }
        db.endTransaction();
        db.close();
    }

    public void openDatabase() throws SQLException {
        mDatabase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /** The provinces, named in the given language ("vi" Vietnamese, any other English), in name order. */
    public ArrayList<LocationItem> layDanhSachTinhThanhPho(String ngonNgu) {
        return docDanhSach("SELECT ma, " + cotTen(ngonNgu) + " FROM tinh_thanh_pho ORDER BY 2", new String[0]);
    }

    /** The districts of province maTinh ("" for every district), named in the given language, in name order. */
    public ArrayList<LocationItem> layDanhSachQuanHuyen(String ngonNgu, String maTinh) {
        return docDanhSach("SELECT ma, " + cotTen(ngonNgu) + " FROM quan_huyen WHERE ? = '' OR ma_tinh = ? ORDER BY 2",
                new String[] {maTinh, maTinh});
    }

    /** The name of a province or district code in the given language; "" for an unknown code. */
    public String layTenTheoNgonNgu(String ngonNgu, String ma) {
        String cot = cotTen(ngonNgu);
        Cursor cursor = mDatabase.rawQuery("SELECT " + cot + " FROM tinh_thanh_pho WHERE ma = ? UNION ALL SELECT " + cot
                + " FROM quan_huyen WHERE ma = ?", new String[] {ma, ma});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /** The name of a province or district code in the device language. */
    public String layTenTheoMa(String ma) {
        return layTenTheoNgonNgu(UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi(), ma);
    }

    private static String cotTen(String ngonNgu) {
        return "vi".equalsIgnoreCase(ngonNgu) ? "ten_vi" : "ten_en";
    }

    private ArrayList<LocationItem> docDanhSach(String sql, String[] thamSo) {
        ArrayList<LocationItem> danhSach = new ArrayList<LocationItem>();
        Cursor cursor = mDatabase.rawQuery(sql, thamSo);
        try {
            while (cursor.moveToNext()) {
                danhSach.add(new LocationItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return danhSach;
    }

    public synchronized void close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    private String docScript() throws IOException {
        InputStream in = mContext.getAssets().open(DB_SCRIPT);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
