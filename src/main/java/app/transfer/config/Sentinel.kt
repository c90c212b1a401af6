/*
 * Declares an empty singleton object that has no members or behavior.
 */
package app.transfer.config

object Sentinel
