/*
 * Extension on BillboardRepository that forwards count and cursor to requestBillboardMonthly.
 */
package com.renvozo.manhattan.model.repository

suspend fun BillboardRepository.getBillboardMonthly(count: Int, cursor: String?) =
    requestBillboardMonthly(count, cursor)
