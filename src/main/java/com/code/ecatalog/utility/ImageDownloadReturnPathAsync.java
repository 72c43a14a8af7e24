/*
 * Downloads one page image while a blocking spinner dialog is shown, and yields either the saved
 * path or the exception text. onPreExecute shows a non-cancelable ProgressDialog on the given
 * context. doInBackground runs DownloadImageFromUrl and keeps its result in PathImage, and
 * onPostExecute dismisses the dialog. The static method downloads even when the file already
 * exists, overwriting it, and records the full image path in PageManager after each successful
 * write.
 */
package com.code.ecatalog.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.code.ecatalog.database.PageManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloadReturnPathAsync extends AsyncTask<Void, Void, String> {
	private ProgressDialog mProgressDialog;
	Context context;

	String FileName;
	String URLofImage;
	ImageView MyImageView=null;
	String screenName="";
	String uID;
	String PathImage=null;
	public ImageDownloadReturnPathAsync(Context Con,String filename,String UrlOfImage,String ScreenName,String ID){
		context=Con;
		FileName=filename;
		URLofImage=UrlOfImage;
		screenName=ScreenName;
		uID=ID;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the UI thread before the download starts; the dialog is shown on context, so it
		// must be able to display a window.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Downloading Initial Data. This will take several minutes!");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	@Override
	protected String doInBackground(Void... params) {

		String MyImageDownloadImage = DownloadImageFromUrl(FileName,URLofImage,context,screenName,uID);

		try {
			PathImage=MyImageDownloadImage;
			if (PathImage != null) {
				Log.e("PathImage",PathImage);
			}


		} catch (Exception e) {
			Log.e("got exception in post execution of ImageDownloadAsync","" + e);
		}
		return PathImage;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed whatever the outcome; result itself is not used here.
		mProgressDialog.dismiss();


	}

	public static String DownloadImageFromUrl(String name, String address, Context context,String ScreenName,String uID) {
		URL url;
		String FilePath;
		try {
			url = new URL(address);


			FilePath = name;


			File file = new File(FilePath);

			// There is no existence check, so every call downloads and replaces the file at
			// FilePath.
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			try {
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}

			// A write error leaves no file, and the catch below returns it instead of the path.
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(baf.toByteArray());
				fos.close();
			} catch (Exception e) {
				Log.e("error in opening stream", "" + e);
				file.delete();
				throw e;
			}


			// Reached only after a successful write, so the database and counter change only for a
			// saved file.
			PageManager pageManager = new PageManager(context);
			pageManager.updateFullImagePath(name,uID);
			Constants.imageNumPage++;


		} catch (Exception e) {
			Log.e("error in downloading the image inside Asynch Task.", "" + e);
			// Any failure replaces the returned path with the exception text.
			FilePath=e.toString();
		}
		return FilePath;
	}
}
