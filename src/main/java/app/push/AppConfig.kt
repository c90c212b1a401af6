/*
 * Holds one process-wide mutable enabled flag, true by default, exposed to Java as a static field.
 */
package app.push

object AppConfig {
    @JvmField
    var enabled: Boolean = true
}
