/*
 * Empty internal singleton with no members.
 */
package app.net.dns

internal object Sentinel {
}
