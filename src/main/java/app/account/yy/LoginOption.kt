package app.account.yy

/**
 * Marker interface with no members.
 */
interface LoginOption
