package com.renvozo.manhattan.kt.event

//------- 编辑用户信息 begin -------

data class EventProfileNickUpdate(
        val nick: String? = null
)
