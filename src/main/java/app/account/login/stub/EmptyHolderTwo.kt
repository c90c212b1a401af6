/*
 * An internal class that has no members or behaviour.
 */
package app.account.login.stub

internal class EmptyHolderTwo {
}
