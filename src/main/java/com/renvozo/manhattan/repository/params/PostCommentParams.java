/*
 * Gson request body for posting a comment in a conversation. idRewrite and idMessage are boxed
 * Longs, so they may be null, unlike the primitive ids.
 */
package com.renvozo.manhattan.repository.params;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class PostCommentParams extends BaseModel {
  @SerializedName("idConversation")
  public long idConversation;

  @SerializedName("idRewrite")
  public Long idRewrite;

  @SerializedName("idMessage")
  public Long idMessage;

  @SerializedName("body")
  public String body;

  @SerializedName("uid")
  public long uid;

}
