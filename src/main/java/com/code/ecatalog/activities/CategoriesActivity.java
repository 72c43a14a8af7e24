package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Catalog;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Category;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CategoryManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.DataBaseHelper;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CategoryModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.webservices.JSONController;
import com.code.ecatalog.webservices.JSONParsingClass;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Activity of the Application. It is used to display Categories in tile format Also provide the functionality to
 * show or download all catalogs in the category Display all independent catalogs of the company Refresh the database
 * and download the latest data from server
 */

public class CategoriesActivity extends Activity implements OnClickListener
{

	private Button bookmarkButton, refreshButton, soundButton;

	private GridView categoriesGrid, independentCatalogGrid;

	private boolean isNetworkConnected;

	private CategoryManager categoryManager;

	private CatalogManager catalogManager;

	private PageManager pageManager;

	private int imageID[];

	private String imagePaths[], imageDescription[], catalog_updatedTime[], imageThmbURL[];
	public static final String CATALOG_LIST = "catalogs";

	public static final String CATEGORY_LIST = "categories";

	public static final String PAGES_LIST = "pages";

	private ImageView imgViewLogo, imgLogoDialog, imgCatalogDivider;

	// Thumb adapter for Category
	private ThumbImagesAdapter_Category thumbAdapterCategory;

	// Thumb adapter for Catalog
	private ThumbImagesAdapter_Catalog thumbAdapterCatalog;

	Animation animation;

	// Maps for storing old images Path
	Map categoryImagePath_old = new HashMap(), catalogImagePath_old = new HashMap(), pageImagePath_old = new HashMap(),
			pageFullImagePath_old = new HashMap();

	public List<CategoryModel> categoryModelList = null;

	public List<CatalogModel> independentCatalogModelList = null;

	ImageView imgCompanyLogo;

	TextView txtBusinessName, txtBusinessDiscription, companyName1, businessDescrip;

	private CompanyManager companyManager;

	private List<CompanyModel> companyModelList;

	private static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private static final int DIALOG_LOADPAGES_PROGRESS = 1;
	private ProgressDialog mProgressDialog;

	private JSONParsingClass jsonParsingClass;

	// JSON received from the web service
	private JSONObject jsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		// The thumbnail and full-image folders are created before any grid reads images from them.
		CommonUtil.createFolderInSDcard(this, Constants.CATEGORY_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(this, Constants.CATALOG_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(this, Constants.PAGES_THUMBNAIL_MOBILE_PATH);
		CommonUtil.createFolderInSDcard(this, Constants.PAGES_FULLIMAGE_MOBILE_PATH);

		imgViewLogo = (ImageView) findViewById(R.id.code_logo);

		categoriesGrid = (GridView) findViewById(R.id.categories_grid);
		independentCatalogGrid = (GridView) findViewById(R.id.independentCatalog_grid);

		// Initializing buttons
		bookmarkButton = (Button) findViewById(R.id.bookmark_button);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		soundButton = (Button) findViewById(R.id.sound_button);

		// Catalog divider bar
		imgCatalogDivider = (ImageView) findViewById(R.id.imageView1);

		bookmarkButton.setOnClickListener(this);

		soundButton.setOnClickListener(this);

		// Click listener for refresh button
		refreshButton.setOnClickListener(this);

		// Display Company Logo at top
		imgCompanyLogo = (ImageView) findViewById(R.id.imgView_companyLogo);

		// Business Title TextView
		txtBusinessName = (TextView) findViewById(R.id.txtBusinessName);

		CategoryModel categoryModel = new CategoryModel();

		categoryManager = new CategoryManager(this);

		// Stored for later use; the refresh button checks again before it downloads.
		isNetworkConnected = CommonUtil.checkNetworkConnectivity(this);
		
		loadCategoryActivity();

		// This event is triggered when any grid thumbnail is clicked.
		categoriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView parent, // Parent gridview
					final View v, // View that is clicked
					final int position, // position of the grid
					final long id // long id of the grid
			)
			{
				// get category id
				int clickedCatagoryID = categoryModelList.get(position).getCategoryID();
				catalogManager = new CatalogManager(CategoriesActivity.this);

				List<CatalogModel> catalogModelList = catalogManager.getCatalogs(clickedCatagoryID);

				// A category with exactly one catalog opens that catalog's pages directly. Zero or
				// several catalogs go to the catalog list.
				if (catalogManager.getCount(clickedCatagoryID) == 1)
				{
					// This relies on getCatalogs returning the same single catalog that getCount
					// counted.
					int catLogID = catalogModelList.get(0).getCatalogID();
					Intent i = new Intent(CategoriesActivity.this, FullScreenPageActivity.class);
					i.putExtra("catalogId", catLogID);// this is catalog
														// ID
					i.putExtra("catalog_name", catalogModelList.get(0).getCatalogName());
					startActivity(i);
				} else
				{
					// Below function used to start CatalogActivity
					CommonUtil.startActivity(CategoriesActivity.this, Constants.CATALOG_ACTIVITY, clickedCatagoryID);
				}
			}
		});

		independentCatalogGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// get catalog id
				int clickedCatalogID = independentCatalogModelList.get(position).getCatalogID();
				// Start full screen page activity
				Intent i = new Intent(CategoriesActivity.this, FullScreenPageActivity.class);
				// Both grids open FullScreenPageActivity with the same "catalogId" extra.
				i.putExtra("catalogId", independentCatalogModelList.get(position).getCatalogID());// this is catalog
																									// ID
				i.putExtra("catalog_name", independentCatalogModelList.get(position).getCatalogName());
				startActivity(i);
			}
		});

		// Click info on logo button
		imgCompanyLogo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				// Create a dialog box to show company information
				Dialog dialog = new Dialog(CategoriesActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.company_discription);

				// Adding company logo in Dialog
				imgLogoDialog = (ImageView) dialog.findViewById(R.id.imgLogo_dialog);

				// Add Company Name in Dialog
				companyName1 = (TextView) dialog.findViewById(R.id.txtViewCompanyName);

				// Add Company Discription in dialog
				businessDescrip = (TextView) dialog.findViewById(R.id.txtCompanyDiscrip);

				// If there is no company row, get(0) throws and the dialog is shown with empty
				// fields.
				try
				{
					// Comapny Name and Discription
					CompanyManager company = new CompanyManager(CategoriesActivity.this);
					List<CompanyModel> companyInfo = company.getCompany();
					// Extracting company Name and descriptions
					companyName1.setText(companyInfo.get(0).getBusiness_name());
					businessDescrip.setText(companyInfo.get(0).getBusiness_description());
					// Retriving logo
					companyManager = new CompanyManager(getApplicationContext());
					companyModelList = companyManager.getCompany();
					String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
					File f = new File(logoPath);
					// A missing logo file leaves the dialog image empty. The name and description
					// are still set.
					if (f.exists())
					{
						try
						{

							FileInputStream logoStream = new FileInputStream(f);
							Bitmap bitmap = BitmapFactory.decodeStream(logoStream, null, CommonUtil.downSampling("medium"));
							logoStream.close();
							imgLogoDialog.setImageBitmap(bitmap);

						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{

						}
					}
				}
				catch (Exception ex)
				{

				}

				dialog.show();

			}
		});

		// To refresh the database and download the latest data from server
		refreshButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				
				// Calling below function to check device connectivity
				isNetworkConnected = CommonUtil.checkNetworkConnectivity(CategoriesActivity.this);
				// Connectivity is checked again on each click, because the value from onCreate may
				// be out of date.
				if (isNetworkConnected)
				{

					try
					{
						// Page manager is only created when independent catalogs exist
						if (pageManager == null)
						{
							pageManager = new PageManager(CategoriesActivity.this);
						}

						// Geting old thumbImage path along with ID
						categoryImagePath_old = categoryManager.getImagePathAndID();
						catalogImagePath_old = catalogManager.getCatalogImagePathandId();
						pageImagePath_old = pageManager.getPageImagePathAndId();
						pageFullImagePath_old = pageManager.getPageFullImagePathAndId();

						// Only the download URL is passed. Clearing the database, parsing and the
						// path merge happen inside GetJSON.
						new GetJSON(CategoriesActivity.this).execute(Constants.WEBSERVICE_URL);

					}
					catch (Exception e)
					{
						Log.d("onRefreash", e.toString());
					}
				} else
				{
					
					// With no connection the database is left untouched.
					CommonUtil.showNetworkAlert(CategoriesActivity.this);
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_categories, menu);
		return true;
	}

	// Button OnCliks events are handled here.
	@Override
	public void onClick(View v)
	{

		// Loading Bookmark Activity if bookmark button is clicked
		if (v.getId() == R.id.bookmark_button)
		{
			Intent i = new Intent(CategoriesActivity.this, BookmarkActivity.class);
			startActivity(i);
			
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		

	}

	// Load all the categories from the database
	/**
	 * Display all Categories in the field Show Catalogs count in particular category Displays logo and business
	 * description
	 */

	public void loadCategoryActivity()
	{

		categoryModelList = categoryManager.getCategory();
		// One slot per category, in list order, so a grid position is also an index into
		// categoryModelList. An empty list gives an empty grid.
		imagePaths = new String[categoryModelList.size()];
		imageDescription = new String[categoryModelList.size()];
		imageThmbURL = new String[categoryModelList.size()];
		imageID = new int[categoryModelList.size()];

		for (int i = 0; i < categoryModelList.size(); i++)
		{
			imagePaths[i] = categoryModelList.get(i).getThumbnailPathOnSdCard();
			imageDescription[i] = categoryModelList.get(i).getCategoryName();
			imageThmbURL[i] = categoryModelList.get(i).getCategoryThmbnailImg();
			imageID[i] = categoryModelList.get(i).getCategoryID();

			// To get no of catalogs in a particular category
			catalogManager = new CatalogManager(CategoriesActivity.this);
			int catalogCount = catalogManager.getCount(imageID[i]);

			String name = categoryModelList.get(i).getCategoryName();
			// Names longer than 15 characters keep their first 12 and get " ... ", so 21
			// characters become 17.
			if (name.length() > 15)
			{
				name = name.substring(0, 12);
				name += " ... ";
			} else if (name.length() < 9)

			{
				// The bound is recomputed as name grows, so this adds about half of (26 - length)
				// spaces, rounded up. A 4-character name gets 11 spaces and ends at 15 characters.
				// An 8-character name gets 9 spaces and ends at 17. Names of 9 to 15 characters
				// are left as they are.
				for (int m = 0; m < (26 - name.length()); m++)
				{
					name += " ";
				}

			}
			imageDescription[i] = name + " (" + catalogCount + ")";

		}

		String ScreenName = "Category";
		thumbAdapterCategory = new ThumbImagesAdapter_Category(CategoriesActivity.this, imagePaths, imageDescription, imageThmbURL, ScreenName, imageID);
		categoriesGrid.setAdapter(thumbAdapterCategory);

		// get independent catalogs

		catalogManager = new CatalogManager(this);
		// Category ID 0 selects the catalogs that belong to no category. These are shown in the
		// second grid.
		independentCatalogModelList = catalogManager.getCatalogs(0);

		// Visibility of catalog divider bar, depending on catalog present or no for user interface
		if (independentCatalogModelList.size() <= 0)
		{
			imgCatalogDivider.setVisibility(View.GONE);
		} else if (independentCatalogModelList.size() >= 1)
		{
			imgCatalogDivider.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.zoomout);
			imgCatalogDivider.setAnimation(animation);
		}

		// New arrays are allocated rather than refilled, so the category adapter keeps the arrays
		// it was built with.
		imagePaths = new String[independentCatalogModelList.size()];
		imageDescription = new String[independentCatalogModelList.size()];
		imageThmbURL = new String[independentCatalogModelList.size()];
		imageID = new int[independentCatalogModelList.size()];
		catalog_updatedTime = new String[independentCatalogModelList.size()];

		for (int j = 0; j < independentCatalogModelList.size(); j++)
		{

			imagePaths[j] = independentCatalogModelList.get(j).getThumbnailPathOnSdCard();
			imageDescription[j] = independentCatalogModelList.get(j).getCatalogName();
			imageThmbURL[j] = independentCatalogModelList.get(j).getCatalogThumbnailImg();
			imageID[j] = independentCatalogModelList.get(j).getCatalogID();

			catalog_updatedTime[j] = independentCatalogModelList.get(j).getUpdatedOn();

			// To get no of page in a particular catalog
			pageManager = new PageManager(this);
			int pageCount = pageManager.getCount(imageID[j]);

			String name = independentCatalogModelList.get(j).getCatalogName();
			if (name.length() > 15)
			{
				name = name.substring(0, 12);
				name += " ... ";
			} else if (name.length() < 9)

			{
				// Same padding rule as for category names: a 4-character name ends at 15
				// characters.
				for (int m = 0; m < (26 - name.length()); m++)
				{
					name += " ";
				}

			}
			imageDescription[j] = name + " (" + pageCount + ")";

		}
		thumbAdapterCatalog = new ThumbImagesAdapter_Catalog(CategoriesActivity.this, imagePaths, imageDescription, imageThmbURL, catalog_updatedTime, new String[imageID.length], new String[imageID.length], "Catalog", imageID);
		independentCatalogGrid.setAdapter(thumbAdapterCatalog);

		// Any failure here, including an empty company list, skips the logo and business name
		// without stopping the screen from loading.
		try
		{

			companyManager = new CompanyManager(getApplicationContext());
			companyModelList = companyManager.getCompany();
			
			String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
			File f = new File(logoPath);

			if (f.exists())
			{

				Bitmap bitmap = null;
				try
				{
					FileInputStream logoStream = new FileInputStream(f);
					bitmap = BitmapFactory.decodeStream(logoStream, null, CommonUtil.downSampling("medium"));
					logoStream.close();
				}
				catch (IOException e)
				{

					e.printStackTrace();
				}

				// bitmap stays null if the file could not be opened, which leaves the logo view
				// empty.
				imgCompanyLogo.setImageBitmap(bitmap);

				animation = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.slide_in_from_top_slow);
				imgCompanyLogo.setAnimation(animation);
			}

			String companyName = companyModelList.get(0).getBusiness_name();
			txtBusinessName.setText(companyName);
			animation = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.slide_in_from_top_slow);
			txtBusinessName.setAnimation(animation);

		}
		catch (Exception ex)
		{

		}

	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0

			// Not cancelable, so the user cannot leave the dialog while the refresh runs. Only
			// onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Refreshing Database . This will take several minutes!");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Same non-cancelable spinner as the download dialog, with its own message.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		case DIALOG_LOADPAGES_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Loading all Pages  . This may take several minutes for first time!");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}

	}

	public void deleteImagePath(Map deletedPages)
	{
		try
		{
			Iterator it = deletedPages.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pair = (Map.Entry) it.next();
				// The keys are IDs and are not used. Only the String values, as file paths, matter
				// here, and a path whose file is missing is skipped. An exception, such as a
				// non-String key or value failing the cast, stops the remaining deletions and is
				// only logged.
				String newpageID = (String) pair.getKey();
				String imagePath = (String) pair.getValue();

				File f = new File(imagePath);
				if (f.exists())
				{
					f.delete();
				}
			}
		}
		catch (Exception ex)
		{
			Log.d("Delete Image", ex.toString());

		}
	}

	/**
	 * Downloads the JSON and parses it off the UI thread. It shows a progress dialog before that
	 * work and reloads the screen afterwards.
	 */
	private class GetJSON extends AsyncTask<String, Void, Void>
	{
		private Context context;

		public GetJSON(Context c)
		{
			this.context = c;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Showing progress dialog
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			// Built here, on the main thread: its Handler needs a Looper.
			jsonParsingClass = new JSONParsingClass(CategoriesActivity.this);

			// The "download" preference is cleared before the download starts.
			CommonUtil.SavePreferences("download", false, CategoriesActivity.this);
		}

		@Override
		protected Void doInBackground(String... data)
		{

			JSONController jParser = new JSONController(CategoriesActivity.this);

			try
			{
				// Parse or network errors are only printed. onPostExecute still runs and reloads
				// whatever the database now holds.
				jsonObj = jParser.getJSONFromUrl(data[0]);

				// The database is refreshed only once data with the company object that parsing needs
				// has arrived, so a failed download or refusal keeps the stored catalogue and the
				// image paths that onPostExecute compares.
				if (jsonObj != null && !jsonObj.isNull(JSONParsingClass.COMPANY))
				{
					DataBaseHelper db = new DataBaseHelper(CategoriesActivity.this);
					db.refreshDataBase();
					jsonParsingClass.JsonParseMethod(jsonObj);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			super.onPostExecute(unused);
			// Dismiss progress dialog and reload the screen
			mProgressDialog.dismiss();
			// The screen is rebuilt from the refreshed database before the path maps are compared.
			// This also reassigns catalogManager and pageManager.
			loadCategoryActivity();

			// The managers must return String keys and values, because the loops below cast both.
			Map categoryImagePath_new = new HashMap();
			Map catalogImagePath_new = new HashMap();
			Map pageImagePath_new = new HashMap();
			Map pagefullImagePath_new = new HashMap();

			categoryImagePath_new = categoryManager.getImagePathAndID();
			// To perform OPERATION 1 find the similar category thumb that are
			// presents in new and old map
			Map sameImagePaths = (Map) ((HashMap) categoryImagePath_old).clone();
			// retainAll on the key set of a clone keeps only the IDs found in both old and new
			// data, and leaves categoryImagePath_old whole for the delete step. Writing the old
			// path back lets a row that still exists keep its existing local file. Example: old
			// {1:a, 2:b} and new {2:c, 3:d} give {2:b}.
			sameImagePaths.keySet().retainAll(categoryImagePath_new.keySet());

			Iterator it = sameImagePaths.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pair = (Map.Entry) it.next();
				String categoryID = (String) pair.getKey();
				String image_path = (String) pair.getValue();
				categoryManager.updateThumbImagePath(image_path, String.valueOf(categoryID));
			}

			// to perform operation 2 that is to delete the image path
			Map deletepaths = (Map) ((HashMap) categoryImagePath_old).clone();
			// IDs found only in the old data are gone from the server, so their files are removed.
			// With the example above this is {1:a}.
			deletepaths.keySet().removeAll(categoryImagePath_new.keySet());

			// After getting the old paths delete that paths from sdcard
			deleteImagePath(deletepaths);
			sameImagePaths.clear();
			deletepaths.clear();

			// Catalog thumb paths: keep the old path for catalogs that still exist

			catalogImagePath_new = catalogManager.getCatalogImagePathandId();

			// Same merge as for categories, applied to catalog thumbnails.
			Map samecatalogImagePaths = (Map) ((HashMap) catalogImagePath_old).clone();
			samecatalogImagePaths.keySet().retainAll(catalogImagePath_new.keySet());

			it = samecatalogImagePaths.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pair = (Map.Entry) it.next();
				String catalogID = (String) pair.getKey();
				String image_path = (String) pair.getValue();
				catalogManager.updateThumbImagePath(image_path, String.valueOf(catalogID));
			}

			// to perform operation 2 that is to delete the image path
			Map deletecatpaths = (Map) ((HashMap) catalogImagePath_old).clone();
			deletecatpaths.keySet().removeAll(catalogImagePath_new.keySet());

			// After getting the old paths delete that paths from sdcard
			deleteImagePath(deletecatpaths);

			Map deleteIndependentpaths = (Map) ((HashMap) catalogImagePath_old).clone();
			deleteIndependentpaths.keySet().removeAll(catalogImagePath_new.keySet());

			// After getting the old paths delete that paths from sdcard
			deleteImagePath(deleteIndependentpaths);
			samecatalogImagePaths.clear();
			deleteIndependentpaths.clear();

			// Page thumb paths: keep the old path for pages that still exist
			pageImagePath_new = pageManager.getPageImagePathAndId();
			// Same merge, applied to page thumbnails.
			Map samepageImagePaths = (Map) ((HashMap) pageImagePath_old).clone();
			samepageImagePaths.keySet().retainAll(pageImagePath_new.keySet());

			it = samepageImagePaths.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pair = (Map.Entry) it.next();
				String pageID = (String) pair.getKey();
				String image_path = (String) pair.getValue();
				pageManager.updateThumbImagePath(image_path, String.valueOf(pageID));
			}

			// to perform operation 2 that is to delete the image path
			Map deletepagepaths = (Map) ((HashMap) pageImagePath_old).clone();
			deletepagepaths.keySet().removeAll(pageImagePath_new.keySet());

			// After getting the old paths delete that paths from sdcard
			deleteImagePath(deletepagepaths);
			samepageImagePaths.clear();
			deletepagepaths.clear();

			// Page full image paths: keep the old path for pages that still exist
			pagefullImagePath_new = pageManager.getPageFullImagePathAndId();
			// Same merge, applied to the full page images captured in pageFullImagePath_old.
			Map samepageFullImagePaths = (Map) ((HashMap) pageFullImagePath_old).clone();
			samepageFullImagePaths.keySet().retainAll(pagefullImagePath_new.keySet());

			it = samepageFullImagePaths.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry pair = (Map.Entry) it.next();
				String pageID = (String) pair.getKey();
				String image_path = (String) pair.getValue();
				pageManager.updateFullImagePath(image_path, String.valueOf(pageID));
			}

			// to perform operation 2 that is to delete the image path
			Map deletepageFullpaths = (Map) ((HashMap) pageFullImagePath_old).clone();
			deletepageFullpaths.keySet().removeAll(pagefullImagePath_new.keySet());

			// After getting the old paths delete that paths from sdcard
			deleteImagePath(deletepageFullpaths);

		}
	}
}
