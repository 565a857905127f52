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

    @Test
    public void toolbarShowsTheCategoryName() {
        CategoryModel category = new Gson().fromJson("{\"name\":\"Heroes\"}", CategoryModel.class);
        Intent intent = new Intent().putExtra(CategoryDetailActivity.CAT_SELECTED, category);
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        assertEquals("Heroes", activity.getSupportActionBar().getTitle());
    }
}
