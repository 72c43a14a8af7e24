/*
 * Shows the user's bookmarked catalogue pages in a grid and lets the user open, delete, e-mail or
 * share them. Colours come from Constants, and the company's icon-colour setting picks white or
 * black icons. onCreate loads the pages through getBookmarPagesArray, which also fills
 * bookmarkList so that one grid position selects the same entry in both lists; the open,
 * long-click and delete paths all rely on that pairing. Every handler first records an analytics
 * event by rewriting the fields of one shared AnalyticsModel and inserting it. Tapping the company
 * logo opens a dialog with the business description, the logo image and a copyable user id.
 */
package com.code.ecatalog.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.ecatalog.activities.adapters.BookmarkAdapter;
import com.code.ecatalog.database.AnalyticsManager;
import com.code.ecatalog.database.BookmarkManager;
import com.code.ecatalog.database.CompanyManager;
import com.code.ecatalog.database.PageManager;
import com.code.ecatalog.database.models.AnalyticsModel;
import com.code.ecatalog.database.models.BookmarkModel;
import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.database.models.PagesModel;
import com.code.ecatalog.utility.CommonUtil;
import com.code.ecatalog.utility.Constants;
import com.code.ecmalikfurnitures5318.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity handles grid taps, grid long presses and header button clicks itself, and onClick
 * tells the buttons apart by view id.
 */
public class BookmarkActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,AdapterView.OnItemLongClickListener
{


    private GridView gridView;
    private Button backButton,deleteBookmarks,emailBookmarks,soundButton;
    private TextView txtBusinessName,textBookmark;

    /**
     * Static, so it is replaced each time onCreate runs and again after a delete-all.
     */
    public static BookmarkAdapter bookmarkAdapter;
    /**
     * Kept parallel to pageModelList: after getBookmarPagesArray, index i of both lists refers to
     * the same bookmark.
     */
    private List<BookmarkModel>bookmarkList;
    private List<CompanyModel> companyModelList;
    private List<PagesModel> pageModelList;
    private CompanyManager companyManager;
    private BookmarkManager bookmarkManager;
    private ImageView imgCompanyLogo,imgViewLogo,copy_icon_dialog;
    private LinearLayout bookmarkHeaderlayout;
    Animation animation;
    private RelativeLayout bookmarkActivityLayout;
    /**
     * Static and shared by every handler in this class; each handler sets the same six fields on
     * the model before calling insertAnalytics with it.
     */
    private static AnalyticsManager analyticsmanager;
    private static AnalyticsModel analyticsmodel;
    TextView userUniqueId;
    Context _context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // Constants.backgroundColor and the other colour constants used below must hold valid
        // colour strings.
        getWindow().setStatusBarColor(Color.parseColor(Constants.backgroundColor));

        bookmarkHeaderlayout=(LinearLayout)findViewById(R.id.bookmark_headerlayout);
        bookmarkHeaderlayout.setBackgroundColor(Color.parseColor(Constants.backgroundColor));
        gridView=(GridView)findViewById(R.id.bookmark_grid);
        backButton=(Button)findViewById(R.id.back_button);
        imgCompanyLogo=(ImageView)findViewById(R.id.imgView_companyLogo);
        txtBusinessName=(TextView)findViewById(R.id.txtBusinessName);
        txtBusinessName.setTextColor(Color.parseColor(Constants.textColor));
        textBookmark =(TextView)findViewById(R.id.textbookmark);
        textBookmark.setTextColor(Color.parseColor(Constants.textColor));
        emailBookmarks=(Button)findViewById(R.id.email_button);
        deleteBookmarks=(Button)findViewById(R.id.delete_all_bookmark_button);
        imgViewLogo=(ImageView)findViewById(R.id.code_logo);

        //Setting Listeners
        backButton.setOnClickListener(this);
        emailBookmarks.setOnClickListener(this);
        deleteBookmarks.setOnClickListener(this);
        imgViewLogo.setOnClickListener(this);




        //Getting Bookmark List
        pageModelList=getBookmarPagesArray();
        // Delete-all is offered only when at least one bookmark still resolves to a page; its
        // visibility is set only here.
        if (pageModelList.size()>0){
            deleteBookmarks.setVisibility(View.VISIBLE);

        }else{
            deleteBookmarks.setVisibility(View.INVISIBLE);
        }






        //----------------Changing Button Icon---------------------
        companyManager=new CompanyManager(this);
        // An icon colour of 0 selects the white icon set; any other value selects the black set.
        int iconColor=companyManager.getIconColor();
               /* 0 for white icons */
        /* otherwise black icons */
        if (iconColor==0){
            setIconsWhite();
        }
        else{
            setIconsBlack();
        }
        //-------------------------------------------------------------------------------

        //Analytics

        analyticsmanager = new AnalyticsManager(this);
        // Created before any listener can fire, since every click handler writes to this model.
        analyticsmodel = new AnalyticsModel();

        // The adapter is built from the filtered page list, so grid positions match bookmarkList
        // positions.
        bookmarkAdapter=new BookmarkAdapter(this,pageModelList);
        gridView.setAdapter(bookmarkAdapter);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        Drawable buyButtonDrawable = ContextCompat.getDrawable(this, R.drawable.buynow_button);
        ColorFilter borderFilter = new LightingColorFilter(Color.parseColor(Constants.buttonColor), Color.parseColor(Constants.buttonColor));
        buyButtonDrawable.setColorFilter(borderFilter);


        //---------------------------------Clicking on logo ------------------------------------------
        imgCompanyLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo tap is recorded before the dialog is built.
                analyticsmodel.setType(getResources().getString(R.string.event_fired));
                analyticsmodel.setMobileId(Constants.eventId);
                analyticsmodel.setFkWebId(Constants.eventId);
                analyticsmodel.setEventName(getResources().getString(R.string.company_logo));
                analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                analyticsmodel.setLatLang(Constants.showCurrentLocation(BookmarkActivity.this));
                analyticsmanager.insertAnalytics(analyticsmodel);

                CompanyManager company=new CompanyManager(BookmarkActivity.this);
                final Dialog dialog = new Dialog(BookmarkActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.company_discription);

                LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.company_description_layout);
                // The dialog background comes from homeActivity.dialogShape().
                layout.setBackground(homeActivity.dialogShape());

                ImageView imgLogoDialog=(ImageView)dialog.findViewById(R.id.imgLogo_dialog);
                copy_icon_dialog=(ImageView)dialog.findViewById(R.id.copy_icon_dialog);
                // The same icon-colour rule as the header: 0 gives the white copy icon, anything
                // else the black one.
                int iconIcon=company.getIconColor();
               /* 0 for white icons */
                /* otherwise black icons */
                if (iconIcon==0){
                    copy_icon_dialog.setImageResource(R.drawable.copy_icon);


                }
                else{
                    copy_icon_dialog.setImageResource(R.drawable.copy_icon_black);
                }

                TextView businessDescrip=(TextView)dialog.findViewById(R.id.txtCompanyDiscrip);
                userUniqueId=(TextView)dialog.findViewById(R.id.user_unique_id);
                // Any exception in this block is caught and ignored, and the dialog is still
                // shown. For example, with no company row, get(0) throws
                // IndexOutOfBoundsException, so the description, logo and copy listener are never
                // set.
                try {

                    List<CompanyModel>companyInfo = company.getCompany();
                    // The id text comes from SplashScreen.id for this activity.
                    userUniqueId.setText(SplashScreen.id(BookmarkActivity.this));
                    userUniqueId.setTextColor(Color.parseColor(Constants.textColor));

                    businessDescrip.setText(companyInfo.get(0).getBusiness_description());
                    businessDescrip.setTextColor(Color.parseColor(Constants.textColor));



                    //------------------------------Logo start --------------------------------------------------------------------------------------------------------------
                    companyManager = new CompanyManager(getApplicationContext());
                    // This replaces the companyManager field with one built on the application
                    // context and reads the company list again.
                    companyModelList = companyManager.getCompany();
                    String logoPath_2 = companyModelList.get(0).getLogoPathOnSdCard();
                    File f2 = new File(logoPath_2);
                    // The logo is decoded only when the file exists; otherwise the dialog keeps
                    // the image defined in its layout.
                    if (f2.exists()) {

                        try {
                            FileInputStream logoStream = new FileInputStream(f2);
                            // The stream is decoded with the options CommonUtil.downSampling
                            // returns for "thumbnail". The stream is closed before the bitmap is
                            // set, and other decode errors are swallowed by the second catch.
                            Bitmap bitmap_2 = BitmapFactory.decodeStream(logoStream, null, CommonUtil.downSampling("thumbnail"));
                            logoStream.close();
                            imgLogoDialog.setImageBitmap(bitmap_2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e){}
                    }
                    //------------------------------------------ Logo  End------------------------------------------------------------------------------------------


                    copy_icon_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This copies whatever the dialog's id view currently shows;
                            // userUniqueId is a field that is reassigned each time the dialog
                            // opens.
                            CommonUtil.copyToClipBoard(BookmarkActivity.this,userUniqueId.getText().toString());


                        }
                    });
                } catch (Exception x) {
                    String errorText =x+"";
                }


                // The dialog is shown whether or not the try block above finished.
                dialog.show();

            }
        });




    }

    /**
     * Builds the page list in bookmark order and skips any bookmark whose page lookup returns
     * null. Such a bookmark is also dropped from bookmarkList, so a grid position indexes both
     * lists alike, e.g. 5 bookmarks with 1 missing page gives 4 pages and 4 bookmarks.
     */
    private List<PagesModel> getBookmarPagesArray()
    {

        // This also replaces the bookmarkManager and bookmarkList fields, which showDeleteAlert
        // and the delete-all handler use afterwards.
        bookmarkManager = new BookmarkManager(this);
        PageManager pageManager = new PageManager(this);
        bookmarkList =bookmarkManager.getBookmarks();
        List<PagesModel> pageModelList = new ArrayList<PagesModel>();
        for (int i=0;i<bookmarkList.size();i++)
        {
            // Each bookmark is resolved to its page by page id.
            PagesModel page=pageManager.getPageFromPageId(bookmarkList.get(i).getPageId());
            if(page!=null)
                pageModelList.add(page);
            else
                bookmarkList.remove(i--);
        }
        // An empty store gives an empty list, which hides delete-all in onCreate.
        return pageModelList;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The tap is recorded before the full-page view starts.
        analyticsmodel.setType(getResources().getString(R.string.event_fired));
        analyticsmodel.setMobileId(Constants.eventId);
        analyticsmodel.setFkWebId(Constants.eventId);
        analyticsmodel.setEventName(getResources().getString(R.string.bookmark_thumbnail));
        analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
        analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
        analyticsmanager.insertAnalytics(analyticsmodel);


        Intent i=new Intent(this,FullPageBookmarkActivity.class);
        // Only the grid index is passed, under "bookmark". That index equals the position in
        // pageModelList and bookmarkList at load time.
        i.putExtra("bookmark",position);
        startActivity(i);

    }

    @Override
    public void onClick(View v)
    {


        if (v.getId()==R.id.back_button)
        {
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.back_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // The event is logged first, then the activity closes.
            finish();
        }


        //For loading email app
        else if (v.getId()==R.id.email_button)
        {
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.email_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
            analyticsmanager.insertAnalytics(analyticsmodel);

            // Bookmarks are read fresh here and none are removed; a bookmark whose page is missing
            // is simply skipped by the null check below.
            BookmarkManager bookmarkManager = new BookmarkManager(this);
            PageManager pageManager = new PageManager(this);
            List<BookmarkModel> list = bookmarkManager.getBookmarks();

            List<String> NameList = new ArrayList<String>();
            List<String> CommentList = new ArrayList<String>();
            List<String> PageLinkList = new ArrayList<String>();


            for (int i = 0; i < list.size(); i++)
            {
                PagesModel page = pageManager.getPageFromPageId(list.get(i).getPageId());
                if(page!=null) {
                    try {

                        // Any exception while reading one bookmark skips that bookmark only. The
                        // catch shows a toast and the loop moves on.
                        String Name =  page.getPageName();
                        // A null page name becomes an empty title and a null comment an empty
                        // note. The URL gets no such default: a null URL drops to the catch below
                        // before anything is added, so the three lists stay in step.
                        Name = (Name == null ? "" : Name);
                        String PageLink = page.getPage_url().toString();
                        String Comment = list.get(i).getcomment();
                        Comment = (Comment == null ? "" : Comment);

                        NameList.add(Name);
                        PageLinkList.add(PageLink);
                        CommentList.add(Comment);
                    } catch (Exception h) {
                        Log.d("email", h.toString());
                        Toast.makeText(getApplicationContext(), "Wait ! This will take few minutes ", Toast.LENGTH_LONG).show();
                    }

                }
            }


            // With no usable entry, no e-mail is started and the only trace is the analytics
            // record. For example, 3 bookmarks, one with a missing page and one with a null URL,
            // give 1 paragraph.
            if(PageLinkList.size()>0) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<br><br>");
                    for (int i = 0; i < PageLinkList.size(); i++) {
                        // Each entry becomes one paragraph with bold Title and Note labels and a
                        // link whose visible text is the URL itself; the name, comment and URL are
                        // appended without HTML escaping.
                        sb.append("<p>&nbsp;&nbsp;<b>Title:&nbsp;</b>").append(NameList.get(i)).append("<br>").append("&nbsp;&nbsp;<b>Note:&nbsp;</b>").append(CommentList.get(i)).append("<br>&nbsp;&nbsp;<a href=").append(PageLinkList.get(i)).append(">").append(PageLinkList.get(i)).append("</a><br></p>");
                    }
                    // A fixed footer follows all entries.
                    sb.append("<br><br><br> <b> This email is generated by <a href=\"http://brochureapp.example/\" target=\"_blank\">BrochureApp</a>  </b>");

                    // The recipient is the company e-mail, filled in through the mailto URI.
                    String email_address = new CompanyManager(this).getCompanyEmail();
                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email_address));
                    // The subject is a single space rather than empty.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");

                    //Converting string to HTML Format
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));

                    // A chooser lets the user pick which app handles the send-to intent.
                    startActivity(Intent.createChooser(shareIntent, "Send mail..."));
                } catch (Exception h) {
                    Log.d("email", h.toString());
                }
            }

        }
        else if (v.getId()==R.id.delete_all_bookmark_button)
        {
            // Nothing is deleted unless the user confirms with YES.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Alert");
            builder.setMessage("Do you want to delete the Bookmarked item?");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The analytics event is recorded only on confirmation, not when the dialog
                    // opens.
                    analyticsmodel.setType(getResources().getString(R.string.event_fired));
                    analyticsmodel.setMobileId(Constants.eventId);
                    analyticsmodel.setFkWebId(Constants.eventId);
                    analyticsmodel.setEventName(getResources().getString(R.string.delete_all_bookmarks_button));
                    analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
                    analyticsmodel.setLatLang(Constants.showCurrentLocation(BookmarkActivity.this));
                    analyticsmanager.insertAnalytics(analyticsmodel);
                    // This uses the bookmarkManager field set by the most recent
                    // getBookmarPagesArray call.
                    bookmarkManager.deleteAllBookmarks();
                    // Reloading rebuilds both lists from the now-cleared store, and a new adapter
                    // replaces the static one on the grid.
                    pageModelList=getBookmarPagesArray();

                    bookmarkAdapter=new BookmarkAdapter(BookmarkActivity.this,pageModelList);
                    gridView.setAdapter(bookmarkAdapter);

                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // NO only closes the dialog and leaves both lists unchanged.
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();

            alert.show();
        }
        else if (v.getId()==R.id.code_logo)
        {
            analyticsmodel.setType(getResources().getString(R.string.event_fired));
            analyticsmodel.setMobileId(Constants.eventId);
            analyticsmodel.setFkWebId(Constants.eventId);
            analyticsmodel.setEventName(getResources().getString(R.string.share_app_button));
            analyticsmodel.setMobileDtm(Constants.getDateCurrentTimeZone());
            analyticsmodel.setLatLang(Constants.showCurrentLocation(this));
            analyticsmanager.insertAnalytics(analyticsmodel);
            // The share itself is handled by homeActivity.shareApp with this activity as context.
            homeActivity.shareApp(this);
        }



    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // For deleting bookmarks
        getBookmarPagesArray();
        // getBookmarPagesArray is re-run only for its side effect: it refreshes bookmarkList so
        // the position maps to the current bookmark id. The page list it returns is dropped, and
        // pageModelList is kept.
        showDeleteAlert(position);
        // Returning true consumes the long press, so onItemClick does not also open the page.
        return true;
    }
    /**
     * The position is final so the YES listener can capture it and look up the bookmark when the
     * user confirms.
     */
    private void showDeleteAlert(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Alert");
        builder.setMessage("Do you want to delete the Bookmarked item?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // The bookmark is looked up only on confirmation, using the list refreshed by the
                // long click.
                BookmarkModel Bookmarkmodel=bookmarkList.get(position);
                // The id is passed as a string, and a false result leaves both lists untouched.
                boolean result=bookmarkManager.deleteBookmark(Bookmarkmodel.getBookmarkId()+"");

                if(result)
                {
                    // The page at the same position is removed from the activity's list before the
                    // adapter is told its data changed.
                    pageModelList.remove(position);
                    // keep the bookmark list in step with the displayed pages
                    bookmarkList=bookmarkManager.getBookmarks();
                    bookmarkAdapter.notifyDataSetChanged();
                    Toast.makeText(BookmarkActivity.this, "Bookmark deleted successfully.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // On failure only a toast is shown, and the grid keeps the item.
                    Toast.makeText(BookmarkActivity.this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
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




    @Override
    protected void onPause()
    {
        // Only the superclass is called here; nothing is reloaded on pause or resume. The grid
        // shows what onCreate or the last delete loaded.
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }


    /**
     * This swaps the background drawables of the four header buttons for the black set. It must
     * run after the views are looked up in onCreate, because it dereferences all four.
     */
    public void setIconsBlack()
    {

        //----For Back button icon------
        backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back_black));
        emailBookmarks.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_email_black));
        deleteBookmarks.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_all_bookmark_black_button));
        imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare_black));



    }
    /**
     * This is the white counterpart of setIconsBlack, applied to the same four buttons; onCreate
     * calls it when the company's icon colour is 0.
     */
    public void setIconsWhite()
    {

        //----For Back button icon------
        backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_back));
        emailBookmarks.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_email));
        deleteBookmarks.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_all_bookmark_button));
        imgViewLogo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_appshare));

    }
}
