package com.drarebex.food.dbconnect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database shipped in the assets to the app's database folder, where SQLiteDBHelper opens
 * it under the same name. The copy is made once, when no file is there yet, so the user's data is
 * never overwritten.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager mInstance = null;
    private final Context context;
    // The opened database stays referenced, and so open, while the manager lives.
    private SQLiteDatabase database;

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static void initManager(Context context) {
        mInstance = new AssetsDatabaseManager(context.getApplicationContext());
    }

    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * Opens the database of that name, copying it from the assets first when it is not there yet.
     * Returns null when the asset cannot be copied.
     */
    public SQLiteDatabase getDatabase(String dbfile) {
        File file = context.getDatabasePath(dbfile);
        if (!file.exists() && !copyAssetsToFile(dbfile, file)) {
            return null;
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        return database;
    }

    private boolean copyAssetsToFile(String assetsSrc, File des) {
        des.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(assetsSrc);
            OutputStream out = new FileOutputStream(des);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            des.delete();
            return false;
        }
        return true;
    }
}
