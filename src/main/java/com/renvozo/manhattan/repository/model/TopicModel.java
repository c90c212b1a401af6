/*
 * Describes one topic as Gson reads it from JSON, with Lombok @Data generating accessors and
 * equality.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class TopicModel extends BaseModel {
    @SerializedName("id")
    public long id;
    /**
     * Boxed Long, so it stays null when the key is missing, unlike the primitive id, which falls
     * back to 0.
     */
    @SerializedName("count")
    public Long count;
    @SerializedName("hotTime")
    public String hotTime;
    @SerializedName("topicType")
    public String topicType;
    @SerializedName("topicName")
    public String topicName;
    @SerializedName("topicDes")
    public String topicDes;
}
