/*
 * SQLiteOpenHelper at version 1 for the database named CityDatabase.DB_NAME. onCreate only makes
 * an empty city table when none exists, and onUpgrade does nothing, so a version change keeps the
 * old schema.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市数据库的本地库：建表与打包的城市库相同，openDatabase() 之后改用打包的 city.db
 */
class CityOpenHelper extends SQLiteOpenHelper {

	CityOpenHelper(Context context) {
		super(context, CityDatabase.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS city (city TEXT, firstpy TEXT, allpy TEXT, allfirstpy TEXT, province TEXT, tag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
