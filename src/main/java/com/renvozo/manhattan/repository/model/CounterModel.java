/*
 * Carries four totals that Gson reads from their same-named JSON keys.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class CounterModel extends BaseModel {

    /**
     * Each count stays 0 when its key is missing.
     */
    @SerializedName("likeCount")
    public long likeCount;
    @SerializedName("dislikeCount")
    public long dislikeCount;
    @SerializedName("markCount")
    public long markCount;
    @SerializedName("rewriteCount")
    public long rewriteCount;

}
