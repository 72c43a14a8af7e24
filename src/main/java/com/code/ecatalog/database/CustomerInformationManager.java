/*
 * Stores and reads customer contact details in a local SQLite table keyed by customer_id. Inserts
 * and updates write the same five fields, with updates matched on the model's customer id.
 * customerInformationexists gives the id of the first stored row, which can then be passed to
 * getCustomerInformation to load that row. Each call opens and closes its own database handle from
 * the helper.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.code.ecatalog.database.models.CustomerInformationModel;
import com.code.ecatalog.utility.Constants;

public class CustomerInformationManager {

    /**
     * Built from the caller's context in the constructor; each method opens a database from it for
     * the duration of one call.
     */
    private DataBaseHelper databaseHelper;

    public CustomerInformationManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * Writes a new customer row from the model; customer_id is not supplied, so it is left to the
     * table definition. Returns true only when SQLite hands back a row id.
     */
    public boolean insertCustomerInformation(CustomerInformationModel customerInformationModel) {
        SQLiteDatabase db;
        boolean result = false;
        long id = -1;
        if (databaseHelper == null) {
            return result;
        }
        db = databaseHelper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("customer_name", customerInformationModel.getCustomerName());
            values.put("customer_address", customerInformationModel.getCustomerAddress());
            values.put("customer_email", customerInformationModel.getCustomerEmail());
            values.put("customer_phone", customerInformationModel.getCustomerPhone());
            values.put("check_box_status", customerInformationModel.getCheckBoxStatus());

            try {
                // insertOrThrow throws instead of returning -1, so a failed insert is logged here
                // and id keeps its initial -1.
                id = db.insertOrThrow(Constants.CUSTOMER_INFORMATION_TABLE_NAME, null, values);
            } catch (Exception e) {
                Log.e("ggg", "" + e);
            }

            // Only a real row id, e.g. 1 for the first row, sets result to true.
            if (id != -1) {
                db.close();
                result = true;
            }
        }
        return result;
    }

    /**
     * Overwrites the five contact fields on the row whose customer_id equals the model's id; true
     * only if at least one row changed.
     */
    public boolean updateCustomerInformation(CustomerInformationModel customerInformationModel) {
        SQLiteDatabase db;
        boolean result = false;
        long id = -1;
        if (databaseHelper == null) {
            return result;
        }
        db = databaseHelper.getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("customer_name", customerInformationModel.getCustomerName());
            values.put("customer_address", customerInformationModel.getCustomerAddress());
            values.put("customer_email", customerInformationModel.getCustomerEmail());
            values.put("customer_phone", customerInformationModel.getCustomerPhone());
            values.put("check_box_status", customerInformationModel.getCheckBoxStatus());
            // update returns the number of rows changed, so a model with an id that matches no row
            // yields 0 and a false result.
            id = db.update(Constants.CUSTOMER_INFORMATION_TABLE_NAME, values,
                    "customer_id = ?", new String[]{String.valueOf(customerInformationModel.getCustomerId())});

            if (id != -1) {
                db.close();
                result = id > 0;
            }
        }
        return result;
    }

    /**
     * Loads the row with the given customer_id into a model; returns null only if no database is
     * opened, and a fresh model with unset fields when no row matches.
     */
    public CustomerInformationModel getCustomerInformation(int id) {
        // The int id is written into the SQL as a quoted literal, e.g. id 7 gives "where
        // customer_id = '7'".
        String query = "Select * from  "+Constants.CUSTOMER_INFORMATION_TABLE_NAME+ " where customer_id = '" + id + "'";

        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        CustomerInformationModel customerInformationModel = null;
        int customer_id;
        String customer_name,customer_address,customer_email,customer_phone;
        int checkbox_status;
        if (db == null)
            return customerInformationModel;
        customerInformationModel = new CustomerInformationModel();
        cursor = db.rawQuery(query, null);
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {

            customerInformationModel = new CustomerInformationModel();
            customer_id = cursor.getInt(cursor.getColumnIndex("customer_id"));
            customer_name = cursor.getString(cursor.getColumnIndex("customer_name"));
            customer_address = cursor.getString(cursor.getColumnIndex("customer_address"));
            customer_email = cursor.getString(cursor.getColumnIndex("customer_email"));
            customer_phone = cursor.getString(cursor.getColumnIndex("customer_phone"));
            checkbox_status = cursor.getInt(cursor.getColumnIndex("check_box_status"));

            customerInformationModel.setCustomerId(customer_id);
            customerInformationModel.setCustomerName(customer_name);

            customerInformationModel.setCustomerAddress(customer_address);
            customerInformationModel.setCustomerEmail(customer_email);
            customerInformationModel.setCustomerPhone(customer_phone);
            customerInformationModel.setCheckBoxStatus(checkbox_status);
            cursor.close();
        }
        db.close();
        return customerInformationModel;
    }

    /**
     * Returns the customer_id of the first row in the table, or 0 when the table is empty, so a
     * non-zero result both signals that details exist and identifies a row for
     * getCustomerInformation.
     */
    public int customerInformationexists() {
        String query = "Select * from " + Constants.CUSTOMER_INFORMATION_TABLE_NAME;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        Cursor cursor;
        int customerId=0;
        if (db != null) {
           cursor  = db.rawQuery(query, null);
            // Checking the count first lets both branches close the cursor and database before
            // returning.
            if (cursor.getCount()>0)
            {
                if (cursor.moveToFirst()) {

                customerId = cursor.getInt(cursor.getColumnIndex("customer_id"));

                }
                cursor.close();
                db.close();
            }
            else
            {
                cursor.close();
                db.close();
                 customerId = 0;
            }
        }

        return customerId;
    }


}
