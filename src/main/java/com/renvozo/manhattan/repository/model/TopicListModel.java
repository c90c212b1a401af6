/*
 * One page of topics from a cursor-paged list; nextCursor is a primitive long, so it reads as 0
 * when the JSON leaves it out.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.List;

import lombok.Data;

@Data
public class TopicListModel extends BaseModel {
    @SerializedName("items")
    public List<TopicModel> items;
    @SerializedName("nextCursor")
    public long nextCursor;
}
