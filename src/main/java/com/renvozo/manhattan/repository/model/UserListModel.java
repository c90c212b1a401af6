/*
 * One page of users with a primitive long cursor, which defaults to 0 when the JSON leaves it out.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.List;

import lombok.Data;

@Data
public class UserListModel extends BaseModel {
    @SerializedName("items")
    public List<UserModel> items;
    @SerializedName("nextCursor")
    public long            nextCursor;
}
