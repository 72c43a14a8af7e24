/*
 * Downloads one thumbnail to a local file on a worker thread, records where it went, then shows it
 * in an ImageView. doInBackground calls the static DownloadImageFromUrl. That method fetches the
 * URL only when the file is missing or the static placeholder flag is set, writes the bytes, and
 * then updates the database manager and static adapter array chosen by the screen name.
 * onPostExecute decodes the saved file with thumbnail downsampling into the view taken from
 * execute's first argument. The defaultimage flag is static, so every task of this class shares
 * it.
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

public class ImageDownloadAsync_Catalog extends AsyncTask<ImageView, Void, String> {
	Context context;

	String FileName;
	String URLofImage;
	ImageView MyImageView=null;
	String screenName="";
	String uID;
	/**
	 * Nothing in this class sets it back to false, so once a placeholder URL is seen, every later
	 * task in the process downloads again.
	 */
	static Boolean defaultimage=false;
	public ImageDownloadAsync_Catalog(Context Con,String filename,String UrlOfImage,String ScreenName,String ID){
		context=Con;
		FileName=filename;
		URLofImage=UrlOfImage;
		screenName=ScreenName;
		uID=ID;
	}

	@Override
	protected String doInBackground(ImageView... imageViews) {

		// DownloadImageFromUrl catches all its own exceptions, so a failed download only logs and
		// the file name is still returned.
		DownloadImageFromUrl(FileName,URLofImage,context,screenName,uID);
		// Only the first view passed to execute is kept; onPostExecute needs it set.
		MyImageView= imageViews[0];

		return  FileName;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {

			File f=new File(result);
			// If the download failed and no file was written, the view is left unchanged.
			if(f.exists()){
				FileInputStream   streamIn = new FileInputStream(f);
				// Decoded with the options CommonUtil supplies for thumbnails rather than at full
				// size.
				Bitmap bitmap = BitmapFactory.decodeStream(streamIn, null, CommonUtil.downSampling("thumbnail"));
				streamIn.close();

				MyImageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			Log.e("got exception in post execution of ImageDownloadAsync","" + e);
		}


	}
	public static void DownloadImageFromUrl(String name, String address, Context context,String ScreenName,String uID) {
		try {
			URL url = new URL(address);

			// once a placeholder image is requested, existing files are downloaded again
			if(address.endsWith("default150.jpg")){
				defaultimage=true;
			}
			File file = new File(name);

			if ((!file.exists())||defaultimage) {
				URLConnection ucon = url.openConnection();
				InputStream is = ucon.getInputStream();

				BufferedInputStream bis = new BufferedInputStream(is);

				// The image is read one byte at a time into a buffer that grows from 50 bytes, so
				// it is held whole in memory before the file is opened.
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				try {
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
				} finally {
					bis.close();
				}

				// A failed write leaves no file, and the path below is not recorded.
				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
				} catch (Exception e) {
					Log.e("error in opening stream", "" + e);
					file.delete();
					throw e;
				}
			}

            // The path is recorded even when the file already existed and nothing was downloaded.
            if(ScreenName=="Category"){
                CategoryManager categoryManager = new CategoryManager(context);
                categoryManager.updateThumbImagePath(name,uID);

            }else if(ScreenName=="Catalog"){
                CatalogManager  catalogManager = new CatalogManager(context);
                catalogManager.updateThumbImagePath(name,uID);
				// The adapter's id array and thumbnail path array are parallel: the slot for uID
				// in one is the slot to fill in the other. For example, ids {4, 9, 12} and uID "9"
				// give pos 1.
				int[] ids = ThumbImagesAdapter_Catalog.catalogID;
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < ids.length; i++) {
					idList.add(ids[i]);
				}
                // A uID not in the array gives -1, and a non-numeric uID makes parseInt throw.
                // Either way the outer catch logs it, after the database update has already run.
                int pos = idList.indexOf(Integer.parseInt(uID));
                ThumbImagesAdapter_Catalog.thumbImageData_Catalog[pos]=name;
				 // The counter is only incremented after the slot write succeeds.
				 Constants.imageNumCatalog++;
            }else if(ScreenName=="Page"){
                PageManager pageManager = new PageManager(context);
                pageManager.updateThumbImagePath(name,uID);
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
			// Bad URLs, network errors, write errors and lookup errors all end here; nothing
			// reaches the caller.
			Log.e("error in downloading the image inside Asynch Task.", "" + e);
		}
	}
}
