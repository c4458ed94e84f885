/*
 * ORMLite open helper for the app's local database (search history and stored messages). One
 * helper per process: getHelper builds it from the application context on first use.
 */
package com.valrobex.dodo.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrobex.dodo.model.SearchHistory;
import com.valrobex.dodo.model.message.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dodo.db";
    private static final int DATABASE_VERSION = 1;

    private static DataBaseHelper instance = null;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getHelper(Context context) {
        if (instance == null)
            instance = new DataBaseHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, Message.class);
        } catch (SQLException e) {
            Log.v("database", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            TableUtils.dropTable(connectionSource, Message.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.v("database", e.toString());
            e.printStackTrace();
        }
    }
}
