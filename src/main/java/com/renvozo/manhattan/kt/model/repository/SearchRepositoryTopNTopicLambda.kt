/*
 * Extension with no parameters that returns the result of requesttopNTopic.
 */
package com.renvozo.manhattan.kt.model.repository

suspend fun SearchRepository.topNTopicLambda() = requesttopNTopic()
