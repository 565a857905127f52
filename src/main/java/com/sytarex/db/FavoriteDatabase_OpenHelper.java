/*
 * Opens the favoriteDatabase SQLite file, creates the favorites table, and on upgrade brings an
 * existing table in line with the expected five-column schema. One helper is shared through
 * getInstance, and deleteDatabase resets it so the next call opens a fresh file. A worker thread
 * starts when the class loads and is exposed through getWorker for delayed work such as the DAO's
 * cache eviction. An upgrade adds missing columns with ALTER TABLE and then, if any were added,
 * rebuilds the table through a backup copy so its definition matches the expected one.
 */
package com.sytarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.jeppeman.highlite.HighLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FavoriteDatabase_OpenHelper extends SQLiteOpenHelper implements HighLiteOpenHelper {
  private static final int DATABASE_VERSION = 2;

  private static final String DATABASE_NAME = "favoriteDatabase";

  /**
   * Shared helper, created lazily by getInstance and cleared by deleteDatabase.
   */
  private static FavoriteDatabase_OpenHelper sInstance;

  /**
   * Handler on the highlite-worker thread; the thread is started once in the static block and
   * nothing here stops it.
   */
  static final Handler sHandler;

  private static final int COL_NAME_INDEX = 1;

  static {
    HandlerThread thread = new HandlerThread("highlite-worker");
    thread.start();
    sHandler = new Handler(thread.getLooper());
  }

  private FavoriteDatabase_OpenHelper(final Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public static synchronized  FavoriteDatabase_OpenHelper getInstance(final Context context) {
    if(sInstance == null) {
      // Holding the application context rather than the caller's keeps a short-lived context from
      // being retained by the long-lived singleton.
      sInstance = new  FavoriteDatabase_OpenHelper(context.getApplicationContext());
    }
    return sInstance;
  }

  @Override
  public void onOpen(final SQLiteDatabase db) {
    super.onOpen(db);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    String query = "\n"
        + "    CREATE TABLE IF NOT EXISTS favorites (\n"
        + "      `id` INTEGER PRIMARY KEY AUTOINCREMENT,\n"
        + "      `urlThumb` TEXT,\n"
        + "      `urlFileName` TEXT,\n"
        + "      `fileName` TEXT,\n"
        + "      `categoryName` TEXT\n"
        + "    );";
    db.execSQL(query);
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    // The version numbers are ignored, so every upgrade runs the same schema check.
    onUpgradeFavoriteWallpaper(db);
  }

  @Override
  public void deleteDatabase(final Context context) {
    // Closing first releases open connections before the file is removed; clearing sInstance makes
    // the next getInstance build a new helper instead of returning the closed one.
    close();
    context.deleteDatabase(DATABASE_NAME);
    sInstance = null;
  }

  public static Handler getWorker() {
    return sHandler;
  }

  private void onUpgradeFavoriteWallpaper(final SQLiteDatabase db) {
    // Reads the stored CREATE TABLE text for favorites; a returned row means the table already
    // exists.
    Cursor cursor = db.rawQuery("SELECT `sql` FROM sqlite_master WHERE `type` = ? AND `name` = ?;", new String[]{"table", "favorites"});

    String createStmnt = "";

    boolean tableExists = false;
    if(cursor.moveToFirst()) {
      tableExists = true;
      do {
        createStmnt += cursor.getString(0);
      } while (cursor.moveToNext());
    }

    cursor.close();

    if(tableExists) {
      // Expected schema in column order. Index 0 holds the column definition, and index 1 holds
      // text appended after all columns, which is empty for every column here. The LinkedHashMap
      // keeps this order for both the rebuilt table and the copy's column list.
      Map<String,String[]> colSchemes = new LinkedHashMap<>();
      colSchemes.put("id", new String[]{"`id` INTEGER PRIMARY KEY AUTOINCREMENT", ""});
      colSchemes.put("urlThumb", new String[]{"`urlThumb` TEXT", ""});
      colSchemes.put("urlFileName", new String[]{"`urlFileName` TEXT", ""});
      colSchemes.put("fileName", new String[]{"`fileName` TEXT", ""});
      colSchemes.put("categoryName", new String[]{"`categoryName` TEXT", ""});

      // Collects the names of the columns the existing table actually has.
      cursor = db.rawQuery("PRAGMA table_info(favorites)", null);
      List<String> cols = new ArrayList<>();

      if(cursor.moveToFirst()) {
        do {
          cols.add(cursor.getString(COL_NAME_INDEX));
        } while (cursor.moveToNext());
      }

      cursor.close();

      createStmnt = createStmnt.substring(0, createStmnt.length() - 1) + ", ";

      StringBuilder colNames = new StringBuilder();
      String[] subStmnts = createStmnt.split("FOREIGN KEY");
      String originalStatement = subStmnts[0];
      String foreignKeysStmnt = "";

      for(int i = 1; i < subStmnts.length; i++) {
        foreignKeysStmnt += "FOREIGN KEY" + subStmnts[i];
      }

      List<String> uniqueColsToIndex = new ArrayList<>();
      createStmnt = "CREATE TABLE favorites (";
      String unparsed = "";

      boolean columnsChanged = false;

      for(Map.Entry<String, String[]> entry : colSchemes.entrySet()) {
        if(!cols.contains(entry.getKey())) {
          // SQLite's ADD COLUMN cannot carry a UNIQUE constraint, so such a column is added
          // without it and indexed afterwards. Its name is the text inside the first backticks,
          // e.g. "`fileName` TEXT UNIQUE" gives fileName.
          if(entry.getValue()[0].contains(" UNIQUE")) {
            uniqueColsToIndex.add(entry.getValue()[0].split("`")[1]);
          }

          // Adding the missing columns first lets the INSERT ... SELECT below name every expected
          // column of the old table; existing rows get NULL in each added column.
          db.execSQL("ALTER TABLE `favorites` ADD COLUMN " + entry.getValue()[0].replace(" UNIQUE", ""));
          columnsChanged = true;
        }

        // After trimming this builds "`id`, `urlThumb`, `urlFileName`, `fileName`,
        // `categoryName`", including the columns just added.
        colNames.append("`").append(entry.getKey()).append("`").append(", ");
        unparsed += entry.getValue()[1];
        createStmnt += entry.getValue()[0] + ", ";
      }

      if(colNames.length() > 0) {
        colNames = new StringBuilder(colNames.substring(0, colNames.length() - 2));
      }

      createStmnt = createStmnt + unparsed;
      // Drops the trailing ", " and closes the statement, e.g. "CREATE TABLE favorites (`id`
      // INTEGER PRIMARY KEY AUTOINCREMENT, ..., `categoryName` TEXT);".
      createStmnt = createStmnt.substring(0, createStmnt.length() - 2) + ");";

      // The table is recreated only when a column was added. Columns the old table has beyond the
      // five expected ones are not copied into favorites_backup, so they are lost when the old
      // table is dropped.
      if(columnsChanged && tableExists) {
        db.execSQL("BEGIN TRANSACTION;");
        db.execSQL(createStmnt.replace("CREATE TABLE favorites", "CREATE TABLE favorites_backup"));
        db.execSQL(String.format("INSERT INTO favorites_backup SELECT %s FROM favorites;", colNames));
        db.execSQL("DROP TABLE favorites;");
        db.execSQL("ALTER TABLE favorites_backup RENAME TO favorites;");
        db.execSQL("COMMIT;");
      }

      if(uniqueColsToIndex.size() > 0) {
        db.execSQL("BEGIN TRANSACTION;");

        for(String s : uniqueColsToIndex) {
          // Each index is named after its column, e.g. index `fileName` on favorites(`fileName`).
          db.execSQL(String.format("CREATE UNIQUE INDEX `%s` ON favorites(`%s`);", s, s));
        }

        db.execSQL("COMMIT;");
      }
    } else {
      // No favorites table exists at upgrade time, so it is created with the same statement as
      // onCreate.
      String query = "\n"
          + "    CREATE TABLE IF NOT EXISTS favorites (\n"
          + "      `id` INTEGER PRIMARY KEY AUTOINCREMENT,\n"
          + "      `urlThumb` TEXT,\n"
          + "      `urlFileName` TEXT,\n"
          + "      `fileName` TEXT,\n"
          + "      `categoryName` TEXT\n"
          + "    );";
      db.execSQL(query);
    }
  }
}
