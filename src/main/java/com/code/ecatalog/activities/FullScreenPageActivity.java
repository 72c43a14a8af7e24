/*
 * Shows one catalog's pages full screen and handles every toolbar action on them. onCreate reads
 * the catalog's pages from PageManager into parallel arrays that all share one index, the page
 * position, so viewPager.getCurrentItem() addresses every one of them. While doing so it works
 * out, for each page, whether it can be bought and which size and price options it offers. It then
 * starts downloads of missing full images and wires the ViewPager, the thumbnail and bookmark
 * galleries, and a CurlView fed by the inner PageProvider. onClick dispatches on the clicked
 * view's id, and most branches first record an analytics event. The buy dialog fills
 * AddToCartAdapter rows from the options, and addOrderItemsInCart turns them into saved order
 * items.
 */
package com.code.ecatalog.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.adapters.AddToCartAdapter;
import com.code.ecatalog.activities.adapters.BuyAdapter;
import com.code.ecatalog.activities.adapters.FullScreenPageAdapter;
import com.code.ecatalog.activities.adapters.GalleryBookmarkAdapter;
import com.code.ecatalog.activities.adapters.GalleryImageAdapter;
import com.code.ecatalog.activities.adapters.OrderDialogAdapter;
import com.code.ecatalog.activities.adapters.ThumbImagesAdapter;
import com.code.ecatalog.curl.CurlPage;
import com.code.ecatalog.curl.CurlView;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.OrderItemManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.database.models.BuyModel;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecatalog.utility.ImageDownloadAsync_Pages_all;
import com.code.ecatalog.utility.TouchImageView;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("InflateParams")
public class FullScreenPageActivity extends Activity implements
        OnClickListener {
    /**
     * Set to GONE in onCreate but still given a PageProvider. onPause and onResume forward to it,
     * and onRetainNonConfigurationInstance reports its current index.
     */
    private CurlView mCurlView;
    private Gallery gallerybookmark;
    /**
     * Thumbnail file paths on external storage, one per page in PageManager.getPages order;
     * GalleryImageAdapter shows them as the page strip.
     */
    private String[] imagePaths;
    private String[] imageThmbURL;
    /**
     * Page ids in page order. Each id also names the page's full image file (<id>.png) and, as a
     * string, keys catalogDropDownMap and the saved order items.
     */
    private int[] imageID;
    /**
     * Full-image path per page, or null while the file is not known to be on disk. The
     * PageProvider constructor makes imagePathsonSDCard and mBitmapStrings point at this same
     * array, so a path written through either of them shows up here too.
     */
    private String[] imagePaths_fullimage;
    private String[] imageDetailLink;
    private String[] imageDescription;
    private String[] productDescription;

    /**
     * Reinflated for every page that PageProvider.loadBitmap renders, so it only ever holds the
     * most recently drawn page layout.
     */
    View view1;
    int hh;
    int ww;
    private String[] pageFbShareLink;
    private String[] pageName;
    private String[] imagename;
    private String[] pageURL;
    private String[] pagecomment;

    private LinearLayout L2;
    private String catalogName = "";
    private String catalogId = "";
    private String[] imageURL_fullimage;
    /**
     * Static and rebuilt whenever the bookmark list changes. Every rebuild must also be set on
     * gallerybookmark, or the strip keeps showing the old adapter.
     */
    public static GalleryBookmarkAdapter gallarybookmarkAdapter;
    private BookmarkManager bookmarkManager;
    /**
     * Filled by getBookmarPagesArray alongside pageModelList, with unresolved bookmarks removed,
     * so position k of both lists describes the same bookmark; showDeleteAlert depends on this
     * alignment.
     */
    private List<BookmarkModel> bookmarkList;
    private List<PagesModel> pageModelList;
    private CompanyManager companyManager;
    Animation animation;
    BookmarkManager bookmarkManger;
    PageManager pageManer;
    /**
     * Initialised before any constructor body runs, which is why the analyticsmanager field just
     * below can be built from it at field-initialisation time, before onCreate.
     */
    final Context context = this;
    private ViewPager viewPager;
    int index = 0;
    String comment_to_save = "";
    /**
     * Holds the company's e-commerce flag as text. onCreate parses it with Integer.parseInt, so it
     * must be a decimal string; "1" switches on the shopping features.
     */
    String is_ecommerce = "0";
    private String price = "0";
    /**
     * The same array object as imagePathsonSDCard once PageProvider is built. updatePage tests an
     * entry for null to decide whether a page's full image still has to be located.
     */
    public static String[] mBitmapStrings;
    /**
     * Price per page. When a page has no price of its own but does have sizes, onCreate fills it
     * with the first size's price, and PageProvider formats it to two decimals.
     */
    public static String[] pagePrice;
    public static String[] pageSize;
    ImageDownloadAsync_Pages_all objAsycDownAll = new ImageDownloadAsync_Pages_all();
    private LinearLayout fullScreenLayout;
    private Button zoomButton;
    private TouchImageView imgzoomDialog;
    private Button crossButton;
    String zoom_path = null;
    private Gallery galleryPages;
    private GalleryImageAdapter gallaryAdapter;
    private PageProvider pageProvider;
    private FullScreenPageAdapter adapter;
    private Button backButton, seeMoreButton, shareButton, homeButton,
            bookmarkButton, infoButton;
    private Button soundButton;
    private ThumbImagesAdapter thumbImagesAdapter;
    public static BuyAdapter myadapter;

    /**
     * Counts the rows inserted into the buy dialog's list and is used as the position for the next
     * insert. The buy branch resets it to 0 each time the dialog is built, so rows start at
     * position 0.
     */
    public static int total_number_of_size = 0;
    /**
     * Replaced with a fresh list for each buyable page, so the map entries never share a list;
     * after onCreate it holds the last buyable page's options.
     */
    public static List<String> dropDownvalues = new ArrayList<String>();
    private List<String> fullPageImageUrls;
    public static String[] imagePathsonSDCard;
    public static int[] imageIDs;
    /**
     * Maps a page id string to that page's option strings, each in the form "size:    price". It
     * is static, so entries outlive this activity, and onCreate only adds or overwrites entries
     * and never clears the map.
     */
    public static Map<String, List<String>> catalogDropDownMap = new HashMap<String, List<String>>();
    /**
     * True when the page at that index offers at least one valid size/price pair. It decides both
     * the buy dialog layout and whether PageProvider draws a price row.
     */
    private boolean[] buynowstatus;
    public static OrderDialogAdapter orderDialogAdapter;
    /**
     * Scratch arrays for the page currently being parsed in onCreate. They are overwritten for
     * each page and must not be read once the loop has finished.
     */
    private String[] pricesArray;
    private String[] sizesArray;
    /**
     * True after a multi-option size string was parsed. The price-only branch leaves it as the
     * previous page set it; that does no harm, because with the one-element arrays that branch
     * builds, both dropdown branches produce the same single entry.
     */
    private boolean sizeIasArray = false;

    private TextView paging;
    private TextView txtCatName;
    private TextView txtPageName;
    private Button galleryViewButton;
    private Button shoppingBag;
    private Button emailButton;
    private Button togglebutton;
    private TextView buyNowButton;

    /**
     * The numeric form of is_ecommerce. PageProvider reads it to decide whether pages get a price
     * row.
     */
    int ecommerce = 0;
    // international analytic
    AnalyticsManager analyticsmanager = new AnalyticsManager(context);
    /**
     * A single model object that every event mutates and passes to
     * analyticsmanager.insertAnalytics. Each event must set all of its fields again before
     * inserting, otherwise values left over from the previous event would be stored.
     */
    AnalyticsModel analyticsmodel = new AnalyticsModel();
    /**
     * first_bit turns 1 after the first page-view event; pre_index holds the index of the page
     * last logged. Together they make updatePage log a page view only when the page actually
     * changes.
     */
    int first_bit = 0;
    int pre_index = 0;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so each
        // Constants color value used in this class must be a valid color string such as #RRGGBB.
        getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));
        view1 = getLayoutInflater().inflate(R.layout.curl_layout_, null);
        L2 = (LinearLayout) findViewById(R.id.L2);
        fullScreenLayout = (LinearLayout) findViewById(R.id.fullscreen_activity_screen);
        companyManager = new CompanyManager(this);
        viewPager = (ViewPager) findViewById(R.id.full_pager);
        galleryViewButton = (Button) findViewById(R.id.viewGallery);
        backButton = (Button) findViewById(R.id.back_button);
        seeMoreButton = (Button) findViewById(R.id.seemore_button);
        shareButton = (Button) findViewById(R.id.share_button);
        togglebutton = (Button) findViewById(R.id.toggleButton);
        txtPageName = (TextView) findViewById(R.id.txtPageName);
        homeButton = (Button) findViewById(R.id.home_button);
        bookmarkButton = (Button) findViewById(R.id.bookmark_button);
        emailButton = (Button) findViewById(R.id.email_button);
        zoomButton = (Button) findViewById(R.id.zoom_button);
        shoppingBag = (Button) findViewById(R.id.shoppingbag_button);
        infoButton = (Button) findViewById(R.id.info_button);
        buyNowButton = (TextView) findViewById(R.id.buy_now_button);
        buyNowButton.setBackground(homeActivity.buyButtonShape());
        buyNowButton.setTextColor(Color.parseColor(Constants.buttonTextColor));
        Drawable buyButtonDrawable = ContextCompat.getDrawable(FullScreenPageActivity.this,R.drawable.buynow_button);
        ColorFilter borderFilter = new LightingColorFilter(Color.parseColor(Constants.buttonColor), Color.parseColor(Constants.buttonColor));
        buyButtonDrawable.setColorFilter(borderFilter);

        galleryViewButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seeMoreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        togglebutton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        shoppingBag.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        txtPageName.setVisibility(View.GONE);
        seeMoreButton.setVisibility(View.GONE);
        homeButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        fullPageImageUrls = new ArrayList<String>();
        mCurlView = (CurlView) findViewById(R.id.curl123);
        paging = (TextView) findViewById(R.id.pages1);
        txtCatName = (TextView) findViewById(R.id.txt_CatName);
        txtCatName.setTextColor(Color.parseColor(Constants.textColor));
        galleryPages = (Gallery) findViewById(R.id.gallery1);
        gallerybookmark = (Gallery) findViewById(R.id.gallerybookmark);
        // Apart from returning the bookmarked pages, this call also sets the bookmarkManager and
        // bookmarkList fields.
        pageModelList = getBookmarPagesArray();
        paging.setVisibility(View.GONE);
        L2.setVisibility(View.GONE);
        togglebutton.setVisibility(View.VISIBLE);
        // The panel state is kept in Constants rather than in the activity. false means the L2
        // gallery panel is hidden; the gallery and toggle buttons flip it.
        Constants.galleryConst = false;
        Intent i = getIntent();
        // When the extra is missing the id falls back to 0. The local variable hides the field,
        // which receives its string form two lines below.
        int catalogId = i.getIntExtra("catalogId", 0);
        String catName = i.getStringExtra("catalog_name");
        txtCatName.setText(catName);
        this.catalogId = String.valueOf(catalogId);
        this.catalogName = catName;

        // An icon color of 0 selects the white icon set and any other value the black set; both
        // setters also hide the zoom button.
        if (companyManager.getIconColor() == 0) {
            setIconsWhite();
        } else {
            setIconsBlack();
        }
        PageManager pageManager = new PageManager(this);
        fullPageImageUrls = pageManager.getFullPageURLAndFullImagePath(catalogId);
        List<PagesModel> pagesModellList = pageManager.getPages(catalogId);
        // Every per-page array gets the length of the page list, which keeps them parallel: entry
        // j of each belongs to pagesModellList.get(j).
        imagePaths = new String[pagesModellList.size()];
        imageDescription = new String[pagesModellList.size()];
        productDescription = new String[pagesModellList.size()];

        imageThmbURL = new String[pagesModellList.size()];
        imageID = new int[pagesModellList.size()];
        imagePaths_fullimage = new String[pagesModellList.size()];
        imageURL_fullimage = new String[pagesModellList.size()];
        imageDetailLink = new String[pagesModellList.size()];
        pageFbShareLink = new String[pagesModellList.size()];
        pageName = new String[pagesModellList.size()];
        imagename = new String[pagesModellList.size()];
        pageURL = new String[pagesModellList.size()];
        pagecomment = new String[pagesModellList.size()];
        pagePrice = new String[pagesModellList.size()];
        pageSize = new String[pagesModellList.size()];
        buynowstatus = new boolean[pagesModellList.size()];
        for (int j = 0; j < pagesModellList.size(); j++) {
            imagePaths[j] = pagesModellList.get(j).getThumbnailPathOnSdCard();
            imageDescription[j] = pagesModellList.get(j).getPageName();
            productDescription[j] = pagesModellList.get(j).getImageDescription();

            imageThmbURL[j] = pagesModellList.get(j).getPageThumbnailImg();
            imageID[j] = pagesModellList.get(j).getPageID();
            imagename[j] = pagesModellList.get(j).getPageName();
            imagePaths_fullimage[j] = pagesModellList.get(j)
                    .getFullImagePathOnSdCard();
            imageURL_fullimage[j] = pagesModellList.get(j).getPageMobileImg();
            imageDetailLink[j] = pagesModellList.get(j).getimage_link();
            pageFbShareLink[j] = pagesModellList.get(j)
                    .getFacebookShareLink();
            pageName[j] = pagesModellList.get(j).getPageName();
            pageURL[j] = pagesModellList.get(j).getPage_url();
            pagecomment[j] = pagesModellList.get(j).getcomment();
            pagePrice[j] = pagesModellList.get(j).getprice();
            // Size strings come in two forms: "size||price" for one option, or several such pairs
            // joined by "|??|". For example "S||10|??|M||12" yields sizes [S, M] and prices [10,
            // 12], and a missing pagePrice becomes "10".
            pageSize[j] = pagesModellList.get(j).getsizes();

            /***************** SIZE CALCULATION STARTS HERE ***************************/

            if ((pageSize[j] == null || pageSize[j].isEmpty())
                    && (pagePrice[j] == null || pagePrice[j].isEmpty())) {
                // With neither sizes nor a price the page cannot be bought. With only a price, the
                // page gets a single "Standard" option at that price.
                buynowstatus[j] = false;
            } else {
                if ((pageSize[j] == null || pageSize[j].isEmpty())
                        && (pagePrice[j] != null && !pagePrice[j].isEmpty())) {
                    buynowstatus[j] = true;
                    sizesArray = new String[1];
                    pricesArray = new String[1];
                    sizesArray[0] = "Standard";
                    pricesArray[0] = pagePrice[j];
                } else {
                    // A size string that does not contain "||" matches no branch here, so
                    // buynowstatus[j] keeps its default false and the page gets no options.
                    if (pageSize[j].contains("||")) {
                        if (pageSize[j].contains("|??|")) {
                            try {
                                // Pattern.quote is needed because split takes a regular expression
                                // and "|" and "?" are regex operators; without it the string would
                                // not be split at the literal separator.
                                String[] splitByElement = pageSize[j]
                                        .split(Pattern.quote("|??|"));
                                sizesArray = new String[splitByElement.length];
                                pricesArray = new String[splitByElement.length];
                                for (int k = 0; k < splitByElement.length; k++) {
                                    // The -1 limit keeps trailing empty strings, so "M||" splits
                                    // into ["M", ""] and is rejected as having no price rather
                                    // than yielding just ["M"].
                                    String[] splitElements = splitByElement[k]
                                            .split(Pattern.quote("||"), -1);
                                    // Each element overwrites buynowstatus[j], so the last element
                                    // decides the result: "S||10|??|M||" ends with false. An
                                    // element without "||" splits into one part, the [1] access
                                    // throws, and the catch below ends parsing with the status
                                    // left by the earlier elements.
                                    if (splitElements[0].isEmpty()
                                            || splitElements[0] == null
                                            || splitElements[1].isEmpty()
                                            || splitElements[1] == null) {
                                        buynowstatus[j] = false;
                                    } else {
                                        sizesArray[k] = splitElements[0];
                                        pricesArray[k] = splitElements[1];
                                        // The fallback price is taken only when pagePrice is null;
                                        // an empty price string is left as it is.
                                        if (pagePrice[j] == null) {
                                            pagePrice[j] = pricesArray[0];
                                        }
                                        buynowstatus[j] = true;
                                        sizeIasArray = true;
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("splitissue",""+e);
                            }
                        } else {
                            // Without "|??|" only the first two parts are used, so "M||12||X"
                            // gives size M at price 12 and the extra part is dropped.
                            String[] splitElements = pageSize[j].split(
                                    Pattern.quote("||"), -1);
                            int length = splitElements.length;
                            sizesArray = new String[1];
                            pricesArray = new String[1];
                            if (splitElements[0].isEmpty()
                                    || splitElements[0] == null
                                    || splitElements[1].isEmpty()
                                    || splitElements[1] == null) {
                                buynowstatus[j] = false;
                            } else {
                                sizesArray[0] = splitElements[0];
                                pricesArray[0] = splitElements[1];
                                if (pagePrice[j] == null) {
                                    Log.i("aa", "" + pricesArray[0]);
                                    pagePrice[j] = pricesArray[0];
                                }
                                buynowstatus[j] = true;
                                sizeIasArray = false;
                            }
                        }
                    }
                }
            }

            // Turns the parsed arrays into dropdown strings such as "M:    12".
            // addOrderItemsInCart later splits these on ":" and parses the price part, and the buy
            // dialog matches saved order items against them, so the format has to stay as it is.
            if (buynowstatus[j]== true) {
                if (sizeIasArray==true) {
                    dropDownvalues = new ArrayList<String>();
                    for (int k = 0; k < sizesArray.length; k++) {
                        // An entry without its size or price left its slot empty; it is no option.
                        if (sizesArray[k] != null)
                            dropDownvalues.add(sizesArray[k] + ":    "
                                    + pricesArray[k]);
                    }
                    catalogDropDownMap.put(String.valueOf(imageID[j]),
                            dropDownvalues);
                }
                else if (sizeIasArray==false){
                    dropDownvalues = new ArrayList<String>();
                    dropDownvalues.add(sizesArray[0] + ":    "
                            + pricesArray[0]);
                    catalogDropDownMap.put(String.valueOf(imageID[j]),
                            dropDownvalues);
                }
            }

            /********************SIZE CALCULATION	ENDS HERE*********************************************/

        }
        // Integer.parseInt throws NumberFormatException on a null or non-numeric status. Status 1
        // shows the bag and buy button and hides bookmarking, the bookmark toggle and email.
        is_ecommerce = companyManager.getEcommerceStatus();
        if (Integer.parseInt(is_ecommerce)==1) {
            shoppingBag.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.VISIBLE);
            bookmarkButton.setVisibility(View.GONE);
            togglebutton.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);
        } else {
            shoppingBag.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
            bookmarkButton.setVisibility(View.VISIBLE);
            togglebutton.setVisibility(View.VISIBLE);
            emailButton.setVisibility(View.VISIBLE);
        }
        ecommerce = Integer.parseInt(is_ecommerce);

        // The constructor also assigns the static imagePathsonSDCard, mBitmapStrings and imageIDs,
        // so it must run before anything reads those fields.
        pageProvider = new PageProvider(this, imageURL_fullimage,
                imagePaths_fullimage, imageID, imageDetailLink, imagename);

        int length = imageURL_fullimage.length;
        // For each page whose <external files dir>/<PAGES_FULLIMAGE_MOBILE_PATH>/<id>.png is
        // missing, a download starts, provided the network is up at that moment; connectivity is
        // checked again for every page. Pages that are offline now are retried only through
        // updatePage's check.
        for (int ii = 0; ii < imageURL_fullimage.length; ii++) {
            Boolean isNetworkConnected = CommonUtil
                    .checkNetworkConnectivity(this);
            String FileName = getApplicationContext().getExternalFilesDir(null)+"/"+Constants.PAGES_FULLIMAGE_MOBILE_PATH + "/"
                    + String.valueOf(imageID[ii]) + ".png";
            File f = new File(FileName);
            if (!f.exists()) {
                if (isNetworkConnected) {
                    // Set to true before starting downloads and reset to false in onDestroy.
                    Constants.DownloadAsync = true;
                    objAsycDownAll = new ImageDownloadAsync_Pages_all(this,
                            FileName, imageURL_fullimage[ii], "Pages",
                            String.valueOf(imageID[ii]), index);
                    objAsycDownAll.execute();
                }
            }
        }
        adapter = new FullScreenPageAdapter(this, imageURL_fullimage,
                imagePaths_fullimage, imageID, fullPageImageUrls, catalogId,
                imagename, pagePrice, is_ecommerce, catalogName);
        viewPager.setAdapter(adapter);

        gallaryAdapter = new GalleryImageAdapter(this, imagePaths,
                imageThmbURL, imageID);
        galleryPages.setAdapter(gallaryAdapter);
        galleryPages.setSpacing(13);
        mCurlView.setVisibility(View.GONE);
        galleryPages
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long id) {
                        // Thumbnails come from the same page order as the pager, so a gallery
                        // position equals a pager position.
                        viewPager.setCurrentItem(position);
                    }
                });

        gallarybookmarkAdapter = new GalleryBookmarkAdapter(this,
                pageModelList);
        gallerybookmark.setAdapter(gallarybookmarkAdapter);
        gallerybookmark.setSpacing(13);
        gallerybookmark
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int position, long arg3) {
                        // Reads the pageModelList in place when the item is clicked. The OK
                        // handler later replaces the field, but this handler keeps the model it
                        // captured.
                        final PagesModel pagesModel = pageModelList
                                .get(position);
                        LayoutInflater li = LayoutInflater.from(context);
                        View promptsView = li.inflate(R.layout.comments_dialog,
                                null);
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                context);
                        alertDialogBuilder.setView(promptsView);
                        final EditText userInput = (EditText) promptsView
                                .findViewById(R.id.editTextDialogUserInput);
                        final android.app.AlertDialog alertDialog = alertDialogBuilder
                                .create();
                        TextView textViewComments = (TextView) promptsView
                                .findViewById(R.id.text_comments_title);
                        textViewComments.setTextColor(Color
                                .parseColor(Constants.textColor));
                        Button okButton = (Button) promptsView
                                .findViewById(R.id.button_ok);
                        okButton.setTextColor(Color
                                .parseColor(Constants.buttonTextColor));
                        okButton.setBackground(homeActivity.buyButtonShape());
                        Button cancelButton = (Button) promptsView
                                .findViewById(R.id.button_cancel);
                        cancelButton.setTextColor(Color
                                .parseColor(Constants.buttonTextColor));
                        cancelButton.setBackground(homeActivity.buyButtonShape());
                        bookmarkManager = new BookmarkManager(context);
                        int commentid = pagesModel.getPageID();
                        String coment = bookmarkManager.getComment(commentid);
                        // A stored note equal to "Note" after trimming is shown as a single space,
                        // and a missing (null) one as empty.
                        if (coment != null && coment.trim().equals("Note")) {
                            userInput.setText(" ");
                        } else {
                            userInput.setText(coment);
                        }
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(View v) {

                                int commentid = pagesModel.getPageID();
                                try {
                                    comment_to_save = userInput.getText()
                                            .toString();
                                } catch (Exception e) {
                                    e.toString();
                                }
                                Log.d("CommentID, Text", comment_to_save + "Id:"
                                        + commentid);
                                // Both branches store the entered text, empty text included, then
                                // rebuild the bookmark gallery from the database so the edited
                                // note appears. The empty-text branch additionally cancels the
                                // dialog before the shared cancel below.
                                if (!comment_to_save.equals("")) {
                                    bookmarkManager = new BookmarkManager(
                                            context);
                                    bookmarkManager.insertcoment(
                                            comment_to_save, commentid);
                                    pageModelList = getBookmarPagesArray();
                                    gallarybookmarkAdapter = new GalleryBookmarkAdapter(
                                            FullScreenPageActivity.this,
                                            pageModelList);
                                    gallerybookmark
                                            .setAdapter(gallarybookmarkAdapter);
                                    // Swapping in a new adapter resets the gallery, so the edited
                                    // bookmark's position is selected again.
                                    gallerybookmark.setSelection(position);
                                } else {
                                    bookmarkManager = new BookmarkManager(
                                            context);
                                    bookmarkManager.insertcoment(
                                            comment_to_save, commentid);
                                    pageModelList = getBookmarPagesArray();
                                    gallarybookmarkAdapter = new GalleryBookmarkAdapter(
                                            FullScreenPageActivity.this,
                                            pageModelList);
                                    gallerybookmark
                                            .setAdapter(gallarybookmarkAdapter);
                                    gallerybookmark.setSelection(position);
                                    alertDialog.cancel();
                                }
                                alertDialog.cancel();
                            }
                        });
                        cancelButton
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        alertDialog.cancel();
                                    }
                                });
                        alertDialog.show();
                    }
                });

        try {
            // The curl view is set up even though it is hidden; any exception during setup is
            // printed and onCreate continues.
            mCurlView.setPageProvider(pageProvider);
            mCurlView.setSizeChangedObserver(new SizeChangedObserver());
            mCurlView.setCurrentIndex(index);
            mCurlView.setBackgroundColor(0xFF202830);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(final View v) {
        // Back only finishes this screen, whereas the system back key in onBackPressed also opens
        // homeActivity.
        if (v.getId() == R.id.back_button) {
            FullScreenPageActivity.this.finish();
        } else if (v.getId() == R.id.home_button) {

            // /////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            // Every analytics event has the same shape: the shared model gets the event type,
            // Constants.eventId as both ids, a name from string resources, the current time and
            // the location, and is then inserted. Only the event name differs between buttons.
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel
                    .setEventName(getResources().getString(R.string.home_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            try {
                // finish() does not end this method, so startActivity below still runs and the
                // home screen opens in this screen's place.
                FullScreenPageActivity.this.finish();
                Intent i = new Intent(FullScreenPageActivity.this,
                        homeActivity.class);
                startActivity(i);
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.bookmark_button) {
            // /////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.add_bookmark_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);

            // The bookmark applies to the page shown in the pager. The page record's full image
            // path must be non-null, meaning its download has been recorded; otherwise only a wait
            // message is shown.
            int item = viewPager.getCurrentItem();
            int pageId = imageID[item];
            PageManager pageManager = new PageManager(this);

            PagesModel pageModel = new PagesModel();
            if (((pageManager.getPageFromPageId((imageID[item]))
                    .getFullImagePathOnSdCard()) == null)) {
                Toast.makeText(getApplicationContext(),
                        "Please wait , this will take few minutes",
                        Toast.LENGTH_SHORT).show();
            } else {
                BookmarkManager bookmarkManager = new BookmarkManager(
                        FullScreenPageActivity.this);
                List<Integer> bookmarkList = bookmarkManager
                        .getBookmarksPageIds();
                // Bookmarks are unique per page id. A new bookmark starts with a note of one
                // space, which the email body trims to an empty note.
                if (!bookmarkList.contains(pageId)) {
                    BookmarkModel bookmarkModel = new BookmarkModel();
                    bookmarkModel.setPageId(pageId);
                    bookmarkModel.setcomment(" ");
                    BookmarkManager bookmarkManager2 = new BookmarkManager(
                            getApplicationContext());
                    boolean success = bookmarkManager2
                            .insertBookmarks(bookmarkModel);
                    if (success) {
                        Toast.makeText(getApplicationContext(),
                                "Bookmark saved.", Toast.LENGTH_LONG).show();

                        // Reloads the bookmarked pages so the new bookmark appears in the strip
                        // immediately.
                        pageModelList = getBookmarPagesArray();
                        gallarybookmarkAdapter = new GalleryBookmarkAdapter(
                                FullScreenPageActivity.this, pageModelList);
                        gallerybookmark.setAdapter(gallarybookmarkAdapter);
                        gallerybookmark.setSpacing(13);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Page already bookmarked", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v.getId() == R.id.email_button) {// ///////////code to add
            // analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.email_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);

            // Builds an HTML email listing every stored bookmark. Bookmarks whose page record is
            // missing are left out.
            List<String> PageImgList = new ArrayList<String>();
            BookmarkManager bookmarkManager;
            List<BookmarkModel> bookmarkList;
            PageManager pageManager;
            bookmarkManager = new BookmarkManager(this);
            pageManager = new PageManager(this);
            bookmarkList = bookmarkManager.getBookmarks();
            List<String> NameList = new ArrayList<String>();
            List<String> CommentList = new ArrayList<String>();
            List<String> PageLinkList = new ArrayList<String>();
            List<String> PageFacebookShareList = new ArrayList<String>();
            List<String> PageShareList = new ArrayList<String>();
            String comment = null;
            int i;
            // Collects the name, link and note of each bookmark whose page still exists, and a
            // null name or note becomes "". An exception on one bookmark, such as a null page URL,
            // is logged and shown as a wait message before anything of it is added, and the loop
            // goes on.
            for (i = 0; i < bookmarkList.size(); i++) {
                PagesModel pageModel = pageManager
                        .getPageFromPageId(bookmarkList.get(i).getPageId());
                if (!(pageModel == null)) {
                    try {
                        String name = pageModel.getPageName();
                        if (name == null)
                            name = "";
                        String link = pageModel.getPage_url().toString();
                        comment = bookmarkList.get(i).getcomment();
                        if (comment == null)
                            comment = "";

                        NameList.add(name);
                        PageLinkList.add(link);
                        CommentList.add(comment);
                    } catch (Exception e) {
                        Log.d("email", e.toString());
                        Toast.makeText(
                                getApplicationContext(),
                                "Wait ! "
                                        + "This will take few minutes ",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Each bookmark becomes a paragraph with its title, its trimmed note and its link
            // written both as anchor text and as href; Html.fromHtml turns this markup into styled
            // text for EXTRA_TEXT.
            if ((PageLinkList.size() > 0)) {
                try {
                    StringBuilder body = new StringBuilder();
                    body.append("<br><br>");
                    for (i = 0; i < PageLinkList.size(); i++) {
                        body.append("<p>&nbsp;&nbsp;<b>Title:&nbsp;</b>"
                                + NameList.get(i)
                                + "<br>&nbsp;&nbsp;<b>Note:&nbsp;</b>"
                                + CommentList.get(i).trim()
                                + "<br>&nbsp;&nbsp;<a href=" + PageLinkList.get(i)
                                + ">" + PageLinkList.get(i) + "</a>"
                                + "<br></p>");
                    }
                    body.append("<br><br><br> <b> This email is generated by <a href=\"http://shoppages.example/\" target=\"_blank\">ShopPages</a>  </b>");
                    String email_address = new CompanyManager(this)
                            .getCompanyEmail();
                    // ACTION_SENDTO with a mailto: URI addresses the mail to the company email.
                    // The subject is a single space.
                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + email_address));
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            Html.fromHtml(body.toString()));
                    startActivity(Intent
                            .createChooser(shareIntent, "Send mail..."));
                } catch (Exception e) {
                    Log.d("email", e.toString());
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "No page is bookmarked to email", Toast.LENGTH_LONG)
                        .show();
            }

        } else if (v.getId() == R.id.viewGallery) {// ///////////code to add
            // analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.gallery_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // Three states: if the bookmark strip is showing, switch the panel to page thumbnails;
            // otherwise open or close the L2 panel with page thumbnails, following
            // Constants.galleryConst.
            if (gallerybookmark.getVisibility() == View.VISIBLE) {
                gallerybookmark.setVisibility(View.GONE);
                galleryPages.setVisibility(View.VISIBLE);
            } else {
                Log.d("Gallery", String.valueOf(galleryPages.getVisibility()));
                if (Constants.galleryConst == true) {
                    L2.setVisibility(View.GONE);
                    gallerybookmark.setVisibility(View.GONE);
                    galleryPages.setVisibility(View.GONE);
                    Constants.galleryConst = false;
                } else {
                    L2.setVisibility(View.VISIBLE);
                    gallerybookmark.setVisibility(View.GONE);
                    galleryPages.setVisibility(View.VISIBLE);
                    Constants.galleryConst = true;
                }
            }
        } else if (v.getId() == R.id.seemore_button) {
            // /////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.seemore_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // Opens the current page's detail link in openWebViewActivity under the extra "URL"; a
            // null or empty link only shows a toast. seemore() does the same from the info dialog.
            int currentIndex = viewPager.getCurrentItem();
            String path = imageDetailLink[currentIndex];
            if (null != path) {
                if (!path.isEmpty()) {
                    Intent buy_item_screen = new Intent(v.getContext(),
                            openWebViewActivity.class);
                    buy_item_screen.putExtra("URL", path);
                    startActivity(buy_item_screen);
                } else {
                    Toast.makeText(getApplicationContext(), "No Link Exists",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Link Exists",
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.toggleButton) {

            // ////////////////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.bookmark_gallery_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // The toggle swaps the panel to the bookmark strip, or opens the panel with it. Either
            // way it refuses with a toast when no bookmark exists, so an empty strip is never
            // shown.
            int count = new BookmarkManager(FullScreenPageActivity.this)
                    .getBookmarkCount();
            if (galleryPages.getVisibility() == View.VISIBLE) {
                if (count <= 0) {
                    Toast.makeText(getApplicationContext(),
                            "No page is bookmarked", Toast.LENGTH_SHORT).show();
                } else {
                    galleryPages.setVisibility(View.GONE);
                    gallerybookmark.setVisibility(View.VISIBLE);
                }
            } else {
                Log.d("Gallery", String.valueOf(gallerybookmark.getVisibility()));
                // When the panel is open this closes it, whichever strip is currently showing.
                if (Constants.galleryConst == true) {
                    L2.setVisibility(View.GONE);
                    gallerybookmark.setVisibility(View.GONE);
                    galleryPages.setVisibility(View.GONE);
                    Constants.galleryConst = false;
                } else {
                    if (count <= 0) {
                        Toast.makeText(getApplicationContext(),
                                "No page is bookmarked", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        L2.setVisibility(View.VISIBLE);
                        gallerybookmark.setVisibility(View.VISIBLE);
                        galleryPages.setVisibility(View.GONE);
                        Constants.galleryConst = true;
                    }
                }
            }
        } else if (v.getId() == R.id.share_button) {
            // /////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.image_share_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);

            shareTextUrl();
        } else if (v.getId() == R.id.zoom_button) {
            // setIconsWhite and setIconsBlack both hide the zoom button. The dialog and its views
            // are prepared before the path check, but the dialog is shown only when a full image
            // path exists.
            final Dialog dialog = new Dialog(FullScreenPageActivity.this,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LayoutInflater inflater = (LayoutInflater) FullScreenPageActivity.this
                    .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            View textEntryView = inflater.inflate(R.layout.zoom_dialog, null,
                    false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(textEntryView);
            imgzoomDialog = (TouchImageView) dialog
                    .findViewById(R.id.zoom_imageview);
            crossButton = (Button) dialog.findViewById(R.id.out_button);
            zoom_path = imagePaths_fullimage[viewPager.getCurrentItem()];

            if (zoom_path == null) {
                Toast.makeText(getApplicationContext(),
                        "Please wait , this will take few minutes",
                        Toast.LENGTH_LONG).show();
            } else {
                // imagePathsonSDCard is the same array as imagePaths_fullimage, so this reads the
                // path that was just found non-null.
                zoom_path = imagePathsonSDCard[viewPager.getCurrentItem()];
                imgzoomDialog.setImageFromPath(zoom_path);
                dialog.show();
                crossButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        } else if (v.getId() == R.id.shoppingbag_button) {
            // /////////////code to add analytics parameter
            analyticsmodel.setType(getResources().getString(
                    R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(
                    R.string.shopping_bag_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel
                    .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
            analyticsmanager.insertAnalytics(analyticsmodel);

            Intent i = new Intent(FullScreenPageActivity.this,
                    ShoppingBagActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.buy_now_button) {
            // Any exception while building the buy dialog, for example a saved quantity that is
            // not a number, is logged and the dialog is never shown.
            try {

                // ///////////code to add analytics parameter
                analyticsmodel.setType(getResources().getString(
                        R.string.event_fired));
                analyticsmodel.setMobileId(Constants.eventId);
                analyticsmodel.setFkWebId(Constants.eventId);
                analyticsmodel.setEventName(getResources().getString(
                        R.string.buy_button));
                analyticsmodel
                        .setMobileDtm(Constants.getDateCurrentTimeZone());
                analyticsmodel
                        .setLatLang(Constants.showCurrentLocation(FullScreenPageActivity.this));
                analyticsmanager.insertAnalytics(analyticsmodel);
                total_number_of_size = 0;
                final Dialog dialog = new Dialog(FullScreenPageActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.order_dialog);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(
                                R.color.dialog_background_lowopacity)));

                TextView product_title = (TextView) dialog
                        .findViewById(R.id.product_title);
                TextView add_to_cart_button = (TextView) dialog
                        .findViewById(R.id.add_to_cart_button);
                add_to_cart_button.setBackground(homeActivity.buyButtonShape());
                add_to_cart_button.setTextColor(Color
                        .parseColor(Constants.buttonTextColor));
                TextView add_item_button = (TextView) dialog
                        .findViewById(R.id.add_item_button);

                TextView check_out_button = (TextView) dialog
                        .findViewById(R.id.check_out_button);
                check_out_button.setBackground(homeActivity.buyButtonShape());
                check_out_button.setTextColor(Color
                        .parseColor(Constants.buttonTextColor));

                TextView no_buy = (TextView) dialog
                        .findViewById(R.id.cannot_buy_text);
                TextView size_text_view = (TextView) dialog
                        .findViewById(R.id.size_textview);

                TextView quantity_text_view = (TextView) dialog
                        .findViewById(R.id.quantity_textview);

                TextView company_contact_text = (TextView) dialog
                        .findViewById(R.id.dialog_company_contact_text);
                final TextView company_contact_number = (TextView) dialog
                        .findViewById(R.id.dialog_company_contact_number_text);
                TextView company_contact_email = (TextView) dialog
                        .findViewById(R.id.dialog_company_contact_email_text);

                List<String> imageDropDownValues = new ArrayList<String>();
                List<String> spinnerDropDown = new ArrayList<String>();

                int item = viewPager.getCurrentItem();
                final int pageId = imageID[item];

                Map<String, List<String>> catalogdropdown = new LinkedHashMap<String, List<String>>();
                int currentIndex = viewPager.getCurrentItem();
                crossButton = (Button) dialog.findViewById(R.id.out_button);
                ListView OrderListListView = (ListView) dialog
                        .findViewById(R.id.order_listview);

                // Buyable pages get the size list with cart and checkout buttons; other pages get
                // a contact panel with the company email and phone number instead.
                if (buynowstatus[item] == true) {
                    product_title.setVisibility(View.VISIBLE);
                    add_to_cart_button.setVisibility(View.VISIBLE);
                    add_item_button.setVisibility(View.GONE);
                    check_out_button.setVisibility(View.VISIBLE);
                    OrderListListView.setVisibility(View.VISIBLE);
                    size_text_view.setVisibility(View.VISIBLE);
                    quantity_text_view.setVisibility(View.VISIBLE);
                    company_contact_email.setVisibility(View.GONE);
                    company_contact_number.setVisibility(View.GONE);
                    no_buy.setVisibility(View.GONE);
                    company_contact_text.setVisibility(View.GONE);
                    OrderListListView.setDivider(null);
                    OrderListListView.setStackFromBottom(false);
                    // A page with no entry in catalogDropDownMap keeps the empty list and
                    // therefore shows no rows.
                    if (catalogDropDownMap.containsKey(String.valueOf(pageId))) {
                        spinnerDropDown = catalogDropDownMap.get(String
                                .valueOf(pageId));
                    }
                    final List<BuyModel> sizeRows = new ArrayList<BuyModel>();
                    // addOrderItemsInCart reads the rows back through the static
                    // AddToCartAdapter.items rather than through this local adapter.
                    final AddToCartAdapter addToCartAdapter = new AddToCartAdapter(this,
                            R.layout.order_list_item, sizeRows, spinnerDropDown);
                    OrderListListView.setAdapter(addToCartAdapter);

                    List<String> OrderIdList = new ArrayList<String>();
                    List<OrderItemModel> OrderDetails = new ArrayList<OrderItemModel>();
                    final OrderItemManager orderItemsManager = new OrderItemManager(
                            FullScreenPageActivity.this);
                    // Page ids that already have saved order items; for such a page the saved
                    // quantities are filled into the matching rows below.
                    OrderIdList = orderItemsManager.getPageIds();
                    int optionCount = spinnerDropDown.size();
                    int i;
                    // One row per option, appended in option order, so row k belongs to
                    // spinnerDropDown.get(k) and keeps it after a delete or a redraw.
                    for (i = 0; i < optionCount; i++) {
                        BuyModel sizeRow = new BuyModel(0);
                        sizeRow.setOptionName(spinnerDropDown.get(i));
                        sizeRow.setName(i);
                        addToCartAdapter.insert(sizeRow, total_number_of_size);
                        total_number_of_size++;
                    }
                    // A saved item is matched to a row by its stored dropdown string. For example,
                    // a saved "M:    12" with quantity 2 finds index 1 in [S:    10, M:    12],
                    // and row 1 is set to 2.
                    if (OrderIdList.contains(String.valueOf(pageId))) {
                        OrderDetails = new ArrayList<OrderItemModel>();
                        List<String> savedDataItem_spinner = new ArrayList<String>();
                        if (orderItemsManager.orderItemDetails(pageId).size() != 0) {
                            OrderDetails = orderItemsManager
                                    .orderItemDetails(pageId);
                            int order_result_size = OrderDetails.size();
                            for (i = 0; i < order_result_size; i++) {
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // stored quantity; the outer catch then logs it.
                                int quantity = Integer.valueOf(OrderDetails
                                        .get(i).getItemQuantity());
                                String sizePrice = OrderDetails.get(i)
                                        .getItemSize();
                                String sizePriceString = OrderDetails.get(i)
                                        .getDropDownPosition();
                                sizePriceString.trim();
                                if (spinnerDropDown.contains(sizePriceString
                                        .trim())) {
                                    int indexOfSize = spinnerDropDown
                                            .indexOf(sizePriceString);
                                    BuyModel sizeRow = addToCartAdapter.getItem(indexOfSize);
                                    sizeRow.setValue(quantity);
                                    AddToCartAdapter.items.set(indexOfSize, sizeRow);
                                }
                            }
                            dialog.show();
                        } else {
                            // The page is listed among saved ids but has no item details, so the
                            // rows keep their initial values.
                            total_number_of_size++;
                            dialog.show();
                        }
                    } else {

                        for (int i1 = 0; i1 >= spinnerDropDown.size(); i1++) {
                            addToCartAdapter.insert(new BuyModel(0), total_number_of_size);
                            total_number_of_size++;
                        }
                        dialog.show();
                    }
                } else {
                    // The dialog is shown first and its contact fields filled afterwards; the
                    // email and number are appended to whatever text the layout already gives
                    // those views.
                    dialog.show();

                    companyManager = new CompanyManager(FullScreenPageActivity.this);
                    String email = companyManager.getCompanyEmail();
                    company_contact_email.append(email);
                    String num = companyManager.getCompanyNumber();

                    // A null or empty company number hides the number line instead of appending
                    // nothing.
                    if (!(num == null || num.isEmpty())) {
                        company_contact_number.setVisibility(View.VISIBLE);
                        company_contact_number.append(num);
                    } else {
                        company_contact_number.setVisibility(View.GONE);
                    }
                    product_title.setVisibility(View.GONE);
                    add_to_cart_button.setVisibility(View.GONE);
                    add_item_button.setVisibility(View.GONE);
                    check_out_button.setVisibility(View.GONE);
                    OrderListListView.setVisibility(View.GONE);
                    size_text_view.setVisibility(View.GONE);
                    quantity_text_view.setVisibility(View.GONE);
                    company_contact_text.setVisibility(View.VISIBLE);
                    no_buy.setVisibility(View.VISIBLE);
                    company_contact_email.setVisibility(View.VISIBLE);
                    // Selectable text lets the user copy the email and number; the API check
                    // guards setTextIsSelectable, which needs Honeycomb or later.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                        company_contact_number.setTextIsSelectable(true);
                        company_contact_email.setTextIsSelectable(true);
                    }
                }

                crossButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // This button is hidden in both dialog layouts; its handler only raises the row
                // counter.
                add_item_button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        total_number_of_size = total_number_of_size + 1;
                    }
                });

                add_to_cart_button.setOnClickListener(new OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        analyticsmodel.setType(getResources().getString(
                                R.string.event_fired));
                        analyticsmodel.setMobileId(Constants.eventId);
                        analyticsmodel.setFkWebId(Constants.eventId);
                        analyticsmodel.setEventName(getResources().getString(
                                R.string.add_to_bag_button));
                        analyticsmodel.setMobileDtm(Constants
                                .getDateCurrentTimeZone());
                        analyticsmodel.setLatLang(Constants
                                .showCurrentLocation(FullScreenPageActivity.this));
                        analyticsmanager.insertAnalytics(analyticsmodel);

                        // Saves the dialog's rows for this page. false means no row had a usable
                        // quantity, so the dialog stays open and the user is asked for one.
                        boolean success = addOrderItemsInCart(pageId, item);

                        if (success == true) {
                            dialog.dismiss();
                            Toast.makeText(context, "Added To Cart",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Please Enter Quantity",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

                check_out_button.setOnClickListener(new OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        try {
                            analyticsmodel.setType(getResources().getString(
                                    R.string.event_fired));
                            analyticsmodel.setMobileId(Constants.eventId);
                            analyticsmodel.setFkWebId(Constants.eventId);
                            analyticsmodel.setEventName(getResources().getString(
                                    R.string.checkout_button));
                            analyticsmodel.setMobileDtm(Constants
                                    .getDateCurrentTimeZone());
                            analyticsmodel.setLatLang(Constants
                                    .showCurrentLocation(FullScreenPageActivity.this));
                            analyticsmanager.insertAnalytics(analyticsmodel);

                            // Checkout saves the rows first, so the cart check below already
                            // includes them.
                            boolean success = addOrderItemsInCart(pageId, item);
                            if (success == true) {
                                OrderItemManager orderItemsManager = new OrderItemManager(
                                        context);
                                // Loads the saved items queried with order id 0; an empty result
                                // means there is nothing to check out.
                                List<OrderItemModel> orderItemModel_list = orderItemsManager
                                        .orderItemDetail_noOrderId(0);
                                if (orderItemModel_list.size() > 0) {
                                    // When checkQuanity returns true, the order is prepared and
                                    // the shipping and payment screen opens; otherwise the
                                    // shopping bag opens instead.
                                    if(orderItemsManager.checkQuanity()){
                                        ShoppingBagActivity.prepareOrder(context);
                                        dialog.dismiss();
                                        Intent i = new Intent(FullScreenPageActivity.this,
                                                ShippingandPaymentActivity.class);
                                        startActivity(i);
                                    }else{
                                        dialog.dismiss();
                                        Intent i = new Intent(FullScreenPageActivity.this,
                                                ShoppingBagActivity.class);
                                        startActivity(i);
                                    }

                                } else {
                                    Toast.makeText(context,
                                            "Shopping Cart is empty",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context,
                                        "Please Enter Quantity",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("dialog", "" + e);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("isssuueuueuue", "" + e);
            }
        } else if (v.getId() == R.id.info_button) {
            // The info dialog shows the current page's name and description plus website and call
            // actions. Both the button and the text label of each action call the same method.
            final Dialog dialog = new Dialog(FullScreenPageActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.information_dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.dialog_background_lowopacity)));

            TextView product_title = (TextView) dialog
                    .findViewById(R.id.product_title);
            int position = viewPager.getCurrentItem();
            product_title.setText(imagename[position]);
            WebView product_description_webview = (WebView) dialog.findViewById(R.id.product_description_webview);
            product_description_webview.setBackgroundColor(Color.TRANSPARENT);
            String product_description=productDescription[viewPager.getCurrentItem()];
            // The description is placed inside a black-text HTML span as it is, so HTML in the
            // description is rendered; a null or empty description shows a fixed placeholder.
            if (!(product_description == null || product_description.isEmpty())){
                product_description_webview.loadData("<p><span style='color: #000000;'>"+product_description+"</span></p>","text/html", "utf-8");
            }else{
                product_description_webview.loadData("<p><span style='color: #000000;'>No Product Description</span></p>","text/html", "utf-8");
            }
            Button see = (Button) dialog.findViewById(R.id.seemore_button);
            Button call = (Button) dialog.findViewById(R.id.call_button);
            TextView call_text = (TextView) dialog.findViewById(R.id.call_text);
            TextView seemore_text = (TextView) dialog
                    .findViewById(R.id.seemore_text);
            Button out_button = (Button) dialog.findViewById(R.id.out_button);
            // The icon color picks the red or black icon set, matching the rule that picks white
            // or black toolbar icons.
            if (companyManager.getIconColor() == 0) {
                see.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_website_red));
                call.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.call_icon_red));
            } else {
                see.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.button_website_black));
                call.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.call_icon_black));
            }
            int currentIndex = viewPager.getCurrentItem();

            // Without a detail link the website action is made INVISIBLE rather than GONE, so the
            // dialog layout keeps its space.
            String path = imageDetailLink[currentIndex];
            if (null != path) {
                if (path.isEmpty()) {
                    see.setVisibility(View.INVISIBLE);
                    seemore_text.setVisibility(View.INVISIBLE);
                }
            } else {
                see.setVisibility(View.INVISIBLE);
                seemore_text.setVisibility(View.INVISIBLE);
            }
            out_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            seemore_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    seemore();

                }
            });
            call_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    call();

                }
            });

            see.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    seemore();
                }
            });
            call.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    call();
                }
            });
            dialog.show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The curl view gets the activity's pause and resume so it can stop and restart its own
        // work; the null check covers calls before onCreate has assigned it.
        if (mCurlView != null) {
            mCurlView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurlView != null) {
            mCurlView.onResume();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns the curl view's current index, boxed as an Integer.
        return mCurlView.getCurrentIndex();
    }

    /**
     * Loads bookmarks into the bookmarkManager and bookmarkList fields and returns their pages in
     * bookmark order. Bookmarks whose page is not found are skipped and dropped from bookmarkList
     * too, so one position indexes both lists.
     */
    private List<PagesModel> getBookmarPagesArray() {
        bookmarkManager = new BookmarkManager(this);
        PageManager pageManager = new PageManager(this);
        bookmarkList = bookmarkManager.getBookmarks();
        List<PagesModel> pageModelList = new ArrayList<PagesModel>();
        for (int i = 0; i < bookmarkList.size(); i++) {
            PagesModel pageModel = pageManager.getPageFromPageId(bookmarkList
                    .get(i).getPageId());
            if (!(pageModel == null)) {
                pageModelList.add(pageModel);
            } else {
                // Removing shifts later bookmarks one place down, so i is decremented to look at
                // the same position again. With bookmarks [a, b, c] and b unresolved, b is removed
                // and c is checked next at index 1.
                bookmarkList.remove(i--);
            }
        }
        return pageModelList;
    }

    /**
     * The position must be valid in both bookmarkList and pageModelList; getBookmarPagesArray
     * keeps the two aligned.
     */
    private void showDeleteAlert(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Do you want to delete the Bookmarked item?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BookmarkModel bookmarkModel = bookmarkList.get(position);
                boolean success = bookmarkManager.deleteBookmark(""
                        + bookmarkModel.getBookmarkId());
                if (success) {
                    // After a successful delete the page is dropped from pageModelList at the same
                    // position, and gallaryAdapter is notified of the change.
                    pageModelList.remove(position);
                    gallaryAdapter.notifyDataSetChanged();
                    Toast.makeText(FullScreenPageActivity.this,
                            "Bookmark deleted successfully.", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(FullScreenPageActivity.this,
                            "An error occured, please try again!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Draws the image at path1 onto a white width×height bitmap, scaled to fit inside a 7-pixel
     * margin with a 3-pixel grey frame and its aspect ratio kept. If the file cannot be read, a
     * blank white bitmap is returned.
     */
    public Bitmap loadBitmap(int width, int height, int index, String path1) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        String path = path1;
        Bitmap myBitmap = null;

        if (path != null) {
            File f = new File(path);
            try {
                FileInputStream stream = new FileInputStream(f);
                myBitmap = BitmapFactory.decodeStream(stream,
                        null, null);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Drawable d;
        try {
            d = new BitmapDrawable(Resources.getSystem(), myBitmap);
            int margin = 7;
            int border = 3;
            // For 400×600 the box is (7,7)-(393,593). A 1000×2000 image first gets width 380 and
            // height 760; 760 exceeds 580, so it becomes 290×580. Centring gives a grey frame at
            // (52,7)-(348,593) and the image at (55,10)-(345,590).
            Rect r = new Rect(margin, margin, width - margin, height - margin);

            int imageWidth = r.width() - (border * 2);
            int imageHeight = imageWidth * d.getIntrinsicHeight()
                    / d.getIntrinsicWidth();
            if (imageHeight > r.height() - (border * 2)) {
                imageHeight = r.height() - (border * 2);
                imageWidth = imageHeight * d.getIntrinsicWidth()
                        / d.getIntrinsicHeight();
            }
            r.left += ((r.width() - imageWidth) / 2) - border;
            r.right = r.left + imageWidth + border + border;
            r.top += ((r.height() - imageHeight) / 2) - border;
            r.bottom = r.top + imageHeight + border + border;
            Paint p = new Paint();
            p.setColor(0xFFC0C0C0);
            c.drawRect(r, p);
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;
            d.setBounds(r);
            d.draw(c);
        } catch (Exception e) {
        }

        // Any exception while sizing or drawing, such as a division by a zero intrinsic width, is
        // caught by the empty catch, so the caller still gets the white bitmap.
        return b;

    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {

            String a = "";
            String s = "" + a;

        }
    }

    /**
     * Supplies the curl view with the page count and with page bitmaps drawn from the curl_layout_
     * template. It also finds full images that have been downloaded in the meantime and records
     * their paths.
     */
    private class PageProvider implements CurlView.PageProvider {
        /**
         * imageLink holds the detail links, imageURL the full-image URLs, whose length is the page
         * count, and imageName the page titles; all are indexed by page position.
         */
        String[] imageLink;
        String[] imageURL;
        String[] imageName;
        private boolean isNetworkConnected;
        Activity con;

        public PageProvider() {
        }

        int cat;

        /**
         * Aliases rather than copies: imagePathsonSDCard and mBitmapStrings both become the
         * imagePaths array passed in, and imageIDs the imageID array, so path updates in
         * updatePage reach the activity's arrays as well.
         */
        public PageProvider(Activity act, String[] imageThmbURL,
                            String[] imagePaths, int[] imageID, String[] imageDetailLink, String[] imageNames) {
            this.con = act;
            imagePathsonSDCard = imagePaths;
            imageURL = imageThmbURL;
            imageIDs = imageID;
            imageName = imageNames;
            this.imageLink = imageDetailLink;
            mBitmapStrings = imagePaths;
        }

        @SuppressLint("NewApi")
        public Bitmap loadBitmap(int width, int height, int index) {
            Bitmap b = null;
            String path = imagePathsonSDCard[index];
            if (null != path) {
                File f = new File(mBitmapStrings[index]);
                try {
                    FileInputStream stream = new FileInputStream(f);
                    b = BitmapFactory.decodeStream(stream,
                            null, null);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null path means the full image has not been located yet, so the loading
                // drawable stands in for it.
                b = BitmapFactory.decodeResource(con.getResources(),
                        R.drawable.loading);
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            view1 = getLayoutInflater()
                    .inflate(R.layout.curl_layout_, null);

            LinearLayout priceTitleLayout = (LinearLayout) view1
                    .findViewById(R.id.price_title_layout);
            priceTitleLayout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
            TextView textViewtitle = (TextView) view1
                    .findViewById(R.id.page_title);
            textViewtitle.setText(imageName[index]);
            textViewtitle.setTextColor(Color.parseColor(Constants.textColor));
            TextView textViewPageNumber = (TextView) view1
                    .findViewById(R.id.page_number);
            // Positions are zero-based, so index 0 of a 12-page catalog reads "1/12".
            textViewPageNumber.setText((index + 1) + "/" + getPageCount());
            textViewPageNumber
                    .setTextColor(Color.parseColor(Constants.textColor));
            TextView PriceText = (TextView) view1.findViewById(R.id.price);
            PriceText.setTextColor(Color.parseColor(Constants.textColor));
            PriceText.setTextColor(Color.parseColor(Constants.textColor));
            LinearLayout priceRow = (LinearLayout) view1
                    .findViewById(R.id.price_title);
            priceRow.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
            textViewPageNumber.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                }
            });
            // A price row appears only in e-commerce mode and only for buyable pages. A price such
            // as "12" is shown as "Price: 12.00"; a price that cannot be parsed is logged, and the
            // row is still shown with the layout's default text.
            if (ecommerce == 1) {

                if (buynowstatus[index] == false) {
                    priceRow.setVisibility(View.GONE);
                } else {
                    try {
                        PriceText.setText("Price: "+String.format("%.2f", Double.parseDouble(pagePrice[index])));
                    } catch (Exception e) {
                        Log.e("sara", "" + e);
                    }
                    priceRow.setVisibility(View.VISIBLE);
                    priceRow.setVisibility(View.VISIBLE);
                    PriceText.setVisibility(View.VISIBLE);

                }
            } else {
                priceRow.setVisibility(View.GONE);
                PriceText.setVisibility(View.GONE);
            }

            ImageView imageview = (ImageView) view1
                    .findViewById(R.id.curl_page_image);
            imageview.setImageBitmap(b);
            Log.d("index", String.valueOf(index));

            // EXACTLY measure specs force the layout to the texture size the curl view asked for,
            // so the drawn bitmap matches the page size.
            view1.measure(View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec
                    .makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view1.layout(0, 0, view1.getMeasuredWidth(), view1.getMeasuredHeight());
            Bitmap pageBitmap = Bitmap.createBitmap(view1.getWidth(),view1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(pageBitmap);
            view1.draw(c);
            return pageBitmap;

        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index, final int real_index) {
            // While the path is unknown, the expected download file is checked. If it is missing
            // and the device is offline, a toast says so; if it is present, the path is stored in
            // the database and in the shared arrays so that later calls skip this check.
            if (mBitmapStrings[index] == null) {
                isNetworkConnected = CommonUtil.checkNetworkConnectivity(con
                        .getApplicationContext());
                String FileName = con.getApplicationContext().getExternalFilesDir(null)+"/"+Constants.PAGES_FULLIMAGE_MOBILE_PATH + "/"
                        + String.valueOf(imageIDs[index]) + ".png";
                File f = new File(FileName);
                if (!f.exists()) {
                    if (!isNetworkConnected) {
                        try {
                            // UI work is posted with runOnUiThread, so toasts and view changes run
                            // on the UI thread no matter which thread calls updatePage.
                            con.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            con.getApplicationContext(),
                                            "Downloading Failed as internet is not connected",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // A newly found file gets a texture here, and is then drawn again and
                    // re-textured below along with every other page.
                    Bitmap front = loadBitmap(width, height, index);
                    page.setTexture(front, CurlPage.SIDE_BOTH);
                    PageManager pm = new PageManager(FullScreenPageActivity.this);
                    pm.updateFullImagePath(FileName,
                            String.valueOf(imageIDs[index]));
                    imagePathsonSDCard[index] = FileName;
                    mBitmapStrings[index] = FileName;
                    try {
                        con.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (imageLink[real_index] == null ||imageLink[real_index].isEmpty()){
                                    seeMoreButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                }
            }
            int curr_ind = mCurlView.getCurrentIndex();
            double halfIndex = Math.floor(curr_ind / 2);
            Bitmap front = loadBitmap(width, height, index);
            // page view analytics: first page always, then only on page change
            if (first_bit != 0) {

                // Trace: the first call, with real_index 0, logs page 0 and sets first_bit; a
                // later call for 0 logs nothing; a call for 3 logs page 3 and sets pre_index to 3.
                // The event uses the page id as both ids and the page name as the event name.
                if (pre_index != real_index) {
                    analyticsmodel.setMobileId(imageIDs[real_index]);
                    analyticsmodel.setFkWebId(imageIDs[real_index]);
                    analyticsmodel.setEventName(imageName[real_index]);
                    analyticsmodel.setType(getResources().getString(
                            R.string.page_swiped));
                    analyticsmodel.setMobileDtm(Constants
                            .getDateCurrentTimeZone());
                    analyticsmodel.setLatLang(Constants
                            .showCurrentLocation(FullScreenPageActivity.this));
                    analyticsmanager.insertAnalytics(analyticsmodel);
                    Log.i("pageviewed",""+ imageID[real_index]);
                    pre_index = real_index;
                }

            } else {
                analyticsmodel.setMobileId(imageIDs[real_index]);
                analyticsmodel.setFkWebId(imageIDs[real_index]);
                analyticsmodel.setEventName(imageName[real_index]);
                analyticsmodel.setType(getResources().getString(
                        R.string.page_swiped));
                analyticsmodel.setMobileDtm(Constants
                        .getDateCurrentTimeZone());
                analyticsmodel.setLatLang(Constants
                        .showCurrentLocation(FullScreenPageActivity.this));
                analyticsmanager.insertAnalytics(analyticsmodel);
                Log.i("pageviewed",""+ imageID[real_index]);
                first_bit = 1;
            }

            // The same bitmap is used for both sides of the curl page.
            page.setTexture(front, CurlPage.SIDE_BOTH);
            try {
                // Hides the toolbar see-more button whenever the displayed page has no detail
                // link.
                con.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageLink[real_index] == null ||imageLink[real_index].isEmpty()){
                            seeMoreButton.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("real",""+e);
            }
            Log.e("real",""+real_index);

        }

        @Override
        public int getPageCount() {
            // imageURL holds one entry per page, so its length is the number of pages.
            return imageURL.length;
        }

    }

    @Override
    public void onBackPressed() {
        Log.d("test123", "on backpress");
        try {
            // Opens the home screen in this screen's place; if that fails, the exception text is
            // shown in a toast.
            FullScreenPageActivity.this.finish();
            Intent i = new Intent(FullScreenPageActivity.this, homeActivity.class);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(FullScreenPageActivity.this,
                    "Asynctask exception " + e.toString(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("test123", "in destroy");
        // Clears the flag set when the downloads were started in onCreate.
        Constants.DownloadAsync = false;
    }

    /**
     * Shares the current page's web address as plain text through the system chooser.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag the share target's activity is cleared from the task when the task is
        // later reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        int current = viewPager.getCurrentItem();
        String imageUrl = imageURL_fullimage[current];
        String pageTitle = pageName[current];
        String pageLink = pageURL[current];

        // Calling craeteNewPath twice returns the same path, because cleaning catalogName a second
        // time changes nothing.
        craeteNewPath(current);
        String gplus_path = craeteNewPath(current);
        share.putExtra(Intent.EXTRA_TEXT, gplus_path);

        startActivity(Intent.createChooser(share, "Share link!"));
    }

    public void removeAtomPayOnClickHandler(View v) {
        BuyModel table = (BuyModel) v.getTag();
    }

    /**
     * Collects the dialog rows into one entry per page and size, keyed "" + pageId + size, each
     * holding [quantity, option, size, price, amount, thumbnail]. It then replaces the page's
     * saved order items with these entries and returns true whenever at least one entry was built.
     */
    @SuppressWarnings("deprecation")
    private boolean addOrderItemsInCart(int pageId,int item) {
        int orderCount = AddToCartAdapter.items.size();
        Map<String, List<String>> table = new LinkedHashMap<String, List<String>>();

        int i;
        for (i = 0; i < orderCount; i++) {
            String option = String.valueOf(AddToCartAdapter.items.get(i)
                    .getOptionName());

            List<String> mapValue = new ArrayList<String>();
            // Every option name must contain ":" followed by a number, as the strings built in
            // onCreate do; "M:    12" gives size "M" and price "    12", which Double.parseDouble
            // accepts because it trims surrounding whitespace.
            String[] separated = option.split(":");
            String size = separated[0];
            // Rows whose size part contains "Select" are skipped entirely.
            if (!size.contains("Select")) {
                String optionPrice = separated[1];
                String makekey = "" + pageId + size;
                // each entry: quantity, option, size, price, amount, image
                if (table.containsKey(makekey)) {
                    List<String> save = new ArrayList<String>();
                    List<String> value = table.get(makekey);
                    Log.e("myatom", "" + value.get(0));
                    // A repeated size adds this row's quantity to the stored one: rows with 2 and
                    // 3 of size M become one entry with quantity 5, and at price 12 an amount of
                    // "60.00".
                    int sumofquantity = Integer.valueOf(value.get(0))
                            .intValue()
                            + AddToCartAdapter.items.get(i).getValue();
                    Log.e("myatom", ""
                            + AddToCartAdapter.items.get(i).getValue());
                    Log.e("myatom", "" + sumofquantity);
                    save.add(String.valueOf(sumofquantity));

                    option = String.valueOf(AddToCartAdapter.items.get(i)
                            .getOptionName());
                    save.add(option);
                    size = separated[0];
                    String price = separated[1];

                    save.add(size);
                    save.add(String.format("%.2f", Double.parseDouble(price)));
                    double amount = Double.parseDouble(price)
                            * Integer.valueOf(sumofquantity);
                    Log.e("amount", "" + String.format("%.2f", amount));
                    save.add(String.format("%.2f", amount));
                    save.add(String.valueOf(imageThmbURL[item]));

                    makekey = "" + pageId + size;
                    table.put(makekey, save);
                    Log.e("map keey items", ""
                            + String.valueOf(table.get(makekey)));
                } else {
                    List<String> save = new ArrayList<String>();
                    int quantity = AddToCartAdapter.items.get(i).getValue();
                    save.add(String.valueOf(AddToCartAdapter.items.get(i)
                            .getValue()));

                    option = String.valueOf(AddToCartAdapter.items.get(i)
                            .getOptionName());
                    save.add(option);
                    size = separated[0];
                    String price = separated[1];

                    save.add(size);
                    save.add(String.format("%.2f", Double.parseDouble(price)));

                    double sub = Double.parseDouble(price)
                            * Integer.valueOf(quantity);
                    Log.e("amount", "" + String.format("%.2f", sub));
                    save.add(String.format("%.2f", sub));
                    Log.e("myatom", ""
                            + save.get(0));
                    Log.e("myatom", ""
                            + save.get(1));
                    Log.e("myatom",
                            AddToCartAdapter.items.get(i).getOptionName());
                    save.add(String.valueOf(imageThmbURL[item]));
                    makekey = "" + pageId + size;
                    // A new entry is kept only when its quantity is neither 0 nor -1. For example,
                    // quantity 3 of "M:    12" for page 57 is stored under key "57M" with price
                    // "12.00" and amount "36.00".
                    if (Integer.valueOf(quantity) != 0
                            && Integer.valueOf(quantity) != -1) {
                        table.put(makekey, save);
                    }

                }
            }
        }

        boolean itemsAdded = false;
        if (table.isEmpty()) {
            itemsAdded = false;
        } else {
            OrderItemManager orderItemsManager = new OrderItemManager(
                    FullScreenPageActivity.this);
            List<String> keys = orderItemsManager.getItemkeyIds();
            // All saved items of the page are deleted first, so the dialog's rows replace them
            // completely, and a size set back to 0 disappears from the cart.
            orderItemsManager.deletePageRecord(pageId);

            for (Map.Entry<String, List<String>> entry : table.entrySet()) {
                String key = entry.getKey();

                List<String> values = entry.getValue();

                OrderItemModel orderModel = new OrderItemModel();
                orderModel.setimageId(pageId);
                orderModel.setItemQuantity(values.get(0));

                orderModel.setItemPrice(values.get(3));
                orderModel.setItemSize(values.get(2));
                orderModel.setItemAmount(values.get(4));
                orderModel.setDropDownPosition(values.get(1));
                orderModel.setItemImage(values.get(5));
                orderModel.setItemKeyId(key);
                orderModel.setPageName(imagename[viewPager.getCurrentItem()]);

                OrderItemManager orderItemsManager2 = new OrderItemManager(
                        context);
                boolean success = orderItemsManager2
                        .insertOrderItems(orderModel);
                if (success) {
                    keys = orderItemsManager.getItemkeyIds();
                    int length = keys.size();
                    Log.e("Saved", "saved");
                    String name = orderItemsManager.getPageName(key);

                }
            }
            // Reported as added once the table is non-empty, whatever the individual inserts
            // returned.
            itemsAdded = true;

        }
        return itemsAdded;

    }

    /**
     * Builds the share address from the first four "/"-separated parts of the page URL (scheme,
     * empty part, host and first path segment), then appends
     * single/<catalogId>/<catalogName>/<pageId>/<pageName>.
     */
    @SuppressLint("NewApi")
    String craeteNewPath(int position) {
        String pageLink = pageURL[position];
        int b = 0;
        String newPath = "";
        // A null or short page URL gives as many of the first 4 parts as it has.
        String originalLink = pageLink == null ? "" : pageLink;
        String[] parts = originalLink.split("/");
        for (b = 0; b < 4 && b < parts.length; b++) {
            newPath = newPath + parts[b] + "/";
        }
        String pageNamme = pageName[position];
        if (pageNamme == null) {
            pageNamme = "untitled";
        }
        // \W also matches spaces, so spaces and punctuation are removed before the hyphen
        // replacement runs: "Red Sofa!" becomes "RedSofa".
        pageNamme = pageNamme.replaceAll("(\\W|^/)*", "");
        pageNamme = pageNamme.replace(" ", "-");

        // This rewrites the catalogName field itself, not a copy, so the cleaned name stays for
        // later calls.
        catalogName = catalogName.replaceAll("(\\W|^/)*", "");
        catalogName = catalogName.replace(" ", "-");

        newPath = newPath + "single/" + catalogId + "/" + catalogName + "/"
                + imageID[position] + "/" + pageNamme;
        return newPath;
    }

    /**
     * Recurses into each child of a directory and returns false as soon as a child's call returns
     * false. A null or non-directory argument returns true at once.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Used when the company icon color is non-zero. It sets the black variant of every toolbar
     * icon and hides the zoom button.
     */
    public void setIconsBlack() {
        homeButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_home_black));
        galleryViewButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_showhide_gallery_black));
        shareButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_social_share_black));
        bookmarkButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_bookmark_black));
        togglebutton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_toggle_black));
        shoppingBag.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shopping_bag_button_black));
        emailButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_email_black));
        seeMoreButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_buy_black));
        zoomButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.zoom_in_button_black));
        infoButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_info_black));
        zoomButton.setVisibility(View.GONE);
    }

    /**
     * Used when the company icon color is 0. It sets the white variant of every toolbar icon and
     * hides the zoom button.
     */
    public void setIconsWhite() {
        homeButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_home));
        galleryViewButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_showhide_gallery));
        shareButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_social_share));
        bookmarkButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_bookmark));
        togglebutton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_toggle));
        shoppingBag.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shopping_bag_button));
        emailButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_email));
        seeMoreButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_buy));
        zoomButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.zoom_win_button));
        infoButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button_info));
        zoomButton.setVisibility(View.GONE);
    }

    /**
     * ACTION_DIAL only opens the dialer with the company number filled in; it does not place the
     * call. With no SIM card present, a toast is shown instead.
     */
    public void call() {
        String number = companyManager.getCompanyNumber();
        TelephonyManager tm = (TelephonyManager) FullScreenPageActivity.this
                .getSystemService(TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + number));
            startActivity(dialIntent);
        } else {
            Toast.makeText(FullScreenPageActivity.this, "No Network Available",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called from the info dialog. It records a see-more event, then opens the current page's
     * detail link in openWebViewActivity, or shows a toast when the link is null or empty.
     */
    public void seemore() {
        // ///////////code to add analytics parameter
        analyticsmodel.setType(getResources().getString(R.string.event_fired));
        analyticsmodel.setMobileId(Constants.eventId);
        analyticsmodel.setFkWebId(Constants.eventId);
        analyticsmodel.setEventName(getResources().getString(
                R.string.seemore_button));
        analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
        analyticsmodel.setLatLang(Constants
                .showCurrentLocation(FullScreenPageActivity.this));
        analyticsmanager.insertAnalytics(analyticsmodel);
        int currentIndex = viewPager.getCurrentItem();
        String path = imageDetailLink[currentIndex];
        if (null != path) {
            if (!path.isEmpty()) {
                Intent buy_item_screen = new Intent(FullScreenPageActivity.this,
                        openWebViewActivity.class);
                buy_item_screen.putExtra("URL", path);
                startActivity(buy_item_screen);
            } else {
                Toast.makeText(FullScreenPageActivity.this, "No Link Exists",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(FullScreenPageActivity.this, "No Link Exists",
                    Toast.LENGTH_LONG).show();
        }

    }

}
