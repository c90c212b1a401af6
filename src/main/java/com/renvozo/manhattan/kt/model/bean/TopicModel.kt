/*
 * Topic record with defaults on every field, so it can be built empty: id 0, others null.
 */
package com.renvozo.manhattan.kt.model.bean

import com.renvozo.manhattan.repository.model.base.BaseModel

data class TopicModel(
    val id       : Long   = 0,
    val count    : Long?  = null,
    val hotTime  : String? = null,
    val topicType: String? = null,
    val topicName: String? = null,
    val topicDes : String? = null
) : BaseModel()
