package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The message categories a parent may write under: {status, categories:[String]}.
 */
public class CommunicationCategoriesResponse extends ResponseDto {
    @SerializedName("categories")
    private ArrayList<String> categoriesList;

    public ArrayList<String> getCategoriesList() {
        return categoriesList;
    }
}
