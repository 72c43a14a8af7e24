/*
 * Pages through the bookmarked pages full screen in a ViewPager, one page per entry of the list
 * given to the constructor. instantiateItem inflates a layout with a zoomable image and a title
 * bar in the catalogue's colours. It adds the layout to the pager and returns the layout's root
 * view as that page's key. isViewFromObject matches on that key, and destroyItem removes it, both
 * treating it as a LinearLayout.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.TouchImageView;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.util.List;

public class FullScreenBookmarkAdapter extends PagerAdapter {
	
	
	 private List<PagesModel> pageModelList;
	 private Activity _activity;
	 private LayoutInflater inflater;
	 
	
	public FullScreenBookmarkAdapter(Activity activity, List<PagesModel> PageModelList) {
		 this._activity = activity;
	     this.pageModelList = PageModelList;
	}

	@Override
	public int getCount() {
		return this.pageModelList.size();
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		 // The key returned by instantiateItem is the view itself, so an identity comparison is
		 // enough; the layout root must be a LinearLayout for the casts here and in destroyItem.
		 return view == ((LinearLayout) object);
	}
	
	
	 @Override
     public Object instantiateItem(ViewGroup container, int position) {
             
		
		 inflater = (LayoutInflater) _activity
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 View viewLayout = inflater.inflate(R.layout.layout_fullscreen_bookmark, container,
                 false);
                 
                 TouchImageView imgDisplay = (TouchImageView) viewLayout
                 .findViewById(R.id.imgDisplay);
                 TextView pageTitle=(TextView) viewLayout.findViewById(R.id.bookmark_page_title);
                 pageTitle.setTextColor(Color.parseColor(Constants.textColor));
                 
                 LinearLayout page_title_layout=(LinearLayout) viewLayout.findViewById(R.id.page_title_layout);
                 page_title_layout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
                 
                 String pageName=pageModelList.get(position).getPageName();

         String imagePath = this.pageModelList.get(position).getFullImagePathOnSdCard();
         int id= this.pageModelList.get(position).getPageID();
         
         // A page without a name shows an empty title.
         if(pageName==null){
	 			
        	 pageName="";
	 			
 		
         }
         
         pageTitle.setText(pageName);
        
 		// Without a stored path, the full image is looked up by page id in the external files
 		// folder; for example, page 7 becomes …/7.png. If that file is absent, an empty path is
 		// passed to the image view.
 		if(imagePath==null){
 			
 			String FileName = this._activity.getApplicationContext().getExternalFilesDir(null)+"/"+Constants.PAGES_FULLIMAGE_MOBILE_PATH+"/"+String.valueOf(id)+".png";
 			File f = new File(FileName);
 			if(f.exists()) { 
 				imagePath=FileName;			
 			}else
 				imagePath="";
 		
         }
 		if(imagePath!=null){
              imgDisplay.setImageFromPath(imagePath);
 		}
        ((ViewPager) container).addView(viewLayout);
                
        // The view has already been added to the pager and is returned as the key for this
        // position.
        return viewLayout;
	 }

	 @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
             ((ViewPager) container).removeView((LinearLayout) object);

     }
		
}
