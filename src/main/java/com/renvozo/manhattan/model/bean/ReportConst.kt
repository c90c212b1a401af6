package com.renvozo.manhattan.model.bean

/**
 *description: 举报类型
 */
class ReportConst {
    /**
     * Report type codes are strings, and their values do not run in sequence.
     */
    companion object {
        const val REPORT_CONVERSATION = "10" // 举报动态
        const val REPORT_COMMENT = "13" // 举报评论
        const val REPORT_USER = "21" // 举报用户
        const val REPORT_TOPIC = "19" // 举报话题
        const val REPORT_SUB_COMMENT = "18" // 举报子评论
    }
}
