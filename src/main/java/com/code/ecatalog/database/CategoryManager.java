/*
 * Stores, reads and counts catalog category rows in one SQLite table through a DataBaseHelper
 * built from the given Context. Each method opens its own database handle from the helper, runs
 * one insert, update or query, and mostly closes the handle before returning. CategoryModel fields
 * map one-to-one onto table columns when writing and reading. The thumbnail column can be read as
 * a list of url-path pairs or as an id-to-path map, and can be rewritten per row by id.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.code.ecatalog.database.models.CategoryModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryManager {

	/**
	 * Opens database handles for every method; created once in the constructor and reused for each
	 * call.
	 */
	private DataBaseHelper databaseHelper;

	public CategoryManager(Context context) {
		databaseHelper = new DataBaseHelper(context);
	}

	/**
	 * Returns true only when SQLiteDatabase.insert gives a row id other than -1, which it returns
	 * when the insert fails.
	 */
	public boolean insertCategory(CategoryModel model) {
		boolean recordInserted = false;
		if (databaseHelper != null) {
			SQLiteDatabase documentDb = databaseHelper.getWritableDatabase();
			if (documentDb != null) {
				ContentValues documentContentValue = new ContentValues();
				// The caller supplies the primary key here. A second insert with the same id fails
				// and yields false rather than replacing the row.
				documentContentValue.put("_id", model.getCategoryID());
				documentContentValue.put("catalog_category_name", model.getCategoryName());
				documentContentValue.put("catalog_category_mobImg", model.getCategoryMobileImg());
				documentContentValue.put("catalog_category_tabImg", model.getCategoryTabletImg());
				documentContentValue.put("catalog_category_thmbImg", model.getCategoryThmbnailImg());
				documentContentValue.put("createdOn", model.getCreatedOn());
				documentContentValue.put("updatedOn", model.getUpdatedOn());
				documentContentValue.put("thumbnail_image", model.getThumbnailPathOnSdCard());
				documentContentValue.put("sortOrder", model.getCategorySortOrder());
				long rowID = documentDb.insert(Constants.CATEGORY_TABLE_NAME, null, documentContentValue);
				if (rowID != -1) {
					recordInserted = true;
				}
				documentDb.close();
			}
		}
		return recordInserted;

	}

	/**
	 * Rewrites every column except _id for the row whose _id matches the model. Returns true only
	 * when at least one row changed, so an id not yet in the table gives 0 rows and false.
	 */
	public boolean updateCategory(CategoryModel model) {
		boolean recordInserted = false;
		if (databaseHelper != null) {
			SQLiteDatabase documentDb = databaseHelper.getWritableDatabase();
			if (documentDb != null) {
				ContentValues documentContentValue = new ContentValues();
				documentContentValue.put("catalog_category_name", model.getCategoryName());
				documentContentValue.put("catalog_category_mobImg", model.getCategoryMobileImg());
				documentContentValue.put("catalog_category_tabImg", model.getCategoryTabletImg());
				documentContentValue.put("catalog_category_thmbImg", model.getCategoryThmbnailImg());
				documentContentValue.put("createdOn", model.getCreatedOn());
				documentContentValue.put("updatedOn", model.getUpdatedOn());
				documentContentValue.put("thumbnail_image", model.getThumbnailPathOnSdCard());
				documentContentValue.put("sortOrder", model.getCategorySortOrder());
				// The int count of affected rows is held as a long and then tested for being
				// greater than zero.
				long rowID = documentDb.update(Constants.CATEGORY_TABLE_NAME, documentContentValue, "_id = ?", new String[]{String.valueOf(model.getCategoryID())});
				if (rowID != -1) {
					documentDb.close();
					recordInserted = rowID > 0;
				}
			}
		}
		return recordInserted;
	}

	/**
	 * Builds one CategoryModel per row, in ascending sortOrder. Returns null when no database
	 * handle is available, and an empty list when the table has no rows.
	 */
	public List<CategoryModel> getCategory() {
		String sqlStatement = "Select * from " + Constants.CATEGORY_TABLE_NAME + " ORDER BY sortOrder ASC";
		List<CategoryModel> modelList;
		SQLiteDatabase documentDb = databaseHelper.getReadableDatabase();
		if (documentDb == null) {
			modelList = null;
		} else {
			modelList = new ArrayList<CategoryModel>();
			Cursor c = documentDb.rawQuery(sqlStatement, null);
			// moveToFirst is false on an empty result, so the do-while body never runs for an
			// empty table.
			if (c.moveToFirst()) {
				do {
					CategoryModel model = new CategoryModel();
					model.setCategoryID(c.getInt(c.getColumnIndex("_id")));
					model.setCategoryName(c.getString(c.getColumnIndex("catalog_category_name")));
					model.setCategoryMobileImg(c.getString(c.getColumnIndex("catalog_category_mobImg")));
					model.setCategoryTabletImg(c.getString(c.getColumnIndex("catalog_category_tabImg")));
					model.setCategoryThmbnailImg(c.getString(c.getColumnIndex("catalog_category_thmbImg")));
					model.setCreatedOn(c.getString(c.getColumnIndex("createdOn")));
					model.setUpdatedOn(c.getString(c.getColumnIndex("updatedOn")));
					model.setThumbnailPathOnSdCard(c.getString(c.getColumnIndex("thumbnail_image")));
					model.setCategorySortOrder(c.getInt(c.getColumnIndex("sortOrder")));
					modelList.add(model);
				} while (c.moveToNext());
			}
			c.close();
			documentDb.close();
		}
		return modelList;
	}

	/**
	 * Compiles COUNT(*) into a statement and reads its single long result, which is narrowed to
	 * int. Returns 0 when no database handle is available.
	 */
	public int getCount() {
		SQLiteDatabase documentDB;
		String sqlStamenet = "SELECT COUNT(*) FROM " + Constants.CATEGORY_TABLE_NAME;
		int count = 0;
		documentDB = databaseHelper.getReadableDatabase();
		if (documentDB == null) {
			return 0;
		} else {
			SQLiteStatement statement = documentDB.compileStatement(sqlStamenet);
			count = (int) statement.simpleQueryForLong();
			documentDB.close();
		}
		return count;
	}

	/**
	 * Joins each row's thumbnail URL and stored path with a comma, so values "u" and "p" become
	 * "u,p". A null column becomes the text "null" through string concatenation. Returns null when
	 * no handle is available.
	 */
	public List<String> getCategoryURLAndImagePath() {
		List<String> urlAndImagePathArray = new ArrayList<String>();
		String sqlStatement = "SELECT catalog_category_thmbImg, thumbnail_image FROM " + Constants.CATEGORY_TABLE_NAME;
		SQLiteDatabase documentDb = databaseHelper.getReadableDatabase();
		if (documentDb == null) {
			return null;
		} else {
			Cursor c = documentDb.rawQuery(sqlStatement, null);
			if (c.moveToFirst()) {
				do {
					String url = c.getString(c.getColumnIndex("catalog_category_thmbImg"));
					String path = c.getString(c.getColumnIndex("thumbnail_image"));
					String urlAndImagePath = url + "," + path;
					urlAndImagePathArray.add(urlAndImagePath);
				} while (c.moveToNext());
			}
			c.close();
			documentDb.close();
			int size = urlAndImagePathArray.size();
		}
		return urlAndImagePathArray;
	}

	/**
	 * Sets only the thumbnail_image column on the row whose _id equals id. Returns true when at
	 * least one row changed.
	 */
	public boolean updateThumbImagePath(String thumPath, String id) {
		boolean rowsAffected = false;
		if (databaseHelper != null) {
			SQLiteDatabase documentDb = databaseHelper.getWritableDatabase();
			if (documentDb != null) {
				ContentValues documentContentValue = new ContentValues();
				documentContentValue.put("thumbnail_image", thumPath);
				long retValue = documentDb.update(Constants.CATEGORY_TABLE_NAME, documentContentValue, "_id = ?", new String[]{id});
				if (retValue != -1) {
					documentDb.close();
					rowsAffected = retValue > 0;
				}
			}
		}
		return rowsAffected;
	}

	/**
	 * Maps each row's _id to its thumbnail path in a raw HashMap. Returns null when no handle is
	 * available.
	 */
	public Map getImagePathAndID() {
		Map Category = new HashMap();
		String sqlStatement = "SELECT _id, thumbnail_image FROM " + Constants.CATEGORY_TABLE_NAME;
		SQLiteDatabase documentDb = databaseHelper.getReadableDatabase();
		if (documentDb == null) {
			return null;
		} else {
			Cursor c = documentDb.rawQuery(sqlStatement, null);
			if (c.moveToFirst()) {
				do {
					// Keys are read as strings, the same form updateThumbImagePath takes for its
					// id.
					String id = c.getString(c.getColumnIndex("_id"));
					String path = c.getString(c.getColumnIndex("thumbnail_image"));
					Category.put(id, path);
				} while (c.moveToNext());
			}
			c.close();
			documentDb.close();
		}
		return Category;
	}
}
