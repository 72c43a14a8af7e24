/*
 * Downloads an image to a given file path on a worker thread, then shows it, decoded at a quarter
 * of each side, in the ImageView passed to execute. The static download then records the path in
 * the category, catalog or page table by id. It also puts the path into the matching adapter's
 * static path array, at the index where that id sits in the adapter's id array. Catalog and page
 * downloads also increment counters in Constants.
 */
package com.code.ecatalog.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.code.ecatalog.activities.adapters.GalleryImageAdapter;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Catalog;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter_Category;
import com.code.ecatalog.database.CatalogManager;
import com.code.ecatalog.database.CategoryManager;
import com.code.ecatalog.database.PageManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Like the catalog task, but it always downloads and overwrites the file, with no check for an
 * existing copy.
 */
public class ImageDownloadAsync extends AsyncTask<ImageView, Void, String> {
	Context context;

	/**
	 * An absolute path: it is where the file is written and also the result handed to
	 * onPostExecute.
	 */
	String FileName;
	String URLofImage;
	ImageView MyImageView=null;
	String screenName="";
	String uID;
	public ImageDownloadAsync(Context Con,String filename,String UrlOfImage,String ScreenName,String ID){
		context=Con;
		FileName=filename;
		URLofImage=UrlOfImage;
		screenName=ScreenName;
		uID=ID;
	}

	@Override
	protected String doInBackground(ImageView... imageViews) {

		// Every error inside the download is caught and logged there, so this call never throws.
		DownloadImageFromUrl(FileName,URLofImage,context,screenName,uID);
		// Read after the download, so an empty argument list fails only once the file has been
		// written.
		MyImageView= imageViews[0];

		return  FileName;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {

			File f=new File(result);
			// Download errors are only logged, so the file may be missing; the view is then left
			// as it was.
			if(f.exists()){
				FileInputStream   streamIn = new FileInputStream(f);
				// With inSampleSize 4, an 800x600 file is shown as 200x150.
				Bitmap bitmap = BitmapFactory.decodeStream(streamIn, null, CommonUtil.downSampling("thumbnail"));
				streamIn.close();

				// decodeStream gives null for data it cannot decode, and setting null clears the
				// view.
				MyImageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			Log.e("got exception in post execution of ImageDownloadAsync","" + e);
		}


	}
	/**
	 * Blocks the calling thread until the whole image is read and written; any exception is logged
	 * and never reaches the caller.
	 */
	public static void DownloadImageFromUrl(String name, String address, Context context,String ScreenName,String uID) {
		try {
			URL url = new URL(address);


			File file = new File(name);

			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);

			// Grows as bytes are appended; the whole image sits in memory before it is written.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			try {
				// One byte per read call; the BufferedInputStream keeps that from being one
				// network read per byte.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}

			// A write error leaves no file, and the database path and adapter slot are not
			// updated.
			try {
				// Opening the stream creates or truncates the file, so an older copy is replaced.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(baf.toByteArray());
				fos.close();
			} catch (Exception e) {
				Log.e("error in opening stream", "" + e);
				// Removes the partial file, then rethrows, so the outer catch skips the table and
				// adapter updates.
				file.delete();
				throw e;
			}

            if(ScreenName=="Category"){
                CategoryManager categoryManager = new CategoryManager(context);
                // The table is updated before the array lookup, so a failure further down still
                // leaves the new path stored.
                categoryManager.updateThumbImagePath(name,uID);
				// The position of uID in ID_Category picks the slot in thumbImageData_Category; an
				// absent or non-numeric uID ends in the outer catch. Unlike the other two
				// branches, no counter is incremented here.
				int[] ids = ThumbImagesAdapter_Category.ID_Category;
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < ids.length; i++) {
					idList.add(ids[i]);
				}
                // indexOf returns -1 when uID is not in the array.
                int pos = idList.indexOf(Integer.parseInt(uID));
                // With pos -1 this assignment throws, and the outer catch logs it; the path is
                // then in the table but not in the adapter.
                ThumbImagesAdapter_Category.thumbImageData_Category[pos]=name;
            }else if(ScreenName=="Catalog"){
                CatalogManager  catalogManager = new CatalogManager(context);
                catalogManager.updateThumbImagePath(name,uID);
				int[] ids = ThumbImagesAdapter_Catalog.catalogID;
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < ids.length; i++) {
					idList.add(ids[i]);
				}
                int pos = idList.indexOf(Integer.parseInt(uID));
                ThumbImagesAdapter_Catalog.thumbImageData_Catalog[pos]=name;
				// Incremented only after the slot has been filled, and from the worker thread.
				Constants.imageNumCatalog++;
            }else if(ScreenName=="Page"){
                PageManager pageManager = new PageManager(context);
                pageManager.updateThumbImagePath(name,uID);
				// Same lookup as above, against the gallery adapter's id and path arrays.
				int[] ids = GalleryImageAdapter.ID;
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < ids.length; i++) {
					idList.add(ids[i]);
				}
                int pos = idList.indexOf(Integer.parseInt(uID));
                GalleryImageAdapter.thumbImageData[pos]=name;
                Log.d("Page thumb"," -- ID "+uID );
				Constants.imageNumPage++;
            }




		} catch (Exception e) {
			Log.e("error in downloading the image inside Asynch Task.", "" + e);
		}
	}
}
