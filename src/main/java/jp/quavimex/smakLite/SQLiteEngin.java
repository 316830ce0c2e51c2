/*
 * Keeps two ten-place score rankings in two database tables, each row keyed by its rank slot id
 * with a score column. A missing row reads as 0, which the ranking code treats as a free slot.
 * insertScore finds the rank, shifts lower entries down one slot and writes the score there, while
 * setScore copies the chosen table's ten ranks into scoreBox.
 */
package jp.quavimex.smakLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteEngin {
	private static final String tableNameNormal = "scoreTimeAttack";
	private static final String tableNameHard = "scoreEndless";
	
	private SQLiteDatabase db;
	
	public final int maxNum = 10;
	public int[] scoreBox = new int[maxNum];
	
	public SQLiteEngin(Context context){
		DbHelper dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
	}
	
	public int insertScore(int score,boolean hardFlag) throws Exception{
			int com;
			// With hardFlag false a smaller score ranks higher: with slots 30 and 45, a score of
			// 40 skips slot 0 and lands in slot 1, giving 30, 40, 45; a 0 slot takes any score.
			if(!hardFlag){
				for(int i = 0;i < maxNum;i++){
					com = readDb(i,hardFlag);
					if(score > com && com != 0)continue;
					// Shifts entries down starting from slot maxNum, one past the last rank, so the
					// pushed-out entry lands in a row that setScore never reads.
					for(int n = maxNum;n > i;n--){
						writeDb(n, readDb(n - 1,hardFlag),hardFlag);
					}
					writeDb(i, score,hardFlag);
					return i;
				}
			}else{
				for(int i = 0;i < maxNum;i++){
					com = readDb(i,hardFlag);
					// With hardFlag set, a larger or equal score takes the slot.
					if(score >= com){
						for(int n = maxNum;n > i;n--){
							writeDb(n, readDb(n - 1,hardFlag),hardFlag);
						}
						writeDb(i, score,hardFlag);
						return i;
					}
				}
			}
			// Reached only when no slot accepted the score.
			return -1;
	}
	
	public void setScore(boolean hardFlag) throws Exception{
		for(int i = 0;i < maxNum;i++){
			scoreBox[i] = readDb(i,hardFlag);
		}
	}
	
	private int readDb(int id,boolean hardFlag) throws Exception{
		String s;
		if(!hardFlag)s = tableNameNormal; else s = tableNameHard;
		int score = 0;
		String idNum = "id="+id;
		Cursor c = db.query(s, new String[]{"id","score"}, idNum, null, null, null,null);
        if(c.getCount()!= 0){
        	 c.moveToFirst();
        	score = c.getInt(1);
        }
        c.close();
		return score;
	}

	private void writeDb(int id,int n,boolean hardFlag) throws Exception{
		String s;
		if(!hardFlag)s = tableNameNormal; else s = tableNameHard;
		ContentValues values = new ContentValues();
		String idNum = "id=" + id;
		values.put("score", n);
        // Updates the slot's row first and inserts one carrying the id only when no row matched.
        int count = db.update(s, values, idNum, null);
        if (count == 0) {
            values.put("id", id);
            db.insert(s, null, values);
        }
	}
	
	public void close(){
		db.close();
	}
}
