/*
 * Posts an order's details to the PayPal endpoint and shows the page it returns in a WebView.
 * onCreate puts the first company's business name in the header and builds six form fields from
 * the intent extras. It sends them on an AsyncTask whose result is loaded into the WebView with
 * the endpoint as base URL. JavaScript is enabled, and an Android bridge object is bound on API 17
 * and later. Reaching a page whose URL contains the PayPal return address, pressing the cross, or
 * pressing back each open homeActivity.
 */
package com.code.ecatalog.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("JavascriptInterface")
public class PaypalWebViewActivity extends Activity implements
		View.OnClickListener {

/**
 * Set to PAYPAL_URL in onCreate and used both as the POST target and as the WebView base URL, so
 * relative links in the returned page resolve against it.
 */
private String URL;
	private ProgressDialog progressDialog;
	private TextView businessName;
	public WebView webView;
	
	WebChromeClient webClient = new WebChromeClient() {

		@Override
		public void onCloseWindow(WebView w) {
			super.onCloseWindow(w);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_webview);

		Button openPdfBtn = new Button(this);
		ImageView crossButton = (ImageView)findViewById(R.id.crossbutton);
		businessName = (TextView)findViewById(R.id.textBusinessName);
		
		Bundle extras = getIntent().getExtras();

	
		webView = new WebView(this);
		openPdfBtn.setOnClickListener(this);
		webView  = (WebView)findViewById(R.id.webView);
		
		try {
			
			// Takes the first company record. An empty list or an unreadable logo path throws
			// inside this try and is swallowed, which leaves the header text from the layout.
			List<CompanyModel> companyModelList =new CompanyManager(getApplicationContext()).getCompany();
			String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
			businessName.setText(companyModelList.get(0).getBusiness_name());
			Log.d(logoPath, logoPath);
			File f = new File(logoPath);
			
			if (f.exists()) {
				try {					
					FileInputStream logoStream = new FileInputStream(f);
					BitmapFactory.decodeStream(logoStream, null,CommonUtil.downSampling("thumbnail"));
					logoStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			String message = ""+e;
		}
		// The cross opens homeActivity on top without finishing this screen.
		crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent intent = new Intent(PaypalWebViewActivity.this,homeActivity.class);
				startActivity(intent); 
                   
            }
		});
		
		webView.setWebViewClient(new WebViewClient() {
			
		 @Override
		 public void onPageFinished(WebView view, String url) 
		    {
			 // Any finished page whose URL contains the return address opens home; earlier pages
			 // of the payment flow stay in the WebView.
			 if(url.contains(Constants.PAYPALRETURN_URL))
		        {
		        	
		        	Intent myIntent = new Intent(view.getContext(), homeActivity.class);
		        	startActivity(myIntent);
		        }
		    }
		});
		
		// A capacity of six matches the six fields added below. If extras are null the list stays
		// empty and an empty form is posted.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(6);
		
		
		if (extras != null) {
			Log.i("marker", "marker");
			// Each field is sent under the same key it was read from in the extras.
			nameValuePair.add(new BasicNameValuePair("user_id", extras.getString("user_id")));
			Log.i("user_id  ",extras.getString("user_id"));
			nameValuePair.add(new BasicNameValuePair("order_details", extras.getString("order_details")));
			Log.i("order_details",extras.getString("order_details"));
			nameValuePair.add(new BasicNameValuePair("order_item_details", extras.getString("order_item_details")));
			Log.i("order_item_details", extras.getString("order_item_details"));
			nameValuePair.add(new BasicNameValuePair("device_info", extras.getString("device_info")));
			Log.i("device_info",extras.getString("device_info"));
			nameValuePair.add(new BasicNameValuePair("order_unique_id", extras.getString("order_unique_id")));
			Log.i("order_unique_id",extras.getString("order_unique_id"));
			nameValuePair.add(new BasicNameValuePair("transaction_id", extras.getString("transaction_id")));
			Log.i("transaction_id",extras.getString("transaction_id"));
		}

		URL = Constants.PAYPAL_URL;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);

		try {
			// Form-encodes the pairs as the POST body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request runs off the main thread, which may not use the network. The page it
		// returns is loaded into the WebView once it has been read.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				HttpResponse response = null;
				try {
					// If execute throws, response stays null. Reading its entity then throws
					// inside the next try and is caught, so the task returns an empty string and
					// the WebView loads a blank page.
					response = httpclient.execute(httppost);
					Log.d("Http Post Response:", response.toString());

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String content = "";
				try {

					StringBuilder contentBuilder = new StringBuilder();
					BufferedReader rd = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					String line;
					// readLine drops line terminators, so the page is rebuilt as a single line.
					while ((line = rd.readLine()) != null) {
						contentBuilder.append(line);
					}
					content = contentBuilder.toString();
					Log.d("showme", content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}

			@Override
			protected void onPostExecute(String content) {
				// Runs on the main thread, as WebView calls require. Using the endpoint as base
				// URL keeps relative resources and form targets pointed at the payment server.
				webView.loadDataWithBaseURL(URL, content, "text/html", "UTF-8",null);
			}
		}.execute();
		// This is set right after execute, and onPostExecute can only run once onCreate returns,
		// so JavaScript is already on when the content arrives.
		webView.getSettings().setJavaScriptEnabled(true);
		
		  // Bind the JavaScript code to the HTML code
	       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	           // Bound only on API 17 and later, where scripts can call only methods marked with
	           // JavascriptInterface.
	           webView.addJavascriptInterface(new WebAppInterface(this), "Android");
	       }
		
		
	}
	
	 // Binding class
    public class WebAppInterface {
        /**
         * Holds the activity context passed in when the interface is bound.
         */
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
    }
	@Override
	public void onClick(View v) {

	}

	
	@Override
	public void onBackPressed()
	{
		// Back opens homeActivity instead of returning to the previous screen; super is not
		// called, so this activity is not finished.
		Intent intent = new Intent(this, homeActivity.class);
		startActivity(intent);
		
	}
	

}
