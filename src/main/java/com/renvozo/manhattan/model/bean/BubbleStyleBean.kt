/*
 * Groups five immutable Int values styling owner, client and chat bubbles.
 */
package com.renvozo.manhattan.model.bean

data class BubbleStyleBean(val ownerBg: Int, val clientBg: Int, val chatBg: Int, val ownerText: Int, val clientText: Int)
