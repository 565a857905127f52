/*
 * Reads and writes FavoriteWallpaper rows in the favorites table through the shared
 * FavoriteDatabase_OpenHelper. Each DAO wraps one target object: save inserts it and stores the
 * new id back on it, or updates the row that already has its id, and delete removes that row. The
 * query methods run SQL, turn each cursor row into an object with instantiateObject, and close the
 * cursor before returning. Built objects go into a static cache keyed by id; save and saveByQuery
 * clear the whole cache, and the helper's worker thread removes each entry 15 seconds after it is
 * made.
 */
package com.sytarex.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytarex.db.FavoriteDatabase_OpenHelper;
import com.jeppeman.highlite.SQLiteDAO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class FavoriteWallpaper_DAO implements SQLiteDAO<FavoriteWallpaper> {
  /**
   * Shared by every DAO instance; it is written from caller threads and from eviction tasks on the
   * worker thread, hence the concurrent map.
   */
  private static final ConcurrentMap<Long,FavoriteWallpaper> INSTANCE_CACHE = new ConcurrentHashMap<>();

  /**
   * Maps column names to field names, which are identical here; cursor columns missing from this
   * map are ignored when objects are built.
   */
  private static final Map<String,String> COLUMN_FIELD_MAP = new HashMap<>();

  private final FavoriteWallpaper mTarget;

  static {
    COLUMN_FIELD_MAP.put("id", "id");
    COLUMN_FIELD_MAP.put("urlThumb", "urlThumb");
    COLUMN_FIELD_MAP.put("urlFileName", "urlFileName");
    COLUMN_FIELD_MAP.put("fileName", "fileName");
    COLUMN_FIELD_MAP.put("categoryName", "categoryName");
  }

  public FavoriteWallpaper_DAO(final FavoriteWallpaper target) {
    this.mTarget = target;
  }

  /**
   * Leaves out id, so an insert lets AUTOINCREMENT assign it and an update never rewrites the key.
   */
  private ContentValues getContentValuesFavoriteWallpaper() {
    ContentValues cv = new ContentValues();
    cv.put("`urlThumb`", mTarget.urlThumb);
    cv.put("`urlFileName`", mTarget.urlFileName);
    cv.put("`fileName`", mTarget.fileName);
    cv.put("`categoryName`", mTarget.categoryName);
    return cv;
  }

  private int saveFavoriteWallpaper(final Context context) {
    // A never-saved object has id 0, which AUTOINCREMENT does not assign on its own, so the count
    // is 0 and the row is inserted.
    Cursor cursor = getReadableDatabase(context).rawQuery("SELECT COUNT(*) FROM favorites WHERE `id` = ?", new String[]{String.valueOf(mTarget.id)});
    boolean shouldInsert = true;
    boolean shouldUpdate = false;

    if(cursor.moveToFirst()) {
      int count = cursor.getInt(0);

      if(count != 0) {
        shouldInsert = false;
        shouldUpdate = true;
      }
    }

    cursor.close();

    if(shouldUpdate) {
      // Returns the number of rows updated, which is 1 when the id matches.
      return getWritableDatabase(context).update("favorites", getContentValuesFavoriteWallpaper(), "`id` = ?", new String[]{String.valueOf(mTarget.id)});
    } else if(shouldInsert) {
      // insertOrThrow raises SQLException on failure instead of returning -1, so the id copied
      // onto the target is a real row id.
      long newId = getWritableDatabase(context).insertOrThrow("favorites", null, getContentValuesFavoriteWallpaper());
      mTarget.id = newId;
      return 1;
    }

    return 0;
  }

  private SQLiteDatabase getReadableDatabase(final Context context) {
    // The helper is looked up on every call, so after deleteDatabase the DAO uses the newly
    // created one.
    return FavoriteDatabase_OpenHelper.getInstance(context).getReadableDatabase();
  }

  private SQLiteDatabase getWritableDatabase(final Context context) {
    return FavoriteDatabase_OpenHelper.getInstance(context).getWritableDatabase();
  }

  public FavoriteWallpaper instantiateObject(
      final Cursor cursor,
      final Context context,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships,
      final boolean fromCache) {
    // The cursor must include an id column; it is read first so a cached instance can be returned
    // without reading the other columns.
    long id = cursor.getLong(cursor.getColumnIndex("id"));

    FavoriteWallpaper cached = INSTANCE_CACHE.get(id);
    // With fromCache false the row is always rebuilt, and the new object replaces any cached one
    // for that id.
    if(fromCache && cached != null) {
      return cached;
    }

    FavoriteWallpaper wallpaper = new FavoriteWallpaper();

    // Fields are filled by matching column names, so a query that selects only some columns leaves
    // the rest null.
    for(int i = 0; i < cursor.getColumnCount(); i++) {
      String columnName = cursor.getColumnName(i);

      if(COLUMN_FIELD_MAP.containsKey(columnName)) {
        String fieldName = COLUMN_FIELD_MAP.get(columnName);

        if(fieldName.equals("id")) {
          wallpaper.id = cursor.getLong(i);

          INSTANCE_CACHE.put(wallpaper.id, wallpaper);

          // Drop the cached instance again after 15 seconds
          FavoriteDatabase_OpenHelper.getWorker().postDelayed(new Runnable() {
            @Override
            public void run() {
              INSTANCE_CACHE.remove(wallpaper.id);
            }
          }, 15000);
        } else if(fieldName.equals("urlThumb")) {
          wallpaper.urlThumb = cursor.getString(i);
        } else if(fieldName.equals("urlFileName")) {
          wallpaper.urlFileName = cursor.getString(i);
        } else if(fieldName.equals("fileName")) {
          wallpaper.fileName = cursor.getString(i);
        } else if(fieldName.equals("categoryName")) {
          wallpaper.categoryName = cursor.getString(i);
        }
      }
    }

    return wallpaper;
  }

  @Override
  public int save(final Context context) {
    // Cleared before writing so later cached reads cannot return an object built before this
    // change.
    INSTANCE_CACHE.clear();

    // The row count is discarded, so save reports 1 whatever happened; an insert failure surfaces
    // as an exception instead.
    saveFavoriteWallpaper(context);

    return 1;
  }

  @Override
  public int saveByQuery(final Context context, final Map<String,Object> colsToSave, final String whereClause, final String[] whereArgs) {
    INSTANCE_CACHE.clear();

    ContentValues contentValues = new ContentValues();

    for(Map.Entry<String,Object> entry : colsToSave.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();

      // Null entries are skipped, so this method cannot set a column to NULL.
      if(value == null ) {
        continue;
      }

      if(value instanceof Date) {
        Date d = (Date) value;
        // A Date is stored as milliseconds since the epoch.
        contentValues.put(key, d.getTime());
      } else if(value instanceof Byte) {
        contentValues.put(key, (Byte) value);
      } else if(value instanceof Long) {
        contentValues.put(key, (Long) value);
      } else if(value instanceof Float) {
        contentValues.put(key, (Float) value);
      } else if(value instanceof Short) {
        contentValues.put(key, (Short) value);
      } else if(value instanceof byte[]) {
        contentValues.put(key, (byte[]) value);
      } else if(value instanceof Double) {
        contentValues.put(key, (Double) value);
      } else if(value instanceof String) {
        contentValues.put(key, (String) value);
      } else if(value instanceof Boolean) {
        contentValues.put(key, (Boolean) value);
      } else if(value instanceof Integer) {
        contentValues.put(key, (Integer) value);
      } else {
        try {
          // Any other type is Java-serialized into a BLOB; a value that is not Serializable fails
          // with an IOException, which is rethrown unchecked.
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          ObjectOutputStream oo = new ObjectOutputStream(bo);
          oo.writeObject(value);
          byte[] b = bo.toByteArray();
          contentValues.put(key, b);
        } catch (IOException ex) {
          throw new RuntimeException(ex);
        }
      }
    }

    // Keys are used as given. Returns the number of rows changed; a null whereClause updates every
    // row.
    return getWritableDatabase(context).update("favorites", contentValues, whereClause, whereArgs);
  }

  @Override
  public int delete(final Context context) {
    // Deletes by the target's id, so an object never saved has id 0, matches nothing and returns
    // 0.
    return getWritableDatabase(context).delete("favorites", "`id` = ?", new String[]{String.valueOf(mTarget.id)});
  }

  @Override
  public int deleteByQuery(final Context context, final String whereClause, final String[] whereArgs) {
    // A null whereClause deletes every row.
    return getWritableDatabase(context).delete("favorites", whereClause, whereArgs);
  }

  @Override
  public FavoriteWallpaper getSingle(
      final Context context,
      final String rawQueryClause,
      final String[] rawQueryArgs,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships,
      final boolean fromCache) {
    // Only the first row is used, and the cursor is closed on both the empty path and the found
    // path.
    Cursor cursor = getReadableDatabase(context).rawQuery(rawQueryClause, rawQueryArgs);

    if(!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }

    FavoriteWallpaper wallpaper = instantiateObject(cursor, context, fetchForeignKeys, fetchRelationships, fromCache);

    cursor.close();

    return wallpaper;
  }

  @Override
  public FavoriteWallpaper getSingle(
      final Context context,
      final String whereClause,
      final String[] whereArgs,
      final String groupBy,
      final String having,
      final String orderBy,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships,
      final boolean fromCache) {
    // Clauses are inserted verbatim and only whereArgs are bound, so values belong in ?
    // placeholders. For example, whereClause "`id` = ?" with orderBy "fileName" gives "SELECT
    // favorites.* FROM favorites  WHERE `id` = ? ORDER BY fileName LIMIT 1".
    String query = "SELECT favorites.* FROM favorites "
        + (whereClause != null ? " WHERE " + whereClause : "")
        + (groupBy != null ? " GROUP BY " + groupBy : "")
        + (having != null ? " HAVING " + having : "")
        + (orderBy != null ? " ORDER BY " + orderBy : "")
        + " LIMIT 1 ";

    Cursor cursor = getReadableDatabase(context).rawQuery(query, whereArgs);

    if(!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }

    FavoriteWallpaper wallpaper = instantiateObject(cursor, context, fetchForeignKeys, fetchRelationships, fromCache);

    cursor.close();

    return wallpaper;
  }

  @Override
  public FavoriteWallpaper getSingle(
      final Context context,
      final Object id,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships) {
    // Passes fromCache false, so the row is always reread and rebuilt; String.valueOf lets id be
    // any object, e.g. a Long 7 becomes "7".
    return getSingle(context, "`id` = ?", new String[]{String.valueOf(id)}, null, null, null, fetchForeignKeys, fetchRelationships, false);
  }

  @Override
  public List<FavoriteWallpaper> getList(
      final Context context,
      final String rawQueryClause,
      final String[] rawQueryArgs,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships,
      final boolean fromCache) {
    List<FavoriteWallpaper> list = new ArrayList<>();

    Cursor cursor = getReadableDatabase(context).rawQuery(rawQueryClause, rawQueryArgs);

    // No rows gives an empty list, never null.
    if(!cursor.moveToFirst()) {
      cursor.close();
      return list;
    }

    do {

      list.add(instantiateObject(cursor, context, fetchForeignKeys, fetchRelationships, fromCache));
    } while (cursor.moveToNext());

    cursor.close();

    return list;
  }

  @Override
  public List<FavoriteWallpaper> getList(
      final Context context,
      final String whereClause,
      final String[] whereArgs,
      final String groupBy,
      final String having,
      final String orderBy,
      final String limit,
      final boolean fetchForeignKeys,
      final boolean fetchRelationships,
      final boolean fromCache) {
    // limit is a SQL string, so "10" returns at most ten rows and "20, 10" skips twenty rows and
    // then returns ten.
    String query = "SELECT favorites.* FROM favorites "
        + (whereClause != null ? " WHERE " + whereClause : "")
        + (groupBy != null ? " GROUP BY " + groupBy : "")
        + (having != null ? " HAVING " + having : "")
        + (orderBy != null ? " ORDER BY " + orderBy : "")
        + (limit != null ? " LIMIT " + limit : "");

    List<FavoriteWallpaper> list = new ArrayList<>();

    Cursor cursor = getReadableDatabase(context).rawQuery(query, whereArgs);

    if(!cursor.moveToFirst()) {
      cursor.close();
      return list;
    }

    do {

      list.add(instantiateObject(cursor, context, fetchForeignKeys, fetchRelationships, fromCache));
    } while (cursor.moveToNext());

    cursor.close();

    return list;
  }
}
