/*
 * Shows the outcome of a placed order, read from the status, invoice_num and ordertype extras, and
 * sends the user back to homeActivity afterwards. onCreate colors every text from Constants and
 * starts ServiceOrder. It then fills the status, invoice and company contact texts for one of
 * three cases: placed, cash-on-delivery placed, or paid but not placed. The last case may relabel
 * the shop-more button to Retry, and onClick reads that label to decide whether to log an
 * analytics event before going home.
 */
package com.code.ecatalog.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.OrderManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ServiceOrder;
import com.code.ecmalikfurnitures5318.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class OrderAcknowledgementActivity extends Activity implements View.OnClickListener {
	LinearLayout orderAcknowledgementActivityLayout ;
	OrderModel orderModel;
	OrderManager orderManager;
	String contactNumber,contactEmail;
	private TextView orderStatus, orderInvoice, companyContact, companyContactNumber, orderInvoiceText, companyContactEmail, shopMore; 
	/**
	 * Created with the activity as its context while the object is being constructed; it is first
	 * queried inside onCreate.
	 */
	CompanyManager comManager =new CompanyManager(this);
	final Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_acknowledgement);	
		getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
		
		orderAcknowledgementActivityLayout =(LinearLayout) findViewById(R.id.order_acknowledgement_activity_layout);
		
		
		orderStatus = (TextView) findViewById(R.id.order_status_text);
		orderStatus.setTextColor(Color.parseColor(Constants.textColor));
		orderInvoice = (TextView) findViewById(R.id.order_invoice_text);
		orderInvoice.setTextColor(Color.parseColor(Constants.textColor));
		companyContact = (TextView) findViewById(R.id.company_contact_text);
		companyContact.setTextColor(Color.parseColor(Constants.textColor));
		companyContactNumber = (TextView) findViewById(R.id.company_contact_number_text);
		companyContactNumber.setTextColor(Color.parseColor(Constants.textColor));
		companyContactEmail = (TextView) findViewById(R.id.company_contact_email_text);
		companyContactEmail.setTextColor(Color.parseColor(Constants.textColor));
		orderInvoiceText = (TextView) findViewById(R.id.order_status_details_text);
		orderInvoiceText.setTextColor(Color.parseColor(Constants.textColor));
		
		shopMore = (TextView) findViewById(R.id.shop_more_text);
		shopMore.setTextColor(Color.parseColor(Constants.buttonTextColor));
		// Gives the button the same background shape as the buy buttons, built by homeActivity.
		shopMore.setBackground(homeActivity.buyButtonShape());
		shopMore.setOnClickListener(this);
		
		
		Bundle extras = getIntent().getExtras();
		ArrayList<String> details = new ArrayList<String>();
		orderModel =new OrderModel();
		orderManager = new OrderManager(context);
		// ServiceOrder is started on every creation of this screen, whatever outcome is shown.
		startService(new Intent(this,ServiceOrder.class));
		
		
		// With no extras nothing below runs and every text keeps its layout default. The same
		// holds when status is null or is neither true nor false.
		if (extras != null) {
			String status, invoice_num, order_type;
		 status = extras.getString("status");
		 invoice_num = extras.getString("invoice_num");
		 order_type = extras.getString("ordertype");
		 contactNumber = comManager.getCompanyNumber();
		 contactEmail = comManager.getCompanyEmail();
		 
			
			if (status!=null) {
				if(status.equals("true"))
				{
					orderStatus.setText("Your Order Has Been Placed");
					orderInvoice.setTextIsSelectable(true);
					orderInvoice.setText(invoice_num);
					// This fixed prompt replaces the invoice number set on the line above, so only
					// the prompt is shown.
					orderInvoice.setText("Please check your Email for invoice number");
					companyContact.setText("For Any Enquiry Please Contact ");
					// append keeps any text the layout already holds in this view and adds the
					// contact after it.
					companyContactEmail.append(contactEmail);
					// A null or empty number hides the whole line rather than showing a bare
					// label.
					if (contactNumber !=null && !contactNumber.isEmpty())
					{
						companyContactNumber.setVisibility(View.VISIBLE);
						companyContactNumber.append(contactNumber);
					}
					else
						companyContactNumber.setVisibility(View.GONE);
					// Selection lets the user copy the contacts; the version check limits the call
					// to API 11 and later.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						companyContactNumber.setTextIsSelectable(true);
						companyContactEmail.setTextIsSelectable(true);
					}
				
				}
				else if (status.equals("false")) 
				{
					// A "COD" or "CODCC" order with status "false" still counts as placed. Any other type
					// means the payment went through but the order was not placed.
					if(order_type.startsWith("COD"))
					{
						
						// Reached only when order_type starts with COD, which also requires
						// order_type to be non-null on the false path.
						orderStatus.setText("Your Order Has Been Placed");
						orderInvoice.setTextIsSelectable(true);
						orderInvoice.setText("Please check your mail for invoice number");
						companyContact.setText("For Any Enquiry Please Contact ");
						companyContactEmail.append(contactEmail);
						if (contactNumber !=null && !contactNumber.isEmpty())
						{
							companyContactNumber.setVisibility(View.VISIBLE);
							companyContactNumber.append(contactNumber);
						}
						else
							companyContactNumber.setVisibility(View.GONE);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						{
							companyContactNumber.setTextIsSelectable(true);
							companyContactEmail.setTextIsSelectable(true);
						}
						
					}
				else
				{
					
					// Failure branch: status is false and the order type does not start with COD.
					orderStatus.setText("Your Payment Is Processed");
					orderInvoice.setText("Your Order Has Not Been Placed Due to Some Internal Server You Will Be Informed Err Is Fixed");
					companyContact.setText("For Any Enquiry Please Contact ");
					companyContactEmail.append(contactEmail);
					if (contactNumber !=null && !contactNumber.isEmpty())
					{
						companyContactNumber.setVisibility(View.VISIBLE);
						companyContactNumber.append(contactNumber);
						// Retry is set only when a contact number exists. Without one the button
						// keeps its layout text, and that text decides what onClick and
						// onBackPressed do.
						shopMore.setText("Retry");
					}
					else
						companyContactNumber.setVisibility(View.GONE);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						companyContactNumber.setTextIsSelectable(true);
						companyContactEmail.setTextIsSelectable(true);
					}
					
					
					
				}
				}
				
			}

			
					
		}
		
		
		
	}

	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shop_more_text) {
			// The button text works as the state flag. Retry marks the failure screen, which goes
			// home without logging an event.
			if("Retry".contentEquals(shopMore.getText()))
			{
				Intent intent = new Intent(this, homeActivity.class);
				startActivity(intent);
			}
			else{
			// Created for each click here, instead of being kept in static fields as on the other
			// screens.
			AnalyticsManager analyticsmanager=new AnalyticsManager(context);
			AnalyticsModel analyticsmodel=new AnalyticsModel();
		    analyticsmodel.setType(getResources().getString(R.string.event_fired));
		    analyticsmodel.setMobileId(Constants.eventId);
		    analyticsmodel.setFkWebId(Constants.eventId);
		    analyticsmodel.setEventName(getResources().getString(R.string.shopmore_button));
		    analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
		    analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
		    analyticsmanager.insertAnalytics(analyticsmodel);
			// Home is opened on top and this screen is not finished.
			Intent intent = new Intent(this, homeActivity.class);
			startActivity(intent);
			}
		}
	
}
	
	@Override
	public void onBackPressed()
	{
		// Both branches start homeActivity the same way, and super is not called, so back never
		// simply closes this screen.
		if("Retry".contentEquals(shopMore.getText()))
		{
			Intent intent = new Intent(this, homeActivity.class);
			startActivity(intent);
		}
		else{
		Intent intent = new Intent(this, homeActivity.class);
		startActivity(intent);
		}
	}
}
