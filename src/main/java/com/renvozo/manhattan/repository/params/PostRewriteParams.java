/*
 * Gson request body for a rewrite of a conversation message, naming the original message id, a
 * numeric type, the creating user's id and the new body text.
 */
package com.renvozo.manhattan.repository.params;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class PostRewriteParams extends BaseModel {
  @SerializedName("conversationId")
  public long conversationId;

  @SerializedName("originMsgId")
  public long originMsgId;

  @SerializedName("type")
  public int type;

  @SerializedName("createUid")
  public long createUid;

  @SerializedName("body")
  public String body;

}
