/*
 * Holds one V2TIMMessage in a var, so it can be replaced.
 */
package com.renvozo.manhattan.model.event

import com.tencent.imsdk.v2.V2TIMMessage

data class EventTIMMessageRefresh(var message: V2TIMMessage)
