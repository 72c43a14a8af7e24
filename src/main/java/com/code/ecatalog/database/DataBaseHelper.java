/*
 * Keeps the app's SQLite database as a copy of a file bundled in the assets, copying it into the
 * database path when no database opens there, and replacing it on a version change while carrying
 * user rows across. On upgrade, copydata writes a backup beside the live file and copyDataBase
 * overwrites the live file with the bundled one. onUpgrade then attaches the backup and copies
 * each listed table's shared columns into the new file, and deleteBackup removes the backup. A
 * static context, set by the constructor, is what the static copyDataBase reads.
 */
package com.code.ecatalog.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.code.ecatalog.utility.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase myDataBase;
	/**
	 * Each constructor call overwrites this, so copyDataBase uses the context of the most recently
	 * built helper and needs one built first.
	 */
	private static Context myContext;

	public DataBaseHelper(Context context) {


		// Raising 45 makes SQLiteOpenHelper call onUpgrade on devices that hold a lower version.
		super(context, Constants.DATABSE_NAME, null, 45);
		this.myContext = context;
	}

	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase(Constants.DATABSE_NAME);

		if (!dbExist) {
			// Lets the helper create its database file before the asset copy writes over the path;
			// close releases that handle first.
			this.getReadableDatabase();
			this.close();

			try {

				copyDataBase();

			} catch (IOException e) {

				// The copy's IOException surfaces as an unchecked Error rather than the declared
				// IOException.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * The result is true whenever the file opens read-only; the row count only decides what gets
	 * logged. If the open succeeds but the count query throws, checkDB is already set, so the
	 * result is still true.
	 */
	private boolean checkDataBase(String dbName) {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = Constants.DATABASE_PATH + dbName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

			String count = "SELECT count(*) FROM "
					+ Constants.COMPANY_TABLE_NAME;
			Cursor mcursor = checkDB.rawQuery(count, null);
			mcursor.moveToFirst();
			int icount = mcursor.getInt(0);
			if (icount > 0){


				Log.e("full","full");
			}else {

				Log.e("empyty","eeee");
			}


		} catch (SQLiteException e) {
			///database does't exist yet.
		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Writes the asset of the same name over whatever is at the path, in chunks of up to 1024
	 * bytes, until read reports no more data.
	 */
	public static void copyDataBase() throws IOException {

		InputStream myInput = myContext.getAssets().open(Constants.DATABSE_NAME);

		String outFileName = Constants.DATABASE_PATH + Constants.DATABSE_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	 public void openDataBase() throws SQLException {
	 
		 myDataBase = SQLiteDatabase.openDatabase(Constants.DATABASE_PATH+ Constants.DATABSE_NAME, null, SQLiteDatabase.OPEN_READONLY);
	 
	 }

	@Override
	public synchronized void close() {

		if (myDataBase != null)

			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Back up the current database, replace it with the bundled one, then restore the user data from the backup.
		copydata();
	 
	 // These checks only open, log and close; their results are ignored.
	 checkDataBase(Constants.DATABSE_NAME);
	 checkDataBase(Constants.DATABASE_NAME_RENAME);

		try {
			copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		checkDataBase(Constants.DATABSE_NAME);
		checkDataBase(Constants.DATABASE_NAME_RENAME);



		try {

			String myPath = Constants.DATABASE_PATH + Constants.DATABSE_NAME;


			// SQLiteOpenHelper runs onUpgrade inside its own transaction, and SQLite cannot ATTACH
			// inside a transaction, so it is ended first.
			db.endTransaction();

			db.execSQL(String.format("ATTACH DATABASE '%s' AS BACKUP;", Constants.DATABASE_PATH +Constants.DATABASE_NAME_RENAME,null));


			db.beginTransaction();
			// Copy the data, by the columns that both versions have.
			restoreTable(db, Constants.COMPANY_TABLE_NAME);
			restoreTable(db, Constants.PAGE_TABLE_NAME);

			restoreTable(db, Constants.BOOKMARK_TABLE_NAME);
			restoreTable(db, Constants.CATALOG_TABLE_NAME);
			restoreTable(db, Constants.Order_Items_TABLE_NAME);

			restoreTable(db, Constants.Order_TABLE_NAME);

			restoreTable(db, Constants.UNLOCKEDCATALOG_TABLE_NAME);
			db.setTransactionSuccessful();
			db.endTransaction();

			// The backup is detached before its file is deleted. The new transaction is the one
			// the helper closes after onUpgrade returns.
			db.execSQL(String.format("DETACH DATABASE '%s' ;", "BACKUP",null));
			deleteBackup();
			db.beginTransaction();
		} catch (Exception ex) {

			Log.e("Db",""+ex);
			// A failed copy is rolled back whole and the backup file is kept; the helper's
			// transaction is reopened as it expects.
			if (db.inTransaction()) db.endTransaction();
			db.beginTransaction();

		}


	}
	/**
	 * Copies a table's rows from the attached backup. Only the columns that both versions have are
	 * named, so a column added or dropped between versions doesn't fail the restore.
	 */
	private static void restoreTable(SQLiteDatabase db, String table) {
		// The column order follows the main table. For example, main (id, name, logo) and backup
		// (id, name) give INSERT INTO t (id,name) SELECT id,name FROM BACKUP.t. Rows are added to
		// those already in the bundled copy.
		List<String> columns = new ArrayList<String>(Arrays.asList(columnNames(db, "main." + table)));
		columns.retainAll(Arrays.asList(columnNames(db, "BACKUP." + table)));
		String list = TextUtils.join(",", columns);
		db.execSQL("INSERT INTO " + table + " (" + list + ") SELECT " + list + " FROM BACKUP." + table);
	}

	private static String[] columnNames(SQLiteDatabase db, String table) {
		// LIMIT 0 fetches no rows, but the cursor still reports the table's column names.
		Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		String[] names = cursor.getColumnNames();
		cursor.close();
		return names;
	}

	public void refreshDataBase() {

		// Only these four tables are emptied; bookmarks, orders and the other tables keep their
		// rows.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ Constants.CATEGORY_TABLE_NAME);
		db.execSQL("delete from "+ Constants.CATALOG_TABLE_NAME);
		db.execSQL("delete from "+ Constants.PAGE_TABLE_NAME);
		db.execSQL("delete from "+ Constants.COMPANY_TABLE_NAME);

	}
	public void copydata() {

		try {
			File sd = Environment.getExternalStorageDirectory();

			// The backup goes to the app's databases directory, so only that directory needs to be
			// writable.
			if (new File(Constants.DATABASE_PATH).canWrite()) {

				String currentDBPath = Constants.DATABASE_PATH + Constants.DATABSE_NAME;
				String backupDBPath = Constants.DATABASE_NAME_RENAME;
				new File(sd, backupDBPath);

				// Copies the whole live file byte for byte to the backup name. Any exception is
				// logged and swallowed, so onUpgrade proceeds without a fresh backup.
				FileChannel src = new FileInputStream(currentDBPath).getChannel();
				FileChannel dst = new FileOutputStream(Constants.DATABASE_PATH + backupDBPath).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			}
		} catch (Exception e) {
			Log.e("copydata",""+e);

		}
	}

	public void deleteBackup() {

		try {
			 File file = new File(Constants.DATABASE_PATH + Constants.DATABASE_NAME_RENAME);

			// The result is only logged, and the check that follows just tries to open the removed
			// path.
			boolean deleted = file.delete();

			Log.e("delete",""+deleted);

			checkDataBase(Constants.DATABASE_NAME_RENAME);


		} catch (Exception e) {
			Log.e("copydata",""+e);

		}
	}

}
