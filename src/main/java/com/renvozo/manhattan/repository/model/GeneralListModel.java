/*
 * Generic page of items with a cursor string toward the next page.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GeneralListModel<T> {
    @SerializedName("items")
    public List<T> items;
    @SerializedName("nextCursor")
    public String nextCursor;
}
