package app.download.permission

/**
 * Empty object with no members, state or behavior.
 */
object PlaceholderHolder
