/*
 * Checks the favorites database: the upgrade from a version-1 file, update-on-save, and filtered,
 * ordered reads and deletes. Rows are written through FavoriteWallpaper_DAO instances that each
 * wrap one row. Reads and deletes go through a DAO made with no row. After each test the helper
 * drops the database so the next one starts empty.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytarex.db.FavoriteDatabase_OpenHelper;
import com.sytarex.db.table.FavoriteWallpaper;
import com.sytarex.db.table.FavoriteWallpaper_DAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A DAO with no row, used only for getList and deleteByQuery.
     */
    private final FavoriteWallpaper_DAO query = new FavoriteWallpaper_DAO(null);

    @After
    public void closeDatabase() {
        closeDatabase(context);
    }

    /** The helper is a process-wide singleton: each test closes it and drops it with its file. */
    static void closeDatabase(Context context) {
        FavoriteDatabase_OpenHelper.getInstance(context).deleteDatabase(context);
    }

    private static FavoriteWallpaper favorite(String fileName, String categoryName) {
        FavoriteWallpaper favorite = new FavoriteWallpaper();
        // Building the file URL from the file name keeps each row's urlFileName distinct.
        favorite.urlFileName = "http://wallpapers.example/files/" + fileName;
        favorite.fileName = fileName;
        favorite.categoryName = categoryName;
        return favorite;
    }

    /**
     * Passes the filter, its arguments and the ordering through to getList, and returns the
     * fileName column in the order the rows come back.
     */
    private List<String> fileNames(String whereClause, String[] whereArgs, String orderBy) {
        List<String> names = new ArrayList<>();
        for (FavoriteWallpaper f : query.getList(context, whereClause, whereArgs, null, null, orderBy, null, false, false, false))
            names.add(f.fileName);
        return names;
    }

    @Test
    public void upgradeAddsTheMissingColumnAndKeepsTheRows() {
        // Creates, at the path the helper opens, a version-1 file whose favorites table lacks the
        // categoryName column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("favoriteDatabase"), null);
        old.execSQL("CREATE TABLE favorites (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `urlThumb` TEXT, `urlFileName` TEXT, `fileName` TEXT)");
        old.execSQL("INSERT INTO favorites (`urlFileName`, `fileName`) VALUES ('http://a/1.png', '1.png')");
        old.setVersion(1);
        old.close();

        // Opening through the helper runs its upgrade from version 1. The query below selects
        // categoryName, so it would fail if the column had not been added.
        SQLiteDatabase db = FavoriteDatabase_OpenHelper.getInstance(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT `fileName`, `categoryName` FROM favorites", null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getCount());
            assertEquals("1.png", cursor.getString(0));
        }
        new FavoriteWallpaper_DAO(favorite("2.png", "Heroes")).save(context);
        // Only 2.png matches, because the upgraded row's categoryName is null and null never
        // equals the argument.
        assertEquals(List.of("2.png"), fileNames("`categoryName` = ?", new String[]{"Heroes"}, null));
    }

    @Test
    public void secondSaveUpdatesTheSameRow() {
        FavoriteWallpaper favorite = favorite("1.png", "Heroes");
        new FavoriteWallpaper_DAO(favorite).save(context);
        favorite.fileName = "renamed.png";
        // Saving the same object a second time leaves a single row holding the new name, not two
        // rows.
        new FavoriteWallpaper_DAO(favorite).save(context);
        assertEquals(List.of("renamed.png"), fileNames(null, null, null));
    }

    @Test
    public void listFiltersAndOrdersAndDeleteRemovesOnlyMatches() {
        for (String[] row : new String[][]{{"a.png", "Heroes"}, {"b.png", "Villains"}, {"c.png", "Heroes"}})
            new FavoriteWallpaper_DAO(favorite(row[0], row[1])).save(context);
        // The filter drops b.png, and DESC on fileName puts c.png before a.png.
        assertEquals(List.of("c.png", "a.png"), fileNames("`categoryName` = ?", new String[]{"Heroes"}, "`fileName` DESC"));

        // deleteByQuery returns the number of rows removed: both Heroes rows.
        assertEquals(2, query.deleteByQuery(context, "`categoryName` = ?", new String[]{"Heroes"}));
        assertEquals(List.of("b.png"), fileNames(null, null, null));
    }
}
