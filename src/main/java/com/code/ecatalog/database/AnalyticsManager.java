/*
 * Stores and reads analytics events and per-page bookmark comments in the local SQLite database.
 * Each manager builds its own DataBaseHelper from the given context, and every method asks that
 * helper for a database and runs a single insert, update, query or delete on it. Analytics rows
 * are keyed by mobile_id, while the comment and bookmark methods work on the bookmark table by
 * pageId. Most methods close the database before returning, so each call opens it afresh.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {
    /**
     * Created once in the constructor and shared by every method; the null checks below only
     * matter if it were never set.
     */
    private DataBaseHelper databaseHelper;

    public AnalyticsManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * This method Insert data into analytics table
     *
     * @param analyticsModel
     * @return success/failure
     */
    public boolean insertAnalytics(AnalyticsModel analyticsModel) {
        if (databaseHelper != null) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database != null) {
                // Maps the model onto the five analytics columns; mobile_id is left out so the
                // database supplies it.
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", analyticsModel.getType());
                contentValues.put("fk_web_id", analyticsModel.getFkWebId());
                contentValues.put("event_name", analyticsModel.getEventName());
                contentValues.put("mobile_dtm", analyticsModel.getMobileDtm());
                contentValues.put("lat_lang", analyticsModel.getLatLang());
                long insertResult = database.insert(Constants.ANALYTICS_TABLE_NAME, null, contentValues);
                // insert returns the new row id, or -1 on failure, so only a real insert closes
                // the database and reports true.
                if (insertResult != -1) {
                    database.close();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method updates record into analytics table
     *
     * @param analyticsModel
     * @return success or failure
     */
    public boolean updateAnalytics(AnalyticsModel analyticsModel) {
        if (databaseHelper != null) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", analyticsModel.getType());
                contentValues.put("fk_web_id", analyticsModel.getFkWebId());
                contentValues.put("event_name", analyticsModel.getEventName());
                contentValues.put("mobile_dtm", analyticsModel.getMobileDtm());
                contentValues.put("lat_lang", analyticsModel.getLatLang());
                // All five data columns are overwritten, and the model's mobile id is used only to
                // pick the row to change.
                long updateResult = database.update(Constants.ANALYTICS_TABLE_NAME, contentValues, "mobile_id = ?",
                        new String[]{String.valueOf(analyticsModel.getMobileId())});
                if (updateResult != -1) {
                    database.close();
                    // update returns the number of rows changed, so a mobile id with no stored row
                    // gives 0 and therefore false.
                    return updateResult > 0;
                }
            }
        }
        return false;
    }

    /**
     * Builds one model per stored row in cursor order; an empty table gives an empty list, and
     * null comes back only when no database is returned.
     */
    public List<AnalyticsModel> getAnalytics() {
        List<AnalyticsModel> list;
        AnalyticsModel analyticsModel;
        String selectquery = "Select * from " + Constants.ANALYTICS_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        } else {
            list = new ArrayList<AnalyticsModel>();
            Cursor cursor = db.rawQuery(selectquery, null);
            if (cursor.moveToFirst()) {
                do {
                    analyticsModel = new AnalyticsModel();
                    // Column positions are looked up by name on each row, so the column order of
                    // the table does not matter here.
                    analyticsModel.setMobileId(cursor.getInt(cursor.getColumnIndex("mobile_id")));
                    analyticsModel.setType(cursor.getString(cursor.getColumnIndex("type")));
                    analyticsModel.setFkWebId(cursor.getInt(cursor.getColumnIndex("fk_web_id")));
                    analyticsModel.setEventName(cursor.getString(cursor.getColumnIndex("event_name")));
                    analyticsModel.setMobileDtm(cursor.getString(cursor.getColumnIndex("mobile_dtm")));
                    analyticsModel.setLatLang(cursor.getString(cursor.getColumnIndex("lat_lang")));
                    list.add(analyticsModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * This method gives total count of analytics records
     *
     * @return record count as text, or null if the database is unavailable
     */
    public String getAnalyticsCount() {
        // Stays 0 when the query returns no rows, so an empty table yields "0".
        int recordCount = 0;
        String selectQuery = "Select mobile_id from " + Constants.ANALYTICS_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        if (db == null) {
            return null;
        } else {

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                // getCount gives the size of the whole result, so 3 stored events give "3"; only
                // mobile_id is selected because just the count is used.
                recordCount = cursor.getCount();
                cursor.close();
            }

            db.close();
        }

        return Integer.toString(recordCount);
    }

    /**
     * Sets the comment on every bookmark-table row whose pageId equals id, and returns the given
     * value unchanged whatever number of rows was updated.
     */
    public String insertcoment(String value, int id) {
        SQLiteDatabase database;
        database = databaseHelper.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("comment", value);
        long updateResult = database.update(Constants.BOOKMARK_TABLE_NAME, contentValues, "pageId = ?", new String[]{String.valueOf(id)});
        // update returns a row count and never -1, so the database is closed after every update
        if (updateResult != -1) {
            database.close();
        }

        return value;
    }

    public String getComment(int pageId) {
        String comment = null;
        String selectquery = "Select * from " + Constants.BOOKMARK_TABLE_NAME + " where pageId = '" + String.valueOf(pageId) + "'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        } else {
            // Empty string means the page has no bookmark row, which callers can tell apart from
            // null for a missing database.
            comment = "";
            Cursor cursor = db.rawQuery(selectquery, null);
            if (cursor.moveToFirst()) {
                do {
                    // If several rows share the page id, each pass overwrites the value, so the
                    // last row's comment is returned.
                    comment = cursor.getString(cursor.getColumnIndex("comment"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return comment;
    }


    /**
     * This method deletes the analytics records with the given ids
     *
     * @param uId
     * @return success or failure
     */
    public boolean deleteAnalyticsRecord(String[] uId) {
        // An empty array skips the loop and returns true without opening the database.
        for (int i = 0; i < uId.length; i++) {
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            if (database == null) {
                return false;
            }
            // Each id is deleted on its own; an id that matches no row deletes 0 rows, which is
            // not -1, so it still counts as success.
            long deleteRes = database.delete(Constants.ANALYTICS_TABLE_NAME, "mobile_id = ?",
                    new String[]{uId[i]});
            if (deleteRes != -1) {
                database.close();
            } else {
                // Stops at the first failed delete; rows already removed for earlier ids stay
                // removed.
                return false;
            }
        }
        return true;
    }

    /**
     * This method deletes all bookmarks
     *
     * @return success or failure
     */
    public boolean deleteAllBookmarks() {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        if (database != null) {
            // A null where clause removes every row of the bookmark table.
            long deleteRes = database.delete(Constants.BOOKMARK_TABLE_NAME, null, null);
            if (deleteRes != -1) {
                database.close();
                return true;
            }
        }
        return false;
    }

    /**
     * Counts bookmarks by loading all bookmark rows and taking the cursor's row count.
     */
    public int getBookmarkCount() {
        String countQuery = "SELECT  * FROM " + Constants.BOOKMARK_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int cou = cursor.getCount();
        cursor.close();


        return cou;
    }

}
