package com.renvozo.manhattan.libcore.event

/**
 * Asks the feed lists that show conversations to load again.
 */
class EventConversationRefresh
