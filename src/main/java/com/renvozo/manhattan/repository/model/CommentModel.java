/*
 * Holds one top-level comment as Gson reads it, mapping each JSON key named in @SerializedName
 * onto a public field, with its author, the message or rewrite it sits on, its replies and
 * counters.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.kt.model.bean.RewriteModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.List;

import lombok.Data;

@Data
public class CommentModel extends BaseModel {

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
    @SerializedName("user")
    public UserModel user;

    //评论贴的消息
    @SerializedName("messageDto")
    public MessageModel messageDto;
    //评论贴的Rewrite
    @SerializedName("rewriteDto")
    public RewriteModel rewriteDto;

    /**
     * Replies as CommentSubModel items; null if the JSON lacks the key, since no list is preset.
     */
    @SerializedName("subCommentVos")
    public List<CommentSubModel> subCommentVos;

    @SerializedName("likeCount")
    public long likeCount;

    @SerializedName("behaviorDto")
    public BehaviorModel behaviorDto;

}
