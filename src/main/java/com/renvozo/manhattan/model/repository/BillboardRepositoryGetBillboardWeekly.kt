/*
 * Extension on BillboardRepository that forwards count and cursor to requestBillboardWeekly.
 */
package com.renvozo.manhattan.model.repository

suspend fun BillboardRepository.getBillboardWeekly(count: Int, cursor: String?) =
    requestBillboardWeekly(count, cursor)
