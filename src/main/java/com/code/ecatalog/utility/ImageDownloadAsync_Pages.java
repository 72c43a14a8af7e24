/*
 * Downloads a full-size page image and applies it as the texture of a page-curl page.
 * doInBackground runs DownloadImageFromUrl, which fetches only when the file is missing. For the
 * "Pages" screen name it then stores the path in the database and in FullScreenPageActivity's
 * static arrays, at the slot matching the page id. onPostExecute has loadBitmap draw the saved
 * file, centred and framed, onto a white bitmap of the stored size, and sets it on both sides of
 * the CurlPage passed to execute.
 */
package com.code.ecatalog.utility;

import android.content.Context;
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

import com.code.ecatalog.activities.FullScreenPageActivity;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloadAsync_Pages extends AsyncTask<CurlPage, Void, String> {
	Context context;
	CurlPage curlpage=null;
	String FileName;
	String URLofImage;
	String screenName="";
	String uID;
	/**
	 * w and h give the texture size in pixels; ind is passed on to loadBitmap, which does not read
	 * it.
	 */
	int w=0;
	int h=0;
	int ind=0;
	public ImageDownloadAsync_Pages(Context Con,String filename,String UrlOfImage,String ScreenName,String ID,int width,int height,int index){
		context=Con;
		FileName=filename;
		URLofImage=UrlOfImage;
		screenName=ScreenName;
		uID=ID;
		w=width;
		h=height;
		ind=index;
	}

	@Override
	protected String doInBackground(CurlPage... page) {

		DownloadImageFromUrl(FileName,URLofImage,context,screenName,uID);
		curlpage= page[0];

		return  FileName;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// FileName equals result here, since doInBackground returns it unchanged.
		Bitmap front = loadBitmap(w, h, ind,FileName);
		curlpage.setTexture(front, CurlPage.SIDE_BOTH);

	}
	/**
	 * Returns the file name after the Pages branch, a single space for any other screen name, or
	 * the exception text on failure.
	 */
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

				// A failed write leaves no file, and the path below is not stored.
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
			if(ScreenName=="Pages"){
				PageManager pageManager = new PageManager(context);
				pageManager.updateFullImagePath(name,uID);
				// Finds the page's slot by position of uID in imageIDs; both path arrays are
				// filled at that same index.
				int[] ids = FullScreenPageActivity.imageIDs;
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = 0; i < ids.length; i++) {
					idList.add(ids[i]);
				}
				int pos = idList.indexOf(Integer.parseInt(uID));
				FullScreenPageActivity.imagePathsonSDCard[pos]=name;
				FullScreenPageActivity.mBitmapStrings[pos]=name;
				Log.d("Page thumb"," -- ID "+uID );
				Constants.imageNumPage++;
			}
			else{
				// Other screen names get a space back even if a file was just written.
				name=" ";
			}


		} catch (Exception e) {
			Log.e("error in downloading the image inside Asynch Task.", "" + e);
			name=e.toString();
		}
		return name;
	}
	/**
	 * Paints the image at path1 onto a new width by height bitmap, scaled to fit inside a margin
	 * and surrounded by a grey frame.
	 */
	public Bitmap loadBitmap(int width, int height, int index,String path1) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// An opaque white background stays visible around the framed image and is all that remains
		// if drawing fails.
		b.eraseColor(0xFFFFFFFF);
		Canvas c = new Canvas(b);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=4;


		Bitmap myBitmap = null;

		String path=path1;
		if (path != null)  {
			File f = new File(path);
			try {
				// A missing file raises FileNotFoundException, which is printed, and myBitmap
				// stays null.
				FileInputStream streamIn = new FileInputStream(f);
				myBitmap=BitmapFactory.decodeStream(streamIn, null,null);
				streamIn.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		try {
			Drawable d;

			d=new BitmapDrawable(Resources.getSystem(), myBitmap);

			// The image area starts 7 pixels in from each edge of the bitmap.
			Rect r = new Rect(7, 7, width - 7, height - 7);

			final int borderSize = 3;

			// Fits by width first, then by height if too tall, keeping aspect ratio. For a 400x600
			// bitmap, r is 386x586: a 1000x500 image gives 380x190, while a 500x1000 image gives
			// nheight 760 > 580, so it becomes 290x580.
			int nwidth = r.width()-6;
			int nheight = d.getIntrinsicHeight() * nwidth / d.getIntrinsicWidth();
			if (nheight>r.height()-6) {
				nheight = r.height()-6;
				nwidth = d.getIntrinsicWidth() * nheight / d.getIntrinsicHeight();
			}

			// Centres the image rectangle in r, then widens it by the border on every side. With
			// 380x190 in 386x586, left is 7 and right 393, top is 202 and bottom 398.
			r.left += (r.width() - nwidth) / 2 - borderSize;
			r.right = r.left + nwidth + borderSize + borderSize;
			r.top += (r.height() - nheight) / 2 - borderSize;
			r.bottom = r.top + nheight + borderSize + borderSize;

			Paint p = new Paint();
			p.setColor(0xFFC0C0C0);
			// The grey rectangle is painted first; shrinking r by the border afterwards leaves a
			// 3-pixel grey frame around the drawn image.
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
