package jp.quavimex.smakLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the score database: one table a mode, a row a rank (id) with its score.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String dbName = "smakLite.db";
	private static final int dbVersion = 1;

	public DbHelper(Context context){
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE scoreTimeAttack (id INTEGER PRIMARY KEY, score INTEGER)");
		db.execSQL("CREATE TABLE scoreEndless (id INTEGER PRIMARY KEY, score INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}
}
