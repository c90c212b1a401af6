/*
 * Extension that forwards a word unchanged to requestAssociate and returns its result.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.associateLambda(word: String) = requestAssociate(word)
