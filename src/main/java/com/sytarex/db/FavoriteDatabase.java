/*
 * Declares the HighLite database favoriteDatabase at schema version 2.
 */
package com.sytarex.db;

import com.jeppeman.highlite.SQLiteDatabaseDescriptor;

@SQLiteDatabaseDescriptor(dbName = "favoriteDatabase", dbVersion = 2)
public class FavoriteDatabase {
}
