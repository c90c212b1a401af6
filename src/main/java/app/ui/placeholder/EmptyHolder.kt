/*
 * An empty singleton with no members and no behaviour.
 */
package app.ui.placeholder

object EmptyHolder
