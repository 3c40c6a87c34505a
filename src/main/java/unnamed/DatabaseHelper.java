package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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
