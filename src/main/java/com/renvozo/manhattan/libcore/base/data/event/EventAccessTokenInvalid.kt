package com.renvozo.manhattan.libcore.base.data.event

/**
 * AccessToken失效的事件.
 */
class EventAccessTokenInvalid
