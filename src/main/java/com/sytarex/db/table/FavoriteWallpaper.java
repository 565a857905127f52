/*
 * One favorites row: a database id plus a thumbnail URL, a file URL, a file name and a category.
 */
package com.sytarex.db.table;

public class FavoriteWallpaper {
  long id;

  public String urlThumb;

  public String urlFileName;

  public String fileName;

  public String categoryName;
}
