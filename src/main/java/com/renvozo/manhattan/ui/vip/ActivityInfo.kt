package com.renvozo.manhattan.ui.vip

/** The activity a share sheet was opened for: its type and, for an XKit task, whether it creates a picture and its task state. */
class ActivityInfo(
    val type: Int,
    val isXKitCreatePicture: Boolean = false,
    private val xKitTaskStatus: String = "",
    private val xKitLatestTaskId: String = "",
    private val xKitWishText: String = ""
) {
    fun getXKitTaskStatus() = xKitTaskStatus

    fun getXKitLatestTaskId() = xKitLatestTaskId

    fun getXKitWishText() = xKitWishText
}

/** Types of [ActivityInfo]. */
object ActivityType {
    const val TYPE_XKIT = 1
}
