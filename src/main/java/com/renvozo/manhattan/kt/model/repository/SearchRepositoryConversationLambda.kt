/*
 * Extension that passes all four paging arguments unchanged to requestconversation.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.conversationLambda(
    word: String?,
    sort: String?,
    count: Long,
    cursor: String?
) =
    requestconversation(word, sort, count, cursor)
