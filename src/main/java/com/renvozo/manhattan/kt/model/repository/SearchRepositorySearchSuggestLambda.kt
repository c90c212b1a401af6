/*
 * Extension with no parameters that returns the result of requestSearchSuggest.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.searchSuggestLambda() = requestSearchSuggest()
