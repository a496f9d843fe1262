/*
 * Opens the ORMLite-backed SQLite database acspda.db at schema version 4; creation only logs and
 * upgrade does nothing, so no tables are made or migrated here.
 */
package com.calreria.baseline.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calreria.baseline.framework.util.log.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class AcsDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "acspda.db";
	/**
	 * Raising this number makes SQLite call onUpgrade on existing installs with the old and new
	 * values.
	 */
	private static final int DATABASE_VERSION = 4;
    
	public AcsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		LogUtil.i(AcsDatabaseHelper.class.getName(), "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
