package com.renvozo.library.account.event.login

/**
 * Posted on EventBus when the user leaves a bind screen to log in with another account; the bind
 * screens close on it.
 */
class LoginOtherEvent
