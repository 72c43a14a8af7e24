/*
 * Builds the grid tiles for catalog entries from parallel arrays that share one position index:
 * local thumbnail path, description, remote thumbnail URL, update date, passcode with its unlock
 * value, and numeric ID. For each tile, getView shows a notification tag while the update date
 * plus 30 days is still ahead of now. It shows a lock when a nonempty passcode differs from its
 * unlock value. It then either decodes the local file and adds a white frame, or, when no local
 * path is known, starts a background download to a file path chosen by the screen name.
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
import com.code.ecatalog.utility.ImageDownloadAsync_Catalog;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ThumbImagesAdapter_Catalog extends BaseAdapter {
	/**
	 * Static, so building another adapter replaces the path and ID arrays that getCount and
	 * getView of every existing instance read.
	 */
	public static String[] thumbImageData_Catalog;
	public static int[] catalogID;
	private String ScreenName = "";
	Context _context;
	LayoutInflater inflator;
	private ImageView imageView;
	private ImageView lockImage;
	private ImageView img_tag_notification;
	private TextView imageDetails;
	Bitmap bitmap;

	private String[] imageDescription;
	private String[] imageThumbURL;
	private String[] catalog_updatedTime;
	private String[] passCode;
	private String[] passcodeUnlock;

	/**
	 * The arrays are kept by reference and read at the same position, so each must be at least as
	 * long as imageThumbData, whose length sets the row count.
	 */
	public ThumbImagesAdapter_Catalog(Context context,
			String[] imageThumbData, String[] imageDesArr,
			String[] imageThumbURLArr, String[] catalog_updatedTime,
			String[] passcode, String[] passcodeUnlock, String _ScreenName,
			int[] catalogIDArr) {
		this._context = context;
		thumbImageData_Catalog = imageThumbData;
		this.imageDescription = imageDesArr;
		this.imageThumbURL = imageThumbURLArr;
		this.catalog_updatedTime = catalog_updatedTime;
		this.passCode = passcode;
		this.passcodeUnlock = passcodeUnlock;
		this.ScreenName = _ScreenName;
		catalogID = catalogIDArr;
	}

	@Override
	public int getCount() {
		return thumbImageData_Catalog.length;
	}

	@Override
	public String getItem(int position) {
		// Every row returns null here and 0 from getItemId, so callers cannot get row data or
		// stable IDs through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			inflator = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.grid_item_catalog, null);
		}
		// The views are kept in fields instead of a per-row holder, so after each call they refer
		// to the row bound most recently.
		imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
		lockImage = (ImageView) convertView.findViewById(R.id.lock_image);
		imageDetails = (TextView) convertView.findViewById(R.id.grid_item_text);
		imageDetails.setTextColor(Color.parseColor(Constants.textColor));

		img_tag_notification = (ImageView) convertView
				.findViewById(R.id.grid_item_notification);
		img_tag_notification.setVisibility(View.VISIBLE);

		SimpleDateFormat sdf1;

		// The tag shows only while 30 days after the update still lie ahead; an update 20 days ago
		// gives a limit 10 days ahead, so it shows, and one 31 days ago gives a limit a day past,
		// so it hides.
		if (catalog_updatedTime[position] != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			try {
				// Setting the date to the given date
				c.setTime(sdf.parse(catalog_updatedTime[position]));
			} catch (ParseException e) {
				// On a parse failure c keeps the current time, so the limit becomes 30 days from
				// now and the tag shows.
				e.printStackTrace();
			}
			// then add 30 days
			c.add(Calendar.DAY_OF_MONTH, 30);
			// Date after adding the days to the given date
			sdf1 = new SimpleDateFormat("MM-dd-yyyy");
			String newDate1 = sdf1.format(c.getTime());

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
			String str = sdf2.format(calendar.getTime());
			Date date1 = c.getTime();
			Date date2 = calendar.getTime();

			// the tag stays visible until 30 days after the update
			if (date1.after(date2)) {
				img_tag_notification.setVisibility(View.VISIBLE);
			} else {
				img_tag_notification.setVisibility(View.GONE);
			}

		} else {
			img_tag_notification.setVisibility(View.GONE);
		}

		// The null test must come first so equals is never called on null; a null unlock value
		// simply makes equals false.
		if (passCode[position] == null
				|| passCode[position].equals(passcodeUnlock[position])
				|| passCode[position].isEmpty()) {
			lockImage.setVisibility(View.GONE);
		} else {
			lockImage.setVisibility(View.VISIBLE);
		}

		// Any exception or OutOfMemoryError below is only logged, and the partly bound tile is
		// still returned.
		try {
			String temp = thumbImageData_Catalog[position];

			if (temp == null || temp.trim().equals("")) {

			} else {
				String ID = String.valueOf(catalogID[position]);

				Log.d("Download", "display ---" + ID);

				File f = new File(temp);
				// A path that is set but names a missing file sets no image and starts no
				// download, since the download branch needs a blank path.
				if (f.exists()) {
					Bitmap bitmap = null;
					try {
						FileInputStream stream = new FileInputStream(f);
						bitmap = BitmapFactory.decodeStream(
								stream, null, CommonUtil
										.downSampling("thumbnail"));
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// decodeStream gives null for undecodable data; getWidth below then throws and
					// the catch leaves the null image in place.
					imageView.setImageBitmap(bitmap);
					try {
						// The frame is 6 pixels wider but only 3 taller with the image drawn at
						// (3,3), so a 100x80 thumbnail becomes 106x83 with white at left, right
						// and top and none at the bottom.
						Bitmap res = Bitmap.createBitmap(
								bitmap.getWidth() + 6,
								bitmap.getHeight() + 3, bitmap.getConfig());
						Canvas c = new Canvas(res);
						Paint p = new Paint();
						p.setColor(Color.WHITE);
						// draw rectangle
						c.drawRect(0, 0, res.getWidth(), res.getHeight(), p);
						Paint p1 = new Paint(Paint.FILTER_BITMAP_FLAG);
						c.drawBitmap(bitmap, 3, 3, p1);
						// With a null matrix this gives a bitmap of the same size and content as
						// res, so nothing is rotated.
						Bitmap bMapRotate = Bitmap.createBitmap(res, 0, 0,
								res.getWidth(), res.getHeight(), null, true);
						imageView.setImageBitmap(bMapRotate);
					} catch (Exception e) {
						Log.d("Catch White Box", "" + e);
					}
				}
			}

			if (temp == null || temp.trim().equals("")) {

				String imgPath = "";
				String ID = String.valueOf(catalogID[position]);
				Log.d("Download", "image download for ---" + ID);
				// If the screen name matches none of the three branches, imgPath stays empty and
				// the download still starts with it.
				if (ScreenName == "Category") {

					imgPath = _context.getExternalFilesDir(null)
							+ "/"
							+ Constants.CATEGORY_THUMBNAIL_MOBILE_PATH
							+ "/"
							+ ID + ".png";
				} else if (ScreenName == "Catalog") {
					String imgURL = String.valueOf(imageThumbURL[position]);
					String[] parts, name;
					String imageName = "";
					String imgName = "";
					// A URL ending in "/img/sofa.jpg" with ID 12 gives imgName "sofa" and file
					// "sofa_12.png"; a null URL becomes the text "null", has no slash, and yields
					// "_12.png".
					parts = imgURL.split("/");
					if (parts.length > 1) {
						imageName = parts[parts.length - 1];
					}
					name = imageName.split("\\.");
					if (name.length > 1) {
						imgName = name[name.length - 2];
					}
					imgPath = _context.getExternalFilesDir(null)
							+ "/"
							+ Constants.CATALOG_THUMBNAIL_MOBILE_PATH
							+ "/"
							+ imgName
							+ "_"
							+ ID + ".png";
				} else if (ScreenName == "Page") {
					imgPath = _context.getExternalFilesDir(null) + "/"
							+ Constants.PAGES_THUMBNAIL_MOBILE_PATH + "/" +
							ID + ".png";
				}
				ImageDownloadAsync_Catalog imageDownload = new ImageDownloadAsync_Catalog(
						_context, imgPath, imageThumbURL[position],
						ScreenName, ID);
				// The thread pool lets tile downloads run in parallel, and the task gets the image
				// view bound for this row before the next call replaces the field.
				imageDownload.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, imageView);

			}

			// shorten long descriptions to fit the tile
			int descriptionLength = imageDescription[position].length();
			String description = imageDescription[position];
			// Up to 26 characters are shown whole; a 30-character description becomes its first 23
			// characters plus " ...", 27 in all. A null description throws here and leaves the
			// text unset.
			if (descriptionLength == 26) {
				imageDetails.setText(imageDescription[position]);
			} else if (descriptionLength > 26) {
				String fetchSub = description.substring(0, 23);
				fetchSub = fetchSub + " ...";
				imageDetails.setText(fetchSub);
			} else if (descriptionLength < 26) {
				imageDetails.setText(imageDescription[position]);
			}

		} catch (Exception e) {
			Log.d("Catch", e.toString());
		} catch (OutOfMemoryError e) {
			Log.d("Catch", "Out of memory");
			// After an OutOfMemoryError the method only asks for garbage collection and returns
			// the tile without a new image.
			System.gc();
			Runtime.getRuntime().gc();
		}
		return convertView;
	}

}
