/*
 * Downloads one full page image in the background as part of a bulk download controlled by flags
 * in Constants. doInBackground calls DownloadImageFromUrl only while Constants.DownloadAsync is
 * set. That method fetches only missing files and, for a fresh download under the "Pages" screen
 * name, records the path through PageManager. When Constants.DownloadInProcess is set,
 * onPostExecute finishes the launching activity, starts homeActivity and clears the flag, so later
 * completions skip the switch unless it is set again. loadBitmap is not called by this class's own
 * methods.
 */
package com.code.ecatalog.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.code.ecatalog.activities.homeActivity;
import com.code.ecatalog.curl.CurlPage;
import com.code.ecatalog.database.PageManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloadAsync_Pages_all extends AsyncTask<Void, Void, String> {
	Context context;
	CurlPage curlpage=null;
	String FileName;
	String URLofImage;
	String screenName="";
	String uID;
	int w=0;
	int h=0;
	int ind=0;
	/**
	 * Leaves every field at its default; only loadBitmap, which uses no fields, works on such an
	 * instance.
	 */
	public ImageDownloadAsync_Pages_all(){	
	}
	/**
	 * No size is taken here, so w and h stay 0.
	 */
	public ImageDownloadAsync_Pages_all(Context Con,String filename,String UrlOfImage,String ScreenName,String ID,int index){
		context=Con;
		FileName=filename;
		URLofImage=UrlOfImage;
		screenName=ScreenName;
		uID=ID;
		ind=index;
	}

	@Override
	protected String doInBackground(Void... voids) {
		Log.d("test123","in async");
		// With the flag off, no download happens, but the file name is still returned and
		// onPostExecute still runs.
		if(Constants.DownloadAsync){
		DownloadImageFromUrl(FileName,URLofImage,context,screenName,uID);
			Log.d("test123","in async after download");
		}
		else{
			Log.d("test123","in async with no download");
		}

		return  FileName;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(Constants.DownloadInProcess){
			((Activity)context).finish();
			Intent i=new Intent(context,homeActivity.class);
			context.startActivity(i);
			Constants.DownloadInProcess=false;
		}

	}
	public static String DownloadImageFromUrl(String name, String address, Context context,String ScreenName,String uID) {
		try {
			URL url = new URL(address);


			File file = new File(name);

			if (!file.exists()) {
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

				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(baf.toByteArray());
					fos.close();
				} catch (Exception e) {
					Log.e("error in opening stream", "" + e);
					file.delete();
					throw e;
				}

				// Only a newly written file under "Pages" is recorded and counted. An existing
				// file skips this block and falls through to the space below.
				if(ScreenName=="Pages"){
					PageManager pageManager = new PageManager(context);
					pageManager.updateFullImagePath(name,uID);
					Constants.imageNumPage++;
					return name;
				}
			}

			// A space is returned both for files that already existed and for non-"Pages"
			// downloads.
			name=" ";


		} catch (Exception e) {
			Log.e("error in downloading the image inside Asynch Task.", "" + e);
			// On failure the returned string is the exception text, not a path.
			name=e.toString();
		}
		return name;
	}
	/**
	 * Draws the image at path1 onto a white width by height bitmap, fitted inside a 7-pixel margin
	 * with a 3-pixel grey frame; index is not used.
	 */
	public Bitmap loadBitmap(int width, int height, int index,String path1) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		Canvas c = new Canvas(b);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=4;


		Bitmap myBitmap = null;

		String path=path1;
		if (path != null)  {
			File f = new File(path);
			try {
				FileInputStream streamIn = new FileInputStream(f);
				// A missing or unreadable file leaves myBitmap null after the stack trace is
				// printed.
				myBitmap=BitmapFactory.decodeStream(streamIn, null,null);
				streamIn.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		try {
			Drawable d;

			d=new BitmapDrawable(Resources.getSystem(), myBitmap);

			Rect r = new Rect(7, 7, width - 7, height - 7);

			final int borderSize = 3;

			// Scales to the available width, then to the height if the result is too tall, keeping
			// aspect ratio.
			int nwidth = r.width()-6;
			int nheight = d.getIntrinsicHeight() * nwidth / d.getIntrinsicWidth();
			if (nheight>r.height()-6) {
				nheight = r.height()-6;
				nwidth = d.getIntrinsicWidth() * nheight / d.getIntrinsicHeight();
			}

			// Centres the fitted size in r and adds the border width on each side for the frame.
			r.left += (r.width() - nwidth) / 2 - borderSize;
			r.right = r.left + nwidth + borderSize + borderSize;
			r.top += (r.height() - nheight) / 2 - borderSize;
			r.bottom = r.top + nheight + borderSize + borderSize;

			Paint p = new Paint();
			p.setColor(0xFFC0C0C0);
			// The frame is painted before r is shrunk back to the image area, so the image covers
			// all but the border.
			c.drawRect(r, p);
			r.left += borderSize;
			r.right -= borderSize;
			r.top += borderSize;
			r.bottom -= borderSize;

			d.setBounds(r);
			d.draw(c);



		} catch (Exception e) {

		}

		return b;
	}
}
