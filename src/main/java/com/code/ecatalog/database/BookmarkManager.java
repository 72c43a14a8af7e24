/*
 * Keeps the user's page bookmarks in the local SQLite bookmark table, each row holding a catalog
 * id, page id and optional comment. Every method gets a database from the manager's own
 * DataBaseHelper, runs one statement, and then usually closes it. Rows are addressed by _id for
 * updates and single deletes, and by pageId for comments. Callers can add, edit, list, count and
 * delete bookmarks, and can read or set a page's comment.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {

    /**
     * Built once from the constructor's context and used by every method to open the database.
     */
    private DataBaseHelper databaseHelper;

    public BookmarkManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * This method Insert data into bookmark table
     *
     * @param bookmarkModel
     * @return success/failure
     */
    public boolean insertBookmarks(BookmarkModel bookmarkModel) {
        if (databaseHelper != null) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database != null) {
                ContentValues contentValues = new ContentValues();
                // The comment is stored in the same insert, so a bookmark can be saved together
                // with its note.
                contentValues.put("catalogId", bookmarkModel.getCatalogId());
                contentValues.put("pageId", bookmarkModel.getPageId());
                contentValues.put("comment", bookmarkModel.getcomment());
                long insertResult = database.insert(Constants.BOOKMARK_TABLE_NAME, null, contentValues);
                // A result of -1 means the insert failed, so true is returned only once a row id
                // came back.
                if (insertResult != -1) {
                    database.close();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method updates record into bookmark table
     *
     * @param bookmarkModel
     * @return success or failure
     */
    public boolean updateBookmarks(BookmarkModel bookmarkModel) {
        if (databaseHelper != null) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            if (database != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("catalogId", bookmarkModel.getCatalogId());
                contentValues.put("pageId", bookmarkModel.getPageId());
                // Only catalogId and pageId are rewritten; the stored comment is kept, and the row
                // is chosen by the model's bookmark id.
                long updateResult = database.update(Constants.BOOKMARK_TABLE_NAME, contentValues, "_id = ?",
                        new String[]{String.valueOf(bookmarkModel.getBookmarkId())});
                if (updateResult != -1) {
                    database.close();
                    // The affected row count is returned as a boolean, so an id with no row,
                    // giving 0, reports false.
                    return updateResult > 0;
                }
            }
        }
        return false;
    }

    /**
     * Returns every bookmark in cursor order, an empty list for an empty table, and null only when
     * no database is available.
     */
    public List<BookmarkModel> getBookmarks() {
        List<BookmarkModel> list;
        BookmarkModel bookmarkModel;
        String selectquery = "Select * from " + Constants.BOOKMARK_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        } else {
            list = new ArrayList<BookmarkModel>();
            Cursor cursor = db.rawQuery(selectquery, null);
            if (cursor.moveToFirst()) {
                do {
                    bookmarkModel = new BookmarkModel();
                    // _id becomes the bookmark id that updateBookmarks and deleteBookmark later
                    // match on.
                    bookmarkModel.setBookmarkId(cursor.getInt(cursor.getColumnIndex("_id")));
                    bookmarkModel.setCatalogId(cursor.getInt(cursor.getColumnIndex("catalogId")));
                    bookmarkModel.setPageId(cursor.getInt(cursor.getColumnIndex("pageId")));
                    bookmarkModel.setcomment(cursor.getString(cursor.getColumnIndex("comment")));
                    list.add(bookmarkModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Reads just the pageId column, keeping duplicates when several bookmarks point at the same
     * page.
     */
    public List<Integer> getBookmarksPageIds() {
        List<Integer> list;
        String selectquery = "Select pageId from " + Constants.BOOKMARK_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        } else {
            list = new ArrayList<>();
            Cursor cursor = db.rawQuery(selectquery, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getInt(cursor.getColumnIndex("pageId")));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    public String insertcoment(String value, int id) {
        SQLiteDatabase database;
        database = databaseHelper.getWritableDatabase();
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("comment", value);
        // Updates the comment of every row with this pageId; the value is returned even if no row
        // matched.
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
            // Empty string signals that no bookmark exists for the page, as opposed to null when
            // no database is returned.
            comment = "";
            Cursor cursor = db.rawQuery(selectquery, null);
            if (cursor.moveToFirst()) {
                do {
                    // With more than one row for the page, the loop keeps overwriting, so the last
                    // row's comment wins.
                    comment = cursor.getString(cursor.getColumnIndex("comment"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return comment;
    }

    /**
     * This method deletes the bookmark record with the given id
     *
     * @param id
     * @return success or failure
     */
    public boolean deleteBookmark(String id) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        if (database != null) {
            // Deleting an _id that is not stored removes 0 rows, which is not -1, so the method
            // still returns true.
            long deleteRes = database.delete(Constants.BOOKMARK_TABLE_NAME, "_id = ?",
                    new String[]{id});
            if (deleteRes != -1) {
                database.close();
                return true;
            }
        }
        return false;
    }

    /**
     * This method deletes all bookmarks
     *
     * @return success or failure
     */
    public boolean deleteAllBookmarks() {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        if (database != null) {
            // Passing null as the where clause clears the whole bookmark table.
            long deleteRes = database.delete(Constants.BOOKMARK_TABLE_NAME, null, null);
            if (deleteRes != -1) {
                database.close();
                return true;
            }
        }
        return false;
    }

    /**
     * The count is the row count of a full select over the bookmark table, so an empty table
     * returns 0.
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
