/*
 * Extension with no parameters that returns the result of requesttopNWords.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.topNWordsLambda() = requesttopNWords()
