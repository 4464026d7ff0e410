/*
 * Opens the ORMLite-managed SQLite database that holds the search-history tables and hands out one
 * shared helper instance. onCreate makes a table for each of the eight entity classes. onUpgrade
 * drops all eight and calls onCreate, so any version change wipes the saved history. SQL errors in
 * either method are printed and otherwise ignored.
 */
package com.synetec.handscanner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "com.synetec.db";

	/**
	 * Raising this number makes the framework call onUpgrade on existing installs, which clears
	 * every table listed there.
	 */
	private static final int DATABASE_VERSION = 1;
	private Context mContext;
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	public static DatabaseHelper getHelper(Context context) {
		synchronized (DatabaseHelper.class) {
			// Keeping the application context means the shared instance does not hold on to a
			// short-lived caller such as an Activity.
			Context applicationContext = context.getApplicationContext();
			if (instance == null) {
				synchronized (DatabaseHelper.class) {
					if (instance == null)
						instance = new DatabaseHelper(applicationContext);
				}
			}
			return instance;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int arg2, int arg3) {
		try {
			// The true argument tells ORMLite to ignore errors such as a missing table, so the
			// remaining drops and the recreate still run.
			TableUtils.dropTable(connectionSource, KeHuSearch.class, true);
			TableUtils.dropTable(connectionSource, WuLiuSearch.class, true);
			TableUtils.dropTable(connectionSource, PeiNameSearch.class, true);
			TableUtils.dropTable(connectionSource, CheNameSearch.class, true);
			TableUtils.dropTable(connectionSource, ChanDiSearch.class, true);
			TableUtils.dropTable(connectionSource, ChangKuSearch.class, true);
			TableUtils.dropTable(connectionSource, GongSearch.class, true);
			TableUtils.dropTable(connectionSource, LianMengSearch.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {

			TableUtils.createTable(connectionSource, KeHuSearch.class);
			TableUtils.createTable(connectionSource, WuLiuSearch.class);
			TableUtils.createTable(connectionSource, PeiNameSearch.class);
			TableUtils.createTable(connectionSource, CheNameSearch.class);
			TableUtils.createTable(connectionSource, ChanDiSearch.class);
			TableUtils.createTable(connectionSource, ChangKuSearch.class);
			TableUtils.createTable(connectionSource, GongSearch.class);
			TableUtils.createTable(connectionSource, LianMengSearch.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
}
