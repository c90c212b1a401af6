/*
 * Declares PushChannelMappings as an empty singleton object with no members.
 */
package app.push

object PushChannelMappings
