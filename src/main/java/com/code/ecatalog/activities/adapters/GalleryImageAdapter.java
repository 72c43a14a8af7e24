/*
 * A gallery adapter that shows one page thumbnail per position from the static arrays
 * thumbImageData and ID and the stored thumbnail URLs. A row without a local path starts an
 * ImageDownloadAsync, which gets the page URL, the default thumbnail path and the image view. A
 * row with a path decodes the existing file with the "gallery" down-sampling options. The
 * constructor overwrites the static arrays, so creating a new adapter replaces the data seen by
 * every instance. The count comes from thumbImageData, so ID and the URL array must be at least
 * that long.
 */
package com.code.ecatalog.activities.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ImageDownloadAsync;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GalleryImageAdapter extends BaseAdapter {
	
	Context _context;
	private String[] imageThumbURL;
	
	public static String[] thumbImageData;
	Bitmap bitmap;
	String[] imageThumbUrl;
	public static int[] ID;
	LayoutInflater inflator;
	
	
	public GalleryImageAdapter(Context context,String[] thumbImageData,String[] imageThumbUrl,int[] ID ){
		_context = context;
		GalleryImageAdapter.thumbImageData = thumbImageData;
		imageThumbURL = imageThumbUrl;
		GalleryImageAdapter.ID = ID;
		
	}

	@Override
	public int getCount() {	
		return thumbImageData.length;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// Only a new row is inflated; a recycled row keeps whatever bitmap it showed last until a
		// new one is set.
		if (v == null) {
			inflator = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflator.inflate(R.layout.gallery_item_catalog, parent, false);
		}
		
		ImageView ImgView = (ImageView) v.findViewById(R.id.gallery_item_catalog);
		try {
			String path = thumbImageData[position];

			if(path==null) {
				String id = String.valueOf(ID[position]);
				Log.d("Download", "image download for ---" + id);
				 // The download target is <external files>/<thumbnail dir>/<pageId>.png.
				 path = _context.getExternalFilesDir(null) + "/" + Constants.PAGES_THUMBNAIL_MOBILE_PATH + "/" + id + ".png";
				ImageDownloadAsync obj = new ImageDownloadAsync(_context, path, imageThumbURL[position], "Page", id);

				// The image view is handed to the task, which receives it as its execute argument.
				obj.execute(ImgView);
			}else{
				String id = String.valueOf(ID[position]);
				Log.d("Download", "display ---" + id);
				File file = new File(path);
				// When the stored path points to a missing file, the image view is left as it is.
				if(file.exists())
				{
					Bitmap bitmap = null;
					try {
						FileInputStream stream = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(stream,null,CommonUtil.downSampling("gallery"));
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					ImgView.setImageBitmap(bitmap);
				}

			}

		} catch (OutOfMemoryError ex) {
			// An OutOfMemoryError during decoding is caught and a garbage collection is requested;
			// the row is returned anyway.
			Log.d("Catch", "Out of memory");
			System.gc();
			Runtime.getRuntime().gc();

		}

		return v;



	}

}
