/*
 * Defines a second, separate SQLite database, carhelp.db, with one t_user table for login user
 * data, built with raw SQL through Android's SQLiteOpenHelper rather than ORMLite. onCreate runs
 * the CREATE statement, and onUpgrade drops the table and recreates it empty.
 */
package com.synetec.handscanner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "carhelp.db"; // 数据库名称
	/**
	 * Raising this version on an existing install triggers onUpgrade, which deletes every stored
	 * user row.
	 */
	private static final int DATABASE_VERSION = 13; // 数据库版本
	
	public static final String CAR_USER = "t_user"; // 用户表名

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建登录用户表
		db.execSQL(CREATE_CARHELP_CARUSER);
	}

	/**
	 * Every column is varchar except the autoincrement integer id, so all user values are stored
	 * as text.
	 */
	private static final String CREATE_CARHELP_CARUSER = "create table "
			+ CAR_USER
			+ "("
			+ "id integer primary key autoincrement,"
			+ "userid varchar,"
			+ "username varchar,"
			+ "code varchar,"
			+ "password varchar,"
			+ "supperuserpassword varchar,"
			+ "rentid varchar,"
			+ "rentname varchar,"
			+ "chainname varchar,"
			+ "ismain varchar,"
			+ "secretkey varchar,"
			+ "loginflag varchar,"
			+ "secretkeyflag varchar,"
			+ "begindate varchar,"
			+ "enddate varchar,"
			+ "chainid varchar,"
			+ "isoa varchar,"
			+ "xpartscompanyid varchar,"
			+ "systemflag varchar,"
			+ "systemtypeid varchar,"
			+ "isselectallcustomer varchar,"
			+ "sessionflag varchar,"
			+ "usernumber varchar,"
			+ "chaintypeid varchar,"
			+ "suggestisenter varchar,"
			+ "orderdetailorderby varchar,"
			+ "ismac varchar,"
			+ "userismac varchar,"
			+ "isgroupproduct varchar,"
			+ "datecenterId varchar,"
			+ "ClearShelf varchar,"
			+ "appversion varchar,"
			+ "iserp varchar,"
			+ "isadmin varchar,"
			+ "expireTime varchar,"
			+ "logintoken varchar,"
			+ "level varchar,"
			+ "issystem varchar,"
			+ "mobile varchar,"
			+ "userToken varchar,"
			+ "servicesname varchar,"
			+ "servicename varchar,"
			+ "servicetel varchar" + ")";

	// 删除登录用户表
	public static final String DROP_User = "drop table if exists " + CAR_USER;

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For a stored version lower than DATABASE_VERSION, for example 12 against 13, this check
		// passes. The drop must come before onCreate, because creating a table that still exists
		// would fail.
		if (newVersion > oldVersion) {
			db.execSQL(DROP_User);
			onCreate(db);
		}
	}

}
