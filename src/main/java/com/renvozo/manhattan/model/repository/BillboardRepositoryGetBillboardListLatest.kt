/*
 * Extension on BillboardRepository that forwards count and cursor to requestBillboardListLatest.
 */
package com.renvozo.manhattan.model.repository

suspend fun BillboardRepository.getBillboardListLatest(count: Int, cursor: String?) =
    requestBillboardListLatest(count, cursor)
