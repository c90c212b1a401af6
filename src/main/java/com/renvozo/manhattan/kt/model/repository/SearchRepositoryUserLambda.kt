/*
 * Extension that passes any, count and cursor unchanged to requestuser.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.userLambda(any: String?, count: Long, cursor: String?) =
    requestuser(any, count, cursor)
