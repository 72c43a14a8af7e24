/*
 * Fills a grid of bookmarked pages, one cell per entry of the page list given to the constructor.
 * Each cell shows a downsampled page image and the page name. When a page has no stored thumbnail
 * path, getView looks for a thumbnail file by page id; if the file is there, the path is written
 * to the database and to the model. Tapping a cell's delete icon reloads the bookmarks through
 * getBookmarPagesArray so they line up by position. showDeleteAlert then asks for confirmation,
 * deletes the bookmark, drops the page from the list and refreshes the activity's adapter.
 */
package com.code.ecatalog.activities.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.BookmarkActivity;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter{
		
		LayoutInflater inflator;
		Bitmap bitmap;
		Context _context;
		/**
		 * Every getView call shares these three fields, and they point at the views of the cell
		 * drawn last, so code that runs later, such as a click handler, cannot count on them.
		 */
		private ImageView imageView;
		private TextView imageDetails;
		private ImageView btnDelete;
		private BookmarkManager bookmarkManager;
		/**
		 * getBookmarPagesArray fills this on each delete click, and showDeleteAlert reads it by
		 * the same position as the tapped cell.
		 */
		private List<BookmarkModel> bookmarkList;
		private List<PagesModel> pageModelList;
		
		public BookmarkAdapter(Context context, List<PagesModel> pageModelList) {
			this._context = context;
			this.pageModelList = pageModelList;
		}
		
		@Override
		public int getCount() {
			// The grid has one cell per page in this list, so removing a page after a delete
			// shrinks the grid on the next refresh.
			return pageModelList.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
	        		// A recycled cell is reused as it is; only a new cell is inflated from
	        		// grid_item_bookmark.
	        		if (convertView == null) {
	        			inflator = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        			convertView = inflator.inflate(R.layout.grid_item_bookmark, null);
	                } else {
	                	imageView = (ImageView) convertView.getTag();
	                }

	                imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
	                imageDetails = (TextView) convertView.findViewById(R.id.grid_item_text);
	                imageDetails.setTextColor(Color.parseColor(Constants.textColor));
	                btnDelete = (ImageView) convertView.findViewById(R.id.grid_item_delete);

	                convertView.setTag(imageView);
	           

			try {
				String path = pageModelList.get(position).getThumbnailPathOnSdCard();
				int id= pageModelList.get(position).getPageID();
				String tempPath="";
				
				if(path==null){						
					// For page id 12 this gives <external files dir>/<thumbnail folder>/12.png.
					// When that file exists, its path is stored in the database and on the model,
					// so later draws find a path already set.
					tempPath= this._context.getExternalFilesDir(null)+"/"+Constants.PAGES_THUMBNAIL_MOBILE_PATH+"/"+id+".png";
					File file = new File(tempPath);
					if(file.exists()){
						
					PageManager pageManager=new PageManager(this._context);
					pageManager.updateThumbImagePath(tempPath, String.valueOf(id));
		            pageModelList.get(position).setThumbnailPathOnSdCard(tempPath);
					}
					
				}
				path=tempPath;
			
				Log.d("Page thumb B", " -- Id "+String.valueOf(id)+" .. path .. "+path);

				if (path != null) { 
					
					// The picture is read by page id from the full-image folder and decoded with
					// CommonUtil's thumbnail downsampling options, not at full size.
					String FileName = this._context.getApplicationContext().getExternalFilesDir(null)+"/"+Constants.PAGES_FULLIMAGE_MOBILE_PATH+"/"+String.valueOf(pageModelList.get(position).getPageID())+".png";	
					File file = new File(FileName);						
					// A missing file leaves the cell without a picture, not with the last one drawn.
					this.bitmap = null;
					try {
						FileInputStream stream = new FileInputStream(file);
						this.bitmap = BitmapFactory.decodeStream(stream,null,CommonUtil.downSampling("thumbnail"));
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					this.imageView.setImageBitmap(this.bitmap);

					String title = pageModelList.get(position).getPageName();
					if (title != null) {
						this.imageDetails.setText(title);
					} else {
						this.imageDetails.setText("");
					}
				}
			} catch (	OutOfMemoryError e) {
				// When decoding runs out of memory, the cell keeps whatever it already showed, and
				// garbage collection is requested before the next cell is drawn.
				Log.d("Catch", "Out of memory");
				System.gc();
				Runtime.getRuntime().gc();
			}
			
			// The handler keeps this call's position rather than the shared view fields, so each
			// cell's icon acts on its own entry.
			this.btnDelete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						
						getBookmarPagesArray();
						
						showDeleteAlert(position);
							
						}
				
				
			});
			
			
			return convertView;
		}
		
		/**
		 * Reloads bookmarks from the database and maps each one to its page. Bookmarks whose page
		 * no longer exists are left out of the returned list and of bookmarkList, so one position
		 * indexes both.
		 */
		private List<PagesModel> getBookmarPagesArray() {
			this.bookmarkManager = new BookmarkManager(this._context);
			PageManager pageManager=new PageManager(this._context);
			this.bookmarkList = this.bookmarkManager.getBookmarks();
			
			List<PagesModel> pageModelList = new ArrayList<PagesModel>();
			for (int i = 0; i < bookmarkList.size(); i++) {
				PagesModel pageModel = pageManager.getPageFromPageId(this.bookmarkList.get(i).getPageId());
				if(pageModel!=null){
					pageModelList.add(pageModel);
				} else {
					// Stepping i back after a removal checks the same index again. With bookmarks
					// A, B and C where B's page is gone, B is removed at i=1, and C, which is now
					// at index 1, is read next.
					this.bookmarkList.remove(i--);
				}
	        }
			return pageModelList;
		}

		private void showDeleteAlert(final int position) {
			final AnalyticsModel analyticsmodel= new AnalyticsModel();
			final AnalyticsManager analyticsmanager= new AnalyticsManager(_context);
			AlertDialog.Builder builder = new AlertDialog.Builder(_context);
			builder.setTitle("Alert");
			builder.setMessage("Do you want to delete the Bookmarked item?");
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The analytics record is built and saved before the deletion runs, so
							// it is stored whether or not the delete succeeds.
							analyticsmodel.setType(_context.getResources().getString(R.string.event_fired));
							analyticsmodel.setMobileId(Constants.eventId);
				   			analyticsmodel.setFkWebId(Constants.eventId);
				   			analyticsmodel.setEventName(_context.getResources().getString(R.string.single_bookmark_delete_button));
				   			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
				   			analyticsmodel.setLatLang(Constants.showCurrentLocation(_context));
				   			analyticsmanager.insertAnalytics(analyticsmodel);
				   			
				   			// position indexes bookmarkList as rebuilt on the click, and that list
				   			// leaves out bookmarks without a page.
				   			BookmarkModel bookmarkModel = bookmarkList.get(position);
						
							// perform the deletion
							boolean success = bookmarkManager.deleteBookmark(bookmarkModel.getBookmarkId()+"");
							if (success) {
								// Removing the page from the adapter's own list and notifying the
								// activity's adapter makes the grid drop the cell; on failure,
								// both are left as they were.
								pageModelList.remove(position);
								BookmarkActivity.bookmarkAdapter.notifyDataSetChanged();
								Toast.makeText(_context,
										"Bookmark deleted successfully.",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(_context,
										"An error occured, please try again!",
										Toast.LENGTH_LONG).show();
								
							}
						}

					});
			
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismissing leaves the bookmark and the grid unchanged.
					dialog.dismiss();
				}
			});
			
			AlertDialog alert=builder.create();
			alert.show();
		}
	}
