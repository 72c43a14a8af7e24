/*
 * Opens the address from the "URL" intent extra in a full-screen WebView with JavaScript turned
 * on. Addresses ending in pdf are first offered to an installed PDF viewer, and the activity
 * closes once one starts. Links tapped inside the page load in the same WebView through
 * MyWebViewClient. Page progress drives the window title and progress bar. onClick finishes the
 * activity for the close image, which starts hidden.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.ecmalikfurnitures5318.R;

public class openWebViewActivity extends Activity implements OnClickListener{
	

	private  String URL;
	private ImageView browserBackButton;
	private WebView webView;
	private TextView businessName;
	private ProgressDialog progressDialog;
	/**
	 * This id is handled by onCreateDialog, which answers it with a spinner dialog that cannot be
	 * cancelled.
	 */
	private static final int DIALOG_DOWNLOAD_PROGRESS=0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Intent i;
		
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_webview);
        browserBackButton=(ImageView)findViewById(R.id.crossbutton);
        businessName=(TextView)findViewById(R.id.textBusinessName);
        browserBackButton.setOnClickListener(this);
        browserBackButton.setVisibility(View.GONE);
        businessName.setVisibility(View.GONE); 
		i= getIntent();
		// An intent with no extras makes this line throw, so callers must put the "URL" string in
		// the intent.
		URL= i.getExtras().getString("URL");
		webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                openWebViewActivity.this.setTitle("Loading...");
                // WebView progress runs from 0 to 100, while the window progress scale runs from 0
                // to 10000, so 45 becomes 4500; at 100 the title goes back to the app name.
                openWebViewActivity.this.setProgress(progress * 100);
                
                if(progress == 100) {
                    openWebViewActivity.this.setTitle(R.string.app_name);
                    
                }
            }
        });
        
        // PDFs go to an external viewer; without one, they are shown through the Google Docs viewer
        if (URL.endsWith("pdf")){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// endsWith is case-sensitive and needs no dot, so any address whose last letters are
			// lowercase pdf takes this branch, and one ending in PDF does not.
			intent.setDataAndType(Uri.parse(URL), "application/pdf");
	        try { 
	        	webView.getContext().startActivity(intent);
	        	// Finishing once the viewer has started removes this empty screen from the back
	        	// stack.
	        	finish();
	        } 
	        catch (ActivityNotFoundException e) { 
	        	// The address is encoded so that its own query characters stay inside the url
	        	// parameter.
	        	webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(URL));
	        }
		}
        else webView.loadUrl(URL);
     
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_buy_item, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	
	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading here and returning true keeps each followed link inside this WebView instead
	        // of handing it to a browser.
	        view.loadUrl(url);
	        return true;
	    }
	    
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
			case DIALOG_DOWNLOAD_PROGRESS:
				// The dialog is not cancelable, so the back key does not close it.
				progressDialog=new ProgressDialog(this);
				progressDialog.setMessage("Downloading Initial Data. This will take several minutes!");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.show();
			 	return  progressDialog;
		default:
			return null;
		}
	}
}
