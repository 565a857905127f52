/*
 * Gson target that reads the "data" JSON array into a list of ImageModel, left empty when the key
 * is absent.
 */
package com.sytarex.api;

import com.sytarex.model.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListLatestResponse {
    @SerializedName("data")
    public List<ImageModel> listLatest = new ArrayList<>();
}
