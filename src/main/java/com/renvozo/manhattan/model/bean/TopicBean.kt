/*
 * Holds one topic as an immutable data class with an id, a count, optional hot, create and update
 * times stored as Long values, and a type, name, description and thumbnail. Every field has a
 * default, so a caller can leave any of them out.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class TopicBean constructor(
        val id: Long = 0,
        /**
         * 计数
         */
        val count: Long = 0,
        /**
         * 近期热度
         */
        val hotTime: Long? = null,
        val createTime: Long? = null,
        val updateTime: Long? = null,
        /**
         * 话题类型
         */
        val topicType: String? = null,
        /**
         * 话题名称
         */
        val topicName: String? = null,
        /**
         * 简介
         */
        val topicDes: String? = null,
        /**
         * 缩略图
         */
        val topicThumbnail: String? = null) : BaseBean()
