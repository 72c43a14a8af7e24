/*
 * Shows the catalogs belonging to one catalog ID as a grid of thumbnails, each labelled with its
 * name and page count, above the company logo and business name. onCreate reads the ID from the
 * launching intent, loads the catalog list from CatalogManager, asks PageManager for each
 * catalog's page count, and fills parallel arrays that feed ThumbImagesAdapter. Tapping a cell
 * opens FullScreenPageActivity for that catalog, and tapping the logo opens a dialog with the
 * company's name, description and logo. The logo and name come from the first row returned by
 * CompanyManager.getCompany().
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecatalog.activities.adapters.ThumbImagesAdapter;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.CatalogModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class CatalogsActivity extends Activity implements View.OnClickListener {
	private GridView catalogsGrid;
	private CatalogManager catalogManager;
	private PageManager pageManager;
	private Button back, bookmark, soundButton;

	/**
	 * Read from the "CatalogID" extra, so the launching intent must carry extras or getExtras()
	 * returns null and onCreate throws.
	 */
	private int catalogID;
	private ThumbImagesAdapter thumbImagesAdapter;
	private List<CatalogModel> catalogModelList;
	private List<CompanyModel> companyModelList;
	/**
	 * Parallel arrays: index j in each one describes catalogModelList.get(j), and the grid click
	 * handler relies on that shared order.
	 */
	private String imagePaths[], imageDescription[], imageThmbURL[];
	private int imageID[];
	Animation animation;
	private ImageView imgCompanyLogo;
	private CompanyManager companyManager;
	private TextView txtBusinessName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalogs);
		Intent i = getIntent();
		catalogID = i.getExtras().getInt("CatalogID");
		catalogManager = new CatalogManager(this);
		pageManager = new PageManager(this);
		catalogsGrid = (GridView) findViewById(R.id.catalogs_grid);
		back = (Button) findViewById(R.id.back_button);
		bookmark = (Button) findViewById(R.id.bookmark_button);
		soundButton = (Button) findViewById(R.id.sound_button);

		imgCompanyLogo = (ImageView) findViewById(R.id.imgView_companyLogo);
		txtBusinessName = (TextView) findViewById(R.id.txtBusinessName);
		soundButton.setOnClickListener(this);
		bookmark.setOnClickListener(this);
		back.setOnClickListener(this);
		catalogModelList = catalogManager.getCatalogs(catalogID);
		imagePaths = new String[catalogModelList.size()];
		imageDescription = new String[catalogModelList.size()];
		imageThmbURL = new String[catalogModelList.size()];
		imageID = new int[catalogModelList.size()];
		for (int j = 0; j < catalogModelList.size(); j++) {
			imagePaths[j] = catalogModelList.get(j).getThumbnailPathOnSdCard();
			imageThmbURL[j] = catalogModelList.get(j)
					.getCatalogThumbnailImg();
			imageID[j] = catalogModelList.get(j).getCatalogID();
			int pageCount = pageManager.getCount(imageID[j]);
			String name = catalogModelList.get(j).getCatalogName();
			// Shorten long names, pad short ones with spaces
			if(name.length()>15){
				// Names over 15 characters keep their first 12 plus " ... ". A 20-character name
				// becomes 17 characters.
				name  = name.substring(0,12);
				name = name+" ... ";
			}else if(name.length()<9){
				// The bound 26 - name.length() is re-evaluated as name grows, so the loop adds
				// ceil((26 - L) / 2) spaces. A 6-character name gets 10 spaces and ends at 16
				// characters. Names of 9 to 15 characters are left unchanged.
				for (int m = 0; m< 26-name.length(); m++){
					name = name + " ";
				}
			}
			// The label has the form "name (pageCount)", where the count comes from PageManager
			// for this catalog's ID.
			imageDescription[j] = name+ " ("+pageCount+ ")";
		}

		String ScreenName = "Catalog";
		
		thumbImagesAdapter = new ThumbImagesAdapter(this, imagePaths,
				imageDescription, imageThmbURL, ScreenName, imageID);
		catalogsGrid.setAdapter(thumbImagesAdapter);

		catalogsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				int cID = catalogModelList.get(position).getCatalogID();
					// position indexes catalogModelList directly, which matches the adapter arrays
					// because they were filled in the same order.
					Intent i = new Intent(CatalogsActivity.this,
						FullScreenPageActivity.class);
				i.putExtra("catalogId", catalogModelList.get(position)
						.getCatalogID());
				i.putExtra("catalog_name", catalogModelList.get(position).getCatalogName());
				startActivity(i);				
				}
		});
		
		imgCompanyLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // A new dialog is built on every tap, and the company data is queried again each
				 // time.
				 Dialog dialog = new Dialog(CatalogsActivity.this);
				 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 dialog.setContentView(R.layout.company_discription);
				 ImageView imgLogoDialog = (ImageView)
						 dialog.findViewById(R.id.imgLogo_dialog);
				 TextView companyName1 = (TextView)
						 dialog.findViewById(R.id.txtViewCompanyName);
				 TextView businessDescrip = (TextView)
						 dialog.findViewById(R.id.txtCompanyDiscrip);
				 CompanyManager company = new CompanyManager(CatalogsActivity.this);
					List<CompanyModel> companyInfo = company.getCompany();
			       
					// Reads index 0 without a size check, so an empty company table throws here.
					companyName1.setText(companyInfo.get(0).getBusiness_name());
		            businessDescrip.setText(companyInfo.get(0).getBusiness_description());
				 // Overwrites the companyManager and companyModelList fields set during onCreate
				 // with a fresh query.
				 companyManager = new CompanyManager(getApplicationContext());
				 companyModelList = companyManager.getCompany();
				 String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
	 				File f = new File(logoPath);
	 				// The dialog logo is set only when the file exists and decodes without an
	 				// exception. Otherwise the dialog keeps whatever image its layout defines.
	 				if (f.exists()) {
	 					try {
	 						FileInputStream logoStream = new FileInputStream(f);
	 						Bitmap bitmap1 = BitmapFactory.decodeStream(logoStream, null, CommonUtil.downSampling("medium"));
	 						logoStream.close();
	 						imgLogoDialog.setImageBitmap(bitmap1);
	 						
	 					} catch (FileNotFoundException e) {
	 						e.printStackTrace();
	 					} catch (Exception e) { 
	 					}
	 					
	 				}
	                dialog.show();
			}
		});
		

		companyManager = new CompanyManager(getApplicationContext());
		companyModelList = companyManager.getCompany();

		// As in the dialog, only the first company row is used, so at least one must exist before
		// this screen opens.
		String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
		File f = new File(logoPath);
		// The logo and its slide-in animation are applied only when the file exists on storage.
		if (f.exists()) {
			Bitmap bitmap = null;
			try {
				FileInputStream logoStream = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(logoStream,
						null, CommonUtil.downSampling("medium"));
				logoStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If opening the file throws, bitmap is still null here and the view is given no
			// image.
			imgCompanyLogo.setImageBitmap(bitmap);
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_top_slow);
			imgCompanyLogo.setAnimation(animation);
		}
		String companyName = companyModelList.get(0).getBusiness_name();
		txtBusinessName.setText(companyName);
		// The zoom-out animation on the business name runs whether or not a logo was found.
		animation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
		txtBusinessName.setAnimation(animation);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_catalogs, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

		// The back and bookmark buttons share this listener. Back closes the screen and bookmark
		// starts BookmarkActivity on top of it.
		if (v.getId() == R.id.back_button) {
			finish();

		}
		if (v.getId() == R.id.bookmark_button) {

			Intent i = new Intent(this, BookmarkActivity.class);
			startActivity(i);

		}

	}

	public static class ViewHolder {
		public TextView NewUpdateText;
		public ImageView imgViewFlag;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
