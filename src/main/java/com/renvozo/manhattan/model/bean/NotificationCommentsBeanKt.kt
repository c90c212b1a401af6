/*
 * Declares a single public top-level integer constant whose value is 1.
 */
package com.renvozo.manhattan.model.bean

const val NOTIFICATION_FROM_BE_MARKED_CONVERSATION = 1
