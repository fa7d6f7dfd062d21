package com.dorrerel.padasf.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

/**
 * Provides access to a database of consumption records, recharge records and user info.
 */
public class PadaSFContentProvider extends ContentProvider {
	/**
	 * The authority must match the provider entry in the manifest, or the content URIs below will
	 * not resolve.
	 */
	private static final String AUTHORITY = "com.dorrerel.sfdb";

	private static final int CONSUME_RECORDS = 1;
	private static final int RECHARGE_RECORDS = 2;
	private static final int USER_INFO = 3;

	// Create a content: URI
	public static final Uri CONSUME_CONTENT_URI = Uri.parse("content://"
			+AUTHORITY+"/consume_records");

	// Create a content: URI
	public static final Uri RECHARGE_CONTENT_URI = Uri.parse("content://"
			+AUTHORITY+"/recharge_records");

	public static final Uri USERINFO_CONTENT_URI = Uri.parse("content://"
			+AUTHORITY+"/user_info");

	/**
	 * No matcher entry is added for msg_consumer_tel, so any call using this URI throws
	 * IllegalArgumentException.
	 */
	public static final Uri MSG_CONSUMER_TEL_RECORDS_URI = Uri.parse("content://"
			+AUTHORITY+ "/msg_consumer_tel");

	/**
	 * Maps each path to a table code; a URI with any other path, or with an appended row id, gives
	 * NO_MATCH and hits the default branch.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static final HashMap<String, String> consumeRecordsProjectionMap;
	private static final HashMap<String, String> rechargeRecordsProjectionMap;
	private static final HashMap<String, String> userinfoProjectionMap;

	/**
	 * A block that instantiates and sets static objects
	 */
	static {

		/*
		 * Creates and initializes the URI matcher
		 */
		sURIMatcher.addURI(AUTHORITY, "consume_records", CONSUME_RECORDS);
		sURIMatcher.addURI(AUTHORITY, "recharge_records", RECHARGE_RECORDS);
		sURIMatcher.addURI(AUTHORITY, "user_info", USER_INFO);

		/*
		 * Creates and initializes a projection map that returns all columns
		 */
		// Creates a new projection map instance. The map returns a column name
		// given a string. The two are usually equal.
		consumeRecordsProjectionMap = new HashMap<String, String>();

		// Maps "consume_id" to "consume_id"
		consumeRecordsProjectionMap.put("consume_id",
				"consume_id");

		// Maps "app_id" to "app_id"
		consumeRecordsProjectionMap.put("app_id",
				"app_id");

		// Maps "app_name" to "app_name"
		consumeRecordsProjectionMap.put("app_name",
				"app_name");

		// Maps "app_package_name" to "app_package_name"
		consumeRecordsProjectionMap.put("app_package_name",
				"app_package_name");

		// Maps "role_id" to "role_id"
		consumeRecordsProjectionMap.put("role_id",
				"role_id");

		// Maps "role_name" to "role_name"
		consumeRecordsProjectionMap.put("role_name",
				"role_name");

		// Maps "item_name" to "item_name"
		consumeRecordsProjectionMap.put("item_name",
				"item_name");

		// Maps "item_value" to "item_value"
		consumeRecordsProjectionMap.put("item_value",
				"item_value");

		// Maps "consume_date" to "consume_date"
		consumeRecordsProjectionMap.put("consume_date",
				"consume_date");

		// Creates a new projection map instance. The map returns a column name
		// given a string. The two are usually equal.
		rechargeRecordsProjectionMap = new HashMap<String, String>();

		// Maps "recharge_id" to "recharge_id"
		rechargeRecordsProjectionMap.put("recharge_id",
				"recharge_id");

		// Maps "recharge_flag" to "recharge_flag"
		rechargeRecordsProjectionMap.put("recharge_flag",
				"recharge_flag");

		// Maps "recharge_value" to "recharge_value"
		rechargeRecordsProjectionMap.put("recharge_value",
				"recharge_value");

		// Maps "recharge_card_num" to "recharge_card_num"
		rechargeRecordsProjectionMap.put("recharge_card_num",
				"recharge_card_num");

		// Maps "recharge_date" to "recharge_date"
		rechargeRecordsProjectionMap.put("recharge_date",
				"recharge_date");

		// Maps "recharge_status" to "recharge_status"
		rechargeRecordsProjectionMap.put("recharge_status",
				"recharge_status");

		// With strict mode on in query, a projection column must be a key in its map; a column
		// left out here can't be read through the provider.
		userinfoProjectionMap = new HashMap<String, String>();

		userinfoProjectionMap.put("uid","uid");
		userinfoProjectionMap.put("name","name");
		userinfoProjectionMap.put("sex","sex");
		userinfoProjectionMap.put("mail","mail");
		userinfoProjectionMap.put("mobile","mobile");
		userinfoProjectionMap.put("head_pic_url","head_pic_url");
		userinfoProjectionMap.put("last_log_time","last_log_time");
		userinfoProjectionMap.put("reg_time","reg_time");
		userinfoProjectionMap.put("user_status","user_status");
		userinfoProjectionMap.put("user_account_status","user_account_status");
		userinfoProjectionMap.put("user_account_activate_time","user_account_activate_time");
		userinfoProjectionMap.put("account_pacoin","account_pacoin");
		userinfoProjectionMap.put("token","token");



		
	}

	/**
	 * global Database helper object for this content provider
	 */
	private PadaSFDatabaseHelper mDbHelper;

	/**
	 * Returns the number of deleted rows; a null selection deletes every row in the matched table.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		int count;
		// Does the delete based on the incoming URI pattern.
		switch (sURIMatcher.match(uri)) {

		case CONSUME_RECORDS:
			// Delete the consume_records
			count = db.delete(
					"consume_records",  // The database table name
					selection,                     // The incoming where clause column names
					selectionArgs                  // The incoming where clause values
					);
			break;

		case RECHARGE_RECORDS:
			// Delete the recharge_records
			count = db.delete(
					"recharge_records",         // The database table name
					selection,                         // The incoming where clause column names
					selectionArgs                      // The incoming where clause values
					);
			break;

		case USER_INFO:
			// Delete the user_info
			count = db.delete(
					"user_info",         // The database table name
					selection,                         // The incoming where clause column names
					selectionArgs                      // The incoming where clause values
					);
			break;

		default:

			// If the uri can't be recognized from the incoming URI match list,
			// then the URI was invalid. Throw an exception.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}


		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME types are reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		long rowID =0;

		switch (sURIMatcher.match(uri)) {

		case CONSUME_RECORDS:

			// Inserts only when the incoming values map is not null or empty.

			if (values != null && values.size()>0) {
				// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
				// success.
				rowID = db.insert(
						"consume_records",        // The database table name
						null,                       // A hack, SQLiteDatabase requires this field
						values                      // A map of column names, and the values to insert
						// into the columns.
						);

				// If the insert was successful, then builds the incoming URI
				if (rowID > 0) {

					getContext().getContentResolver().notifyChange(uri, null);
					return ContentUris.withAppendedId(uri, rowID);
				}
			}

			// An empty or failed insert falls through and returns null, so callers that use the
			// result URI must check it for null.
			break;

		case RECHARGE_RECORDS:

			// Inserts only when the incoming values map is not null or empty.

			if (values != null && values.size()>0) {
				rowID=db.insert(
						"recharge_records",        // The database table name
						null,                       // A hack, SQLiteDatabase requires this field
						values                      // A map of column names, and the values to insert
						// into the columns.
						);

				// If the insert was successful, then builds the incoming URI
				if (rowID > 0) {

					getContext().getContentResolver().notifyChange(uri, null);
					return ContentUris.withAppendedId(uri, rowID);
				}

			}

			break;

		case USER_INFO:

			// Inserts only when the incoming values map is not null or empty.

			if (values != null && values.size()>0) {
				rowID=db.insert(
						"user_info",        // The database table name
						null,                       // A hack, SQLiteDatabase requires this field
						values                      // A map of column names, and the values to insert
						// into the columns.
						);

				// If the insert was successful, then builds the incoming URI
				if (rowID > 0) {

					getContext().getContentResolver().notifyChange(uri, null);
					return ContentUris.withAppendedId(uri, rowID);
				}

			}

			break;

		default:
			// If the uri can't be recognized from the incoming URI match list, throw an exception.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// The insert didn't succeed or there was nothing to insert.
		return null;
	}

	@Override
	/**
	 * Initializes the content provider when it is created.
	 */
	public boolean onCreate() {
		// Creates a new helper object. Note that the database itself isn't opened until
		// something tries to access it, and it's only created if it doesn't already exist.
		mDbHelper = new PadaSFDatabaseHelper(getContext());

		// Assumes that any failures will be reported by a thrown exception.
		return true;
	}

	/**
	 * This method is called when a client calls
	 * {@link android.content.ContentResolver#query(Uri, String[], String, String[], String)}.
	 * queries the database.
	 * @param uri The content URI of the table
	 * @param projection The columns to return from the query
	 * @param selection The columns to use to select the data
	 * @param selectionArgs The selection arguments for the selection clause
	 * @param sortOrder The sort order for the returned Cursor
	 *
	 * @return A Cursor object containing the results of the query.
	 */
	@Override
	public Cursor query(
			Uri uri,            // The URI to query. This will be the full URI sent by the client.
			String[] projection,        // The columns to return in the query. Names of columns you request
			// the cursor to return. Passing null returns all columns, which is
			// inefficient.
			String selection,           // A SELECTION criteria for the rows you want to return.
			// This is a "where" clause in an SQL statement, except that you
			// specify it not as an SQL statement but as a template for the SQL
			// statement. Passing null returns all rows for the given URI.
			String[] selectionArgs,     // You may include ?'s in selection, and the ?'s will be replaced
			// by the values from selectionArgs. The SQL SELECT statement will
			// be created using selection and selectionArgs. If a ? appears in
			// selection, the method will bind the nextavailable Selectionarg member to it.
			String sortOrder            // The sort order for the returned rows. How the rows in the
			// cursor are sorted. Passing NULL uses the default sort order, which may be unordered.
			) {

		// Constructs a new query builder for the matched table
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Strict mode rejects projection columns not in the map and checks selection syntax.
		qb.setStrict(true);

		switch (sURIMatcher.match(uri)) {

		case CONSUME_RECORDS:

			qb.setTables("consume_records");
			qb.setProjectionMap(consumeRecordsProjectionMap);


			break;

		case RECHARGE_RECORDS:

			qb.setTables("recharge_records");
			qb.setProjectionMap(rechargeRecordsProjectionMap);

			break;

		case USER_INFO:

			qb.setTables("user_info");
			qb.setProjectionMap(userinfoProjectionMap);

			break;

		default:
			// If the uri can't be recognized from the incoming URI match list, throw an exception.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// Does the query against a read-only version of the database
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor cursor=qb.query(
				db,            // The database to query
				projection,    // The columns to return from the query
				selection,     // The columns for the where clause
				selectionArgs, // The values for the where clause
				null,          // don't group the rows
				null,          // don't filter by row groups
				sortOrder      // The sort order
				);

		// Tells the Cursor to register a URI to watch for changes
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		int nResut=0;

		switch (sURIMatcher.match(uri)) {

		case CONSUME_RECORDS:
			nResut=db.update("consume_records", values, selection, selectionArgs);
			break;

		case RECHARGE_RECORDS:
			nResut=db.update("recharge_records", values, selection, selectionArgs);
			break;

		case USER_INFO:
			nResut=db.update("user_info", values, selection, selectionArgs);
			break;

		default:

			// If the uri can't be recognized from the incoming URI match list, throw an exception.
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return nResut;
	}

}
