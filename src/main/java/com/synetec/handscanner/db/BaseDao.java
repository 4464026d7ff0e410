package com.synetec.handscanner.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite access to one search-history table of DatabaseHelper: T the entity, ID its key.
 */
public class BaseDao<T, ID> {

	protected Context mContext;
	private final Class<T> clazz;
	private Dao<T, ID> dao;

	public BaseDao(Context context, Class<T> clazz) {
		this.mContext = context;
		this.clazz = clazz;
	}

	/**
	 * Looked up once per BaseDao, then cached.
	 */
	public Dao<T, ID> getDao() throws SQLException {
		if (dao == null) {
			dao = DatabaseHelper.getHelper(mContext).getDao(clazz);
		}
		return dao;
	}

	/** Adds the row, or replaces the one with the same key. */
	public void insertOrUpdate(T t) {
		// Errors are only printed, never thrown, so the caller cannot tell that a write failed.
		try {
			getDao().createOrUpdate(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Empties the table. */
	public void deleteAll() {
		try {
			// Removes every row but keeps the table.
			TableUtils.clearTable(getDao().getConnectionSource(), clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
