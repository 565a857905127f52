/*
 * Checks that CategoryDetailActivity titles its toolbar with the category passed in the
 * CAT_SELECTED extra. intentFor builds that extra from JSON and is reused by AdsTest and
 * ResponseTest.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.sytarex.activity.CategoryDetailActivity;
import com.sytarex.model.CategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    /** The intent that opens the category screen for a category as the server's JSON gives it. */
    static Intent intentFor(String categoryJson) {
        // Gson leaves fields that the JSON omits as null; for example, {"name":"Heroes"} gives a
        // null urlContent.
        CategoryModel category = new Gson().fromJson(categoryJson, CategoryModel.class);
        return new Intent().putExtra(CategoryDetailActivity.CAT_SELECTED, category);
    }

    @Test
    public void toolbarShowsTheCategoryName() {
        Intent intent = intentFor("{\"name\":\"Heroes\"}");
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals("Heroes", activity.getSupportActionBar().getTitle());
    }
}
