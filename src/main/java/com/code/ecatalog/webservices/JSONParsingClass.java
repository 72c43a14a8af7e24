/*
 * Turns a catalog sync JSON document into rows in the local SQLite database and into saved
 * preferences. The root must hold a "company" object, which supplies the company row, a nested
 * array of pages, categories with their catalogs, and a separate array of catalogs under
 * "all_catalog", each catalog carrying its own "pages". Two entry points walk the same tree. One
 * posts a message per record to a Handler that runs the private insert methods on the thread that
 * built this object; the other calls those methods inline. In both, a catalog's pages are
 * batch-inserted before the catalog row, and a category's catalogs before the category.
 */
package com.code.ecatalog.webservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CategoryManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.DataBaseHelper;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CategoryModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParsingClass {

	/**
	 * Keys read from the sync JSON; "company" names both the root object and the page array nested
	 * inside that object.
	 */
	public final static String CATEGORY_LIST = "category";
	public final static String CATALOG_LIST = "catalog";
	public final static String PAGES_LIST = "pages";
	public final static String COMPANY = "company";
	public final static String IndependentCatalogs = "all_catalog";
	public final static  String TAG = JSONParsingClass.class.getSimpleName();
	public static int imageCount=0;
	public final  static  String SYSTEM_APK_VERSION="system_apk_version";
	// Message codes
	private static final int DELETE = 1;
	private static final int PARSE_FIRST = 5;

	/**
	 * Codes matched against Message.what in mHandler, each selecting one insert method;
	 * Message.obtain below sets what, so code 0 routes to the company insert.
	 */
	private static final int COMPANY_DB_INSERT = 0;
	private static final int PAGE_DB_INSERT = 2;
	private static final int insertPageIntoDBbatch = 3;
	private static final int insertCategoryIntoDB = 4;
	
	protected Context _context;
	/**
	 * Counters of insert calls per kind; each rises whether or not the row was stored, so they
	 * count records handled, not rows written.
	 */
	public int imageNumCategory=0;
	public int imageNumCatalog=0;
	public int imageNumPage=0;
	// Constructor
	public JSONParsingClass(Context context) {
		// The context is kept for every manager and preference call below; CommonUtil is asked to
		// create the five image folders once per instance, before any parse runs.
		this._context = context;

		
		CommonUtil.createFolderInSDcard(_context,Constants.CATEGORY_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(_context,Constants.CATALOG_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(_context,Constants.PAGES_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(_context,Constants.PAGES_FULLIMAGE_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(_context,Constants.COMPANY_LOGO_PATH);
	}

	// Parse JSONObject
	public boolean JsonParseMethod(JSONObject jsonobj) throws Exception {

		try {
			long beginTime = System.currentTimeMillis();


			// getJSONObject throws when "company" is missing, so companyElement is never null. The
			// exception is logged below and the method returns false.
			JSONObject companyElement = jsonobj.getJSONObject(COMPANY);
			if(companyElement!=null)
			{
				Message msgParse = new Message();
				msgParse.arg1 = COMPANY_DB_INSERT;
				msgParse.obj =companyElement;
				mHandler.handleMessage(msgParse);
				// Message.obtain sets what to the code and obj to the JSON, and sendToTarget
				// queues it on mHandler's looper, so this insert runs later on that thread rather
				// than before this method returns.
				Message.obtain(mHandler,COMPANY_DB_INSERT,companyElement)
				.sendToTarget();

			}

			// Pages listed directly under the company sit in a second "company" key inside the
			// company object; isNull is true both when the key is absent and when it is JSON null,
			// so either case skips this block.
			if(!companyElement.isNull(COMPANY))
			{
				JSONArray array_page=companyElement.getJSONArray(COMPANY);

				for(int k=0;k<array_page.length();k++)
				{
					Message msgParse = new Message();
					msgParse.arg1 = PAGE_DB_INSERT;
					msgParse.obj =array_page.getJSONObject(k);
					mHandler.handleMessage(msgParse);
					Message.obtain(mHandler,PAGE_DB_INSERT,array_page.getJSONObject(k))
					.sendToTarget();
				}	
			}


			// Each category's catalog messages are queued before the category's own message, and
			// the looper handles them in posting order, so catalog and page rows are written
			// before the category row.
			if(!companyElement.isNull(CATEGORY_LIST))
			{
				JSONArray array=companyElement.getJSONArray(CATEGORY_LIST);
				for(int i=0;i<array.length();i++)
				{
					JSONObject currentCategory =array.getJSONObject(i);

					if(!currentCategory.isNull(CATALOG_LIST))
					{
						JSONArray catalogArray=currentCategory.getJSONArray(CATALOG_LIST);
						for(int j=0;j<catalogArray.length();j++)
						{
							Message msgParse = new Message();
							msgParse.arg1 = insertPageIntoDBbatch;
							msgParse.obj =catalogArray.getJSONObject(j);
							mHandler.handleMessage(msgParse);
							Message.obtain(mHandler,insertPageIntoDBbatch,catalogArray.getJSONObject(j))
							.sendToTarget();
						}  // json Object for end

					}  //If for end

					Message msgParse = new Message();
					msgParse.arg1 = insertCategoryIntoDB;
					msgParse.obj = array.getJSONObject(i);
					mHandler.handleMessage(msgParse);
					Message.obtain(mHandler,insertCategoryIntoDB,array.getJSONObject(i))
					.sendToTarget();

				}//category json end


				// In this branch "all_catalog" is optional: if it is missing, getJSONArray throws,
				// the inner catch only logs, and the method can still return true.
				try{
					//If for adding independent catalog.
					JSONArray independentCatalog = companyElement.getJSONArray(IndependentCatalogs);

					for(int i = 0; i < independentCatalog.length(); i++){
						Message msgParse = new Message();
						msgParse.arg1 = insertPageIntoDBbatch;
						msgParse.obj =independentCatalog.getJSONObject(i);
						mHandler.handleMessage(msgParse);
						Message.obtain(mHandler,insertPageIntoDBbatch,independentCatalog.getJSONObject(i))
						.sendToTarget();

					}
				}catch (Exception e) {
					Log.d("error", e.toString());
				}
			}else 
			{
				//If for adding independent catalog.
				if(companyElement.isNull(IndependentCatalogs))
				{
					// Without categories the independent catalogs are the only content left, so
					// their absence makes the parse report false, after the company row and any
					// company-level pages have already been queued.
					return false;
				}
				JSONArray independentCatalog = companyElement.getJSONArray(IndependentCatalogs);

				for(int i = 0; i < independentCatalog.length(); i++){
					Message msgParse = new Message();
					msgParse.arg1 = insertPageIntoDBbatch;
					msgParse.obj =independentCatalog.getJSONObject(i);
					mHandler.handleMessage(msgParse);
					Message.obtain(mHandler,insertPageIntoDBbatch,independentCatalog.getJSONObject(i))
					.sendToTarget();

					JSONObject currentIndependentCatalog = independentCatalog.getJSONObject(i);
					if(!currentIndependentCatalog.isNull(PAGES_LIST))
					{
					}
				}
			}

			new CatalogManager(_context);

		} catch (Exception e) {
			Log.d("error", e.toString());
			return false;
		}

		// True means the tree was walked without a JSON error; the queued inserts may not have run
		// yet, and their outcome shows only in the preference flags.
		return true;

	}

	// Parse JSONObject and insert directly on the calling thread
	public boolean JsonParseMethod_background(JSONObject jsonobj) throws Exception {

		try {
			long beginTime = System.currentTimeMillis();

			// Same traversal as JsonParseMethod, but each insert runs inline, so an error thrown
			// partway stops the walk with earlier rows already written and the method returns
			// false.
			JSONObject companyElement = jsonobj.getJSONObject(COMPANY);
			if(companyElement!=null)
			{
				insertCompanyIntoDB(companyElement);
			}

			if(!companyElement.isNull(COMPANY))
			{
				JSONArray array=companyElement.getJSONArray(COMPANY);

				for(int k=0;k<array.length();k++)
				{
					JSONObject currentPage = array.getJSONObject(k);
					insertPageIntoDB(currentPage);
				}
			}

			if(!companyElement.isNull(CATEGORY_LIST))
			{
				JSONArray array=companyElement.getJSONArray(CATEGORY_LIST);
				for(int i=0;i<array.length();i++)
				{
					JSONObject currentCategory =array.getJSONObject(i);

					if(!currentCategory.isNull(CATALOG_LIST))
					{
						JSONArray catalogArray=currentCategory.getJSONArray(CATALOG_LIST);
						for(int j=0;j<catalogArray.length();j++)
						{
							JSONObject currentCatalog = catalogArray.getJSONObject(j);
							// A catalog's pages go in first as one batch; if that batch throws,
							// the catalog row is not written and the outer catch returns false.
							if(!currentCatalog.isNull(PAGES_LIST))
							{
								JSONArray pagesArray=currentCatalog.getJSONArray(PAGES_LIST);
								insertPageIntoDB_batch(pagesArray);
							}
							insertCatalogIntoDB(currentCatalog);
						}
					}

					insertCategoryIntoDB(currentCategory);
				}

				try{
					//If for adding independent catalog.
					JSONArray independentCatalog = companyElement.getJSONArray(IndependentCatalogs);

					for(int i = 0; i < independentCatalog.length(); i++){
						JSONObject currentIndependentCatalog = independentCatalog.getJSONObject(i);
						if(!currentIndependentCatalog.isNull(PAGES_LIST))
						{
							JSONArray pagesArray=currentIndependentCatalog.getJSONArray(PAGES_LIST);
							insertPageIntoDB_batch(pagesArray);
						}
						insertCatalogIntoDB(currentIndependentCatalog);
					}
				}catch (Exception e) {
					Log.d("error", e.toString());
				}
			}else 
			{
				//If for adding independent catalog.
				if(companyElement.isNull(IndependentCatalogs))
				{
					return false;
				}
				JSONArray independentCatalog = companyElement.getJSONArray(IndependentCatalogs);

				for(int i = 0; i < independentCatalog.length(); i++){
					JSONObject currentIndependentCatalog = independentCatalog.getJSONObject(i);
					if(!currentIndependentCatalog.isNull(PAGES_LIST))
					{
						JSONArray pagesArray=currentIndependentCatalog.getJSONArray(PAGES_LIST);
						insertPageIntoDB_batch(pagesArray);
					}
					insertCatalogIntoDB(currentIndependentCatalog);
				}
			}

			new CatalogManager(_context);

		} catch (Exception e) {
			Log.d("error", e.toString());
			return false;
		}

		return true;

	}



	/**
	 * Built during construction, this Handler binds to the Looper of the constructing thread, so
	 * that thread must have one; all queued inserts then run there one at a time in posting order.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			JSONObject jsonObj ;
			switch (msg.what) {
			case COMPANY_DB_INSERT:
				jsonObj = (JSONObject) msg.obj;
				insertCompanyIntoDB(jsonObj);
				break;
			case PAGE_DB_INSERT:
				jsonObj = (JSONObject) msg.obj;
				insertPageIntoDB(jsonObj);
				break;
			case insertPageIntoDBbatch:

				// If reading the array fails, pagesArray stays null. The batch insert then fails, its
				// error is printed below, and the catalog row is left out with its pages.
				JSONArray pagesArray = null;
				jsonObj = (JSONObject) msg.obj;
				// A catalog without "pages" skips the batch and goes straight to the catalog
				// insert.
				if(!jsonObj.isNull(PAGES_LIST))
				{
					try {
						pagesArray=jsonObj.getJSONArray(PAGES_LIST);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					try {
						insertPageIntoDB_batch(pagesArray);
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Breaking skips insertCatalogIntoDB. If the exception came from the
						// order-item refresh after the commit, the pages are already stored while
						// their catalog is not.
						break;
					}

				}

				insertCatalogIntoDB(jsonObj);

				break;

			case insertCategoryIntoDB:

				jsonObj = (JSONObject) msg.obj;
				insertCategoryIntoDB(jsonObj);
				break;

			default:
				break;
			}
			// Returning false lets Handler fall through to its own handleMessage, which this
			// anonymous Handler does not override.
			return false;
		}

	});



	/**
	 * Gson maps the category JSON onto CategoryModel by field name, and CategoryManager stores it.
	 * The "Categories Data" flag is overwritten on every call, so it reflects only the latest
	 * category: a failure followed by a success leaves true.
	 */
	private void insertCategoryIntoDB(JSONObject currentCategory) {
		CategoryManager categoryManager = new CategoryManager(_context);
		Gson gson = new Gson();

		CategoryModel category = gson.fromJson(currentCategory.toString(), CategoryModel.class);
		boolean categoriesDataInsertionStatus = categoryManager.insertCategory(category);
		imageNumCategory++;

		if(categoriesDataInsertionStatus==true)
		{
			CommonUtil.SavePreferences("Categories Data", true, _context);
		}else {
			CommonUtil.SavePreferences("Categories Data", false, _context);
		}
	}

	/**
	 * The logo path is fixed to logo.png in the company logo folder under the app's external files
	 * directory, and is set on the model before insertion. The APK version and colors are saved
	 * even when the company insert reports failure.
	 */
	private void insertCompanyIntoDB(JSONObject currentCompany) {
		CompanyManager companyManager = new CompanyManager(_context);
		Gson gson = new Gson();
		CompanyModel company = gson.fromJson(currentCompany.toString(), CompanyModel.class);
		String imagePath = _context.getExternalFilesDir(null)+ "/" +Constants.COMPANY_LOGO_PATH + "/logo.png";
		company.setLogoPathOnSdCard(imagePath);
		boolean companyDataInsertionStatus = companyManager.insertCompany(company);
    	insertSystemApkVersion(company.getInstalledApkVersion());
    	
    	
    	insertcolors(company.getBackgroundColor(),company.getTextColor(),company.getButtonColor(),company.getButtonTextColor());

		if(companyDataInsertionStatus == true)
		{
			CommonUtil.SavePreferences("Company Data", true, _context);
		}
		else {
			CommonUtil.SavePreferences("Company Data", false, _context);
		}
	}

	private void insertCatalogIntoDB(JSONObject currentCatalogs) {
		CatalogManager catalogManager = new CatalogManager(_context);
		Gson gson = new Gson();
		CatalogModel catalog = gson.fromJson(currentCatalogs.toString(), CatalogModel.class);	
		// The model is added to the shared static collection before the insert, so it is added
		// even when insertCatalog returns false.
		Constants.objCatalogModel.add(catalog);
		boolean catalogsDataInsertionStatus = catalogManager.insertCatalog(catalog);
		
		imageNumCatalog++;
		if(catalogsDataInsertionStatus==true)
		{
			CommonUtil.SavePreferences("Catalogs Data", true, _context);
		}else {
			CommonUtil.SavePreferences("Catalogs Data", false, _context);
		}
	}


	/**
	 * The server's version is always stored, while current_apk_version is written only when no
	 * value is stored yet, so the first sync seeds it and later syncs leave it unchanged.
	 */
	private void insertSystemApkVersion(String system_apk_version)
	{
		
		CommonUtil.SavePreferences_gallery("system_apk_version",system_apk_version,_context);
		Constants.currentversion = CommonUtil.GetPreferences_gallery("current_apk_version", _context);
    	if(Constants.currentversion == null)
    	{
    		CommonUtil.SavePreferences_gallery("current_apk_version",system_apk_version,_context);
    	}
	}

	/**
	 * Each color is saved and then read back into the matching Constants field, so the in-memory
	 * value is whatever the preference store returns for that key.
	 */
	private void insertcolors(String background_color,String text_color, String button_color, String button_text_color) {
		CommonUtil.SavePreferences_gallery("background_color",background_color,_context);
		Constants.backgroundColor = CommonUtil.GetPreferences_gallery("background_color", _context);
		
		CommonUtil.SavePreferences_gallery("text_color",text_color,_context);
		Constants.textColor = CommonUtil.GetPreferences_gallery("text_color", _context);
		
		CommonUtil.SavePreferences_gallery("button_color",button_color,_context);
		Constants.buttonColor = CommonUtil.GetPreferences_gallery("button_color", _context);
		
		CommonUtil.SavePreferences_gallery("button_text_color",button_text_color,_context);
		Constants.buttonTextColor = CommonUtil.GetPreferences_gallery("button_text_color", _context);
	} 
	

	private void insertPageIntoDB(JSONObject currentPage) {
		PageManager pageManager = new PageManager(_context);
		Gson gson = new Gson();
		PagesModel page = gson.fromJson(currentPage.toString(), PagesModel.class);
		boolean pagesDataInsertionStatus = pageManager.insertPages(page);
		imageNumPage++;

		if(pagesDataInsertionStatus==true)
		{
			CommonUtil.SavePreferences("Pages Data", true, _context);
		}else {
			CommonUtil.SavePreferences("Pages Data", false, _context);
		}
	}

	/**
	 * All pages go through one transaction on a freshly opened writable database, so the batch is
	 * committed as a whole only when the loop finishes and setTransactionSuccessful runs.
	 */
	private void insertPageIntoDB_batch(JSONArray pagesArray) throws JSONException{
		long batchInsert=0;
		SQLiteDatabase db=null;
		try{
			DataBaseHelper helper =new DataBaseHelper(_context);
			db=helper.getWritableDatabase();

			PageManager pm=new PageManager(_context);

			Gson gson = new Gson();


			//begin a transaction
			db.beginTransaction();

			for(int k=0;k<pagesArray.length();k++)
			{

				JSONObject currentPage = pagesArray.getJSONObject(k);
				PagesModel page = gson.fromJson(currentPage.toString(), PagesModel.class);

				ContentValues contentValues = new ContentValues();
				// Column names are written out here instead of going through PageManager, so they
				// must match the page table's schema; Integer.valueOf converts the numeric fields,
				// and a value it cannot convert throws and aborts the batch.
				contentValues.put("_id", Integer.valueOf(page.getPageID()));
				contentValues.put("page_name", page.getPageName());
				contentValues.put("page_tabImg", page.getPageTabletImg());
				contentValues.put("page_mobImg", page.getPageMobileImg());
				contentValues.put("page_thmbImg", page.getPageThumbnailImg());
				contentValues.put("pageLoc", Integer.valueOf(page.getPageLoc()));
				contentValues.put("createdOn", page.getCreatedOn());
				contentValues.put("updatedOn", page.getUpdatedOn());
				contentValues.put("catalog_id", Integer.valueOf(page.getCatalogID()));

				contentValues.put("thumbnail_image", page.getThumbnailPathOnSdCard());
				contentValues.put("full_image", page.getFullImagePathOnSdCard());
				contentValues.put("image_link", page.getimage_link());
				
				contentValues.put("fb_share_link", page.getFacebookShareLink());
				contentValues.put("page_url",page.getPage_url());
				contentValues.put("page_sort_order", Integer.valueOf(page.getPageSortOrder()));
				
				contentValues.put("bookmark_comment",page.getcomment());
				contentValues.put("image_description",page.getImageDescription());

				if(page.getprice()== null)
				{
				}
				contentValues.put("price",page.getprice());
				contentValues.put("sizes",page.getsizes());
				

				// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, for
				// example a duplicate _id, so that one page is skipped while the rest of the batch
				// still commits.
				batchInsert= db.insert(Constants.PAGE_TABLE_NAME, null, contentValues);
				String pageId = String.valueOf(batchInsert);
			}	

			db.setTransactionSuccessful();  
			db.endTransaction();

			// After the commit, the order items returned by orderItemDetail_noOrderId(0) have
			// their image names refreshed from the page table by image id, so newly stored pages
			// can supply those names; an empty list skips the loop.
			OrderItemManager orderItemsManager = new OrderItemManager(_context);
			List<OrderItemModel> orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(0);

			if(orderItemsModelList.size() > 0){
				for(int i = 0; i < orderItemsModelList.size(); i++){
					PageManager pageManager = new PageManager(_context);
					String imageName = pageManager.getImageName(orderItemsModelList.get(i).getimageId());		
					orderItemsManager.updateImageName(imageName, orderItemsModelList.get(i).getimageId());

				}
			}
		}catch(Exception e)
		{
			// Any failure, including a null pagesArray, ends here: an unfinished batch is rolled
			// back, and the failure goes to the caller.
			if(db!=null && db.inTransaction())
			{
				db.endTransaction();
			}
			// Whatever the cause, the caller sees a JSONException carrying the original error
			// text; a failure after the commit leaves the pages stored, since no transaction is
			// open by then.
			throw new JSONException(e.toString());
		}

	}

}
