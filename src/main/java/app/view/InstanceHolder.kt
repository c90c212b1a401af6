/*
 * Empty internal singleton with no members.
 */
package app.view

internal object InstanceHolder {
}
