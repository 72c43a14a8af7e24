/*
 * Binds the shopping cart's order items to list rows, each showing a thumbnail, name, size, price,
 * an editable quantity and an amount, plus a remove button. getView fills a
 * ShoppingCartItemHolder, loads the image from the pages folder on external storage, then attaches
 * a quantity TextWatcher and a remove click handler. Both handlers write through OrderItemManager
 * and then recompute the cart subtotal from the database into ShoppingBagActivity's static
 * merchantTotal view. The static orderItemList is shared by the adapter, its handlers and any
 * other class reading it, and a removal from it must be followed by notifying
 * ShoppingBagActivity.shoppingAdapter.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.ShoppingBagActivity;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.ShoppingCartItemModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartItemAdapter extends ArrayAdapter<OrderItemModel> {

	protected static final String LOG_TAG = ShoppingCartItemAdapter.class
			.getSimpleName();
	private int layoutResourceId;
	private Context context;

	public static List<ShoppingCartItemModel> items;
	/**
	 * Static, so the constructor's assignment replaces it for every instance; the handlers index
	 * into whichever list was assigned last.
	 */
	public static List<OrderItemModel> orderItemList = new ArrayList<OrderItemModel>();

	/**
	 * Reassigned on every getView call; the listeners work on the holder passed to them, not on
	 * this field.
	 */
	ShoppingCartItemHolder holder = null;

	public ShoppingCartItemAdapter(Context context, int layoutResourceId,
			List<OrderItemModel> itemList) {
		super(context, layoutResourceId, itemList);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = items;
		// The same list object is given to the superclass, so removing from it here also changes
		// the adapter's own data.
		this.orderItemList = itemList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A fresh row is inflated on every call and convertView is ignored, so each row's
		// TextWatcher and click listener are attached to a new view and never pile up on a
		// recycled one.
		row = inflater.inflate(layoutResourceId, parent, false);
		holder = new ShoppingCartItemHolder();
		holder.orderItemModel = orderItemList.get(position);
		holder.cartItemImage = (ImageView) row
				.findViewById(R.id.cart_item_image);
		holder.cartItemName = (TextView) row.findViewById(R.id.cart_item_name);
		holder.cartItemName.setTextColor(Color.parseColor(Constants.textColor));
		TextView sizeLabel = (TextView) row.findViewById(R.id.cart_item_size_text);
		sizeLabel.setTextColor(Color.parseColor(Constants.textColor));
		holder.cartItemSize = (TextView) row.findViewById(R.id.cart_item_size);
		holder.cartItemSize.setTextColor(Color.parseColor(Constants.textColor));

		TextView priceLabel = (TextView) row.findViewById(R.id.cart_item_price_text);
		priceLabel.setTextColor(Color.parseColor(Constants.textColor));
		holder.cartItemPrice = (TextView) row
				.findViewById(R.id.cart_item_price);
		holder.cartItemPrice
				.setTextColor(Color.parseColor(Constants.textColor));

		TextView quantityLabel = (TextView) row
				.findViewById(R.id.cart_item_quantity_text);
		quantityLabel.setTextColor(Color.parseColor(Constants.textColor));
		holder.cartItemQuantity = (TextView) row
				.findViewById(R.id.cart_item_quantity);

		TextView amountLabel = (TextView) row.findViewById(R.id.cart_item_amount_text);
		amountLabel.setTextColor(Color.parseColor(Constants.textColor));
		holder.cartItemAmount = (TextView) row
				.findViewById(R.id.cart_item_amount);
		holder.cartItemAmount
				.setTextColor(Color.parseColor(Constants.textColor));

		holder.removeCartItemButton = (Button) row
				.findViewById(R.id.remove_cart_item_button);
		// pick the remove button background from the company icon color
		CompanyManager companyManager = new CompanyManager(context);
		int iconColor = companyManager.getIconColor();

		// An icon colour of 0 selects the red remove drawable; any other value selects the black
		// one.
		if (iconColor == 0) {
			holder.removeCartItemButton.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.button_remove_item_red));
		} else {
			holder.removeCartItemButton.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.button_remove_item_black));
		}
		// Each view carries the row's OrderItemModel as its tag, so code holding only a view can
		// find the item.
		holder.cartItemImage.setTag(holder.orderItemModel);
		holder.cartItemName.setTag(holder.orderItemModel);
		holder.cartItemSize.setTag(holder.orderItemModel);
		holder.cartItemPrice.setTag(holder.orderItemModel);
		holder.removeCartItemButton.setTag(holder.orderItemModel);

		// Getting Item image
		try {
			String image = orderItemList.get(position).getItemImage();
			int image_id = orderItemList.get(position).getimageId();
			// in case if order is place without Open page and thumb image is not in db.
			String imagePath = "";
			// A missing image means the item was ordered without its page being opened, so the
			// thumbnail is looked up as <image id>.png in the pages thumbnail folder.
			if(image == null)
			{
				 imagePath = context.getExternalFilesDir(null)
						+"/" + Constants.PAGES_THUMBNAIL_MOBILE_PATH  + "/"
						+ image_id + ".png";
				 //checking if file exist in locally or not
				 File file_check = new File(imagePath);
				 // When that file exists, its path is saved both to the page row in the database
				 // and to the in-memory item, so later calls find a non-null image.
				 if(file_check.exists())
				 {
				 //update image path in db
				 PageManager page = new PageManager(context);
				 page.updateThumbImagePath(imagePath, String.valueOf(image_id));
				 //update image path in order item list
				 orderItemList.get(position).setItemImage(imagePath);
				 }
			}
			// From here on image holds the path built above, which stays empty when the item
			// already had an image or the thumbnail file was missing.
			image = imagePath;
			if (image != null) {
				Bitmap bmp1 = null;
				// The bitmap shown is read from the full-image folder by image id, for example 42
				// becomes .../42.png, and decoded with the "thumbnail" sampling options to keep it
				// small.
				String fullImgPath = context.getApplicationContext()
						.getExternalFilesDir(null)
						+"/"
						+ Constants.PAGES_FULLIMAGE_MOBILE_PATH  + "/"
						+ String.valueOf(orderItemList.get(position)
								.getimageId()) + ".png";
				File imgFile = new File(fullImgPath);
				if (imgFile.exists()) {
					try {
						FileInputStream stream = new FileInputStream(imgFile);
						bmp1 = BitmapFactory.decodeStream(stream, null,
								CommonUtil.downSampling("thumbnail"));
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// If decoding fails, bmp1 stays null and the image view is cleared.
					holder.cartItemImage.setImageBitmap(bmp1);
				}
			}
		}catch (Exception e) {
			// Any other failure while loading the image is only logged, so the text fields below
			// are still filled.
			Log.e("issues addig image", "" + e);
		}

		holder.cartItemName.setText(orderItemList.get(position).getPageName());
		holder.cartItemSize.setText(orderItemList.get(position).getItemSize());
		holder.cartItemPrice.setText(orderItemList.get(position)
				.getItemPrice());
		holder.cartItemQuantity.setText(orderItemList.get(position)
				.getItemQuantity());

		holder.cartItemAmount.setText(orderItemList.get(position)
				.getItemAmount());

		// The watcher is added before setupItem, so the setText inside setupItem fires
		// onTextChanged once and recomputes the stored amount and subtotal for this row.
		setValueTextListeners(holder);
		row.setTag(holder);
		setupItem(holder);

		holder.removeCartItemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsModel analyticsmodel = new AnalyticsModel();
				AnalyticsManager analyticsmanager = new AnalyticsManager(
						context);
				// The position captured when the row was built is used; the list refresh after a
				// removal rebuilds rows so later clicks get current positions.
				String item_key = orderItemList.get(position).getItemKeyId();
				OrderItemManager orderItemManager = new OrderItemManager(
						context);
				// Only a successful database delete records the analytics event and removes the
				// item from the list.
				boolean success = orderItemManager.deleteCartItem(item_key);
				if (success) {
				
					analyticsmodel.setType(context.getResources().getString(
							R.string.event_fired));
					analyticsmodel.setMobileId(Constants.eventId);
					analyticsmodel.setFkWebId(Constants.eventId);
					analyticsmodel.setEventName(context.getResources()
							.getString(R.string.single_item_delete_button));
					analyticsmodel.setMobileDtm(Constants
							.getDateCurrentTimeZone());
					analyticsmodel.setLatLang(Constants.showCurrentLocation(context));
					analyticsmanager.insertAnalytics(analyticsmodel);
					orderItemList.remove(position);
					// The list is shared with this static adapter, so notifying it redraws the
					// cart without the removed row.
					ShoppingBagActivity.shoppingAdapter.notifyDataSetChanged();
					Toast.makeText(context, "Item deleted from cart.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context,
							"An error occured, please try again!",
							Toast.LENGTH_LONG).show();
				}
				// checking the order is empty or not
				// when user deletes all items from order , button should be
				// invisible
				if (orderItemList.size() < 1) {
					// This check runs whether or not the delete succeeded.
					ShoppingBagActivity.deleteCartButton.setVisibility(View.INVISIBLE);
				}

				OrderItemManager orderManager = new OrderItemManager(context);
				// The subtotal is always taken from the database rather than summed from the list.
				double subtotal = orderManager.getSubTotal();
				Constants.df.format(subtotal);
				Log.e("subtotal", "" + subtotal);
				ShoppingBagActivity.merchantTotal.setText(String
						.format("%.2f", subtotal));

			}
		});

		return row;
	}

	/**
	 * Holds one row's views together with the OrderItemModel they display.
	 */
	public static class ShoppingCartItemHolder {
		ImageView cartItemImage;
		TextView cartItemName;
		TextView cartItemSize;
		TextView cartItemPrice;
		TextView cartItemQuantity;
		TextView cartItemAmount;

		OrderItemModel orderItemModel;
		Button removeCartItemButton;
	}

	/**
	 * Writes the model's quantity and amount back into the row; because the quantity watcher is
	 * already attached, this also triggers the recalculation.
	 */
	private void setupItem(ShoppingCartItemHolder holder) {
		holder.cartItemQuantity.setText(String.valueOf(holder.orderItemModel.getItemQuantity())); 
		holder.cartItemAmount.setText(holder.orderItemModel.getItemAmount());
	}
	/**
	 * Add listeners to check when value of the quantity field has been changed
	 * manually. The item amount is recalculated, stored in the database and
	 * the cart subtotal is refreshed.
	 */
	private void setValueTextListeners(final ShoppingCartItemHolder holder) {
		// The watcher acts in onTextChanged; the other two callbacks do nothing.
		holder.cartItemQuantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					
					OrderItemManager orderManager = new OrderItemManager(context);
					// An emptied quantity field counts as zero, and the model's amount and
					// quantity are set to zero in memory only.
					if (holder.cartItemQuantity.length() == 0) {
						// The shown amount is read before it is zeroed so it can be subtracted: a
						// database subtotal of 100.00 with a row amount of 37.50 shows 62.50.
						String itemamount = holder.cartItemAmount.getText().toString();
						holder.orderItemModel.setItemQuantity(String.valueOf(0));
						holder.cartItemAmount.setText(String.format("%.2f", 0.00));
						holder.orderItemModel.setItemAmount(String.format("%.2f", 0.00));
						
						double subtotal = orderManager.getSubTotal();
						Log.e("subtotal", "" + subtotal);
						subtotal = subtotal - Double.parseDouble(itemamount);
						ShoppingBagActivity.merchantTotal.setText(String.format("%.2f", subtotal));
						Log.e("subtotal", "" + subtotal);
					} else {

						double price = Double.parseDouble(holder.cartItemPrice.getText().toString());
						// A price of "12.50" and a quantity of "3" give 37.5, stored and shown as
						// "37.50".
						int quantity = Integer.valueOf(s.toString());
						double amount = price * quantity;
						holder.orderItemModel.setItemAmount(String.format("%.2f", amount));

						holder.orderItemModel.setItemQuantity(s
								.toString());
						String amount1 = holder.orderItemModel.getItemAmount();
						holder.cartItemAmount.setText(String.format("%.2f",Double.parseDouble(amount1)));
						// The new amount and quantity are saved under the item's key, so the
						// subtotal read next already includes them.
						orderManager.updateAmount(String.format("%.2f",Double.parseDouble(amount1)), String.valueOf(quantity), holder.orderItemModel.getItemKeyId());

						double subtotal = orderManager.getSubTotal();
						Log.e("subtotal", "" + subtotal);
						ShoppingBagActivity.merchantTotal.setText(String.format("%.2f", subtotal));

					}
				} catch (NumberFormatException nfe) {
					// A price or quantity that does not parse, such as "abc", is only logged and
					// the row keeps its previous amount.
					Log.e(LOG_TAG, "error reading double value: "
							+ s.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}
}
