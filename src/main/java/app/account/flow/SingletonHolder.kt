/*
 * Declares an empty object with no members.
 */
package app.account.flow

object SingletonHolder
