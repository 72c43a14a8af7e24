/*
 * Shows the shopping cart screen and moves the user on to checkout. onCreate loads the cart rows
 * that have no order yet through OrderItemManager, binds them to a ShoppingCartItemAdapter and
 * themes the icons and list dividers by the company's icon color. onClick routes each tap.
 * Checkout first writes the adapter's edited rows back through updateCart, which then calls
 * prepareOrder, and opens ShippingandPaymentActivity only when that succeeds. prepareOrder leaves
 * its figures in the static paymentCalculationList. Several fields are static and replaced on each
 * call, so the latest call decides what they hold.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.adapters.ShoppingCartItemAdapter;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingBagActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "Paypal Log";

	private RelativeLayout shoppingBagActivityLayout;
	/**
	 * Public and static, so code outside this activity can reach these views; each onCreate
	 * rebinds them to the newest screen, and userUniqueId is rebound each time the company dialog
	 * opens.
	 */
	public static TextView merchantTotal, merchant, userUniqueId;
	private LinearLayout companyProfileLayout;
	public static Button deleteCartButton;
	private TextView checkoutButton;
	Animation animation;
	private TextView txtBusinessName, textShoppingBag;
	final Context context = this;
	ImageView imgCompanyLogo, imgViewLogo;
	private Button backButton;
	static OrderItemManager orderItemsManager;
	/**
	 * Never reassigned, so every cart query in this class asks for rows stored with order id 0.
	 */
	int fk_order_id = 0;
	private ListView shopping_bag_list;
	private static AnalyticsManager analyticsmanager;
	private static AnalyticsModel analyticsmodel;

	static CompanyManager companyManager;
	static List<CompanyModel> companyModelList = new ArrayList<CompanyModel>();

	/**
	 * Replaced by a new adapter when the cart is cleared rather than having its data changed in
	 * place.
	 */
	public static ShoppingCartItemAdapter shoppingAdapter;
	/**
	 * Shared cart snapshot, reassigned by onCreate, the clear-cart handler, updateCart and
	 * prepareOrder, so it reflects whichever of them ran last.
	 */
	static List<OrderItemModel> orderItemsModelList;
	HashMap<String, JSONObject> params = new HashMap<String, JSONObject>();

	private ProgressDialog pDialog;

	private String eCat_URL = "http://catalog.example/api/catalog/all";
	private String eCat_Username = "demo_user";
	private String eCat_Password = "YOUR_PASSWORD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_bag);

		//Setting status bar color
		Window window = this.getWindow();
		// Color.parseColor throws IllegalArgumentException if the configured color string is
		// malformed, which would stop onCreate here.
		window.setStatusBarColor(Color.parseColor(Constants.backgroundColor));

		shoppingBagActivityLayout = (RelativeLayout) findViewById(R.id.shopping_bag_activity_layout);
		companyProfileLayout = (LinearLayout) findViewById(R.id.company_profile_layout);

		// setting company profile background color
		companyProfileLayout.setBackgroundColor((Color
				.parseColor(Constants.backgroundColor)));

		checkoutButton = (TextView) findViewById(R.id.check_out_button);
		checkoutButton.setTextColor(Color.parseColor(Constants.buttonTextColor));
		checkoutButton.setBackground(homeActivity.buyButtonShape());
		backButton = (Button) findViewById(R.id.back_button);
		deleteCartButton = (Button) findViewById(R.id.delete_cart_button);
		shopping_bag_list = (ListView) findViewById(R.id.shopping_bag_list);

		merchantTotal = (TextView) findViewById(R.id.merchant_amount);
		merchantTotal.setTextColor(Color.parseColor(Constants.textColor));
		merchant = (TextView) findViewById(R.id.merchant);
		merchant.setTextColor(Color.parseColor(Constants.textColor));
		imgCompanyLogo = (ImageView) findViewById(R.id.imgView_companyLogo);
		textShoppingBag = (TextView) findViewById(R.id.textbookmark);
		textShoppingBag.setTextColor(Color.parseColor(Constants.textColor));

		imgViewLogo = (ImageView) findViewById(R.id.code_logo);

		checkoutButton.setOnClickListener(this);
		deleteCartButton.setOnClickListener(this);
		imgCompanyLogo.setOnClickListener(this);
		backButton.setOnClickListener(this);
		imgViewLogo.setOnClickListener(this);

		orderItemsManager = new OrderItemManager(context);
		// Loads the cart rows that have not yet been tied to an order.
		orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(fk_order_id);

		companyManager = new CompanyManager(this);
		// An icon color of 0 selects the white icon set and any other value the black set; the
		// same rule picks the divider color below.
		int iconColor = companyManager.getIconColor();
		if (iconColor == 0) {
			setIconsWhite();
		} else {
			setIconsBlack();
		}

		analyticsmanager = new AnalyticsManager(context);
		analyticsmodel = new AnalyticsModel();

		Drawable dr = ContextCompat.getDrawable(this, R.drawable.buynow_button);

		ColorFilter cf = new LightingColorFilter(
				Color.parseColor("#FB9F00"),
				Color.parseColor("#FB9F00"));

		dr.setColorFilter(cf);
		// INVISIBLE rather than GONE, so the hidden clear-cart button still keeps its space in the
		// layout.
		if (orderItemsModelList.size() < 1) {
			deleteCartButton.setVisibility(View.INVISIBLE);
		}

		// The adapter is only built when there are rows; an empty cart leaves the list without a
		// new adapter and shows a zero total instead.
		if (orderItemsModelList.size() >= 1) {
			shoppingAdapter = new ShoppingCartItemAdapter(this,
					R.layout.shopping_cart_item, orderItemsModelList);
			shopping_bag_list.setAdapter(shoppingAdapter);
			if (iconColor == 0) {
				shopping_bag_list.setDivider(new ColorDrawable(Color
						.parseColor("#bf0606")));
			} else {
				shopping_bag_list.setDivider(new ColorDrawable(Color
						.parseColor("#000000")));
			}
			shopping_bag_list.setDividerHeight(2);
		} else {
			// String.format uses the default locale, so the decimal separator can differ between
			// devices.
			merchantTotal.setText(String.format("%.2f", 0.00));
		}

		// When checkQuanity returns false the user gets a long toast asking for a quantity, but
		// the screen still loads normally.
		if (!orderItemsManager.checkQuanity()) {
			Toast.makeText(context, "Add Quantity", Toast.LENGTH_LONG).show();
		}

		// Progress dialog
		pDialog = new ProgressDialog(this);
		// Not cancelable, so the back key cannot dismiss the progress dialog; showpDialog and
		// hidepDialog below must be used.
		pDialog.setCancelable(false);

	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id. Each branch fills the one shared analyticsmodel with type, event
		// id, event name, time and location and stores it, so every field is overwritten for each
		// event.
		if (v.getId() == R.id.check_out_button) {
			// The size check uses the list loaded in onCreate or after the cart was cleared, not a
			// fresh query.
			if (orderItemsModelList.size() > 0) {
				// A false result, from a zero quantity or any exception, keeps the user on this
				// screen and records no checkout event.
				if (updateCart()) {
					analyticsmodel.setType(getResources().getString(
							R.string.event_fired));
					analyticsmodel.setMobileId(Constants.eventId);
					analyticsmodel.setFkWebId(Constants.eventId);
					analyticsmodel.setEventName(getResources().getString(
							R.string.checkout_button));
					analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
					analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
					analyticsmanager.insertAnalytics(analyticsmodel);
					Intent i = new Intent(this, ShippingandPaymentActivity.class);
					startActivity(i);
				}
			} else {
				Toast.makeText(this, "Your Cart Is Empty", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.getId() == R.id.imgView_companyLogo) {
			analyticsmodel.setType(getResources().getString(
					R.string.event_fired));
			analyticsmodel.setMobileId(Constants.eventId);
			analyticsmodel.setFkWebId(Constants.eventId);
			analyticsmodel
					.setEventName(getResources().getString(R.string.company_logo));
			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
			analyticsmanager.insertAnalytics(analyticsmodel);
			// A fresh company dialog is built on every tap of the logo.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.company_discription);

			LinearLayout layout = (LinearLayout) dialog
					.findViewById(R.id.company_description_layout);
			layout.setBackground(homeActivity.dialogShape());

            CompanyManager company = new CompanyManager(this);

			ImageView imgLogoDialog = (ImageView) dialog
					.findViewById(R.id.imgLogo_dialog);
            ImageView copy_icon_dialog = (ImageView)dialog.findViewById(R.id.copy_icon_dialog);

			TextView businessDescrip = (TextView) dialog
					.findViewById(R.id.txtCompanyDiscrip);

            userUniqueId = (TextView) dialog.findViewById(R.id.user_unique_id);

            // Same icon color rule as in onCreate: 0 gives the light copy icon, anything else the
            // dark one.
            int iconColor = company.getIconColor();
            if (iconColor == 0) {
                copy_icon_dialog
                        .setImageResource(R.drawable.copy_icon);
            } else {
                copy_icon_dialog
                        .setImageResource(R.drawable.copy_icon_black);
            }

            // get(0) needs at least one company row; an empty list throws
            // IndexOutOfBoundsException.
            List<CompanyModel> companyInfo = company.getCompany();

            // The copy icon below reads this text at tap time, so it copies exactly what is shown
            // here.
            userUniqueId
                    .setText(SplashScreen.id(context));
            userUniqueId.setTextColor((Color
                    .parseColor(Constants.textColor)));
			businessDescrip.setText(companyInfo.get(0)
					.getBusiness_description());

			businessDescrip.setTextColor(Color
					.parseColor(Constants.textColor));

			// Reloads the company rows into the static fields; the logo path comes from the first
			// row.
			companyManager = new CompanyManager(getApplicationContext());
			companyModelList = companyManager.getCompany();
			String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
			Bitmap bitmap1 = null;
			File f = new File(logoPath);

			// A missing file leaves the dialog's default image. Decoding uses the "thumbnail"
			// down-sampling options, and any error besides FileNotFoundException is caught
			// silently, so the logo just stays unset.
			if (f.exists()) {
				try {
					FileInputStream logoStream = new FileInputStream(f);
					bitmap1 = BitmapFactory.decodeStream(
							logoStream, null,
							CommonUtil.downSampling("thumbnail"));
					logoStream.close();
					imgLogoDialog.setImageBitmap(bitmap1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {

				}
			}

            copy_icon_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.copyToClipBoard(
                            ShoppingBagActivity.this , userUniqueId.getText().toString());
                }
            });
			dialog.show();

		} else if (v.getId() == R.id.back_button) {
			analyticsmodel.setType(getResources().getString(
					R.string.event_fired));
			analyticsmodel.setMobileId(Constants.eventId);
			analyticsmodel.setFkWebId(Constants.eventId);
			analyticsmodel.setEventName(getResources().getString(
					R.string.back_button));
			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
			analyticsmanager.insertAnalytics(analyticsmodel);
			// Closes this screen and returns to the previous activity on the back stack.
			finish();
		} else if (v.getId() == R.id.delete_cart_button) {
			// Clearing the cart happens only after the user confirms with YES.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("Do you want to clear cart?");
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							analyticsmodel.setType(getResources().getString(
									R.string.event_fired));
							analyticsmodel.setMobileId(Constants.eventId);
							analyticsmodel.setFkWebId(Constants.eventId);
							analyticsmodel
									.setEventName(getResources().getString(
											R.string.all_items_delete_button));
							analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
							analyticsmodel
									.setLatLang(Constants.showCurrentLocation(context));
							analyticsmanager.insertAnalytics(analyticsmodel);
							// After deleting, the rows are reloaded through a new manager and a
							// new adapter is set, so the list shows whatever storage now holds.
							orderItemsManager.deleteCart();
							orderItemsManager = new OrderItemManager(context);
							orderItemsModelList = orderItemsManager
									.orderItemDetail_noOrderId(fk_order_id);
							shoppingAdapter = new ShoppingCartItemAdapter(
									ShoppingBagActivity.this,
									R.layout.shopping_cart_item,
									orderItemsModelList);
							shopping_bag_list.setAdapter(shoppingAdapter);
							deleteCartButton.setVisibility(View.INVISIBLE);
							OrderItemManager orderManager = new OrderItemManager(
									context);
							// The subtotal comes from a fresh manager after the delete and is
							// shown with two decimals.
							double subtotal = orderManager.getSubTotal();
							Constants.df.format(subtotal);

							Log.e("subtotal", subtotal + "");
							merchantTotal.setText(String.format("%.2f",
									subtotal));
						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							// NO only dismisses the dialog; the cart is untouched.
							dialog.dismiss();
						}
					});

			final AlertDialog alert = builder.create();
			alert.show();
		} else if (v.getId() == R.id.code_logo) {
			analyticsmodel.setType(getResources().getString(
					R.string.event_fired));
			analyticsmodel.setMobileId(Constants.eventId);
			analyticsmodel.setFkWebId(Constants.eventId);
			analyticsmodel.setEventName(getResources().getString(
					R.string.share_app_button));
			analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
			analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
			analyticsmanager.insertAnalytics(analyticsmodel);
			homeActivity.shareApp(this);
		}
	}

	/**
	 * Positions are fixed: 0 user id, 1 item count, 2 shipping, 3 item total, 4 order total, 5
	 * service percent, 6 service charges, 7 tax percent, 8 tax amount. All money values are
	 * two-decimal strings.
	 */
	public static List<String> paymentCalculationList = new ArrayList<String>();

	/**
	 * Computes order totals from the unordered cart rows and the first company row. Example: item
	 * amounts "10.00" and "5.50" give 15.5; tax "10" gives 1.55; shipping "2" gives a total of
	 * 19.05; service "5" gives 0.9525, stored as "0.95".
	 */
	public static void prepareOrder(Context context) {
		int no_of_items = 0;
		double order_price = 0;
		int user_id;
		double tax_amount, order_total_amount, service_charges, shipping_cost = 0, tax;

		// A new list is created each call, so references taken from an earlier call keep the old
		// figures.
		paymentCalculationList = new ArrayList<String>();
		orderItemsManager = new OrderItemManager(context);
		orderItemsModelList = new ArrayList<OrderItemModel>();
		orderItemsModelList = orderItemsManager.orderItemDetail_noOrderId(0);

		no_of_items = orderItemsModelList.size();

		// Sums the stored item amounts; a non-numeric amount throws NumberFormatException, which
		// updateCart catches and turns into false.
		for (int i = 0; i < no_of_items; i++) {
			String itemPriceDetail = orderItemsModelList.get(i).getItemAmount();
			order_price = order_price
					+ Double.parseDouble(itemPriceDetail);
		}

		companyManager = new CompanyManager(context);
		user_id = companyModelList.size();
		// The user id comes from the first company row; an empty company table throws here.
		user_id = companyManager.getCompany().get(0).getUser_id();

		shipping_cost = Double.parseDouble(companyManager.getCompany().get(0)
				.getShippingCost());
		tax = Double.parseDouble(companyManager.getCompany().get(0).getTax());

		// Tax is a percentage of the item total only, not of shipping.
		tax_amount = (tax / 100) * order_price;
		order_total_amount = shipping_cost + tax_amount + order_price;

		double service_percentage = Double.parseDouble(companyManager
				.getCompany().get(0).getUserServicePercentage());
		// The service charge is a percentage of the full total including shipping and tax, but it
		// is not added into order_total_amount.
		service_charges = (service_percentage * order_total_amount) / 100;

		paymentCalculationList.add(String.valueOf(user_id));
		paymentCalculationList.add(String.valueOf(no_of_items));
		paymentCalculationList.add(String.format("%.2f", shipping_cost));
		paymentCalculationList.add(String.valueOf(String.format("%.2f",
				order_price)));
		paymentCalculationList.add(String.valueOf(String.format("%.2f",
				order_total_amount)));
		paymentCalculationList.add(String.valueOf(String.format("%.2f",
				service_percentage)));
		paymentCalculationList.add(String.valueOf(String.format("%.2f",
				service_charges)));
		paymentCalculationList
				.add(String.valueOf(String.format("%.2f", tax)));
		paymentCalculationList.add((String.valueOf(String.format("%.2f",
				tax_amount))));
	}

	private void showpDialog() {
		// Guarded so repeated calls do not show the dialog twice.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		// Guarded so dismiss is only called on a dialog that is showing.
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	private void setCompanyProfile() {
		companyManager = new CompanyManager(getApplicationContext());
		companyModelList = companyManager.getCompany();
		String logoPath = companyModelList.get(0).getLogoPathOnSdCard();
		Bitmap bitmap = null;
		File f = new File(logoPath);

		// If the logo file does not exist, neither the image nor its animation is set, but the
		// business name still is.
		if (f.exists()) {
			try {
				FileInputStream logoStream = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(logoStream,
						null, CommonUtil.downSampling("thumbnail"));
				logoStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs even after an IOException, in which case bitmap is still null.
			imgCompanyLogo.setImageBitmap(bitmap);
			animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_top_slow);
			imgCompanyLogo.setAnimation(animation);
		}
		String companyName = companyModelList.get(0).getBusiness_name();
		txtBusinessName.setText(companyName);
		animation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
		txtBusinessName.setAnimation(animation);
	}

	/**
	 * Writes the adapter's edited item values back to storage and rebuilds the payment figures.
	 * Returns true only if every item has a nonzero quantity. Any exception is logged and gives
	 * false, so checkout does not go on with unsaved items or stale totals.
	 */
	private boolean updateCart() {
		// Stays false when the cart is empty, because the loop below never runs.
		boolean checkUpdateCart = false;
		try {
			Map<String, List<String>> orderItemMap = new HashMap<String, List<String>>();

			// The stored rows only give the count; the values are read by the same index from
			// ShoppingCartItemAdapter.orderItemList, so both lists must have the same length and
			// order. A shorter adapter list throws and is caught, giving false.
			orderItemsModelList = orderItemsManager
					.orderItemDetail_noOrderId(fk_order_id);
			int orderCount = orderItemsModelList.size();
			Log.e("orderCount", orderCount + "");

			for (int i = 0; i < orderCount; i++) {

				List<String> save = new ArrayList<String>();
				String size = String.valueOf(ShoppingCartItemAdapter.orderItemList
						.get(i).getItemSize());
				String price = String.valueOf(ShoppingCartItemAdapter.orderItemList
						.get(i).getItemPrice());
				String itemKeyId = String.valueOf(ShoppingCartItemAdapter.orderItemList
						.get(i).getItemKeyId());
				// Integer.valueOf throws NumberFormatException on a non-numeric quantity, which
				// the outer catch turns into false.
				int quantity = Integer.valueOf(ShoppingCartItemAdapter.orderItemList
						.get(i).getItemQuantity());
				// Positions in save: 0 quantity, 1 dropdown position, 2 size, 3 price, 4 amount, 5
				// page name, 6 page id; the write loop below reads them by these indexes.
				save.add(String.valueOf(quantity));
				String dropDownPosition = ShoppingCartItemAdapter.orderItemList.get(i)
						.getDropDownPosition();
				save.add(dropDownPosition);
				size = ShoppingCartItemAdapter.orderItemList
						.get(i).getItemSize();
				price = ShoppingCartItemAdapter.orderItemList
						.get(i).getItemPrice();
				save.add(size);
				save.add(price);
				Double itemamount = Double
						.parseDouble(ShoppingCartItemAdapter.orderItemList
								.get(i).getItemAmount());
				Log.e("amount", itemamount + "");
				save.add(String.valueOf(itemamount));
				String pagename = ShoppingCartItemAdapter.orderItemList.get(i)
						.getPageName();
				save.add(pagename);
				Log.e("myatom", save.get(0) + "");
				Log.e("myatom", save.get(1) + "");
				Log.e("save.get(4)", save.get(4) + "");
				int pageId = ShoppingCartItemAdapter.orderItemList.get(i)
						.getimageId();
				save.add(String.valueOf(pageId));
				// Key is page id followed by size, e.g. page 12 with size "L" gives "12L". Two
				// rows with the same page and size share a key, and the later one wins in the map.
				String makekey = "" + pageId + size;

				// A zero quantity stops the loop with false, but the rows gathered before it are
				// still written and prepareOrder still runs.
				if (Integer.valueOf(quantity) == 0) {
					Toast.makeText(this, "Add Qunatity", Toast.LENGTH_SHORT)
							.show();
					checkUpdateCart = false;
					break;
				}
				orderItemMap.put(makekey, save);
				// Set on every accepted row, so one later zero quantity can still turn the result
				// back to false.
				checkUpdateCart = true;
				Log.e("myatomr", save.get(0) + "");
				Log.e("myatomr", save.get(1) + "");
			}
			Log.e("mapsize", orderItemMap.size() + "");
			OrderItemManager orderItemsManager1 = new OrderItemManager(this);
			orderItemsManager1.getItemkeyIds();
			for (Map.Entry<String, List<String>> entry : orderItemMap
					.entrySet()) {
				String key = entry.getKey();
				List<String> values = entry.getValue();
				OrderItemModel orderModel = new OrderItemModel();
				// Rebuilds each model from the save indexes above; the map key becomes the item
				// key id used for the update.
				orderModel.setimageId(Integer.valueOf(values.get(6)));
				orderModel.setItemQuantity(values.get(0));
				orderModel.setItemPrice(values.get(3));
				orderModel.setItemSize(values.get(2));
				orderModel.setItemAmount(values.get(4));
				Log.e("hi", values + "");
				orderModel.setDropDownPosition(values.get(1));
				orderModel.setItemKeyId(key);
				orderModel.setPageName(values.get(5));
				OrderItemManager orderItem = new OrderItemManager(context);

				// The update result only drives the log; a failed update does not change what
				// updateCart returns.
				if (orderItem.updateOrderItems(orderModel)) {
					Log.e("Saved", "saved");
					orderItemsManager1.getPageIds().size();
					orderItemsManager1.getPageName(key);
				}
			}
			// Runs after the writes, so the payment figures use the amounts just saved.
			prepareOrder(context);

		} catch (Exception e) {
			Log.e("expection", e + "");
			checkUpdateCart = false;
		}
		return checkUpdateCart;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dark variants of the back, clear-cart and share icons, used when the company icon color is
	 * nonzero.
	 */
	public void setIconsBlack() {
		backButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_back_black));
		deleteCartButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.delete_all_bookmark_black_button));
		imgViewLogo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_appshare_black));
	}

	/**
	 * Light variants of the same three icons, used when the company icon color is 0.
	 */
	public void setIconsWhite() {
		backButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_back));
		deleteCartButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.delete_all_bookmark_button));
		imgViewLogo.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_appshare));
	}
}
