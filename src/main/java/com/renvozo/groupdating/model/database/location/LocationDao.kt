/*
 * Suspend access to location_table: read every row, insert one row, or clear the whole table.
 */
package com.renvozo.groupdating.model.database.location

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.renvozo.groupdating.model.bean.LocationBean

@Dao
interface LocationDao {

    @Query("SELECT * FROM location_table")
    suspend fun loadAllLocation():List<LocationBean>

    @Insert
    suspend fun insert(location: LocationBean)

    @Query("DELETE FROM location_table")
     suspend fun deleteAll()
}
