/*
 * A custom View that, once constructed, inflates layout_page_slider and keeps its sliding drawer
 * and toggle button in public fields. It registers open and close listeners on the drawer, so the
 * button's background switches to an arrow_down drawable while the drawer is open and to arrow_up
 * once it is closed. All three constructors end in the same init call.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;

import com.code.ecmalikfurnitures5318.R;

public class PageSlider extends View {
	private LayoutInflater inflater;
	private Activity _activity;
	String[] thumbImageData;
	public SlidingDrawer catalogIndexSlider;
	public Button slidingButton;
	 private Context mContext;
	/**
	 * Only this constructor stores the activity and the thumbnail data; the two constructors used
	 * for XML inflation leave both fields null.
	 */
	public PageSlider(Activity activity, String[] thumbImageData) {
		super(activity);
		this.thumbImageData = thumbImageData;
		_activity = activity;
		init();
	}

	public PageSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	/**
	 * Inflates through the view's own context, which every constructor sets.
	 */
	private void init() {

		inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent view, so its root layout parameters are not
		// applied.
		View viewLayout = inflater.inflate(R.layout.layout_page_slider, null,
				false);
		catalogIndexSlider = (SlidingDrawer) viewLayout
		.findViewById(R.id.SlidingDrawer);
		slidingButton = (Button) viewLayout
				.findViewById(R.id.slideButton);

		SlidingCatalogIndex();
	}

	/**
	 * Registers the listeners that keep the button's arrow in line with the drawer state.
	 */
	private void SlidingCatalogIndex() {
		catalogIndexSlider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				slidingButton.setBackgroundResource(R.drawable.arrow_down);

			}
		});

		catalogIndexSlider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				slidingButton.setBackgroundResource(R.drawable.arrow_up);
			}
		});
	}
	
	

}
