/*
 * Stores and reads order records in one SQLite table through a DataBaseHelper. An order is
 * inserted with status "new". Two writers, updateOrder and saveTranscationId, change every row
 * that still has that status, while saveAcknowledgement changes only the row with a given
 * order_id, setting its status and invoice number. The readers each open a database handle, query
 * by status or with no filter, copy the columns they need into OrderModel or OrderDetailsToSend
 * objects, and close the handle before returning. Apart from the helper, no state is kept between
 * calls, so the methods can be called in any order.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.code.ecatalog.database.models.OrderDetailsToSend;
import com.code.ecatalog.database.models.OrderModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrderManager {
    /**
     * Created once in the constructor. Each method asks it for its own readable or writable handle
     * for that call and does not reuse a connection.
     */
    private DataBaseHelper databaseHelper;

    /**
     * The context is used only to build the helper, so no database is opened until a method runs.
     */
    public OrderManager(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * Stores a new order with status "new".
     */
    public boolean insertOrder(OrderModel orderModel) {
        // Stays false unless the helper and the database both exist and the insert returns a row
        // id other than -1.
        boolean success = false;
        if (databaseHelper != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (db != null) {
                ContentValues contentValues = new ContentValues();
                // The ContentValues keys are column names of the order table, and each getter's
                // value is stored under its key unchanged.
                contentValues.put("fk_user_id", orderModel.getuserId());
                contentValues.put("no_of_items", orderModel.getnoOfItems());
                contentValues.put("order_date", orderModel.getorderDate());
                contentValues.put("mobile_order_date", orderModel.getmobileOrderDate());
                contentValues.put("order_update_date", orderModel.getorderUpdateDate());
                contentValues.put("order_price", orderModel.getorderPrice());
                contentValues.put("order_type", orderModel.getorderType());
                contentValues.put("shipping_cost", orderModel.getshippingCost());
                contentValues.put("order_total_amount", orderModel.getorderTotalAmount());
                contentValues.put("service_percentage", orderModel.getservicePercentage());
                contentValues.put("service_charges", orderModel.getserviceCharges());
                contentValues.put("amount_after_service", orderModel.getamountAfterService());
                contentValues.put("shipping_name", orderModel.getshippingName());
                contentValues.put("shipping_address", orderModel.getshippingAddress());
                contentValues.put("shipping_phone", orderModel.getshippingPhone());
                contentValues.put("email", orderModel.getemail());
                contentValues.put("paypal_transaction_id", orderModel.getpaypalTransactionId());
                contentValues.put("paypal_response_json", orderModel.getpaypalResponseJson());
                contentValues.put("device_id", orderModel.getdeviceId());
                // The status is set to "new" whatever the model holds. updateOrder,
                // saveTranscationId and getMobileDevice later select rows on this value.
                contentValues.put("status", "new");
                contentValues.put("invoice_no", orderModel.getInvoiceNo());
                // orderUniqueId is written only here, because updateOrder builds its values
                // without this column and so leaves it as inserted.
                contentValues.put("orderUniqueId", orderModel.getorderUniqueId());
                contentValues.put("special_instructions", orderModel.getspecialInstructions());
                contentValues.put("tax", orderModel.gettax());
                contentValues.put("tax_amount", orderModel.gettaxAmount());

                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // added.
                long rowid = db.insert(Constants.Order_TABLE_NAME, null, contentValues);
                if (rowid != -1) {
                    db.close();
                    success = true;
                }

            }
        }
        return success;
    }

    /**
     * Overwrites the orders that still have status "new".
     */
    public boolean updateOrder(OrderModel orderModel) {
        // Only a non-null helper and database can lead to a true result.
        boolean success = false;
        if (databaseHelper != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (db != null) {
                // Holds the same columns as insertOrder except orderUniqueId. The status comes
                // from the model, so passing any status other than "new" moves the matched rows
                // out of the "new" set.
                ContentValues contentValues = new ContentValues();
                contentValues.put("fk_user_id", orderModel.getuserId());
                contentValues.put("no_of_items", orderModel.getnoOfItems());
                contentValues.put("order_date", orderModel.getorderDate());
                contentValues.put("mobile_order_date", orderModel.getmobileOrderDate());
                contentValues.put("order_update_date", orderModel.getorderUpdateDate());
                contentValues.put("order_price", orderModel.getorderPrice());
                contentValues.put("order_type", orderModel.getorderType());
                contentValues.put("shipping_cost", orderModel.getshippingCost());
                contentValues.put("order_total_amount", orderModel.getorderTotalAmount());
                contentValues.put("service_percentage", orderModel.getservicePercentage());
                contentValues.put("service_charges", orderModel.getserviceCharges());
                contentValues.put("amount_after_service", orderModel.getamountAfterService());
                contentValues.put("shipping_name", orderModel.getshippingName());
                contentValues.put("shipping_address", orderModel.getshippingAddress());
                contentValues.put("shipping_phone", orderModel.getshippingPhone());
                contentValues.put("email", orderModel.getemail());
                contentValues.put("paypal_transaction_id", orderModel.getpaypalTransactionId());
                contentValues.put("paypal_response_json", orderModel.getpaypalResponseJson());
                contentValues.put("device_id", orderModel.getdeviceId());
                contentValues.put("status", orderModel.getStatus());
                contentValues.put("invoice_no", orderModel.getInvoiceNo());
                contentValues.put("special_instructions", orderModel.getspecialInstructions());
                contentValues.put("tax", orderModel.gettax());
                contentValues.put("tax_amount", orderModel.gettaxAmount());


            // The where clause matches every row whose status is "new", not one chosen order. With
            // two new orders, both rows receive the same values from this single model.
            long row =    db.update(Constants.Order_TABLE_NAME,contentValues,  "status = ?",new String[]{"new"});

                if (row!=-1)
                {
                    db.close();
                    success = true;
                }


            }
        }
        return success;
    }

    /**
     * Returns the orders with the given status.
     */
    public List<OrderDetailsToSend> getOrderToSend(String orderStatus ) {
        // The status is bound through the ? placeholder, so the argument is compared as a literal
        // value and not read as SQL.
        String selectQuery = "Select * from  " + Constants.Order_TABLE_NAME+ " where status = ?";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        // When no row matches, an empty list is returned. null is returned only when no database
        // handle was obtained.
        List<OrderDetailsToSend> orderModel = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderStatus)});

        // moveToFirst returns false on an empty result, which skips the do-while. The loop would
        // otherwise read from a position with no row.
        if (cursor.moveToFirst()) {

            do {
                OrderDetailsToSend orderdetails = new OrderDetailsToSend();
                // Each column is found by name in the select * result. OrderDetailsToSend receives
                // only part of the row: order_date, order_update_date, paypal_response_json,
                // device_id, status and invoice_no are not read.
                orderdetails.setorderId(cursor.getInt(cursor.getColumnIndex("order_id")));
                orderdetails.setuserId(cursor.getInt(cursor.getColumnIndex("fk_user_id")));
                orderdetails.setnoOfItems(cursor.getInt(cursor.getColumnIndex("no_of_items")));
                orderdetails.setmobileOrderDate(cursor.getString(cursor.getColumnIndex("mobile_order_date")));
                orderdetails.setorderPrice(cursor.getString(cursor.getColumnIndex("order_price")));
                orderdetails.setorderType(cursor.getString(cursor.getColumnIndex("order_type")));
                orderdetails.setshippingCost(cursor.getString(cursor.getColumnIndex("shipping_cost")));
                orderdetails.setorderTotalAmount(cursor.getString(cursor.getColumnIndex("order_total_amount")));
                orderdetails.setservicePercentage(cursor.getString(cursor.getColumnIndex("service_percentage")));
                orderdetails.setserviceCharges(cursor.getString(cursor.getColumnIndex("service_charges")));
                orderdetails.setamountAfterService(cursor.getString(cursor.getColumnIndex("amount_after_service")));
                orderdetails.setshippingName(cursor.getString(cursor.getColumnIndex("shipping_name")));
                orderdetails.setshippingAddress(cursor.getString(cursor.getColumnIndex("shipping_address")));
                orderdetails.setshippingPhone(cursor.getString(cursor.getColumnIndex("shipping_phone")));
                orderdetails.setemail(cursor.getString(cursor.getColumnIndex("email")));
                orderdetails.setpaypalTransactionId(cursor.getString(cursor.getColumnIndex("paypal_transaction_id")));
                orderdetails.setorderUniqueId(cursor.getString(cursor.getColumnIndex("orderUniqueId")));
                orderdetails.setspecialInstructions(cursor.getString(cursor.getColumnIndex("special_instructions")));
                orderdetails.settax(cursor.getString(cursor.getColumnIndex("tax")));
                orderdetails.settaxAmount(cursor.getString(cursor.getColumnIndex("tax_amount")));


                orderModel.add(orderdetails);
            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        return orderModel;
    }

    /**
     * Returns every order row regardless of status, in the order SQLite yields them. Every column
     * except orderUniqueId is copied into an OrderModel.
     */
    public List<OrderModel>getOrder(){

        // There is no where clause, so rawQuery gets null selection arguments.
        String selectQuery = "Select * from " + Constants.Order_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        List<OrderModel> orderModel = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                OrderModel orderdetails = new OrderModel();
                orderdetails.setorderId(cursor.getInt(cursor.getColumnIndex("order_id")));
                orderdetails.setuserId(cursor.getInt(cursor.getColumnIndex("fk_user_id")));
                orderdetails.setnoOfItems(cursor.getInt(cursor.getColumnIndex("no_of_items")));
                orderdetails.setorderDate(cursor.getString(cursor.getColumnIndex("order_date")));
                orderdetails.setmobileOrderDate(cursor.getString(cursor.getColumnIndex("mobile_order_date")));
                orderdetails.setorderUpdateDate(cursor.getString(cursor.getColumnIndex("order_update_date")));
                orderdetails.setorderPrice(cursor.getString(cursor.getColumnIndex("order_price")));
                orderdetails.setorderType(cursor.getString(cursor.getColumnIndex("order_type")));
                orderdetails.setshippingCost(cursor.getString(cursor.getColumnIndex("shipping_cost")));
                orderdetails.setorderTotalAmount(cursor.getString(cursor.getColumnIndex("order_total_amount")));
                orderdetails.setservicePercentage(cursor.getString(cursor.getColumnIndex("service_percentage")));
                orderdetails.setserviceCharges(cursor.getString(cursor.getColumnIndex("service_charges")));
                orderdetails.setamountAfterService(cursor.getString(cursor.getColumnIndex("amount_after_service")));
                orderdetails.setshippingName(cursor.getString(cursor.getColumnIndex("shipping_name")));
                orderdetails.setshippingAddress(cursor.getString(cursor.getColumnIndex("shipping_address")));
                orderdetails.setshippingPhone(cursor.getString(cursor.getColumnIndex("shipping_phone")));
                orderdetails.setemail(cursor.getString(cursor.getColumnIndex("email")));
                orderdetails.setpaypalTransactionId(cursor.getString(cursor.getColumnIndex("paypal_transaction_id")));
                orderdetails.setpaypalResponseJson(cursor.getString(cursor.getColumnIndex("paypal_response_json")));
                orderdetails.setdeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
                orderdetails.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                orderdetails.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoice_no")));
                orderdetails.setspecialInstructions(cursor.getString(cursor.getColumnIndex("special_instructions")));
                orderdetails.settax(cursor.getString(cursor.getColumnIndex("tax")));
                orderdetails.settaxAmount(cursor.getString(cursor.getColumnIndex("tax_amount")));



                orderModel.add(orderdetails);
            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        return orderModel;
    }

    /**
     * Returns the device id of the last order with status "new", or "" if there is none.
     */
    public String getMobileDevice()
    {
        String orderStatus ="new";
        // The fixed status literal is concatenated into the SQL text instead of being bound as an
        // argument.
        String selectQuery = "Select device_id from  " + Constants.Order_TABLE_NAME+ " where status = '"+ orderStatus + "'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        // Starts as "", so when no "new" row exists the caller gets an empty string. null is
        // returned only when the database could not be opened.
        String devicename = "";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            // Each pass overwrites devicename, so only the last row the cursor yields counts. With
            // three new orders, the third row's device_id is returned.
            do {


                devicename = cursor.getString(cursor.getColumnIndex("device_id"));


            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        return devicename;

    }

    /**
     * Returns one order with the given status as a new OrderModel. When nothing matches, the model
     * created on the first line is returned with no setters called, not null.
     */
    public OrderModel getNewOrder(String orderStatus) {
        OrderModel orderdetails = new OrderModel();
        // LIMIT 1 caps the cursor at one row, so the do-while body runs at most once.
        String selectQuery = "Select * from  " + Constants.Order_TABLE_NAME+ " where status = ? LIMIT 1";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderStatus)});
        cursor.getCount();


        if (cursor.moveToFirst()) {

            do {

                // Uses the same column-to-setter mapping as getOrder, except that invoice_no is
                // not read here.
                orderdetails.setorderId(cursor.getInt(cursor.getColumnIndex("order_id")));
                orderdetails.setuserId(cursor.getInt(cursor.getColumnIndex("fk_user_id")));
                orderdetails.setnoOfItems(cursor.getInt(cursor.getColumnIndex("no_of_items")));
                orderdetails.setorderDate(cursor.getString(cursor.getColumnIndex("order_date")));
                orderdetails.setmobileOrderDate(cursor.getString(cursor.getColumnIndex("mobile_order_date")));
                orderdetails.setorderUpdateDate(cursor.getString(cursor.getColumnIndex("order_update_date")));
                orderdetails.setorderPrice(cursor.getString(cursor.getColumnIndex("order_price")));
                orderdetails.setorderType(cursor.getString(cursor.getColumnIndex("order_type")));
                orderdetails.setshippingCost(cursor.getString(cursor.getColumnIndex("shipping_cost")));
                orderdetails.setorderTotalAmount(cursor.getString(cursor.getColumnIndex("order_total_amount")));
                orderdetails.setservicePercentage(cursor.getString(cursor.getColumnIndex("service_percentage")));
                orderdetails.setserviceCharges(cursor.getString(cursor.getColumnIndex("service_charges")));
                orderdetails.setamountAfterService(cursor.getString(cursor.getColumnIndex("amount_after_service")));
                orderdetails.setshippingName(cursor.getString(cursor.getColumnIndex("shipping_name")));
                orderdetails.setshippingAddress(cursor.getString(cursor.getColumnIndex("shipping_address")));
                orderdetails.setshippingPhone(cursor.getString(cursor.getColumnIndex("shipping_phone")));
                orderdetails.setemail(cursor.getString(cursor.getColumnIndex("email")));
                orderdetails.setpaypalTransactionId(cursor.getString(cursor.getColumnIndex("paypal_transaction_id")));
                orderdetails.setpaypalResponseJson(cursor.getString(cursor.getColumnIndex("paypal_response_json")));
                orderdetails.setdeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
                orderdetails.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                orderdetails.setspecialInstructions(cursor.getString(cursor.getColumnIndex("special_instructions")));
                orderdetails.settax(cursor.getString(cursor.getColumnIndex("tax")));
                orderdetails.settaxAmount(cursor.getString(cursor.getColumnIndex("tax_amount")));


            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        return orderdetails;
    }

    /**
     * Sets status and invoice_no on rows whose order_id equals the argument and leaves all other
     * columns as they are. This is the one writer aimed at a single order instead of every "new"
     * row.
     */
    public boolean saveAcknowledgement(String invoice_no, String status, int order_id) {
        boolean success = false;
        if (databaseHelper != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (db != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", status);
                // The status and the id are logged at error level for diagnostics.
                Log.e("status saved",status);
                contentValues.put("invoice_no", invoice_no);
                Log.e("order_id",""+order_id);
                // The int id is turned into a string so it can be bound to the ? in the where
                // clause. update returns the number of changed rows, which is logged next.
                long rowid = db.update(Constants.Order_TABLE_NAME,contentValues,"order_id = ?",new String[] { String.valueOf(order_id) });
                Log.i("status chsnged",order_id+"    "+rowid);
                if (rowid != -1) {
                    db.close();
                    success = true;
                }

            }
        }
        return success;
    }

    /**
     * Writes the transaction id into every row whose status is still "new", the same scope as
     * updateOrder. Rows with any other status keep their earlier transaction id.
     */
    public boolean saveTranscationId(String transactionId) {
        boolean success = false;
        if (databaseHelper != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (db != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("paypal_transaction_id",transactionId);

             // String.valueOf("new") just yields "new", so this matches the rows inserted by
             // insertOrder.
             long rowid = db.update(Constants.Order_TABLE_NAME,contentValues,"status = ?",new String[] { String.valueOf("new") });


                if (rowid!=-1)
                {
                    db.close();
                    success = true;
                }


            }
        }
        return success;
    }

    /**
     * Counts the rows with the given status by running the query and reading the cursor's row
     * count. It returns 0 both when nothing matches and when no database handle was obtained.
     */
    public int getPendingOrderCount(String orderStatus) {
        String selectQuery = "Select  * from  " + Constants.Order_TABLE_NAME+ " where status = ?";
        int c_count;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return 0;
        }


        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderStatus)});
        // The count is read before the cursor is closed, and the cursor is closed before the
        // database.
        c_count = cursor.getCount();
        cursor.close();
        db.close();
        return c_count;

    }

    /**
     * Returns the order_id of one row with the given status, or 0 when no row matches or the
     * database could not be opened.
     */
    public long getOrderId(String orderStatus)
    {
        long orderId = 0;
        // LIMIT 1 means at most one id is read, so the loop below runs at most once.
        String selectQuery = "Select * from  " + Constants.Order_TABLE_NAME+ " where status = ? LIMIT 1";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return 0;
        }

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderStatus)});
        cursor.getCount();


        if (cursor.moveToFirst()) {

            do {



                // The int from getInt is widened to long for the return value.
                orderId = cursor.getInt(cursor.getColumnIndex("order_id"));


            } while (cursor.moveToNext());

            cursor.close();
        }
        db.close();
        return orderId;
    }
}
