/*
 * Reads and writes catalog page rows in the page table through a DataBaseHelper created for each
 * instance. Each method gets its own database handle from the helper, builds ContentValues or a
 * SQL string, and runs one insert, update or query. It then copies cursor columns to or from a
 * PagesModel, or into plain strings and maps. The helper is the only state shared between calls,
 * so the methods need no particular calling order. List and map readers return null when no
 * database handle is obtained and an empty collection when no row matches.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageManager {

	/**
	 * Created once in the constructor; every method asks it for a fresh readable or writable
	 * handle instead of keeping one open between calls.
	 */
	private DataBaseHelper databaseHelper;

	public PageManager(Context context) {
		databaseHelper = new DataBaseHelper(context);
	}

	/**
	 * Maps the PagesModel fields to their columns and inserts one row. SQLiteDatabase.insert
	 * returns the new row id, or -1 on failure, so true means a row was written.
	 */
	public boolean insertPages(PagesModel pagesModel) {

		boolean isSuccess = false;

		if(databaseHelper!=null)
		{
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if(sqLiteDatabase!=null)
			{
				ContentValues cv=new ContentValues();
				// The page id comes from the model rather than being generated, and the update and
				// lookup methods below match rows on this same _id.
				cv.put("_id",pagesModel.getPageID());
				cv.put("page_name",pagesModel.getPageName());
				cv.put("page_tabImg",pagesModel.getPageTabletImg());
				cv.put("page_mobImg",pagesModel.getPageMobileImg());
				cv.put("page_thmbImg",pagesModel.getPageThumbnailImg());
				cv.put("pageLoc",pagesModel.getPageLoc());
				cv.put("createdOn",pagesModel.getCreatedOn());
				cv.put("updatedOn",pagesModel.getUpdatedOn());
				cv.put("catalog_id",pagesModel.getCatalogID());
				cv.put("thumbnail_image",pagesModel.getThumbnailPathOnSdCard());
				cv.put("full_image",pagesModel.getFullImagePathOnSdCard());
				cv.put("image_link",pagesModel.getimage_link());
				cv.put("fb_share_link",pagesModel.getFacebookShareLink());
				cv.put("page_url",pagesModel.getPage_url());
				cv.put("page_sort_order",pagesModel.getPageSortOrder());
				cv.put("bookmark_comment",pagesModel.getcomment());
				cv.put("image_description",pagesModel.getImageDescription());
				if (pagesModel.getprice() == null){
					cv.put("price","");
				}
				cv.put("price",pagesModel.getprice());
				cv.put("sizes",pagesModel.getsizes());
				long result = sqLiteDatabase.insert(Constants.PAGE_TABLE_NAME, null, cv);
				if(result!=-1)
				{
					sqLiteDatabase.close();
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}


	/**
	 * Rewrites the columns of the row whose _id equals the model's page id, using the same column
	 * mapping as insertPages.
	 */
	public boolean updatePages(PagesModel pagesModel) {

		boolean isSuccess = false;

		if(databaseHelper!=null)
		{
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if(sqLiteDatabase!=null)
			{
				ContentValues cv=new ContentValues();
				cv.put("_id",pagesModel.getPageID());
				cv.put("page_name",pagesModel.getPageName());
				cv.put("page_tabImg",pagesModel.getPageTabletImg());
				cv.put("page_mobImg",pagesModel.getPageMobileImg());
				cv.put("page_thmbImg",pagesModel.getPageThumbnailImg());
				cv.put("pageLoc",pagesModel.getPageLoc());
				cv.put("createdOn",pagesModel.getCreatedOn());
				cv.put("updatedOn",pagesModel.getUpdatedOn());
				cv.put("catalog_id",pagesModel.getCatalogID());
				cv.put("thumbnail_image",pagesModel.getThumbnailPathOnSdCard());
				cv.put("full_image",pagesModel.getFullImagePathOnSdCard());
				cv.put("image_link",pagesModel.getimage_link());
				cv.put("fb_share_link",pagesModel.getFacebookShareLink());
				cv.put("page_url",pagesModel.getPage_url());
				cv.put("page_sort_order",pagesModel.getPageSortOrder());
				cv.put("bookmark_comment",pagesModel.getcomment());
				cv.put("price",pagesModel.getprice());
				cv.put("sizes",pagesModel.getsizes());
				cv.put("image_description",pagesModel.getImageDescription());
				if (pagesModel.getprice() == null){
				}
				// The id is bound as a string to the _id = ? placeholder. update returns the count
				// of rows changed, which is 0 rather than -1 when no row has that id.
				long result = sqLiteDatabase.update(Constants.PAGE_TABLE_NAME, cv, "_id = ?",new String[] {  String.valueOf(pagesModel.getPageID())});
				if(result!=-1)
				{
					sqLiteDatabase.close();
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Loads every page of one catalog into new PagesModel objects, reading each column by name
	 * through getColumnIndex. For catalog 7 with sort orders 3, 1 and 2, the list comes back in
	 * the order 1, 2, 3. An empty list means the catalog has no pages; null means no readable
	 * database was obtained.
	 */
	public List<PagesModel> getPages(int mCatalogId) {

		// The catalog id is an int and is concatenated directly into the SQL text.
		String sqlStatement="Select * from "+Constants.PAGE_TABLE_NAME + " WHERE catalog_id = "+mCatalogId+" order by page_sort_order ASC";

			SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
			if(sqLiteDatabase == null)
			{
				return null;
			} 
			else
			{
				List<PagesModel> pageModelList = new ArrayList<PagesModel>();
				Cursor c = sqLiteDatabase.rawQuery(sqlStatement, null);
					if(c.moveToFirst())
					{	
						do
						{
							PagesModel pageModel = new PagesModel();
							pageModel.setPageID(c.getInt(c.getColumnIndex("_id")));
							pageModel.setPageName(c.getString(c.getColumnIndex("page_name")));
							pageModel.setPageTabletImg(c.getString(c.getColumnIndex("page_tabImg")));
							pageModel.setPageMobileImg(c.getString(c.getColumnIndex("page_mobImg")));
							pageModel.setPageThumbnailImg(c.getString(c.getColumnIndex("page_thmbImg")));
							pageModel.setPageLoc(c.getInt(c.getColumnIndex("pageLoc")));
							pageModel.setCreatedOn(c.getString(c.getColumnIndex("createdOn")));
							pageModel.setUpdatedOn(c.getString(c.getColumnIndex("updatedOn")));
							pageModel.setCatalogID(c.getInt(c.getColumnIndex("catalog_id")));
							pageModel.setThumbnailPathOnSdCard(c.getString(c.getColumnIndex("thumbnail_image")));
							pageModel.setFullImagePathOnSdCard(c.getString(c.getColumnIndex("full_image")));
							pageModel.setimage_link(c.getString(c.getColumnIndex("image_link")));
							pageModel.setFacebookShareLink(c.getString(c.getColumnIndex("fb_share_link")));
							pageModel.setPage_url(c.getString(c.getColumnIndex("page_url")));
							pageModel.setPageSortOrder(c.getInt(c.getColumnIndex("page_sort_order")));
							pageModel.setcomment(c.getString(c.getColumnIndex("bookmark_comment")));
							pageModel.setprice(c.getString(c.getColumnIndex("price")));
							pageModel.setsizes(c.getString(c.getColumnIndex("sizes")));
							pageModel.setImageDescription(c.getString(c.getColumnIndex("image_description")));
							pageModelList.add(pageModel);
						}while (c.moveToNext());
						c.close();
					}
				sqLiteDatabase.close();
				return pageModelList;
			}
	}

	/**
	 * Counts distinct _id values within one catalog rather than raw rows, and returns 0 when no
	 * database is obtained.
	 */
	public int getCount(int mCatalogId)
	{
	    int count = 0;
	    String sqlStamenet = "SELECT COUNT(DISTINCT(_id))"+" FROM "+Constants.PAGE_TABLE_NAME+" WHERE catalog_id = "+mCatalogId;
	    SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
	    
	    if(sqLiteDatabase!=null)
	    {	 
	        Cursor cursor = sqLiteDatabase.rawQuery(sqlStamenet, null);
	        // A COUNT query always yields exactly one row, so moveToFirst followed by getInt(0)
	        // needs no empty check.
	        cursor.moveToFirst();
	        count = cursor.getInt(0);
	        cursor.close();
	        sqLiteDatabase.close();
	    }
	  	    
	    return count;
	}
	
	/**
	 * Builds one "thumbnailURL,localPath" string per page across all catalogs, for example
	 * "t1.jpg,/sd/t1.jpg".
	 */
	public List<String> getPageURLAndImagePath()
	{
	   List<String> urlAndImagePathArray = new ArrayList<String>();
	   String SqlStamenet_ToGetPageURLAndImagePath = "SELECT page_thmbImg, thumbnail_image"+
			   								 " FROM "+Constants.PAGE_TABLE_NAME;
	   SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
	   if(sqLiteDatabase == null)
	   {
		  urlAndImagePathArray = null;
		  return urlAndImagePathArray;
	   }
	   else
	   {
			   Cursor c = sqLiteDatabase.rawQuery(SqlStamenet_ToGetPageURLAndImagePath, null);
			   
			   if(c.moveToFirst())
			   {
				   do
				   {
					  String pageMobileURL = c.getString(c.getColumnIndex("page_thmbImg"));
					  String pageIMGPathOnSDCard = c.getString(c.getColumnIndex("thumbnail_image"));
					  // String concatenation turns a null column into the text null, so a page
					  // with no stored path gives "t1.jpg,null", which callers splitting on the
					  // comma must handle.
					  String urlAndImagePath = pageMobileURL+","+pageIMGPathOnSDCard;
					  urlAndImagePathArray.add(urlAndImagePath);
				   }while(c.moveToNext());
				   c.close();
			   }
			  sqLiteDatabase.close();
			  return urlAndImagePathArray;
	   }  
	}

	/**
	 * Maps each page _id, read as a string, to its local thumbnail path across all catalogs. A row
	 * with id 5 gives the key "5", not the integer 5. The map is raw-typed, so callers cast both
	 * keys and values to String.
	 */
	public Map getPageImagePathAndId(){

		Map thmbImageName = new HashMap();
		String SqlStamenet_ToGetPageURLAndImagePath = "SELECT _id, thumbnail_image"+
				" FROM "+Constants.PAGE_TABLE_NAME;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase == null)
		{
			thmbImageName = null;
			return thmbImageName;
		}
		else
		{
				Cursor c = sqLiteDatabase.rawQuery(SqlStamenet_ToGetPageURLAndImagePath, null);

				if(c.moveToFirst())
				{
					do
					{
						String pageID = c.getString(c.getColumnIndex("_id"));
						String pageIMGPathOnSDCard = c.getString(c.getColumnIndex("thumbnail_image"));
						// A later row with the same key replaces the earlier entry.
						thmbImageName.put(pageID,pageIMGPathOnSDCard);
				   }while(c.moveToNext());
				   c.close();
			   }
			   sqLiteDatabase.close();
			   return thmbImageName;
		}
	}

	/**
	 * Works like getPageImagePathAndId, but each value is the full_image path, still keyed by the
	 * string form of _id.
	 */
	public Map getPageFullImagePathAndId(){

		Map fullImageName = new HashMap();
		String SqlStamenet_ToGetPageURLAndImagePath = "SELECT _id, full_image"+
				" FROM "+Constants.PAGE_TABLE_NAME;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase == null)
		{
			fullImageName = null;
			return fullImageName;
		}
		else
		{
				Cursor c = sqLiteDatabase.rawQuery(SqlStamenet_ToGetPageURLAndImagePath, null);

				if(c.moveToFirst())
				{
					do
					{
						String pageID = c.getString(c.getColumnIndex("_id"));
						String pageIMGPathOnSDCard = c.getString(c.getColumnIndex("full_image"));
						fullImageName.put(pageID,pageIMGPathOnSDCard);
					}while(c.moveToNext());
					c.close();
				}
				sqLiteDatabase.close();
				return fullImageName;
		}
	}

	/**
	 * Returns "id,mobileImageURL,fullImagePath" strings for one catalog, for example
	 * "12,m12.jpg,/sd/12.jpg". The query has no ORDER BY, so entries are not sorted by
	 * page_sort_order as they are in getPages.
	 */
	public List<String> getFullPageURLAndFullImagePath(int mCatalogId) {
		List<String> fullImageURLArray = new ArrayList<String>();
		String page_id,pageMobURL,fullImagePath;
		String sqlStatment = "SELECT _id, page_mobImg, full_image" +
				" FROM "+Constants.PAGE_TABLE_NAME + " WHERE catalog_id = "+mCatalogId;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase == null)
		{
			fullImageURLArray = null;
			return fullImageURLArray;
		}
		else {
				Cursor cursor = sqLiteDatabase.rawQuery(sqlStatment, null);
				if(cursor.moveToFirst())
				{
					do {
						page_id = cursor.getString(cursor.getColumnIndex("_id"));
						pageMobURL = cursor.getString(cursor.getColumnIndex("page_mobImg"));
						fullImagePath = cursor.getString(cursor.getColumnIndex("full_image"));
						String mFullImagePath = page_id+","+pageMobURL+","+fullImagePath;
						fullImageURLArray.add(mFullImagePath);
					}while (cursor.moveToNext());
					cursor.close();
				}
				sqLiteDatabase.close();
		}
		return fullImageURLArray;
	}

	/**
	 * Changes only full_image on the page with the given id, passed as a string for the _id = ?
	 * argument; all other columns stay as they are.
	 */
	public boolean updateFullImagePath(String imagePath,String pageId) {

		boolean isSuccess = false;

		if (databaseHelper != null) {
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if (sqLiteDatabase != null) {
				ContentValues cv = new ContentValues();
				cv.put("full_image", imagePath);

				long result = sqLiteDatabase.update(Constants.PAGE_TABLE_NAME, cv, "_id = ?",new String[] { pageId});
				if (result != -1) {

					sqLiteDatabase.close();
					isSuccess = true;
				}
			}
		}

		return isSuccess;
	}

	/**
	 * Counterpart of updateFullImagePath for the thumbnail_image column.
	 */
	public boolean updateThumbImagePath(String imagePath,String pageId) {

		boolean isSuccess = false;

		if (databaseHelper != null) {
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if (sqLiteDatabase != null) {
				ContentValues cv = new ContentValues();
				cv.put("thumbnail_image", imagePath);

				long result = sqLiteDatabase.update(Constants.PAGE_TABLE_NAME, cv, "_id = ?",new String[] { pageId});
				if (result != -1) {

					sqLiteDatabase.close();
					isSuccess = true;
				}
			}
		}

		return isSuccess;
	}

	/**
	 * Loads one page by _id. It returns null both when no database is obtained and when no row
	 * matches. If more than one row matches, the loop keeps the last one read.
	 */
	public PagesModel getPageFromPageId(int pageId) {
		String sqlStatement="Select * from "+Constants.PAGE_TABLE_NAME + " WHERE _id = "+pageId;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase == null)
		{
			return null;
		}
		else
		{
			PagesModel pageModel = null;
			Cursor c = sqLiteDatabase.rawQuery(sqlStatement, null);
			if(c.moveToFirst())
			{
				do
				{
					pageModel = new PagesModel();
					pageModel.setPageID(c.getInt(c.getColumnIndex("_id")));
					pageModel.setPageName(c.getString(c.getColumnIndex("page_name")));
					pageModel.setPageTabletImg(c.getString(c.getColumnIndex("page_tabImg")));
					pageModel.setPageMobileImg(c.getString(c.getColumnIndex("page_mobImg")));
					pageModel.setPageThumbnailImg(c.getString(c.getColumnIndex("page_thmbImg")));
					pageModel.setPageLoc(c.getInt(c.getColumnIndex("pageLoc")));
					pageModel.setCreatedOn(c.getString(c.getColumnIndex("createdOn")));
					pageModel.setUpdatedOn(c.getString(c.getColumnIndex("updatedOn")));
					pageModel.setCatalogID(c.getInt(c.getColumnIndex("catalog_id")));
					pageModel.setThumbnailPathOnSdCard(c.getString(c.getColumnIndex("thumbnail_image")));
					pageModel.setFullImagePathOnSdCard(c.getString(c.getColumnIndex("full_image")));
					pageModel.setimage_link(c.getString(c.getColumnIndex("image_link")));
					pageModel.setFacebookShareLink(c.getString(c.getColumnIndex("fb_share_link")));
					pageModel.setPage_url(c.getString(c.getColumnIndex("page_url")));
					pageModel.setPageSortOrder(c.getInt(c.getColumnIndex("page_sort_order")));
					pageModel.setcomment(c.getString(c.getColumnIndex("bookmark_comment")));
					pageModel.setprice(c.getString(c.getColumnIndex("price")));
					pageModel.setsizes(c.getString(c.getColumnIndex("sizes")));
				}while (c.moveToNext());
				c.close();
			}
			sqLiteDatabase.close();
			return pageModel;
		}
	}

	/**
	 * Writes a bookmark comment into one page row and returns the comment text it was given,
	 * whatever the update did. Unlike the other writers, it does not check the helper or the
	 * handle for null.
	 */
	public String insertcoment(String comment,int pageid ) {

		SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("bookmark_comment", comment);
		long result = sqLiteDatabase.update(Constants.PAGE_TABLE_NAME, cv, "_id = ?",new String[] { String.valueOf(pageid)});
		if (result != -1) {

			sqLiteDatabase.close();
		}

		return comment;
	}

	/**
	 * The result depends only on whether a readable database handle is obtained: true if it is,
	 * false otherwise.
	 */
	public boolean colexists() {
		String sqlStatement = "Select bookmark_comment from " + Constants.PAGE_TABLE_NAME;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();


		if (sqLiteDatabase == null) {
			return false;
		} else {

			sqLiteDatabase.close();
			return true;
		}

	}

	/**
	 * Returns the price of one page: null if no database is obtained, an empty string if no row
	 * has that id, and otherwise the stored value, which may itself be null. If several rows
	 * match, the last one read wins.
	 */
	public String getPrice(int pageId){

		String price = null;
		String sqlPrice = "SELECT price FROM "+ Constants.PAGE_TABLE_NAME + " WHERE _id = " +pageId;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase!=null)
		{
			Cursor cursor = sqLiteDatabase.rawQuery(sqlPrice,null);
			price = "";
			if(cursor.moveToFirst())
			{
				do {
					price = cursor.getString(cursor.getColumnIndex("price"));
				}while (cursor.moveToNext());
				cursor.close();
			}
			sqLiteDatabase.close();
			return price;
		}
		return  price;
	}

	/**
	 * Uses the same lookup shape and return conventions as getPrice, but for the sizes column.
	 */
	public String getsizes(int pageId){

		String sizeprice = null;
		String sqlsizes = "SELECT sizes FROM "+ Constants.PAGE_TABLE_NAME + " WHERE _id = " +pageId;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase!=null)
		{
			Cursor cursor = sqLiteDatabase.rawQuery(sqlsizes,null);
			sizeprice = "";
			if(cursor.moveToFirst())
			{
				do {
					sizeprice = cursor.getString(cursor.getColumnIndex("sizes"));
				}while (cursor.moveToNext());
				cursor.close();
			}
			sqLiteDatabase.close();
			return sizeprice;
		}
		return  sizeprice;
	}

	/**
	 * Inserts a page the same way insertPages does, except that the image_description column is
	 * not set by this insert.
	 */
	public boolean insertPages_batch(PagesModel pagesModel) {

		boolean isSuccess = false;

		if(databaseHelper!=null)
		{
			SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
			if(sqLiteDatabase!=null)
			{
				ContentValues cv=new ContentValues();
				cv.put("_id",pagesModel.getPageID());
				cv.put("page_name",pagesModel.getPageName());
				cv.put("page_tabImg",pagesModel.getPageTabletImg());
				cv.put("page_mobImg",pagesModel.getPageMobileImg());
				cv.put("page_thmbImg",pagesModel.getPageThumbnailImg());
				cv.put("pageLoc",pagesModel.getPageLoc());
				cv.put("createdOn",pagesModel.getCreatedOn());
				cv.put("updatedOn",pagesModel.getUpdatedOn());
				cv.put("catalog_id",pagesModel.getCatalogID());
				cv.put("thumbnail_image",pagesModel.getThumbnailPathOnSdCard());
				cv.put("full_image",pagesModel.getFullImagePathOnSdCard());
				cv.put("image_link",pagesModel.getimage_link());
				cv.put("fb_share_link",pagesModel.getFacebookShareLink());
				cv.put("page_url",pagesModel.getPage_url());
				cv.put("page_sort_order",pagesModel.getPageSortOrder());
				cv.put("bookmark_comment",pagesModel.getcomment());
				if (pagesModel.getprice() == null){
					cv.put("price","");
				}
				cv.put("price",pagesModel.getprice());
				cv.put("sizes",pagesModel.getsizes());

				long result = sqLiteDatabase.insert(Constants.PAGE_TABLE_NAME, null, cv);
				if(result!=-1)
				{
					sqLiteDatabase.close();
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Counts every row of the page table across all catalogs, unlike getCount, which counts
	 * distinct ids within one catalog.
	 */
	public int getCount_totalPages()
	{
		int count = 0;
		String sqlStamenet = "SELECT COUNT(*)"+" FROM "+Constants.PAGE_TABLE_NAME;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();

		if(sqLiteDatabase!=null)
		{
			Cursor cursor = sqLiteDatabase.rawQuery(sqlStamenet, null);
			cursor.moveToFirst();
			count = cursor.getInt(0);
			sqLiteDatabase.close();
		}
		return count;
	}

	/**
	 * Returns the page_name of one page, with the same null and empty-string conventions as
	 * getPrice.
	 */
	public String getImageName(int pageId) {
		String imageName = null;
		String sqlStamenet = "SELECT page_name FROM "+Constants.PAGE_TABLE_NAME + " WHERE _id = "+pageId;
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		if(sqLiteDatabase!=null)
		{
			Cursor c = sqLiteDatabase.rawQuery(sqlStamenet, null);
			imageName = "";
			if(c.moveToFirst())
			{
				do {
					imageName = c.getString(c.getColumnIndex("page_name"));
				}while (c.moveToNext());
				c.close();
			}
			sqLiteDatabase.close();
		}
		return imageName;
	}
}
