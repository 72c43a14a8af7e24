/*
 * Stores and reads catalog records in the SQLite catalog table through a DataBaseHelper built once
 * in the constructor. The write methods copy CatalogModel getters into ContentValues under fixed
 * column names, and the read methods map cursor rows back through the matching setters. Other
 * readers return catalog ids, names and pass codes, thumbnail URL and device-path pairs, or
 * id-keyed maps split by whether the thumbnail URL ends in default150.jpg. Each method opens its
 * own connection, runs one statement or transaction, and closes the database on its main success
 * path, so no connection is held between calls.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogManager {
	
		/**
		 * Single helper shared by every method; each call asks it for a fresh readable or writable
		 * database rather than caching one.
		 */
		private DataBaseHelper databaseHelper;
		
		public CatalogManager(Context ctx){
			// The helper is created eagerly here, so it is never null after construction even
			// though the write methods test for that.
			databaseHelper = new DataBaseHelper(ctx);
		}
	
		/**
		 * Returns true only when insert yields a row id other than -1, which SQLiteDatabase.insert
		 * uses to report a failed insert; the database is closed only on that success branch.
		 */
		public boolean insertCatalog(CatalogModel catalogObj){
			boolean status = false;
			if (databaseHelper != null ){
				SQLiteDatabase database = databaseHelper.getWritableDatabase();
				if(database != null)
				{
				   
					// The column names written here must match those read back in getCatalogs and
					// getAllCatalogs, or the mapping silently drops fields.
					ContentValues catalogRecords = new ContentValues();
					catalogRecords.put("catalog_id",catalogObj.getCatalogID());
					catalogRecords.put("catalog_category_name",catalogObj.getCatalogName());
					catalogRecords.put("catalog_mobImg",catalogObj.getCatalogMobileImg());
					catalogRecords.put("catalog_tabImg",catalogObj.getCatalogTabletImg());
					catalogRecords.put("catalog_thmbImg",catalogObj.getCatalogThumbnailImg());
					catalogRecords.put("catalog_url",catalogObj.getCatalogUrl());
					catalogRecords.put("createdOn",catalogObj.getCreatedOn());
					catalogRecords.put("updated_on",catalogObj.getUpdatedOn());
					catalogRecords.put("catalog_category_id",catalogObj.getCategoryID());			
					catalogRecords.put("thumbnail_image",catalogObj.getThumbnailPathOnSdCard());							
					catalogRecords.put("sortOrder",catalogObj.getCatlogSortOrder());
					catalogRecords.put("pass_code",catalogObj.getPassCode());
					
					long id = database.insert(Constants.CATALOG_TABLE_NAME, null, catalogRecords);

					if(id != -1){
						database.close(); // Closing database connection
						status = true;
					}
				}
			}
			return status;
		}
		
		/**
		 * Inserts the whole list inside one transaction, so either all successful inserts commit
		 * together or, if an exception escapes, none of them do.
		 */
		public boolean insertCatalogBatch(List<CatalogModel> catalogObjList){
			boolean status = false;
			if (databaseHelper != null ){
				SQLiteDatabase database = databaseHelper.getWritableDatabase();
				if(database != null)
				{
					
					  // Grouping the inserts in one transaction avoids a separate commit per row,
					  // which is what makes this cheaper than calling insertCatalog in a loop.
					  database.beginTransaction();
					  try {

					  for (int i = 0; i < catalogObjList.size(); i++){
						  CatalogModel catalogObj = new CatalogModel();
						  catalogObj = catalogObjList.get(i);
					
							ContentValues catalogRecords = new ContentValues();
							catalogRecords.put("catalog_id",catalogObj.getCatalogID());
							catalogRecords.put("catalog_category_name",catalogObj.getCatalogName());
							catalogRecords.put("catalog_mobImg",catalogObj.getCatalogMobileImg());
							catalogRecords.put("catalog_tabImg",catalogObj.getCatalogTabletImg());
							catalogRecords.put("catalog_thmbImg",catalogObj.getCatalogThumbnailImg());
							catalogRecords.put("catalog_url",catalogObj.getCatalogUrl());
							catalogRecords.put("createdOn",catalogObj.getCreatedOn());
							catalogRecords.put("updated_on",catalogObj.getUpdatedOn());
							catalogRecords.put("catalog_category_id",catalogObj.getCategoryID());			
							catalogRecords.put("thumbnail_image",catalogObj.getThumbnailPathOnSdCard());							
							catalogRecords.put("sortOrder",catalogObj.getCatlogSortOrder());
							catalogRecords.put("pass_code",catalogObj.getPassCode());
							
							// The per-row result of insert is not consulted, so a row that fails
							// with -1 does not stop the loop or roll back the others.
							database.insert(Constants.CATALOG_TABLE_NAME, null, catalogRecords);
					  }					 
					
					  // Marking success before endTransaction is what commits; if any statement in
					  // the loop throws, this line is skipped and endTransaction rolls everything
					  // back.
					  database.setTransactionSuccessful();
					  } finally {
					  // endTransaction and close run in finally so the connection is released even
					  // when an insert throws; the exception still propagates and status stays
					  // false.
					  database.endTransaction();
					  database.close();
					  }
					  // Reached only when no exception escaped, so true means the loop completed,
					  // not that every row was inserted; an empty list also returns true.
					  status = true;
						
				}
			}
			return status;
		}
		
	
		
		/**
		 * Rewrites every column of the row whose catalog_id matches the model's id, including
		 * catalog_id itself with the same value.
		 */
		public boolean updateCatalog(CatalogModel catalogObj){
			boolean status = false;
			if (databaseHelper != null ){
				SQLiteDatabase database = databaseHelper.getWritableDatabase();
				if(database != null)
				{
						ContentValues catalogRecords = new ContentValues();
						
						catalogRecords.put("catalog_id",catalogObj.getCatalogID());
						catalogRecords.put("catalog_category_name",catalogObj.getCatalogName());
						catalogRecords.put("catalog_mobImg",catalogObj.getCatalogMobileImg());
						catalogRecords.put("catalog_tabImg",catalogObj.getCatalogTabletImg());
						catalogRecords.put("catalog_thmbImg",catalogObj.getCatalogThumbnailImg());
						catalogRecords.put("catalog_url",catalogObj.getCatalogUrl());
						catalogRecords.put("createdOn",catalogObj.getCreatedOn());
						catalogRecords.put("updated_on",catalogObj.getUpdatedOn());
						catalogRecords.put("catalog_category_id",catalogObj.getCategoryID());			
						catalogRecords.put("thumbnail_image",catalogObj.getThumbnailPathOnSdCard());							
						catalogRecords.put("sortOrder",catalogObj.getCatlogSortOrder());
						catalogRecords.put("pass_code",catalogObj.getPassCode());
						// update returns the number of rows changed, so a catalog_id with no
						// stored row gives 0, which still passes the -1 check and reports true.
						long id = database.update(Constants.CATALOG_TABLE_NAME, catalogRecords, "catalog_id = ?", new String[] { String.valueOf(catalogObj.getCatalogID())});
						if(id != -1){
							database.close();
							status = true;
						}
					}	
				}
			return status;
		}
		
		 
		/**
		 * Returns the catalogs of one category in ascending sortOrder, an empty list when none
		 * match, and null only when no readable database is available.
		 */
		public List<CatalogModel>  getCatalogs(int categoryId)
		{
			// categoryId is an int, so concatenating it into the SQL text yields a plain number;
			// for categoryId 3 the clause reads catalog_category_id = 3 ORDER BY sortOrder ASC.
			String sqlStamenet = "Select " + " * from " + Constants.CATALOG_TABLE_NAME + " WHERE "
								 			+ "catalog_category_id" +" = " + categoryId + " " +
								 			 " ORDER BY " + "sortOrder" + " ASC ";
			
			List<CatalogModel> catalogList = null;
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
				return null;
			} else {
						catalogList = new ArrayList<CatalogModel>();	
						Cursor cursor = db.rawQuery(sqlStamenet, null);
						cursor.getCount();
					    // moveToFirst is false for an empty result, which skips the loop and
					    // leaves catalogList as the empty list created above.
					    if (cursor.moveToFirst())
					    {
					    	do{
					    		CatalogModel catalog = new CatalogModel();
					    		// Each column is located by name with getColumnIndex, so the
					    		// mapping does not depend on the table's column order.
					    		catalog.setCatalogID(cursor.getInt(cursor.getColumnIndex("catalog_id")));
					    		catalog.setCatalogName(cursor.getString(cursor.getColumnIndex("catalog_category_name")));
					    		catalog.setCatalogMobileImg(cursor.getString(cursor.getColumnIndex("catalog_mobImg")));
					    		catalog.setCatalogTabletImg(cursor.getString(cursor.getColumnIndex("catalog_tabImg")));	    		
					    		catalog.setCatalogThumbnailImg(cursor.getString(cursor.getColumnIndex("catalog_thmbImg")));
					    		catalog.setCatalogUrl(cursor.getString(cursor.getColumnIndex("catalog_url")));
					    		catalog.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
					    		catalog.setUpdatedOn(cursor.getString(cursor.getColumnIndex("updated_on")));
					    		catalog.setCategoryID(cursor.getInt(cursor.getColumnIndex("catalog_category_id")));
					    		catalog.setThumbnailPathOnSdCard(cursor.getString(cursor.getColumnIndex("thumbnail_image")));
					    		catalog.setCatlogSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
					    		catalog.setPassCode(cursor.getString(cursor.getColumnIndex("pass_code")));
					    	
								catalogList.add(catalog);
							}while (cursor.moveToNext());
							
						cursor.close();
					}
					db.close();
				}
			
			return catalogList;
		}


		
		
		/**
		 * Same row mapping as getCatalogs, but across all categories and with one row per
		 * catalog_id.
		 */
		public  List<CatalogModel> getAllCatalogs(){
			
						// In SQLite, grouping by catalog_id without aggregates keeps one row per
						// id and takes the other columns from one row of that group, so duplicate
						// catalog_id rows collapse to a single entry before sorting by sortOrder.
						String sqlStamenet = "Select " + "*  from " + Constants.CATALOG_TABLE_NAME 
					 			+ " group by " + "catalog_id" 
					 			+" ORDER BY " + "sortOrder" + " ASC";
								
						
						List<CatalogModel> catalogList = null;
						SQLiteDatabase db = databaseHelper.getReadableDatabase();
						if (db == null) {
							return null;
						} else {
									catalogList = new ArrayList<CatalogModel>();	
									Cursor cursor = db.rawQuery(sqlStamenet, null);
								    if (cursor.moveToFirst())
								    {
								    	do{
								    		CatalogModel catalog = new CatalogModel();
								    		catalog.setCatalogID(cursor.getInt(cursor.getColumnIndex("catalog_id")));
								    		catalog.setCatalogName(cursor.getString(cursor.getColumnIndex("catalog_category_name")));
								    		catalog.setCatalogMobileImg(cursor.getString(cursor.getColumnIndex("catalog_mobImg")));
								    		catalog.setCatalogTabletImg(cursor.getString(cursor.getColumnIndex("catalog_tabImg")));	    		
								    		catalog.setCatalogThumbnailImg(cursor.getString(cursor.getColumnIndex("catalog_thmbImg")));
								    		catalog.setCatalogUrl(cursor.getString(cursor.getColumnIndex("catalog_url")));
								    		catalog.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
								    		catalog.setUpdatedOn(cursor.getString(cursor.getColumnIndex("updated_on")));
								    		catalog.setCategoryID(cursor.getInt(cursor.getColumnIndex("catalog_category_id")));
								    		catalog.setThumbnailPathOnSdCard(cursor.getString(cursor.getColumnIndex("thumbnail_image")));
								    		catalog.setCatlogSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
								    		catalog.setPassCode(cursor.getString(cursor.getColumnIndex("pass_code")));
								    	
											catalogList.add(catalog);
										}while (cursor.moveToNext());
										
									cursor.close();
								}
								db.close();
							}
						
						return catalogList;

		
		}
		
		
		
		
		/**
		 * Returns how many catalog rows belong to the given category, or 0 when no readable
		 * database is available.
		 */
		public int getCount(int categoryId) {		    
				
			    int count = 0;
				SQLiteDatabase db = databaseHelper.getReadableDatabase();
				if (db == null) {
				    count =0;
				}else{		
						          
			    
			    	String sqlStamenet = "SELECT COUNT(*) FROM " + Constants.CATALOG_TABLE_NAME + " WHERE "
			    								+ "catalog_category_id" +  " = " + categoryId;
			    

				    // simpleQueryForLong reads the single value of the one-row COUNT result; the
				    // cast to int holds for any count below Integer.MAX_VALUE.
				    SQLiteStatement statement = db.compileStatement(sqlStamenet);
				    count = (int) statement.simpleQueryForLong();
				    //Close database
				    db.close();
				}
			    return count;				    
			}	
		
		/**
		 * Builds one string per catalog row by joining the thumbnail URL and the stored device
		 * path with a comma; the caller splits it back on that comma.
		 */
		public List<String> getCatalogURLAndImagePath(){

			List<String> urlAndImagePathArray = new ArrayList<String>();
			String urlAndImagePath;
			
			String sqlStatement = "SELECT " + "catalog_thmbImg" + ", "
											+ "thumbnail_image" +  " FROM " + Constants.CATALOG_TABLE_NAME;
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStatement, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		String url = cursor.getString(cursor.getColumnIndex("catalog_thmbImg"));
			    		String path = cursor.getString(cursor.getColumnIndex("thumbnail_image"));
			    		// Java string concatenation turns a null column into the text null, so a
			    		// row whose thumbnail_image is still empty yields an entry ending in
			    		// ",null".
			    		urlAndImagePath = url + ","+ path;
			    		
			    		urlAndImagePathArray.add(urlAndImagePath);
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}
				db.close();
			}	
			int len = urlAndImagePathArray.size();
			
			return urlAndImagePathArray;
		
		}
		
		
		/**
		 * Maps each catalog_id, read as a string, to its stored thumbnail path; if two rows share
		 * an id, the later row's path replaces the earlier one in the HashMap.
		 */
		public Map getCatalogImagePathandId(){
	
			Map Catalog = new HashMap();
			String id;
			String path;
			
			String sqlStatement = "SELECT " + "catalog_id" + ", "
											+ "thumbnail_image" +  " FROM " + Constants.CATALOG_TABLE_NAME;
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStatement, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		  id = cursor.getString(cursor.getColumnIndex("catalog_id"));
			    		  path = cursor.getString(cursor.getColumnIndex("thumbnail_image"));
			    		
			    		  Catalog.put(id,path);
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}
				db.close();
			}	
			
			
			return Catalog;
		
		}
		
		
		/**
		 * Same id-to-path map as getCatalogImagePathandId, limited to catalogs whose thumbnail URL
		 * does not end with default150.jpg.
		 */
		public Map getCatalogImagePathandId_exceptDefault(){
			
			Map Catalog = new HashMap();
			String sqlStatement;
			String id;
			String path;
			
			// The leading % makes LIKE a suffix match, so a URL ending in default150.jpg is
			// excluded; a NULL catalog_thmbImg makes NOT LIKE evaluate to NULL, so those rows are
			// excluded too.
			sqlStatement = "SELECT " + "catalog_id" + ", "
			  		                 + "thumbnail_image" +  " FROM " + Constants.CATALOG_TABLE_NAME + 
			  		                 " where " + "catalog_thmbImg"+  " NOT Like " +"'%"+"default150.jpg"+"'";
		
		
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStatement, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		  id = cursor.getString(cursor.getColumnIndex("catalog_id"));
			    		  path = cursor.getString(cursor.getColumnIndex("thumbnail_image"));
			    		
			    		  Catalog.put(id,path);
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}

				db.close();
			}	
			return Catalog;
		}
		
		
		/**
		 * Selects only catalogs whose thumbnail URL ends with default150.jpg and maps each id to
		 * that URL itself, not to the device path.
		 */
		public Map getCatalogImagePathandId_default(){
			
			Map Catalog = new HashMap();
			String sqlStatement;
			String id;
			String path;
			
			// SQLite's LIKE is case-insensitive for ASCII letters by default, so a URL ending in
			// DEFAULT150.JPG also matches this filter.
			sqlStatement = "SELECT " + "catalog_id"+ ", "
					                 + "catalog_thmbImg" +  
					                 " FROM " + Constants.CATALOG_TABLE_NAME  +
					                 " where " + "catalog_thmbImg"+  " like " +"'%"+"default150.jpg"+"'";
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStatement, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		  id = cursor.getString(cursor.getColumnIndex("catalog_id"));
			    		  path = cursor.getString(cursor.getColumnIndex("catalog_thmbImg"));
			    		
			    		  Catalog.put(id,path);
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}
				db.close();
			}	
			return Catalog;
		
		}
		
		
        /**
         * Changes only the thumbnail_image column of the catalog whose catalog_id equals pageId,
         * which is passed as text and bound as the query argument.
         */
        public boolean updateThumbImagePath(String Path,String pageId)
		{
		 boolean status=false;
		 if(databaseHelper != null)
		 {
			 SQLiteDatabase database = databaseHelper.getWritableDatabase();
			 if(database != null)
			 {
				 
					 ContentValues PageRecords = new ContentValues();	
					 PageRecords.put("thumbnail_image",Path);
					 // As in updateCatalog, the result is a changed-row count, so an unmatched id
					 // gives 0 and still reports true.
					 long id = database.update(Constants.CATALOG_TABLE_NAME, PageRecords, "catalog_id = ?", new String[] {pageId});
					 if(id != -1)

					 {
						 database.close();
						 status=true;
					 }
				 }
			 }
		 return status;
		 }
        
        
    /**
     * Uses the same default150.jpg suffix filter as getCatalogImagePathandId_default, but returns
     * the stored device path for each id instead of the URL.
     */
    public Map getCatalogImagePathSDCARDandId_default(){
			
			Map Catalog = new HashMap();
			String sqlStatement;
			String id;
			String path;
			
			sqlStatement = "SELECT " + "catalog_id"+ ", "
					                 + "thumbnail_image" +  
					                 " FROM " + Constants.CATALOG_TABLE_NAME  +
					                 " where " + "catalog_thmbImg"+  " like " +"'%"+"default150.jpg"+"'";
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStatement, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		  id = cursor.getString(cursor.getColumnIndex("catalog_id"));
			    		  path = cursor.getString(cursor.getColumnIndex("thumbnail_image"));
			    		
			    		  Catalog.put(id,path);
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}
				db.close();
			}	
			return Catalog;
		
		}
        
        /**
         * Returns each distinct catalog_id as a string, in whatever order SQLite produces, or null
         * when no readable database is available.
         */
        public List<String> getCatalogId() {
    		
    			List<String> catalogIds = new ArrayList<String>();
    		    
    			String sqlStamenet = "SELECT DISTINCT(" + "catalog_id" + ")" 
						+ " FROM " + Constants.CATALOG_TABLE_NAME;
    			
    			SQLiteDatabase db = databaseHelper.getReadableDatabase();
    			if (db == null) {
    			    return null;
    			} else {
    				Cursor cursor = db.rawQuery(sqlStamenet, null);
    			    if (cursor.moveToFirst())
    			    {
    			    	do{
    			    		String catalogId = cursor.getString(cursor.getColumnIndex("catalog_id"));
    			    		catalogIds.add(catalogId);
    		    		
    					}while (cursor.moveToNext());
    					
    				    cursor.close();
    				}
    				db.close();
    			}	
    			
    			return catalogIds;
        	}
        
        
        		/**
        		 * The correlated subquery counts page-table rows whose catalog_id equals each
        		 * catalog row's id and exposes the result as pages_count.
        		 */
        		public List<String> getCatalogIdWithPages() {
        		
        			List<String> catalogIds = new ArrayList<String>();
           		   
        			// The result has one row per catalog row whatever its page count, and only the
        			// id column is copied into the list.
        			String sqlStamenet = "SELECT " + "catalog_id" + ",(SELECT COUNT(" + "_id) FROM "  + Constants.PAGE_TABLE_NAME + " WHERE "
           									+ Constants.PAGE_TABLE_NAME +".catalog_id = " + Constants.CATALOG_TABLE_NAME + ".catalog_id" + ") AS pages_count FROM " +Constants.CATALOG_TABLE_NAME;
        			
        			SQLiteDatabase db = databaseHelper.getReadableDatabase();
        			if (db == null) {
        			    return null;
        			} else {
        				Cursor cursor = db.rawQuery(sqlStamenet, null);
        			    if (cursor.moveToFirst())
        			    {
        			    	do{
        			    		String catalogId = cursor.getString(cursor.getColumnIndex("catalog_id"));
        			    		catalogIds.add(catalogId);
        		    		
        					}while (cursor.moveToNext());
        					
        				    cursor.close();
        				}
        				db.close();
        			}	
        			
        			return catalogIds;
        		}
        		
        /**
         * Returns the catalog_category_name of the given catalog id, an empty string when no row
         * matches, and null when no readable database is available.
         */
        public   String getCatalogName(int catalogId){
        			
        				String catalogName = null;
        				String catalognameResult="";
        		    		    
        			    String   sqlStamenet="SELECT " + "catalog_category_name" + " FROM " +Constants.CATALOG_TABLE_NAME + " where " +"catalog_id" + "  = " + catalogId ;
        									
        				
        				SQLiteDatabase db = databaseHelper.getReadableDatabase();
        				if (db == null) {
        				    return null;
        				} else {
        					Cursor cursor = db.rawQuery(sqlStamenet, null);
        				    if (cursor.moveToFirst())
        				    {
        				    	// If several rows share the id, the loop keeps overwriting the
        				    	// result, so the name from the last row returned wins; a NULL
        				    	// column makes the result null.
        				    	do{
        				    		catalogName = cursor.getString(cursor.getColumnIndex("catalog_category_name"));
        				    		catalognameResult =  catalogName;
        			    		
        						}while (cursor.moveToNext());
        						
        					    cursor.close();
        					}
        					db.close();
        				}	
    			
        				return catalognameResult;
        			}
        
    /**
     * Same lookup pattern as getCatalogName applied to pass_code: the last matching row's value,
     * an empty string when no row matches, and null when no readable database is available.
     */
    public String  getPassCode(int catalogId){
        			
        				String passcode = null;
        				String passCodeResult="";
        		    		    
        			    String   sqlStamenet="SELECT " + "pass_code" + " FROM " +Constants.CATALOG_TABLE_NAME + " where " +"catalog_id" + "  = " + catalogId ;
        									
        				
        				SQLiteDatabase db = databaseHelper.getReadableDatabase();
        				if (db == null) {
        				    return null;
        				} else {
        					Cursor cursor = db.rawQuery(sqlStamenet, null);
        				    if (cursor.moveToFirst())
        				    {
        				    	do{
        				    		passcode = cursor.getString(cursor.getColumnIndex("pass_code"));
        				    		passCodeResult =  passcode;
        			    		
        						}while (cursor.moveToNext());
        						
        					    cursor.close();
        					}
        					db.close();
        				}	
    			
        				return passCodeResult;
        			}

   // Maps each catalog id to 1 when it has a pass code, otherwise 0
   public Map getLockStatus(){
        			
					String passcodeUnlock="";
				
					String sqlStamenet;
					String passcode;
					String catlogId;
			
			// Raw HashMap whose keys are catalog ids read as strings and whose values are boxed
			// Integer 1 or 0.
			Map lockstatus = new HashMap();
			


			sqlStamenet= "SELECT " + "pass_code" + " , " 
										+  "catalog_id" +
										" FROM " +Constants.CATALOG_TABLE_NAME;
		
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			if (db == null) {
			    return null;
			} else {
				Cursor cursor = db.rawQuery(sqlStamenet, null);
			    if (cursor.moveToFirst())
			    {
			    	do{
			    		  passcode = cursor.getString(cursor.getColumnIndex("pass_code"));
			    		  catlogId = cursor.getString(cursor.getColumnIndex("catalog_id"));
			    		
			    		  // The null check must come first, because equals and isEmpty on a null
			    		  // pass code would throw; a NULL or empty pass code therefore maps to 0.
			    		  if (passcode!=null && !passcode.equals(passcodeUnlock) && !passcode.isEmpty()){
			    			  
			    			  // A later row with the same catalog_id overwrites the earlier entry,
			    			  // so the lock flag follows the last such row returned.
			    			  lockstatus.put(catlogId, 1);
			    			}else{
			    				lockstatus.put(catlogId, 0);
			    			}
			    		
		    		
					}while (cursor.moveToNext());
					
				    cursor.close();
				}
				db.close();
			}	
			
		
			// Returns an empty map when the table has no rows and null when no readable database
			// is available.
			return lockstatus;
   }

  }
