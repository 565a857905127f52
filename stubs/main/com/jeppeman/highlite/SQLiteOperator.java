/* Stand-in for the HighLite SQLite library, which no registry here serves; the app ships the classes that its annotation processor made. */
package com.jeppeman.highlite;

import android.content.Context;

import java.util.List;

/** Runs queries for a table class through its generated DAO, the class's name with "_DAO". */
public class SQLiteOperator<T> {
    private final Context context;
    private final SQLiteDAO<T> dao;

    private SQLiteOperator(Context context, SQLiteDAO<T> dao) {
        this.context = context;
        this.dao = dao;
    }

    @SuppressWarnings("unchecked")
    public static <T> SQLiteOperator<T> from(Context context, Class<T> tableClass) {
        try {
            Class<?> daoClass = Class.forName(tableClass.getName() + "_DAO");
            return new SQLiteOperator<>(context, (SQLiteDAO<T>) daoClass.getConstructor(tableClass).newInstance((Object) null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No DAO for " + tableClass, e);
        }
    }

    /** Every row of the table. */
    public ListQuery getList() {
        return new ListQuery();
    }

    public class ListQuery {
        public List<T> executeBlocking() {
            return dao.getList(context, null, null, null, null, null, null, false, false, false);
        }
    }
}
