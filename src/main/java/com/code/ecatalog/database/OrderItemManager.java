/*
 * Stores, reads and updates order-item rows in one SQLite table through DataBaseHelper, turning
 * rows into OrderItemModel or OrderItemDetailsToSend objects and back. Every method opens its own
 * database handle from the shared helper and closes it before returning on the normal path, so
 * calls can come in any order and nothing stays open between them. Rows with fk_order_id 0 and
 * status 'new' form a working set: getSubTotal sums them, deleteCart removes the fk_order_id 0
 * rows, and updateOrderId moves the working set onto a real order id. saveAck then rewrites the
 * status of that order's rows, which takes them out of every query that filters on status 'new'.
 */
package com.code.ecatalog.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.code.ecatalog.database.models.OrderItemDetailsToSend;
import com.code.ecatalog.database.models.OrderItemModel;
import com.code.ecatalog.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrderItemManager {
    /**
     * Shared by every method; each call asks it for a fresh readable or writable handle rather
     * than holding one.
     */
    private DataBaseHelper databaseHelper;

    public OrderItemManager(Context context) {
        // Only builds the helper; the database itself is opened later, inside each method.
        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * Purpose        :   To add order details
     *
     * @param orderitemsModel Input parameter
     * @return true or false
     */
    public boolean insertOrderItems(OrderItemModel orderitemsModel) {
        // Holds the row id that SQLiteDatabase.insert returns, or -1 when the insert fails.
        long recorad_count;
        boolean status = false;
        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                contentValues.put("fk_order_id", orderitemsModel.getorderId());
                contentValues.put("fk_image_id", orderitemsModel.getimageId());
                contentValues.put("item_price", orderitemsModel.getItemPrice());
                contentValues.put("item_size", orderitemsModel.getItemSize());
                contentValues.put("quantity", orderitemsModel.getItemQuantity());
                contentValues.put("item_amount", orderitemsModel.getItemAmount());
                contentValues.put("item_key", orderitemsModel.getItemKeyId());
                contentValues.put("dropdown_position", orderitemsModel.getDropDownPosition());
                contentValues.put("page_name", orderitemsModel.getPageName());
                contentValues.put("item_image", orderitemsModel.getItemImage());
                // New rows always start as 'new', which makes them visible to the status-filtered
                // queries below until saveAck changes it.
                contentValues.put("status", "new");

                recorad_count = db.insert(Constants.Order_Items_TABLE_NAME, null, contentValues);
                // Success is judged only by the -1 sentinel, and the handle is closed only on that
                // path, so a failed insert returns false with the database left open.
                if (recorad_count != -1) {
                    db.close();
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Purpose        :   To Update order details
     *
     * @param orderitemsModel Input parameter
     * @return true or false
     */
    public boolean updateOrderItems(OrderItemModel orderitemsModel) {
        // Receives the number of rows that update reports; since only -1 counts as failure, a key
        // that matches no row still returns true.
        long recorad_count = 0;
        boolean status = false;
        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                contentValues.put("fk_order_id", orderitemsModel.getorderId());
                contentValues.put("fk_image_id", orderitemsModel.getimageId());
                contentValues.put("item_price", orderitemsModel.getItemPrice());
                contentValues.put("item_size", orderitemsModel.getItemSize());
                contentValues.put("quantity", orderitemsModel.getItemQuantity());
                Log.e("db amount ", orderitemsModel.getItemAmount());
                contentValues.put("item_amount", orderitemsModel.getItemAmount());
                contentValues.put("item_key", orderitemsModel.getItemKeyId());
                contentValues.put("dropdown_position", orderitemsModel.getDropDownPosition());
                contentValues.put("page_name", orderitemsModel.getPageName());
                contentValues.put("item_image", orderitemsModel.getItemImage());
                // Rewriting status to 'new' on every update puts the row back among the 'new' rows
                // even if saveAck had changed it before.
                contentValues.put("status", "new");

                Log.e("orderitemsModel.getorderItemId()", "" + orderitemsModel.getorderItemId());
                // Rows are matched by item_key, not by order_item_id, so every row sharing that
                // key receives the same values, including the fk_order_id and fk_image_id from the
                // model.
                recorad_count = db.update(Constants.Order_Items_TABLE_NAME, contentValues, "item_key = ?",
                        new String[]{String.valueOf(orderitemsModel.getItemKeyId())});
                if (recorad_count != -1) {
                    db.close();
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Purpose        :   To get order details
     *
     * @return orderItemsModelList Output parameter
     */
    public List<OrderItemModel> getOrderItems() {
        // Stays null only when the helper returns no database; an empty table gives an empty list
        // instead.
        List<OrderItemModel> orderItemsModelList;
        String sqlStatement = "Select * from " + Constants.Order_Items_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            orderItemsModelList = null;
        } else {
            orderItemsModelList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, null);
            // moveToFirst is false on an empty result, which skips the do-while so the loop body
            // never runs against an empty cursor.
            if (cursor.moveToFirst()) {
                do {
                    OrderItemModel orderItemsModel = new OrderItemModel();
                    // Column positions are looked up by name on each row, so the mapping does not
                    // depend on the table's column order.
                    orderItemsModel.setorderItemId(cursor.getInt(cursor.getColumnIndex("order_item_id")));
                    orderItemsModel.setorderId(cursor.getInt(cursor.getColumnIndex("fk_order_id")));
                    orderItemsModel.setimageId(cursor.getInt(cursor.getColumnIndex("fk_image_id")));
                    orderItemsModel.setItemPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                    orderItemsModel.setItemSize(cursor.getString(cursor.getColumnIndex("item_size")));
                    orderItemsModel.setItemQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                    orderItemsModel.setItemAmount(cursor.getString(cursor.getColumnIndex("item_amount")));
                    orderItemsModel.setItemKeyId(cursor.getString(cursor.getColumnIndex("item_key")));
                    orderItemsModel.setDropDownPosition(cursor.getString(cursor.getColumnIndex("dropdown_position")));
                    orderItemsModel.setPageName(cursor.getString(cursor.getColumnIndex("page_name")));
                    orderItemsModel.setItemImage(cursor.getString(cursor.getColumnIndex("item_image")));
                    // Unlike the filtered queries below, this one returns rows of every status and
                    // copies status into the model.
                    orderItemsModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));

                    orderItemsModelList.add(orderItemsModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return orderItemsModelList;
    }

    /**
     * Purpose        :   To get item key Ids
     *
     * @return tempOrderIdList Output parameter
     */
    public List<String> getItemkeyIds() {
        List<String> tempOrderIdList;
        // Returns one entry per row, so a key stored on several rows appears several times, in
        // cursor order.
        String sqlStatement = "Select item_key from " + Constants.Order_Items_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            tempOrderIdList = null;
        } else {
            tempOrderIdList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, null);
            if (cursor.moveToFirst()) {
                do {
                    tempOrderIdList.add(cursor.getString(cursor.getColumnIndex("item_key")));
                } while (cursor.moveToNext());
                // The cursor is closed only inside the non-empty branch.
                cursor.close();
            }
            db.close();
        }
        return tempOrderIdList;
    }

    /**
     * Purpose        :   To get PageIds Ids
     *
     * @return pageIdList Output parameter
     */
    public List<String> getPageIds() {
        List<String> pageIdList;
        // Reads fk_image_id as a string, so each integer id comes back in text form, one entry per
        // row, duplicates included.
        String sqlStatement = "Select fk_image_id from " + Constants.Order_Items_TABLE_NAME;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            pageIdList = null;
        } else {
            pageIdList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, null);
            int cnt = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    pageIdList.add(cursor.getString(cursor.getColumnIndex("fk_image_id")));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return pageIdList;
    }

    /**
     * Purpose        :   To get page details
     *
     * @param pageId Input parameter
     * @return orderItemsModelList Output parameter
     */
    public List<OrderItemModel> orderItemDetails(int pageId) {
        List<OrderItemModel> orderItemsModelList;
        OrderItemModel orderItemsModel;
        // pageId is an int, so concatenating it straight into the SQL can only yield a number;
        // only rows still marked 'new' are returned.
        String sqlStatement = "Select * from " + Constants.Order_Items_TABLE_NAME + " where fk_image_id = " + pageId
                + " AND status ='new'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            orderItemsModelList = null;
        } else {
            orderItemsModelList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, null);
            if (cursor.moveToFirst()) {
                do {
                    orderItemsModel = new OrderItemModel();
                    orderItemsModel.setorderItemId(cursor.getInt(cursor.getColumnIndex("order_item_id")));
                    orderItemsModel.setorderId(cursor.getInt(cursor.getColumnIndex("fk_order_id")));
                    Log.e("fk_order_id", "" + cursor.getInt(cursor.getColumnIndex("fk_order_id")));
                    orderItemsModel.setimageId(cursor.getInt(cursor.getColumnIndex("fk_image_id")));
                    orderItemsModel.setItemPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                    orderItemsModel.setItemSize(cursor.getString(cursor.getColumnIndex("item_size")));
                    orderItemsModel.setItemQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                    orderItemsModel.setItemAmount(cursor.getString(cursor.getColumnIndex("item_amount")));
                    orderItemsModel.setItemKeyId(cursor.getString(cursor.getColumnIndex("item_key")));
                    // This mapping leaves page_name, item_image and status unset on the model,
                    // unlike orderItemDetail_noOrderId.
                    orderItemsModel.setDropDownPosition(cursor.getString(cursor.getColumnIndex("dropdown_position")));

                    orderItemsModelList.add(orderItemsModel);
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return orderItemsModelList;
    }

    /**
     * Purpose        :   To get order item details
     *
     * @param fk_order_id Input parameter
     * @return orderItemsModelList Output parameter
     */
    public List<OrderItemModel> orderItemDetail_noOrderId(int fk_order_id) {
        List<OrderItemModel> orderItemsModelList;
        OrderItemModel orderItemsModel;
        // Called with 0 by saveAck, updateAmount and updateOrderId, where it selects the 'new'
        // rows not yet tied to an order.
        String sqlStatement = "Select * from " + Constants.Order_Items_TABLE_NAME + " where fk_order_id = "
                + fk_order_id + " AND status ='new'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            orderItemsModelList = null;
        } else {
            orderItemsModelList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, null);
            if (cursor.moveToFirst()) {
                do {
                    orderItemsModel = new OrderItemModel();
                    orderItemsModel.setorderItemId(cursor.getInt(cursor.getColumnIndex("order_item_id")));
                    orderItemsModel.setorderId(cursor.getInt(cursor.getColumnIndex("fk_order_id")));
                    Log.e("fk_order_id", "" + cursor.getInt(cursor.getColumnIndex("fk_order_id")));
                    orderItemsModel.setimageId(cursor.getInt(cursor.getColumnIndex("fk_image_id")));
                    orderItemsModel.setItemPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                    orderItemsModel.setItemSize(cursor.getString(cursor.getColumnIndex("item_size")));
                    orderItemsModel.setItemQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                    orderItemsModel.setItemAmount(cursor.getString(cursor.getColumnIndex("item_amount")));
                    Log.e("item_amount dp", "" + cursor.getString(cursor.getColumnIndex("item_amount")));
                    orderItemsModel.setItemKeyId(cursor.getString(cursor.getColumnIndex("item_key")));
                    orderItemsModel.setPageName(cursor.getString(cursor.getColumnIndex("page_name")));
                    orderItemsModel.setDropDownPosition(cursor.getString(cursor.getColumnIndex("dropdown_position")));
                    // Copies page_name and item_image as well, but not status, since every row
                    // matched already has status 'new'.
                    orderItemsModel.setItemImage(cursor.getString(cursor.getColumnIndex("item_image")));


                    Log.e("fk_image_id dp", "" + cursor.getString(cursor.getColumnIndex("fk_image_id")));
                    Log.e("item_price dp", "" + cursor.getString(cursor.getColumnIndex("item_price")));
                    Log.e("item_size dp", "" + cursor.getString(cursor.getColumnIndex("item_size")));
                    Log.e("quantity dp", "" + cursor.getString(cursor.getColumnIndex("quantity")));
                    Log.e("item_amount dp", "" + cursor.getString(cursor.getColumnIndex("item_amount")));

                    orderItemsModelList.add(orderItemsModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return orderItemsModelList;
    }

    /**
     * Purpose        :   To get page name
     *
     * @param item_key Input parameter
     * @return pagename Output parameter
     */
    public String getPageName(String item_key) {
        // Defaults to an empty string so that a key with no matching row returns "" rather than
        // null; null comes back only when no database handle is returned.
        String pagename = "";
        // The key is bound as a ? argument, so quotes or other SQL characters in it are treated as
        // data.
        String sqlStatement = "Select page_name from " + Constants.Order_Items_TABLE_NAME + " where item_key = ?";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            pagename = null;
        } else {
            try {
                Cursor cursor = db.rawQuery(sqlStatement, new String[]{String.valueOf(item_key)});
                // Each matching row overwrites pagename, so with duplicate keys the value from the
                // last row the cursor visits wins.
                if (cursor.moveToFirst()) {
                    do {
                        pagename = cursor.getString(cursor.getColumnIndex("page_name"));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
                Log.e("expection", e + "");
            }
        }
        return pagename;
    }

    /**
     * Purpose        :   To get order item details
     *
     * @param status      Input parameter
     * @param fk_order_id Input parameter
     * @return orderItemsModelList Output parameter
     */
    public List<OrderItemDetailsToSend> getOrderItemToSend(String status, int fk_order_id) {
        List<OrderItemDetailsToSend> orderItemsModelList;
        OrderItemDetailsToSend orderItemDetail;
        // fk_order_id is an int concatenated into the SQL while the status text goes in as a bound
        // ? argument.
        String sqlStatement = "Select * from " + Constants.Order_Items_TABLE_NAME + " WHERE fk_order_id = "
                + fk_order_id + " AND status= ?";

        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        if (null == db) {
            orderItemsModelList = null;
        } else {
            orderItemsModelList = new ArrayList<>();
            Cursor cursor = db.rawQuery(sqlStatement, new String[]{String.valueOf(status)});
            if (cursor.moveToFirst()) {
                do {
                    // Only image id, price, size, quantity, amount and page name are copied into
                    // OrderItemDetailsToSend; ids, key, dropdown position and image are left out.
                    orderItemDetail = new OrderItemDetailsToSend();
                    orderItemDetail.setimageId(cursor.getInt(cursor.getColumnIndex("fk_image_id")));
                    orderItemDetail.setItemPrice(cursor.getString(cursor.getColumnIndex("item_price")));
                    orderItemDetail.setItemSize(cursor.getString(cursor.getColumnIndex("item_size")));
                    orderItemDetail.setItemQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                    orderItemDetail.setItemAmount(cursor.getString(cursor.getColumnIndex("item_amount")));

                    Log.e("fk_image_id dp", "" + cursor.getString(cursor.getColumnIndex("fk_image_id")));
                    Log.e("item_price dp", "" + cursor.getString(cursor.getColumnIndex("item_price")));
                    Log.e("item_size dp", "" + cursor.getString(cursor.getColumnIndex("item_size")));
                    Log.e("quantity dp", "" + cursor.getString(cursor.getColumnIndex("quantity")));
                    Log.e("item_amount dp", "" + cursor.getString(cursor.getColumnIndex("item_amount")));
                    orderItemDetail.setPageName(cursor.getString(cursor.getColumnIndex("page_name")));


                    orderItemsModelList.add(orderItemDetail);
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return orderItemsModelList;
    }

    /**
     * Purpose        :   To delete cart
     *
     * @return true or false
     */

    public boolean deleteCart() {
        boolean status = false;
        // Fixed at 0, so this removes every row still without an order id, whatever its status,
        // and leaves rows already assigned to an order untouched.
        int fk_order_id = 0;

        // The delete runs on the handle from getReadableDatabase.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        if (null != db) {
            long count = db.delete(Constants.Order_Items_TABLE_NAME, "fk_order_id = ?",
                    new String[]{String.valueOf(fk_order_id)});
            // SQLiteDatabase.delete reports the number of rows removed, so an empty working set
            // still returns true.
            if (count != -1) {
                db.close();
                status = true;
            }
        }
        return status;
    }

    /**
     * Purpose        :   To delete cart Item
     *
     * @return true or false
     */
    public boolean deleteCartItem(String item_key) {
        boolean status = false;

        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        if (null != db) {
            // Removes every row carrying this key, whatever its order id or status.
            long count = db.delete(Constants.Order_Items_TABLE_NAME, "item_key = ?",
                    new String[]{item_key});
            if (count != -1) {
                db.close();
                status = true;
            }
        }
        return status;
    }

    /**
     * Purpose        :   To update status and orderwise
     *
     * @return true or false
     */
    public boolean saveAck(int fk_order_id, String status) {
        // Sets status for all rows of the given order; once it is anything other than 'new', those
        // rows drop out of orderItemDetails, getSubTotal, checkQuanity and updateImageName.
        boolean orderStatus = false;
        List<OrderItemModel> orderItemsModelList = new ArrayList<>();
        // The fk_order_id 0 rows are read here only to log how many there are; the result takes no
        // part in the update below.
        orderItemsModelList = orderItemDetail_noOrderId(0);
        orderItemsModelList.size();
        Log.e("ee.size();", "" + orderItemsModelList.size());
        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                // Writes back the same fk_order_id used in the WHERE clause, so the order id of
                // the matched rows does not change.
                contentValues.put("fk_order_id", fk_order_id);
                contentValues.put("status", status);

                // For example saveAck(5, "sent") turns every fk_order_id 5 row to "sent", and
                // returns true even if no row has that id.
                long idx = db.update(Constants.Order_Items_TABLE_NAME, contentValues
                        , "fk_order_id = ?", new String[]{String.valueOf(fk_order_id)});
                Log.i("number of rows ", "" + idx);
                if (idx != -1) {
                    db.close();
                    orderStatus = true;
                }
            }
        }
        return orderStatus;
    }

    /**
     * Purpose        :   To delete page wise
     *
     * @return true or false
     */
    public boolean deletePageRecord(int fk_image_id) {
        boolean status = false;
        if (databaseHelper != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {
                // Deletes rows with this fk_image_id under every order id and status, not only the
                // 'new' ones.
                long count = db.delete(Constants.Order_Items_TABLE_NAME, "fk_image_id = ?",
                        new String[]{Integer.toString(fk_image_id)});
                if (count != -1) {
                    db.close();
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Purpose        :   To update item amount
     *
     * @return true or false
     */
    public boolean updateAmount(String item_amount, String quantity, String item_key) {
        // Updates amount and quantity of every row with the given key; both are stored as the
        // strings passed in, with no recalculation here.
        boolean status = false;
        List<OrderItemModel> orderItemsModelList = new ArrayList<>();
        // As in saveAck, the fk_order_id 0 rows are fetched only so their count can be logged.
        orderItemsModelList = orderItemDetail_noOrderId(0);
        orderItemsModelList.size();
        Log.e("ee.size();", "" + orderItemsModelList.size());
        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                contentValues.put("item_amount", item_amount);

                Log.e("contentValues.put( item_amount)", item_amount);
                contentValues.put("quantity", quantity);

                long idx = db.update(Constants.Order_Items_TABLE_NAME, contentValues
                        , "item_key = ?", new String[]{item_key});
                // A key that matches nothing yields 0 rows, which is not -1, so the method still
                // reports success.
                if (idx != -1) {
                    db.close();
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * Purpose        :   To get sub total value
     *
     * @return subTotal
     */
    public double getSubTotal() {
        // Stays 0 when no database handle is returned.
        double subTotal = 0;

        // The SQLite SUM aggregate turns the stored item_amount values into numbers; for example
        // amounts "120.5" and "79.5" on fk_order_id 0 'new' rows give 200.0.
        String sqlStatement = "Select Sum(item_amount)  AS SUBTOTAL from  " + Constants.Order_Items_TABLE_NAME
                + " where fk_order_id = 0 AND status ='new'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null == db) {
            subTotal = 0;
        } else {

            Cursor cursor = db.rawQuery(sqlStatement, null);

            // An aggregate without GROUP BY returns exactly one row, so the do-while runs once and
            // reads that sum.
            if (cursor.moveToFirst()) {
                do {
                    subTotal = cursor.getDouble(cursor.getColumnIndex("SUBTOTAL"));
                } while (cursor.moveToNext());
                cursor.close();
            }
            db.close();
        }
        return subTotal;
    }

    /**
     * Purpose        :   To check quantity value
     *
     * @return status
     */
    public boolean checkQuanity() {
        // Returns false when no database handle is returned or when any 'new' row has quantity 0,
        // and true only when no such row exists.
        boolean status = false;
        int count;
        String sqlStatement = "Select quantity from  " + Constants.Order_Items_TABLE_NAME
                + " where quantity = 0 AND status ='new'";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (null != db) {
            Cursor cursor = db.rawQuery(sqlStatement, null);
            // Only the row count matters, so count is a flag: 0 when a zero-quantity row was
            // found, 1 otherwise.
            if (cursor.getCount() > 0) {
                count = 0;
            } else {
                count = 1;
            }
            cursor.close();

            db.close();
            if (count != 0)
                status = true;
        }
        return status;
    }

    /**
     * Purpose        :   To update order id
     *
     * @return true or false
     */
    public boolean updateOrderId(long fk_order_id, String status) {
        // Moves the working set onto an order: every row with fk_order_id 0 and status 'new'
        // receives the given id, so a later getSubTotal or deleteCart no longer sees them.
        boolean orderStatus = false;
        List<OrderItemModel> orderItemsModelList = new ArrayList<>();
        // As in saveAck, the fk_order_id 0 rows are fetched only so their count can be logged
        // before the update.
        orderItemsModelList = orderItemDetail_noOrderId(0);
        orderItemsModelList.size();
        Log.e("ee.size();", "" + orderItemsModelList.size());
        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                contentValues.put("fk_order_id", fk_order_id);

                long idx = db.update(Constants.Order_Items_TABLE_NAME, contentValues
                        , "fk_order_id = ? AND status = ?", new String[]{String.valueOf(0), "new"});
                Log.i("number of rows ", "" + idx);
                if (idx != -1) {
                    db.close();
                    orderStatus = true;
                }
            }
        }
        return orderStatus;
    }

    /**
     * Purpose        :   To update image name
     *
     * @return true or false
     */
    public boolean updateImageName(String imageName, int fk_image_id) {
        // Renames page_name for the 'new' rows of one image id, so rows whose status saveAck
        // changed keep their old page_name.
        boolean orderStatus = false;

        if (databaseHelper != null) {
            ContentValues contentValues;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            if (null != db) {

                contentValues = new ContentValues();
                contentValues.put("page_name", imageName);

                long idx = db.update(Constants.Order_Items_TABLE_NAME, contentValues
                        , "fk_image_id = ? AND status = ?", new String[]{String.valueOf(fk_image_id), "new"});
                Log.i("number of rows ", "" + idx);
                if (idx != -1) {
                    db.close();
                    orderStatus = true;
                }
            }
        }
        return orderStatus;
    }
}
