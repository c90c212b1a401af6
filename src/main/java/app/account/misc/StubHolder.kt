/*
 * Internal class with an empty body and no members.
 */
package app.account.misc

internal class StubHolder {
}
