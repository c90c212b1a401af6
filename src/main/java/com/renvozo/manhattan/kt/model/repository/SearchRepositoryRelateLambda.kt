/*
 * Extension that forwards a word unchanged to requestrelate and returns its result.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.relateLambda(word: String) = requestrelate(word)
