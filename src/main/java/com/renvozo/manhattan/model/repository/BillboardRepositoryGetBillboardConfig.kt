/*
 * Extension on BillboardRepository that forwards date unchanged to requestBillboardConfig.
 */
package com.renvozo.manhattan.model.repository

suspend fun BillboardRepository.getBillboardConfig(date: Long?) =
    requestBillboardConfig(date)
