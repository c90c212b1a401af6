/*
 * Gson request body for replying to a comment. repliedUid is a nullable Long, while the other ids
 * are primitives.
 */
package com.renvozo.manhattan.repository.params;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class PostCommentReplyParams extends BaseModel {
  @SerializedName("contentId")
  public long contentId;

  /**
   * The Java name differs from the JSON key, which is idComment.
   */
  @SerializedName("idComment")
  public long idParentComment;

  @SerializedName("repliedUid")
  public Long repliedUid;

  @SerializedName("body")
  public String body;

  @SerializedName("uid")
  public long uid;
}
