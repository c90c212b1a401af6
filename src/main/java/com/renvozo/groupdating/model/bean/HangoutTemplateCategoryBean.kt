/*
 * Pairs a category type code with its name; type 0 means all.
 */
package com.renvozo.groupdating.model.bean

/**
 * 唠唠分类列表
 */
data class HangoutTemplateCategoryBean(val type: Int, val name: String) {
    companion object {
        // 全部
        const val TYPE_ALL = 0
    }
}
