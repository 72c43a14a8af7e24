/*
 * Shows a help list that pairs each toolbar action label with its icon, drawn by HelpAdapter from
 * two parallel arrays. onCreate themes the background, title and status bar from Constants. When
 * the company's icon color is 1, it swaps every list icon and both buttons to black drawables, and
 * only then builds the adapter. The back button and the logo button each log an analytics event
 * through the shared static model; back then opens homeActivity and the logo runs the app share
 * action.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.ecatalog.activities.adapters.HelpAdapter;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

public class HelpActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener{
	
	Button backButton;
	ListView list;
	TextView textHelpTitle;
	/**
	 * Static, so all instances share one manager and one model; onCreate replaces both, and each
	 * click refills the same model object before inserting it.
	 */
	private static AnalyticsManager analyticsmanager;
	private static AnalyticsModel analyticsmodel;
	LinearLayout helpActivityLayout;
	private ImageView imgViewLogo;
	
	/**
	 * Parallel to imgid: label n pairs with icon n, so both arrays must keep the same 12 entries
	 * in the same order.
	 */
	String[] itemname ={
		    "HOME",
		    "REFRESH",
		    "BACK",
		    "BOOKMARK PAGE",
		    "VIEW BOOKMARKED PAGES",
		    "EMAIL BOOKMARKS",
		    "VIEW MULTIPLE PRODUCTS",
		    "SHARE",
		    "MORE INFORMATION",
		    "WEBSITE",
		    "CART",
		    "LOVE THE APP? SHARE IT"
		};
	
	/**
	 * An instance field that starts with the red set, so the black swaps in onCreate change only
	 * this screen's copy.
	 */
	Integer[] imgid={
		    R.drawable.home_red,
		    R.drawable.refresh_red,
		    R.drawable.back_red,
		    R.drawable.bookmark_red,
		    R.drawable.bookmark_gallery_red,
		    R.drawable.email_red,
		    R.drawable.gallery_red,
		    R.drawable.share_red,
		    R.drawable.info_red,
		    R.drawable.website_link_red,
		    R.drawable.shopping_cart_red,
		    R.drawable.app_share_red               
		};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_help);		
			getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
			
	
			//Color set
			helpActivityLayout = (LinearLayout) findViewById(R.id.text_icon_help_layout);
			helpActivityLayout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
			//Text color
			textHelpTitle=(TextView) findViewById(R.id.texticonhelp);
			textHelpTitle.setTextColor(Color.parseColor(Constants.textColor));
			//Button Color
			backButton=(Button)findViewById(R.id.back_button);
			imgViewLogo = (ImageView) findViewById(R.id.code_logo);
			CompanyManager companyManager = new CompanyManager(this);			
			
			int iconColor=companyManager.getIconColor();
			
			// Here only 1 selects black, and every other value keeps the red list icons and white
			// buttons. The bookmark screen uses the reverse test and treats only 0 as white, so a
			// value such as 2 themes the two screens differently.
			if (iconColor==1) //black
			{
				backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back_black));
				imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare_black));
				
				imgid[0]=R.drawable.home_black;
				imgid[1]=R.drawable.refresh_black;
				imgid[2]=R.drawable.back_black;
				imgid[3]=R.drawable.bookmark_black;
				imgid[4]=R.drawable.bookmark_gallery_black;
				imgid[5]=R.drawable.email_black;
				imgid[6]=R.drawable.gallery_black;
				imgid[7]=R.drawable.share_black;
				imgid[8]=R.drawable.info_black;
				imgid[9]=R.drawable.website_link_black;
				imgid[10]=R.drawable.shopping_cart_black;
				// The last row reuses the same black drawable as the logo button.
				imgid[11]=R.drawable.button_appshare_black;
			}
			else
			{
				backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back));
				imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare));
			}
			
			
			// The adapter is built after the swaps so that it receives the final icon ids.
			HelpAdapter adapter=new HelpAdapter(this, itemname, imgid);
			list=(ListView)findViewById(R.id.icon_list);
			// A null divider removes the separator lines between rows.
			list.setDivider(null);
			list.setAdapter(adapter);	
			
			backButton.setOnClickListener(this);
			imgViewLogo.setOnClickListener(this);
			
			analyticsmanager=new AnalyticsManager(this);
			analyticsmodel=new AnalyticsModel();
			
			// This empty anonymous listener is the one registered on the list. The activity's own
			// onItemClick is never attached, so row taps do nothing.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				}
			});
			
			
	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		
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
			    analyticsmanager.insertAnalytics(analyticsmodel);
			    
				// Opens homeActivity on top without finishing, so this screen stays in the back
				// stack.
				Intent i=new Intent(this,homeActivity.class);
				startActivity(i);
		} 
		else if (v.getId()==R.id.code_logo) 
		{
			   analyticsmodel.setType(getResources().getString(R.string.event_fired));
			   analyticsmodel.setMobileId(Constants.eventId);
			   analyticsmodel.setFkWebId(Constants.eventId);
			   analyticsmodel.setEventName(getResources().getString(R.string.share_app_button));
			   analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			   analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
			   analyticsmanager.insertAnalytics(analyticsmodel);
			   
			   // Runs the share action provided by homeActivity after the event is logged.
			   homeActivity.shareApp(this);
		}
	
		}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// Returning false leaves the long press unconsumed; this method is never registered on the
		// list.
		return false;
	}
	
}
