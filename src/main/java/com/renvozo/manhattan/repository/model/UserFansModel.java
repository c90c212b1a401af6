/*
 * One page of fan users; nextCursor is kept as a String here, while the topic and user list pages
 * use a long.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.List;

import lombok.Data;

/**
 * 粉丝列表
 */
@Data
public class UserFansModel extends BaseModel {
    @SerializedName("items")
    public List<UserModel> items;
    @SerializedName("nextCursor")
    public String          nextCursor;
}
