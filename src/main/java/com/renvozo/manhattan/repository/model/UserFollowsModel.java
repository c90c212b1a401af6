/*
 * One page of followed users, shaped like the fans page, with a String cursor for fetching the
 * next page.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.List;

import lombok.Data;

/**
 * 关注模型
 */
@Data
public class UserFollowsModel extends BaseModel {
    @SerializedName("items")
    public List<UserModel> items;
    @SerializedName("nextCursor")
    public String          nextCursor;
}
