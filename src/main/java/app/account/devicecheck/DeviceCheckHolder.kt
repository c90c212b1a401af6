package app.account.devicecheck

/**
 * Declares no members or constructor parameters, so it carries no state.
 */
class DeviceCheckHolder
