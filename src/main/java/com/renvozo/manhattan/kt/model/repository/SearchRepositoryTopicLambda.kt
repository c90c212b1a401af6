/*
 * Extension that passes word, count and cursor unchanged to requesttopic.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.topicLambda(word: String?, count: Long, cursor: String?) =
    requesttopic(word, count, cursor)
