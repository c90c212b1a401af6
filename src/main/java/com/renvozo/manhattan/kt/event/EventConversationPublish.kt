/*
 * Field-less marker class; as a plain class, its instances compare by identity, not value.
 */
package com.renvozo.manhattan.kt.event

class EventConversationPublish
