/*
 * A help list adapter that pairs each label in iconName with the drawable resource at the same
 * index in iconImage. Each call inflates a new row without reusing the recycled view. Any
 * exception while filling a row is caught and logged with the position as the log tag, and the
 * partly filled row is still returned.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

public class HelpAdapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] iconName;
	private final Integer[] iconImage;
	public HelpAdapter(Activity context,
			String[] iconName, Integer[] iconImage) {
		// Passing iconName to super makes the row count equal to iconName.length, so iconImage
		// needs at least that many entries.
		super(context, R.layout.help_list_item, iconName);
		this.context = context;
		this.iconName = iconName;
		this.iconImage = iconImage;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.help_list_item, null, true);
		try {
			ImageView iconImg = (ImageView) rowView.findViewById(R.id.icon_image);
			TextView icondes = (TextView) rowView.findViewById(R.id.icon_name);
			iconImg.setImageResource(iconImage[position]);
			icondes.setText(iconName[position]);
			// Color.parseColor needs Constants.textColor to be a valid color string; otherwise the
			// exception is caught in the block below.
			icondes.setTextColor(Color.parseColor(Constants.textColor));
		} catch (Exception ex) {
			Log.e(""+position,""+ex);
			Toast.makeText(context, "" + position, Toast.LENGTH_SHORT);
		}
			return rowView;
	}
		
}
