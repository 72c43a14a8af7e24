/*
 * Stores and reads the unlock passcode for a catalog in the unlocked-catalog table. The two
 * writers catch any exception from SQLite, report it as false, and close the handle they opened
 * whatever the outcome. The reader concatenates the catalog id into its query and falls back to an
 * empty string on errors.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.ecatalog.utility.Constants;

public class UnlockedCatalogManager {
	
	private DataBaseHelper databaseHelper;
	
	public UnlockedCatalogManager(Context context) {
		databaseHelper = new DataBaseHelper(context);
	}

	/**
	 * Inserts a catalog id and passcode pair. Any exception leaves result at -1, so the method
	 * returns false instead of throwing.
	 */
	public boolean insertUnlockedCatalog(String catlogId ,String passCode) {

		boolean isSuccess = false;

		if(databaseHelper!=null)
		{
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if(sqLiteDatabase!=null)
			{
				ContentValues cv=new ContentValues();
				cv.put("catalog_id",catlogId);
				cv.put("unlock_passcode",passCode);
				
				long result = -1;
				
				try
				{
					result = sqLiteDatabase.insert(Constants.UNLOCKEDCATALOG_TABLE_NAME, null, cv);
				}catch (Exception e) {
				}
					
				if(result!=-1)
				{
					isSuccess = true;
				}
				sqLiteDatabase.close();
			}
		}
		return isSuccess;
	}
	
	/**
	 * Updates the passcode on the existing row for the catalog. When update reports 0 rows
	 * changed, it inserts a new row instead, so a catalog seen for the first time takes the insert
	 * branch.
	 */
	public boolean updateUnlockedCatalog(String catlogId ,String passCode) {

		boolean isSuccess = false;

		if(databaseHelper!=null)
		{
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if(sqLiteDatabase!=null)
			{
				ContentValues cv=new ContentValues();
				cv.put("unlock_passcode", passCode);
				cv.put("catalog_id", catlogId);
				long result = -1;
				
				try {
					
					result = sqLiteDatabase.update(Constants.UNLOCKEDCATALOG_TABLE_NAME, cv, "catalog_id = ?",new String[] { catlogId});

					// no existing row for this catalog, so insert one
					if(result == 0)
					     result = sqLiteDatabase.insert(Constants.UNLOCKEDCATALOG_TABLE_NAME, null, cv);
				} catch (Exception e) {
				}
							
				if(result!=-1)
				{
					isSuccess = true;
				}
				sqLiteDatabase.close();
			}
		}
		return isSuccess;
	}

	/**
	 * Returns the last passcode stored for the catalog. It returns an empty string when none is
	 * stored or when an exception is thrown, and null only when no readable database is obtained.
	 */
	public String getPassCode(int catalogId)
	{
		try {
			String passCode = "";
	    String sqlStamenet = "SELECT  unlock_passcode FROM "+Constants.UNLOCKEDCATALOG_TABLE_NAME+" where catalog_id  = "+catalogId;
	    SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
	    
	    if(sqLiteDatabase!=null)
	    {	 
	        Cursor c = sqLiteDatabase.rawQuery(sqlStamenet, null);
	        c.getCount();
	        if(c.moveToFirst())
			   {
				   do
				   {
					   passCode = c.getString(c.getColumnIndex("unlock_passcode"));
				   }while(c.moveToNext());
			   }
			   c.close();
	        
	        sqLiteDatabase.close();
	    	return passCode;
	    }
	    return null;
		} catch (Exception e) {
		}
		
		return "";
	}
}
