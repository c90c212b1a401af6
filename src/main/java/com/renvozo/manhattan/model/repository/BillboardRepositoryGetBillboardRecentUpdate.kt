/*
 * Extension on BillboardRepository that forwards count and cursor to requestBillboardRecentUpdate.
 */
package com.renvozo.manhattan.model.repository

suspend fun BillboardRepository.getBillboardRecentUpdate(count: Int, cursor: String?) =
    requestBillboardRecentUpdate(count, cursor)
