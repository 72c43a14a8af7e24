/*
 * A list adapter for the bookmarked pages, backed by a list of PagesModel that the caller passes
 * in. getView shows each page's image, decoded from the full-size page file, together with its
 * bookmark comment, which is read from BookmarkManager and shortened. Each row's delete button
 * first reloads bookmarkList through getBookmarPagesArray and then opens a confirmation dialog. On
 * confirmation the dialog deletes the bookmark at the same position, removes that row from
 * pageModelList and refreshes the adapter held in FullScreenPageActivity.gallarybookmarkAdapter.
 * Deleting therefore depends on bookmarkList and pageModelList listing the same pages in the same
 * order.
 */
package com.code.ecatalog.activities.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.PageManager;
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

public class GalleryBookmarkAdapter extends BaseAdapter {
	


	/**
	 * The caller's list reference is kept as it is, so the removals made by the delete dialog act
	 * on that same list.
	 */
	private List<PagesModel> pageModelList;
	private ImageView imageView;

	private LayoutInflater l_Inflater;
	String[] imageThumbUrl;
	private String[] imageThumbURL;
	public static String[] thumbImageData;
	Bitmap bitmap;
	Context _context;
	public static int ID[];
	private ViewHolder holder;
	private TextView comments;
	int commentid;
	private ImageView btnDelete;
	/**
	 * Filled only by getBookmarPagesArray, which the delete button calls before showDeleteAlert
	 * reads from it.
	 */
	private List<BookmarkModel> bookmarkList;
	private BookmarkManager bookmarkManager;

	PageManager pageManager;

	public GalleryBookmarkAdapter(Context context,List<PagesModel> pageModelList ) {
		_context = context;

		this.pageModelList = pageModelList;


		pageManager=new PageManager(_context);



	}

	@Override
	public int getCount() {
		return this.pageModelList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.pageModelList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


    String text="";
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView , ViewGroup parent)
    {


		// when convert view is not created
		final PagesModel pagesModel = pageModelList.get(position);

		// A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
		// reuses its cached views.
		if(convertView == null){
			holder=new ViewHolder();

			try{
				 l_Inflater = (LayoutInflater) _context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				 convertView = l_Inflater.inflate(R.layout.gallery_view, null);
			}catch(Exception ex)
			{
				ex.toString();
			}




			 holder = new ViewHolder();

			// The image id is taken from the design support library's R class, so the row layout
			// must use that id.
			holder.imageView = (ImageView) convertView
					.findViewById(android.support.design.R.id.image);





			holder.comments = (TextView) convertView.findViewById(R.id.comments);

			holder.comments.setTextColor(Color.parseColor(Constants.textColor));

            convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}

		new ImageView(_context);
		// The delete button is looked up on every call and is not cached, so the field always
		// refers to the row bound most recently.
		btnDelete = (ImageView) convertView.findViewById(R.id.gallery_item_delete);




        String title= pagesModel.getcomment();

        // At this point commentid still holds the page id from the previous bound row, because it
        // is set further below.
        Log.d("Bookmark tesst SHow","Id:"+commentid+" "+"Comment: "+title);

			try {

		String path = pageModelList.get(position).getThumbnailPathOnSdCard();
		int id =pageModelList.get(position).getPageID();
		if(path==null)
		{
			// When no thumbnail path is stored, the default location <external files>/<thumbnail
			// dir>/<pageId>.png is tried. path is assigned here even if that file does not exist,
			// so the block below runs for every row.
			path = _context.getExternalFilesDir(null)+"/"+Constants.PAGES_THUMBNAIL_MOBILE_PATH+"/"+id+".png";
			File file = new File(path);
			if(file.exists())
			{
				PageManager pageManager = new PageManager(_context);
				// The path is saved to the database and to the model, so later bindings of this
				// row skip the file lookup.
				pageManager.updateThumbImagePath( path,String.valueOf(id));
				pageModelList.get(position).setThumbnailPathOnSdCard(path);
			}
		}

		if(path !=null)
		{






				// The image shown is the full-size page file, decoded with the "thumbnail"
				// down-sampling options. The thumbnail path only decides whether this is tried. If
				// the file is absent or cannot be decoded, the image view is cleared.
				String FileName  = _context.getApplicationContext().getExternalFilesDir(null) +"/"+ Constants.PAGES_FULLIMAGE_MOBILE_PATH+"/"+String.valueOf(pageModelList.get(position).getPageID())+".png";

				// The bitmap is reset so that a recycled row whose page file is missing shows no
				// image instead of the previous page's.
				bitmap = null;
				File file = new File(FileName);
				if (file.exists()) {
					try {
						  FileInputStream stream = new FileInputStream(file);
						  // The "thumbnail" down-sampling options from CommonUtil are passed here
						  // to reduce decode memory; decodeStream returns null for data it cannot
						  // decode.
						  bitmap = BitmapFactory.decodeStream(stream,null,CommonUtil.downSampling("thumbnail"));
						  stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				holder.imageView.setImageBitmap(bitmap);

            {
                try {

                    bookmarkManager = new BookmarkManager(_context);



                   String comment=pagesModel.getcomment();

                }
                catch (Exception ex)
                {
                    String exception=""+ex;

                }

                // Bookmark comments are fetched by page id.
                commentid=pagesModel.getPageID();

                bookmarkManager  = new BookmarkManager(_context);

String coment = bookmarkManager.getComment(commentid);

                // Comments over 10 characters keep their first 9 plus " ...", e.g. "Great sofa
                // design" becomes "Great sof ...". A blank comment is shown as it is.
                if (!coment.trim().isEmpty()){
                    if (coment.length()>10)
                    {
                        coment=coment.substring(0,9);
                        coment = coment +" ...";
                    }
                }
                holder.comments.setText(coment);



                try {

					pageManager = new PageManager(_context);

                    pageManager.colexists();



                }
                catch (Exception ex)
                {
                    String  exception = ""+ex;

                }



            }
		}

        }
		catch(OutOfMemoryError ex)
		{
			// An OutOfMemoryError while decoding is caught and a garbage collection is requested.
			// The row is still returned, with only the views set before the error.
			Log.d("Catch", "Out of memory");
			System.gc();
			Runtime.getRuntime().gc();

		}
		
		




		// The listener captures this row's position. It reloads bookmarkList before the dialog and
		// discards the page list that the call returns.
		btnDelete.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				getBookmarPagesArray();
				showDeleteAlert(position);


			}
		});

		return convertView;
	}









	/**
	 * Caches a row's image and comment views so that recycled rows can skip findViewById.
	 */
	static class ViewHolder {

		ImageView imageView;
		TextView comments;

	}



	/**
	 * Reloads the bookmarkList and bookmarkManager fields. It returns pages only for bookmarks
	 * whose page still exists, and drops the other bookmarks from bookmarkList, so a cell's
	 * position indexes both lists alike.
	 */
	private List<PagesModel> getBookmarPagesArray(){

		bookmarkManager  = new BookmarkManager(_context);
		PageManager pageManager = new PageManager(_context);

		bookmarkList = bookmarkManager.getBookmarks();

		List<PagesModel> pageModelList = new ArrayList<PagesModel>();

		for(int i=0;i<bookmarkList.size();i++){

			PagesModel pageModel = pageManager.getPageFromPageId(bookmarkList.get(i).getPageId());
			if(pageModel!=null){
				pageModelList.add(pageModel);
			}else{
				// Decrementing i keeps the index in place after a removal. Example: with bookmarks
				// [A, B, C] and B's page gone, B is removed at i = 1, i drops to 0 and then rises
				// to 1, which now points at C.
				bookmarkList.remove(i--);
			}
		}
		return pageModelList;
	}


	private void showDeleteAlert(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle("Alert");
        builder.setMessage("Do you want to delete the Bookmarked item?");

        builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Assumes the bookmark at this position belongs to the row at the same
						// position in pageModelList.
						BookmarkModel bookmarkModel  = bookmarkList.get(position);
						boolean deleteStatus = bookmarkManager.deleteBookmark(bookmarkModel.getBookmarkId()+"");
						if(deleteStatus){
							pageModelList.remove(position);
							// The refresh goes through the static adapter reference held by
							// FullScreenPageActivity, so it only reaches this list when that
							// reference points at this adapter.
							FullScreenPageActivity.gallarybookmarkAdapter.notifyDataSetChanged();



							Toast.makeText(_context,"Bookmark deleted successfully.",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(_context,"An error occured, please try again!",Toast.LENGTH_LONG).show();
						}
					}
				});

		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}



	public TextWatcher textWatcher;



}
