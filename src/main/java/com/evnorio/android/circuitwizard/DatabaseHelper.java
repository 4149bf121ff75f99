/*
 * Keeps the app's SQLite data as a prebuilt asset that is copied to a fixed path, rather than
 * building a schema in code. Callers run createDatabase to make sure the file exists. They then
 * take read-only handles from openDatabase and close each one themselves.
 */
package com.evnorio.android.circuitwizard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String databasePath = "/data/data/com.evnorio.android.circuitwizard/databases/";
	private static String databaseName = "circuitwizard";
	private SQLiteDatabase database;
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;
	}

	/**
	 * Checks to see if the proper database exists.
	 * 
	 * @return True if database exists, false if it doesn't.
	 */
	private boolean checkDatabase() {
		// Opening read-only is only a probe. A SQLiteException leaves checkDB null, which means
		// "missing", and a handle that does open is closed at once.
		SQLiteDatabase checkDB = null;
		try {
			String myPath = databasePath + databaseName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// Database doesn't exist
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}
	private void copyDatabase() throws IOException {
		// Open app database file
		InputStream input = context.getAssets().open(databaseName);
		String outputFileName = databasePath + databaseName;
		// Open new database file
		OutputStream output = new FileOutputStream(outputFileName);
		// Copy over bytes
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the length
		// bytes actually read, so a short last chunk is not padded.
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		// Close the streams
		output.flush();
		output.close();
		input.close();
	}
	public SQLiteDatabase openDatabase() {
		// Each call opens a new read-only handle, separate from the helper's own, so the caller
		// must close it.
		return SQLiteDatabase.openDatabase(databasePath
				+ databaseName, null, SQLiteDatabase.OPEN_READONLY);
	}
	public void createDatabase(boolean forceCopy) {
		if (forceCopy == true || !checkDatabase()) {
			// Opening through the helper makes it create its own database first, so its database
			// directory exists before copyDatabase writes the file.
			this.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				// An IOException is rethrown as an unchecked Error, so callers handle no checked
				// exception.
				throw new Error("Error copying database");
			}
		}
	}
	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();
	}
	/**
	 * The schema and rows come from the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
