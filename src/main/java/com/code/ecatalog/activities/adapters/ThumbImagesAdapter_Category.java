/*
 * Builds gallery tiles for categories from parallel arrays that share one index: local thumbnail
 * path, description, remote URL and ID. A null local path starts a background download to a file
 * named from the screen name, URL and ID. Any other path is decoded from disk and given a 3-pixel
 * white frame on every side. Descriptions are cut to fit, and the static path and ID arrays are
 * shared by all instances.
 */
package com.code.ecatalog.activities.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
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

public class ThumbImagesAdapter_Category extends BaseAdapter {
	public static String[] thumbImageData_Category;
	public static int[] ID_Category;
	private String ScreenName = "";
	Context _context;
	LayoutInflater inflator;
	private ImageView imageView;
	private TextView imageDetails;
	Bitmap bitmap;
	private String[] imageDescription;
	private String[] imageThumbURL;

	/**
	 * Each array must be at least as long as imageThumbData, whose length sets the row count.
	 */
	public ThumbImagesAdapter_Category(Context context,
			String[] imageThumbData, String[] imageDesArr,
			String[] imageThumbURLArr, String _ScreenName, int[] ID) {
		_context = context;
		thumbImageData_Category = imageThumbData;
		imageDescription = imageDesArr;
		imageThumbURL = imageThumbURLArr;
		ScreenName = _ScreenName;
		ID_Category = ID;
	}

	@Override
	public int getCount() {
		return thumbImageData_Category.length;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Rows are identified only by position, and getItem gives no data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			inflator = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with false applies the item layout's parameters without attaching
			// the view, which the adapter view does itself.
			convertView = inflator.inflate(R.layout.gallery_item, parent, false);
		}
		imageView = (ImageView) convertView
				.findViewById(R.id.gallery_item_image);
		imageDetails = (TextView) convertView
				.findViewById(R.id.gallery_item_text);
		imageDetails.setTextColor(Color.parseColor(Constants.textColor));
		try {
			String temp = thumbImageData_Category[position];

			// Only null triggers a download; an empty string is treated as a local path and, with
			// no such file, leaves the image unset.
			if (temp == null) {

				String imgPath = "";
				String ID = String.valueOf(ID_Category[position]);
				String imgURL = String.valueOf(imageThumbURL[position]);

				String[] parts, name;
				String imageName = "";
				String imgName = "";
				parts = imgURL.split("/");
				if (parts.length > 1) {
					imageName = parts[parts.length - 1];
				}
				name = imageName.split("\\.");
				if (name.length > 1) {
					imgName = name[name.length - 2];
				}
				Log.d("Download", "image download for ---" + ID);
				// Category files use the URL's base name, so "/img/chairs.png" with ID 5 gives
				// "chairs-5.png"; Catalog and Page use only the ID, and any other screen name
				// leaves imgPath empty.
				if (ScreenName == "Category") {

					imgPath = _context.getExternalFilesDir(null)
							+ "/"
							+ Constants.CATEGORY_THUMBNAIL_MOBILE_PATH + "/"
							+ imgName + "-" + ID + ".png";
				} else if (ScreenName == "Catalog") {
					imgPath = _context.getExternalFilesDir(null) + "/"
							+ Constants.CATALOG_THUMBNAIL_MOBILE_PATH + "/" +
							ID + ".png";
				} else if (ScreenName == "Page") {
					imgPath = _context.getExternalFilesDir(null) + "/"
							+ Constants.PAGES_THUMBNAIL_MOBILE_PATH + "/" +
							ID + ".png";
				}
				ImageDownloadAsync imageDownload = new ImageDownloadAsync(
						_context, imgPath, imageThumbURL[position],
						ScreenName, ID);
				// The download runs on the thread pool and receives the image view bound to this
				// row at this moment.
				imageDownload.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, imageView);

			} else {
				String ID = String.valueOf(ID_Category[position]);

				Log.d("Download", "display ---" + ID);

				File f = new File(temp);
				// A missing file sets no image and starts no download.
				if (f.exists()) {
					Bitmap bitmap = null;
					try {
						FileInputStream stream = new FileInputStream(f);
						bitmap = BitmapFactory.decodeStream(
								stream, null, CommonUtil
										.downSampling("thumbnail"));
						stream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}

					imageView.setImageBitmap(bitmap);
					// A file that cannot be decoded gets no border, and the description is still set.
					if (bitmap != null) {
						// Adding 6 to both sizes and drawing at (3,3) leaves 3 white pixels on
						// every side; a 100x80 thumbnail becomes 106x86.
						Bitmap res = Bitmap.createBitmap(
								bitmap.getWidth() + 6,
								bitmap.getHeight() + 6, bitmap.getConfig());
						Canvas c = new Canvas(res);
						Paint p = new Paint();
						p.setColor(Color.WHITE);
						// draw rectangle
						c.drawRect(0, 0, res.getWidth(), res.getHeight(), p);
						Paint p1 = new Paint(Paint.FILTER_BITMAP_FLAG);
						c.drawBitmap(bitmap, 3, 3, p1);
						// A null matrix yields a bitmap of the same size and content, so nothing
						// is rotated.
						Bitmap bMapRotate = Bitmap.createBitmap(res, 0, 0,
								res.getWidth(), res.getHeight(), null, true);
						imageView.setImageBitmap(bMapRotate);
					}
				}
			}

			// shorten long descriptions to fit the tile
			int descriptionLength = imageDescription[position].length();
			String description = imageDescription[position];
			// Up to 11 characters are shown whole; "Living Rooms" (12) becomes "Living R ...". A
			// null description throws and leaves the text unset.
			if (descriptionLength == 11) {
				imageDetails.setText(imageDescription[position]);
			} else if (descriptionLength > 11) {
				String fetchSub1 = description.substring(0, 8);
				fetchSub1 = fetchSub1 + " ...";
				imageDetails.setText(fetchSub1);
			} else if (descriptionLength < 11) {
				imageDetails.setText(imageDescription[position]);
			}

		} catch (Exception e) {
			Log.d("Catch", e.toString());
		} catch (OutOfMemoryError e) {
			Log.d("Catch", "Out of memory");
			System.gc();
			// After an OutOfMemoryError the method only asks for garbage collection and returns
			// the tile as it stands.
			Runtime.getRuntime().gc();
		}
		return convertView;
	}
}
