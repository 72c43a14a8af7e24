/*
 * Shows the bookmarked catalog pages full screen in a swipe pager and opens it at the position
 * given in the bookmark extra. onCreate applies the theme color, wires the buttons and picks the
 * white or black icon set from the company's icon color. It then turns the stored bookmarks into a
 * page list through getBookmarPagesArray and hands that list to FullScreenBookmarkAdapter. Back
 * and home clicks each fill the shared analytics model, store the event and close the screen; home
 * then also opens homeActivity.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.code.ecatalog.activities.adapters.FullScreenBookmarkAdapter;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.util.ArrayList;
import java.util.List;

public class FullPageBookmarkActivity  extends Activity implements View.OnClickListener{
	
	private RelativeLayout bookmarkFullscreenActivityLayout;
	private Button 	backButton,homeButton,soundButton;
	private ViewPager viewPager;
	/**
	 * Static, so every instance shares one manager and one model; each onCreate replaces both, and
	 * the single model is refilled and reused for every logged click.
	 */
	private static AnalyticsManager analyticsmanager;
	private static AnalyticsModel analyticsmodel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bookmark_fullscreen);	
		
		getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
		
		Intent i = getIntent();
		// Used directly as the pager position; it defaults to 0, the first page, when the key is
		// absent, but getExtras() itself must not be null.
		int bookmarkId = i.getExtras().getInt("bookmark", 0);
			
		//layout and view pager
		bookmarkFullscreenActivityLayout = (RelativeLayout) findViewById(R.id.bookmarkfullscreen_activity_layout);
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		backButton=(Button)findViewById(R.id.back_button);
		homeButton=(Button)findViewById(R.id.home_button);
		soundButton=(Button)findViewById(R.id.sound_button);
		
		//set methods
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		// The sound button has no branch in onClick, so its clicks do nothing here.
		soundButton.setOnClickListener(this);
		
		//get company manager		
		CompanyManager companyManager = new CompanyManager(this);
		
		//set bottom bar colors		
		int iconColor=companyManager.getIconColor();
		
		// Only 0 selects the white set; any other stored value, not just 1, gives the black icons.
		if (iconColor==0) //white
		{
			setIconsWhite();
		}
		else //black
		{
			setIconsBlack();
		}
		
		analyticsmanager=new AnalyticsManager(this);
		analyticsmodel=new AnalyticsModel();
		

		
		// The list is built before the adapter is set, and the adapter is set before
		// setCurrentItem, because the pager can only move to an item its adapter holds.
		List<PagesModel> pageModelList = getBookmarPagesArray();	
		FullScreenBookmarkAdapter bookmarkAdapter = new FullScreenBookmarkAdapter(this, pageModelList);
		viewPager.setAdapter(bookmarkAdapter);
		
		//Go to user pressed bookmark
		viewPager.setCurrentItem(bookmarkId);
	}
	
	/**
	 * Maps each stored bookmark, in getBookmarks order, to its page by page id. Bookmarks whose
	 * page lookup returns null are dropped, so positions can shift: with bookmarks for pages 4, 9
	 * (missing) and 12, the list is [4, 12] and position 1 shows page 12.
	 */
	private List<PagesModel> getBookmarPagesArray() {
		BookmarkManager bookmarkManager = new BookmarkManager(this);
		PageManager pageManager = new PageManager(this);
		
		List<BookmarkModel> bookmarkList = bookmarkManager.getBookmarks();
				 
		List<PagesModel> pageModelList = new ArrayList<PagesModel>();
		
		for (int i = 0; i < bookmarkList.size(); i++) {						
								
			PagesModel page = pageManager.getPageFromPageId(bookmarkList.get(i).getPageId());			
			
			if (page != null) {	
				pageModelList.add(page);
			}
								
		}
		
		return pageModelList;
		
	}
	@Override
	public void onClick(View v){
		if (v.getId()==R.id.back_button)
		{
			
			analyticsmodel.setType(getResources().getString(R.string.event_fired));
			analyticsmodel.setMobileId(Constants.eventId);
			analyticsmodel.setFkWebId(Constants.eventId);
			analyticsmodel.setEventName(getResources().getString(R.string.back_button));
			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
			// The event is stored before finish, so it is recorded even though the screen then
			// closes.
			analyticsmanager.insertAnalytics(analyticsmodel);
			
			finish();
		}
		else if (v.getId()==R.id.home_button)
		{
			
			analyticsmodel.setType(getResources().getString(R.string.event_fired));
			analyticsmodel.setMobileId(Constants.eventId);
			analyticsmodel.setFkWebId(Constants.eventId);
			analyticsmodel.setEventName(getResources().getString(R.string.home_button));
			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
			analyticsmanager.insertAnalytics(analyticsmodel);
			
			// Unlike back, home also opens homeActivity after closing this screen.
			finish();
			
			// Start home activity
			Intent i = new Intent(this,homeActivity.class);
			startActivity(i);
		}
	
}

	@Override
	  protected void onPause() {
	   super.onPause();
	  
	  }

	  @Override
	  protected void onResume() {
	   super.onResume();
	   
	  }
	/**
	 * Only back and home get themed drawables; the sound button keeps its layout background with
	 * either set.
	 */
	public void setIconsBlack()
	{
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back_black));
		homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_home_black));
	}
	public void setIconsWhite()
	{
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back));
		homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_home));
	}
}
