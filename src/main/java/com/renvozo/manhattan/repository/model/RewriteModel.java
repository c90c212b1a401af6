/*
 * Holds one rewrite of a message as Gson reads it from JSON, with each field bound to its JSON key
 * by @SerializedName, and Lombok's @Data generating accessors, equals, hashCode and toString. It
 * points back to its message and conversation by id, and embeds the author and a behavior object
 * as nested models.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.kt.model.bean.BehaviorModel;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class RewriteModel extends BaseModel {
    @SerializedName("id")
    public long id;
    @SerializedName("createUser")
    public UserModel createUser;
    @SerializedName("createTime")
    public long createTime;
    //在会话中的索引
    @SerializedName("indexConversation")
    public long indexConversation;
    @SerializedName("idMessage")
    public long idMessage;
    @SerializedName("conversationId")
    public long conversationId;
    @SerializedName("body")
    public String body;
    @SerializedName("likeCount")
    public long likeCount;
    @SerializedName("dislikeCount")
    public long dislikeCount;
    @SerializedName("type")
    public int type;
    @SerializedName("behaviorDto")
    public BehaviorModel behaviorDto;
    // 父级（消息）
    @SerializedName("originMsg")
    public String originMsg;
    public boolean createByFake;
}
