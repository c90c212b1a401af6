/*
 * Stores a location as a Room entity in location_table, with coordinates and each address part as
 * nullable strings.
 */
package com.renvozo.groupdating.model.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.renvozo.manhattan.libcore.base.data.BaseBean

/**
 * A default id of 0 lets Room assign a new row id on insert.
 */
@Entity(tableName = "location_table")
data class LocationBean(
        val latitude: String?,
        val longitude: String?,
        val country: String?,
        val province: String?,
        val city: String?,
        val cityCode: String?,
        val district: String?,
        val street: String?,
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0
) : BaseBean() {

    override fun clone(): Any {
        return super.clone()
    }
}
