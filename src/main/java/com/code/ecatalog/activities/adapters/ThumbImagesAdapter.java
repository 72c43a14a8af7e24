package com.code.ecatalog.activities.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ImageDownloadAsync;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Grid adapter for category, catalog or page thumbnails. All arrays passed in are read by position
 * and must be at least as long as thumbImageData.
 */
public class ThumbImagesAdapter extends BaseAdapter {

	Context _context;
	/**
	 * These arrays are static, so the most recently created adapter replaces them for every user
	 * of the class.
	 */
	public static String[] thumbImageData;
	private String[] imageDescription;
	private String[] imageThumbURL;
	private String ScreenName = "";

	private ImageView imageView;
	private TextView imageDetails;
	public static int[] ID;
	
	// Constructor to get image
	public ThumbImagesAdapter(Context thumbPages, String[] imageData,
			String[] imageDesc, String[] imageThumbUrl, String screenName, int[] id) {
		_context = thumbPages;
		thumbImageData = imageData;
		imageDescription = imageDesc;
		imageThumbURL = imageThumbUrl;
		ScreenName = screenName;
		ID = id;
	}

	/*
	 * This method is used to return the number of items in the catalog or page
	 * list.
	 */
	@Override
	public int getCount() {
		return thumbImageData.length;
	}

	/*
	 * Items are not exposed by this adapter; always returns null.
	 */
	@Override
	public String getItem(int position) {
		return null;
	}

	/*
	 * Row ids are not used by this adapter; always returns 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	LayoutInflater inflator;

	/*
	 * This method is used to return the view of an item at the specified
	 * position in the catalog or page list.
	 */
	@Override
	public View getView(int position, View grid, ViewGroup parent) {
		View view = grid;
		if (grid == null) {
			inflator = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This runs only when no grid view is passed in; otherwise the given view is reused
			// and only its image and text are replaced.
			view = inflator.inflate(R.layout.grid_item, null);

		}
		imageView = (ImageView) view.findViewById(R.id.grid_item_image);
		imageDetails = (TextView) view.findViewById(R.id.grid_item_text);
		try {

			String imagePath = null;
			imagePath = thumbImageData[position];
			// A stored path means the image is read from local storage. A null entry starts a
			// download into the folder chosen by the screen name.
			if (imagePath != null) {

				String ImageTitle = String.valueOf(ID[position]);
				Log.d("Download", "display ---" + ImageTitle);
				{
					// Show the locally stored image if the file exists
					File imgFile = new File(imagePath);

					if (imgFile.exists()) {
						Bitmap bmp1 = null;
						try {
							FileInputStream stream = new FileInputStream(imgFile);
							bmp1 = BitmapFactory.decodeStream(
									stream, null,
									CommonUtil.downSampling("medium"));
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

						imageView.setImageBitmap(bmp1);
						// A file that cannot be decoded gets no border, and the description is still set.
						if (bmp1 != null) {
							// draw the image on a white border
							Bitmap res = Bitmap.createBitmap(
									bmp1.getWidth() + 6,
									bmp1.getHeight() + 6, bmp1.getConfig());
							Canvas c = new Canvas(res);
							Paint paint = new Paint();
							paint.setColor(Color.WHITE);
							c.drawRect(0, 0, res.getWidth(), res.getHeight(),
									paint);
							paint = new Paint(Paint.FILTER_BITMAP_FLAG);
							c.drawBitmap(bmp1, 3, 3, paint);
							Bitmap bMapRotate = Bitmap.createBitmap(res, 0, 0,
									res.getWidth(), res.getHeight(), null, true);
							imageView.setImageBitmap(bMapRotate);
						}
					}
				}

			} else {
				String imgPath = "";
				String ImageTitle = String.valueOf(ID[position]);
				Log.d("Download", "image download for ---" + ImageTitle);

				if (ScreenName == "Category") {
					imgPath = _context.getExternalFilesDir(null) + "/"
							+  Constants.CATEGORY_THUMBNAIL_MOBILE_PATH + "/"
							+ ImageTitle + ".png";
				} else if (ScreenName == "Catalog") {
					imgPath = _context.getExternalFilesDir(null)
							+ "/"
							+ Constants.CATALOG_THUMBNAIL_MOBILE_PATH + "/"
							+ ImageTitle + ".png";
				} else if (ScreenName == "Page") {
					imgPath = _context.getExternalFilesDir(null) + "/"
							+ Constants.PAGES_THUMBNAIL_MOBILE_PATH + "/"
							+ ImageTitle + ".png";
				}

				// The download is handed this row's ImageView. When the screen name matches none
				// of the three names, imgPath stays empty.
				ImageDownloadAsync imgDownload = new ImageDownloadAsync(
						_context, imgPath, imageThumbURL[position],
						ScreenName, ImageTitle);
				imgDownload
						.execute(new ImageView[] { imageView });
			}			
			imageDetails.setText(imageDescription[position].toUpperCase());
		} catch (Exception e) {
			Log.d("Catch", e.toString());
		} catch (OutOfMemoryError e) {
			Log.d("Catch", "Out of memory");
			System.gc();
			Runtime.getRuntime().gc();
		}
		return view;
	}

}
