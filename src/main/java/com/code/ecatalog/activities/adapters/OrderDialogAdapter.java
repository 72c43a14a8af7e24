/*
 * A list adapter for the order dialog, with one row per size. Each row shows the size and its
 * price and holds a quantity field. quantityList keeps one quantity string per position so that a
 * recycled row can show the quantity recorded for its new position. The LayoutInflater is static
 * and is replaced by each constructor call.
 */
package com.code.ecatalog.activities.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecmalikfurnitures5318.R;

public class OrderDialogAdapter extends BaseAdapter {


	String[] priceList;
	String[] sizeList;
	String[] quantityList;
	Context context;
	/**
	 * Shared by all instances; each constructor replaces it with an inflater from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;
	Holder holder=new Holder();


	public OrderDialogAdapter(FullScreenPageActivity fullScreenPageActivity, String[] pricelist, String[] sizelist) {
		this.priceList = pricelist;
		this.sizeList = sizelist;
		// Sized to sizeList, so there is one slot per row; a slot stays null until its row is
		// first inflated.
		this.quantityList = new String[sizelist.length];
		context = fullScreenPageActivity;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		Log.e("sizeList.length",""+sizeList.length);

		// The row count comes from sizeList alone, so priceList must be at least as long.
		return sizeList.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;

	}

	@Override
	public long getItemId(int arg0) {
		return 0;

	}

	public class Holder
	{
		EditText quantity_text;
		TextView size_text;
		Button btn;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {


		if (convertView == null) {

			holder = new Holder();
			try {
				convertView = inflater.inflate(R.layout.order_list_item, null);
				holder.quantity_text = (EditText) convertView.findViewById(R.id.quantity_edittext);
				holder.size_text = (TextView) convertView.findViewById(R.id.sizeandprice_edittext);
				holder.btn = (Button) convertView.findViewById(R.id.delete_order_item_button);
				convertView.setTag(holder);
				// The size and price are joined with a space, so "Large" and "1200" become "Large
				// 1200".
				holder.size_text.setText(sizeList[position]+" "+priceList[position]);
                // The quantity is recorded from the newly inflated field as it reads at this
                // moment.
                quantityList[position] = holder.quantity_text.getText().toString();
			} catch (Exception ex) {
				Log.e("Order Expection ", "" + ex);

			}
		}else{
			// A recycled row is rebound to the new position's size, price and recorded quantity.
			holder = (Holder)convertView.getTag();
			holder.size_text.setText(sizeList[position]+" "+priceList[position]);
			holder.quantity_text.setText(quantityList[position]);
		}

		return convertView;
	}

	
}
