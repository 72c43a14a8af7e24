/*
 * A ViewPager adapter that builds one full-screen catalog page per position from parallel arrays
 * supplied by the caller: page ids, full-image URLs, local full-image paths, page names and
 * prices. The page count comes from the size of _imagePaths, so every array must be at least that
 * long. instantiateItem inflates the page layout and fills in the counter, title, catalog name and
 * price, which is shown only for e-commerce catalogs. It then loads the image from the local path
 * when there is one, and otherwise from the URL through Glide and the TouchImageView. destroyItem
 * removes the page view again, and resizeBitmapFitXY is a separate helper that scales a bitmap
 * onto a canvas of a given size.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.TouchImageView;
import com.code.ecmalikfurnitures5318.R;

import java.util.List;

public class FullScreenPageAdapter extends PagerAdapter {

    private Activity _activity;
    private String[] imageURL_fullimage;
    private String[] imagePaths_fullimage;
    /**
     * Supplies only the page count and the total shown in the page counter; the other arrays are
     * indexed by the same position.
     */
    private List<String> _imagePaths;
    private LayoutInflater inflater;
    private int catalogId;
    /**
     * Each page's numeric id, turned into the pageId string that is handed to the TouchImageView.
     */
    private int[] imageID;

    private String[] imagename;
    private String[] productPrice;
    /**
     * Parsed with Integer.parseInt when each page is built, so it must hold an integer string; the
     * value 1 turns the price line on.
     */
    String is_ecommerce;
    String catalog_name;
    private View.OnClickListener buttonClickListner;

    // constructor
    public FullScreenPageAdapter(Activity activity, String[] imageURL_fullimage, String[] imagePaths_fullimage,
                                 int[] imageID, List<String> imagePaths, int catalogId, String[] imagename, String[] productPrice,
                                 String is_ecommerce, String catalog_name) {
        this._activity = activity;
        this._imagePaths = imagePaths;

        this.catalogId = catalogId;
        this.imagename = imagename;
        this.productPrice = productPrice;
        this.is_ecommerce = is_ecommerce;
        this.catalog_name = catalog_name;
        this.imageURL_fullimage = imageURL_fullimage;
        this.imagePaths_fullimage = imagePaths_fullimage;
        this.imageID = imageID;


    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object compared here is the inflated root returned by instantiateItem, so the root
        // of layout_fullscreen_image must be a LinearLayout for this cast to succeed.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // The same position indexes imageID, imageURL_fullimage and imagePaths_fullimage, so the
        // three arrays must stay aligned.
        final String pageId = String.valueOf(imageID[position]);
        final String imageUrl = imageURL_fullimage[position];
        final String imagePath = imagePaths_fullimage[position];

        inflater = (LayoutInflater) _activity.getSystemService(_activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);
        Log.e("page", "page chnaged");
        final TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.img1Display);
        TextView paging = (TextView) viewLayout.findViewById(R.id.pages);

        TextView pageTitle = (TextView) viewLayout.findViewById(R.id.page_title);

        TextView pagePrice = (TextView) viewLayout.findViewById(R.id.price);
        TextView catalogName = (TextView) viewLayout.findViewById(R.id.catalog_title);


        LinearLayout page_title_layout = (LinearLayout) viewLayout.findViewById(R.id.page_title_layout);
        // Color.parseColor throws IllegalArgumentException when a Constants color string cannot be
        // parsed, so these settings must hold valid color strings.
        page_title_layout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));

        final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progressBar);


        // The counter is 1-based, so position 0 of a 12-page catalog shows "1/12".
        paging.setText((position + 1) + "/" + this._imagePaths.size());

        paging.setTextColor(Color.parseColor(Constants.textColor));


        pageTitle.setText(imagename[position]);
        pageTitle.setTextColor(Color.parseColor(Constants.textColor));

        catalogName.setText(catalog_name);
        catalogName.setTextColor(Color.parseColor(Constants.textColor));

        if (Integer.parseInt(is_ecommerce) == 1) {
            pagePrice.setTextColor(Color.parseColor(Constants.textColor));
            try
            {
                if(productPrice[position] != null && !productPrice[position].isEmpty())
                {
                    // The stored price string is parsed and shown with two decimals in the default
                    // locale, so "1499.5" becomes "Price: 1499.50". A non-numeric price throws
                    // NumberFormatException, which is caught and logged; the price view then stays
                    // visible without the price text.
                    pagePrice.setText("Price: " + String.format("%.2f", Double.parseDouble(productPrice[position])));
                }else{
                    pagePrice.setVisibility(View.GONE);
                }
            }catch (Exception e)
            {
                Log.e("sara", e + "");
            }

        }

        else {
            pagePrice.setVisibility(View.GONE);
        }



        // Load from the URL when the full size image is not stored on the device, otherwise from its path
        if(imagePath==null) {
            // Both callbacks return false, so Glide still handles the target itself. A failed load
            // shows a toast and leaves the progress bar visible, because the bar is hidden only in
            // onResourceReady.
            Glide.with(_activity).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    Toast.makeText(_activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imgDisplay);

            // Runs right after the Glide request is queued, passing the URL, catalog id and page
            // id to the TouchImageView under the "PageFullImage" label.
            imgDisplay.setImageUrl(imageUrl, catalogId, pageId, "PageFullImage");
        }else
        {
            // A local file needs no download, so the progress bar is hidden before the image is
            // set.
            progressBar.setVisibility(View.GONE);
            imgDisplay.setImageFromPath(imagePath);
        }


        ((ViewPager) container).addView(viewLayout);

        // This view is the key object that isViewFromObject and destroyItem receive for this
        // position.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }

    /**
     * Scales by the source bitmap's orientation, not the target's: a wide source fills the target
     * height and is centered horizontally, and any other source fills the target width and is
     * centered vertically. Example: a 200x100 source drawn into 100x100 gets scale 1 and
     * xTranslation (100 - 200) / 2 = -50, so only the middle 100 columns appear.
     */
    public Bitmap resizeBitmapFitXY(int width, int height, Bitmap bitmap) {
        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float originalWidth = bitmap.getWidth();

        float originalHeight = bitmap.getHeight();

        Canvas canvas = new Canvas(background);

        float scale, xTranslation = 0.0f, yTranslation = 0.0f;
        if(originalWidth > originalHeight) {
            scale = height/originalHeight;

            xTranslation = (width - originalWidth * scale)/2.0f;
        }
        else
        {
            scale = width / originalWidth;

            yTranslation = (height - originalHeight * scale)/2.0f;

        }
        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        // preScale after postTranslate gives translate(scale(p)), so the bitmap is scaled first
        // and then shifted by offsets measured in target pixels.
        transformation.preScale(scale, scale);
        Paint paint = new Paint();
        // Filtering smooths the scaled pixels instead of using nearest-neighbour sampling.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, transformation, paint);

        return background;

    }


}
