/*
 * Keeps a company's profile and settings in a local SQLite table and reads them back.
 * insertCompany writes every field of a CompanyModel, user_id included, as a new row;
 * updateCompany rewrites every field except user_id on the row whose user_id matches; getCompany
 * turns every row back into models. Each remaining getter reads a single column and, if the table
 * holds more than one row, keeps the value from the last row the cursor visits. Every call opens
 * its own database handle from the shared helper, so callers need no set-up order beyond inserting
 * a row before updating it.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.code.ecatalog.database.models.CompanyModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class CompanyManager {
    /**
     * Created once per manager from the caller's context; methods ask it for a readable or
     * writable database on each call and close that handle before they return.
     */
    private DataBaseHelper databaseHelper;

    /**
     * The helper is built eagerly, so the null checks in insertCompany and updateCompany only
     * matter if this field is later cleared.
     */
    public CompanyManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * Returns true only when SQLite hands back a new row id; a constraint failure or any other
     * insert error is logged and reported as false instead of being thrown to the caller.
     */
    public boolean insertCompany(CompanyModel companyModel) {
        SQLiteDatabase db;
        boolean result = false;
        long id = -1;
        if (databaseHelper == null) {
            return result;
        }
        db = databaseHelper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            // user_id is written only on insert; updateCompany leaves it out and uses it as the
            // row key instead.
            values.put("user_id", companyModel.getUser_id());
            values.put("user_name", companyModel.getUsername());
            values.put("business_name", companyModel.getBusiness_name());
            values.put("business_description", companyModel.getBusiness_description());
            values.put("logo", companyModel.getLogo());
            values.put("domain_url", companyModel.getDomain_url());
            values.put("logoPathOnSdCard", companyModel.getLogoPathOnSdCard());
            values.put("email", companyModel.getEmail());
            values.put("apk_url", companyModel.getApkUrl());
            values.put("profile_url", companyModel.getProfileUrl());
            values.put("is_ecommerce", companyModel.getIsEcommerce());
            values.put("shipping_cost", companyModel.getShippingCost());
            values.put("user_service_percentage", companyModel.getUserServicePercentage());
            values.put("phone", companyModel.getBusinessNumber());
            values.put("installed_apk_version", companyModel.getInstalledApkVersion());
            values.put("play_store_link", companyModel.getPlayStoreLink());
            values.put("apple_store_link", companyModel.getAppleStoreLink());
            values.put("ipa_url", companyModel.getIpaUrl());
            values.put("paypal_email", companyModel.getPaypalEmail());
            values.put("is_first_login", companyModel.getIsFirstLogin());
            values.put("paypal_enabled", companyModel.getPaypalEnabled());
            values.put("background_color", companyModel.getBackgroundColor());
            values.put("text_color", companyModel.getTextColor());
            values.put("button_color", companyModel.getButtonColor());
            values.put("button_text_color", companyModel.getButtonTextColor());
            values.put("icon_color", companyModel.getIconColor());
            values.put("tax", companyModel.getTax());
            values.put("is_codcc", companyModel.getIsCODCC());

            try {
                // insertOrThrow raises on failure rather than returning -1, so the catch is what
                // keeps id at its initial -1 and makes the method answer false.
                id = db.insertOrThrow(Constants.COMPANY_TABLE_NAME, null, values);
            } catch (Exception e) {
                Log.e("ggg", "" + e);
            }

            // Any id other than -1 is a real row id, e.g. 1 for the first row in an empty table,
            // so result becomes true.
            if (id != -1) {
                result = true;
            }
            // The handle is closed whether the insert worked or not, as long as a database was
            // obtained.
            db.close();
        }
        return result;
    }

    /**
     * Writes the same columns as insertCompany except user_id onto the existing row with the
     * model's user_id; answers true only when at least one row was changed.
     */
    public boolean updateCompany(CompanyModel companyModel) {
        SQLiteDatabase db;
        boolean result = false;
        long id = -1;
        if (databaseHelper == null) {
            return result;
        }
        db = databaseHelper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            // user_id is deliberately absent, so an update can never move a row to a different
            // key.
            values.put("user_name", companyModel.getUsername());
            values.put("business_name", companyModel.getBusiness_name());
            values.put("business_description", companyModel.getBusiness_description());
            values.put("logo", companyModel.getLogo());
            values.put("domain_url", companyModel.getDomain_url());
            values.put("logoPathOnSdCard", companyModel.getLogoPathOnSdCard());
            values.put("email", companyModel.getEmail());
            values.put("apk_url", companyModel.getApkUrl());
            values.put("profile_url", companyModel.getProfileUrl());
            values.put("is_ecommerce", companyModel.getIsEcommerce());
            values.put("shipping_cost", companyModel.getShippingCost());
            values.put("user_service_percentage", companyModel.getUserServicePercentage());
            values.put("phone", companyModel.getBusinessNumber());
            values.put("installed_apk_version", companyModel.getInstalledApkVersion());
            values.put("play_store_link", companyModel.getPlayStoreLink());
            values.put("apple_store_link", companyModel.getAppleStoreLink());
            values.put("ipa_url", companyModel.getIpaUrl());
            values.put("paypal_email", companyModel.getPaypalEmail());
            values.put("is_first_login", companyModel.getIsFirstLogin());
            values.put("paypal_enabled", companyModel.getPaypalEnabled());
            values.put("background_color", companyModel.getBackgroundColor());
            values.put("text_color", companyModel.getTextColor());
            values.put("button_color", companyModel.getButtonColor());
            values.put("button_text_color", companyModel.getButtonTextColor());
            values.put("icon_color", companyModel.getIconColor());
            values.put("tax", companyModel.getTax());
            values.put("is_codcc", companyModel.getIsCODCC());

            // The row is matched on the user_id column. update returns the number of rows changed,
            // not a row id, so no matching row gives 0.
            id = db.update(Constants.COMPANY_TABLE_NAME, values,
                    "user_id = ?", new String[]{String.valueOf(companyModel.getUser_id())});

            // With update returning a changed-row count, e.g. 1 for one matched row, result is
            // true for any positive count and false for 0.
            if (id != -1) {
                db.close();
                result = id > 0;
            }
        }
        return result;
    }

    /**
     * Maps every row of the company table into a CompanyModel, in the order SQLite returns them;
     * returns null if no database could be opened and an empty list if the table has no rows.
     */
    public List<CompanyModel> getCompany() {
        String query = "Select * from " + Constants.COMPANY_TABLE_NAME;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        List<CompanyModel> companyModelList = null;

        // These three columns, plus is_codcc below, are read as ints; every other column is read
        // as a String, so the setters on CompanyModel must accept those types.
        int user_id, paypalEnabled, iconColor;
        String username, business_name, business_description,
                logo, domain_url, logoPathOnSdCard, email,
                apkUrl, profileUrl, isEcommerce, shippingCost,
                user_service_percentage, businessNumber, installedApkVersion,
                playStoreLink, appleStoreLink, ipaUrl, paypalEmail, is_first_login,backgroundColor,textColor,buttonColor,buttonTextColor,tax;

        // A null database is the only case that yields null rather than a list.
        if (db == null)
            return companyModelList;
        companyModelList = new ArrayList<>();
        cursor = db.rawQuery(query, null);
        // moveToFirst is false for an empty table, so the loop body never runs and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                CompanyModel companyModel = new CompanyModel();
                // Each column name must exist in the table, otherwise getColumnIndex returns -1
                // and the read fails; renaming a column here means changing it in the schema too.
                user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
                username = cursor.getString(cursor.getColumnIndex("user_name"));
                business_name = cursor.getString(cursor.getColumnIndex("business_name"));
                business_description = cursor.getString(cursor.getColumnIndex("business_description"));
                logo = cursor.getString(cursor.getColumnIndex("logo"));
                domain_url = cursor.getString(cursor.getColumnIndex("domain_url"));
                logoPathOnSdCard = cursor.getString(cursor.getColumnIndex("logoPathOnSdCard"));
                email = cursor.getString(cursor.getColumnIndex("email"));
                apkUrl = cursor.getString(cursor.getColumnIndex("apk_url"));
                profileUrl = cursor.getString(cursor.getColumnIndex("profile_url"));
                isEcommerce = cursor.getString(cursor.getColumnIndex("is_ecommerce"));
                shippingCost = cursor.getString(cursor.getColumnIndex("shipping_cost"));
                user_service_percentage = cursor.getString(cursor.getColumnIndex("user_service_percentage"));
                businessNumber = cursor.getString(cursor.getColumnIndex("phone"));
                installedApkVersion = cursor.getString(cursor.getColumnIndex("installed_apk_version"));
                playStoreLink = cursor.getString(cursor.getColumnIndex("play_store_link"));
                appleStoreLink = cursor.getString(cursor.getColumnIndex("apple_store_link"));
                ipaUrl = cursor.getString(cursor.getColumnIndex("ipa_url"));
                paypalEmail = cursor.getString(cursor.getColumnIndex("paypal_email"));
                is_first_login = cursor.getString(cursor.getColumnIndex("is_first_login"));
                paypalEnabled = cursor.getInt(cursor.getColumnIndex("paypal_enabled"));
                backgroundColor = cursor.getString(cursor.getColumnIndex("background_color"));
                textColor = cursor.getString(cursor.getColumnIndex("text_color"));
                buttonColor = cursor.getString(cursor.getColumnIndex("button_color"));
                buttonTextColor = cursor.getString(cursor.getColumnIndex("button_text_color"));
                iconColor = cursor.getInt(cursor.getColumnIndex("icon_color"));
                tax = cursor.getString(cursor.getColumnIndex("tax"));
                // is_codcc is read straight into a local int instead of one of the shared
                // variables declared above.
                int isCODCC = cursor.getInt(cursor.getColumnIndex("is_codcc"));

                companyModel.setUser_id(user_id);
                companyModel.setUsername(username);
                companyModel.setBusiness_name(business_name);
                companyModel.setBusiness_description(business_description);
                companyModel.setLogo(logo);
                companyModel.setDomain_url(domain_url);
                companyModel.setLogoPathOnSdCard(logoPathOnSdCard);
                companyModel.setEmail(email);
                companyModel.setApkUrl(apkUrl);
                companyModel.setProfileUrl(profileUrl);
                companyModel.setIsEcommerce(isEcommerce);
                companyModel.setShippingCost(shippingCost);
                companyModel.setUserServicePercentage(user_service_percentage);
                companyModel.setBusinessNumber(businessNumber);
                companyModel.setInstalledApkVersion(installedApkVersion);
                companyModel.setPlayStoreLink(playStoreLink);
                companyModel.setAppleStoreLink(appleStoreLink);
                companyModel.setIpaUrl(ipaUrl);
                companyModel.setPaypalEmail(paypalEmail);
                companyModel.setIsFirstLogin(is_first_login);
                companyModel.setPaypalEnabled(paypalEnabled);
                companyModel.setBackgroundColor(backgroundColor);
                companyModel.setTextColor(textColor);
                companyModel.setButtonColor(buttonColor);
                companyModel.setButtonTextColor(buttonTextColor);
                companyModel.setIconColor(iconColor);
                companyModel.setTax(tax);
                companyModel.setIsCODCC(isCODCC);
                // A fresh model is created per row, so entries in the list never share state.
                companyModelList.add(companyModel);

            } while (cursor.moveToNext());
            cursor.close();
        }
        // The database is closed after the list is built, so the returned models stay usable on
        // their own.
        db.close();
        return companyModelList;
    }

    /**
     * Returns the logo and logoPathOnSdCard columns as one comma-joined string from the last row
     * visited; null if no database, empty string if the table has no rows.
     */
    public String getLogoURLAndLogoPath() {
        String query = "SELECT logo,logoPathOnSdCard FROM " + Constants.COMPANY_TABLE_NAME;
        String result = null;
        String logoURL;
        String logoPath;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            // Empty string marks "database opened but no row found", as opposed to null for no
            // database.
            result = "";
            if (cursor.moveToFirst()) {
                do {
                    logoURL = cursor.getString(cursor.getColumnIndex("logo"));
                    logoPath = cursor.getString(cursor.getColumnIndex("logoPathOnSdCard"));
                    // For logo "a.png" and path "/sd/a.png" the result is "a.png,/sd/a.png"; a
                    // NULL column becomes the text "null" through string concatenation, so callers
                    // splitting on the comma get two parts either way.
                    result = logoURL + "," + logoPath;
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Returns the email column of the last row visited; null if no database, empty string if no
     * rows, and null if the stored value is NULL.
     */
    public String getCompanyEmail() {
        String query = "SELECT email FROM " + Constants.COMPANY_TABLE_NAME;
        String result = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            result = "";
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(cursor.getColumnIndex("email"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Returns apk_url of the last row visited, with the same null and empty-string outcomes as
     * getCompanyEmail.
     */
    public String getApkUrl() {
        String query = "SELECT apk_url FROM " + Constants.COMPANY_TABLE_NAME;
        String Url = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            Url = "";
            if (cursor.moveToFirst()) {
                do {
                    Url = cursor.getString(cursor.getColumnIndex("apk_url"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return Url;
    }

    /**
     * Returns profile_url of the last row visited; null if no database, empty string if the table
     * is empty.
     */
    public String getProfileUrl() {
        String query = "SELECT profile_url FROM " + Constants.COMPANY_TABLE_NAME;
        String Url = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            Url = "";
            if (cursor.moveToFirst()) {
                do {
                    Url = cursor.getString(cursor.getColumnIndex("profile_url"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return Url;
    }

    /**
     * Reads the user_name column, not business_name; the value comes from the last row visited, or
     * is empty when there are no rows.
     */
    public String getCompanyName() {
        String query = "SELECT user_name FROM " + Constants.COMPANY_TABLE_NAME;
        String name = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            name = "";
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("user_name"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return name;

    }

    /**
     * Reads the business_name column, not user_name; the value comes from the last row visited, or
     * is empty when there are no rows.
     */
    public String getUserName() {
        String query = "SELECT business_name FROM " + Constants.COMPANY_TABLE_NAME;
        String name = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            name = "";
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("business_name"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return name;
    }

    /**
     * Returns is_ecommerce from the last row visited, replacing a missing or empty value with "0"
     * so callers can compare against a flag string; still returns null if no database was opened.
     */
    public String getEcommerceStatus() {
        String query = "SELECT is_ecommerce FROM " + Constants.COMPANY_TABLE_NAME;
        String EcommerceStatus = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            EcommerceStatus = "";
            if (cursor.moveToFirst()) {
                do {
                    EcommerceStatus = cursor.getString(cursor.getColumnIndex("is_ecommerce"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
            // An empty table leaves the value at "" and a NULL column gives null; both become "0",
            // while a stored "1" passes through unchanged.
            if (EcommerceStatus == null || EcommerceStatus.isEmpty()) {
                EcommerceStatus = "0";
            }
        }
        return EcommerceStatus;
    }

    /**
     * Returns icon_color as an int from the last row visited; 0 both when no database is opened
     * and when the table has no rows, so 0 cannot be told apart from a stored 0.
     */
    public int getIconColor() {
        String query = "SELECT icon_color FROM " + Constants.COMPANY_TABLE_NAME;
        int IconColor = 0;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            IconColor = 0;
            if (cursor.moveToFirst()) {
                do {
                    IconColor = cursor.getInt(cursor.getColumnIndex("icon_color"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return IconColor;
    }

    /**
     * Returns shipping_cost as stored text from the last row visited; callers must parse it
     * themselves, and it is empty when the table has no rows.
     */
    public String getShippingCost() {
        String query = "SELECT shipping_cost FROM " + Constants.COMPANY_TABLE_NAME;
        String shippingcost = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            shippingcost = "";
            if (cursor.moveToFirst()) {
                do {
                    shippingcost = cursor.getString(cursor.getColumnIndex("shipping_cost"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return shippingcost;
    }

    /**
     * Reads the phone column, which insertCompany fills from the model's business number; empty
     * when there are no rows.
     */
    public String getCompanyNumber() {
        String query = "SELECT phone FROM " + Constants.COMPANY_TABLE_NAME;
        String name = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            name = "";
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("phone"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return name;
    }

    /**
     * Returns play_store_link of the last row visited; null if no database, empty string if no
     * rows.
     */
    public String getPlayStoreLink() {
        String query = "SELECT play_store_link FROM " + Constants.COMPANY_TABLE_NAME;
        String name = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            name = "";
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("play_store_link"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return name;

    }

    /**
     * Returns apple_store_link of the last row visited, with the same null and empty-string
     * outcomes as the other text getters.
     */
    public String getAppleStoreLink() {
        String query = "SELECT apple_store_link FROM " + Constants.COMPANY_TABLE_NAME;
        String result = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            result = "";
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(cursor.getColumnIndex("apple_store_link"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return result;

    }

    /**
     * Returns ipa_url of the last row visited; null if no database, empty string if no rows.
     */
    public String getIpaUrl() {
        String query = "SELECT ipa_url FROM " + Constants.COMPANY_TABLE_NAME;
        String result = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            result = "";
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(cursor.getColumnIndex("ipa_url"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Returns paypal_enabled as an int from the last row visited, defaulting to 0 when no database
     * is opened or the table is empty.
     */
    public int getPaypalStatus() {
        String query = "SELECT paypal_enabled FROM " + Constants.COMPANY_TABLE_NAME;
        int status = 0;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            status = 0;
            if (cursor.moveToFirst()) {
                do {
                    status = cursor.getInt(cursor.getColumnIndex("paypal_enabled"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return status;
    }

    /**
     * Returns tax as stored text from the last row visited; any numeric parsing is left to the
     * caller, and an empty table gives an empty string.
     */
    public String getTaxPercentage() {
        String query = "SELECT tax FROM " + Constants.COMPANY_TABLE_NAME;
        String tax = null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            tax = "";
            if (cursor.moveToFirst()) {
                do {
                    tax = cursor.getString(cursor.getColumnIndex("tax"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return tax;
    }

    /**
     * Returns is_codcc as an int from the last row visited, defaulting to 0 when no database is
     * opened or the table has no rows.
     */
    public int getCODCCStatus() {
        String query = "SELECT is_codcc FROM " + Constants.COMPANY_TABLE_NAME;
        int status = 0;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        if (db != null) {
            cursor = db.rawQuery(query, null);
            status = 0;
            if (cursor.moveToFirst()) {
                do {
                    status = cursor.getInt(cursor.getColumnIndex("is_codcc"));

                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return status;
    }
}
