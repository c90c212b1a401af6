/*
 * Holds one reply under a comment, read by Gson like CommentModel but naming both the author and
 * the user it answers.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class CommentSubModel extends BaseModel {

    //评论ID
    @SerializedName("id")
    public long id;
    //评论文本
    @SerializedName("body")
    public String body;

    //创建时间
    @SerializedName("createTime")
    public long createTime;

    //创建人User
    @SerializedName("createUser")
    public UserModel createUser;

    /**
     * The user this reply answers, kept apart from createUser; null when the key is absent.
     */
    @SerializedName("repliedUser")
    public UserModel repliedUser;

    @SerializedName("likeCount")
    public long likeCount;

    @SerializedName("behaviorDto")
    public BehaviorModel behaviorDto;

}
