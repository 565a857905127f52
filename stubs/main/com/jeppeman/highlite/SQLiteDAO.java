/* Stand-in for the HighLite SQLite library, which no registry here serves; the app ships the classes that its annotation processor made. */
package com.jeppeman.highlite;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface SQLiteDAO<T> {
    int save(Context context);

    int saveByQuery(Context context, Map<String, Object> colsToSave, String whereClause, String[] whereArgs);

    int delete(Context context);

    int deleteByQuery(Context context, String whereClause, String[] whereArgs);

    T getSingle(Context context, String rawQueryClause, String[] rawQueryArgs,
                boolean fetchForeignKeys, boolean fetchRelationships, boolean fromCache);

    T getSingle(Context context, String whereClause, String[] whereArgs, String groupBy, String having,
                String orderBy, boolean fetchForeignKeys, boolean fetchRelationships, boolean fromCache);

    T getSingle(Context context, Object id, boolean fetchForeignKeys, boolean fetchRelationships);

    List<T> getList(Context context, String rawQueryClause, String[] rawQueryArgs,
                    boolean fetchForeignKeys, boolean fetchRelationships, boolean fromCache);

    List<T> getList(Context context, String whereClause, String[] whereArgs, String groupBy, String having,
                    String orderBy, String limit, boolean fetchForeignKeys, boolean fetchRelationships,
                    boolean fromCache);
}
