package com.renvozo.manhattan.libcore.event

/**
 * Asks the visible feed list to load again.
 */
class EventFeedRefresh
