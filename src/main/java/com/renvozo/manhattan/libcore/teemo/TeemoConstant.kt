package com.renvozo.manhattan.libcore.teemo

/**
 * Ids of the manhattan program's reported widgets and places.
 */
object TeemoConstant {
    const val BOTTOM_ACTION_SHEET = "bottom_action_sheet"
    const val DIALOG = "dialog"
    const val NAV_ADMIRE = "nav_admire"
    const val NAV_CONTENT_ID = "nav_content_id"
    const val NAV_EDIT = "nav_edit"
    const val NAV_REPLY = "nav_reply"
    const val POS_BOTTOM = "pos_bottom"
    const val REPORT_CONTENT = "report_content"
}
