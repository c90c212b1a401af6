/*
 * Reads, adds and clears stored LocationBean records by fetching the database object from
 * MRoomDatabase.getDatabase() on each call and delegating to its location DAO. All three are
 * suspend functions, so callers must invoke them from a coroutine.
 */
package com.renvozo.groupdating.model.repository

import com.renvozo.manhattan.libcore.base.data.BaseRepository
import com.renvozo.groupdating.model.bean.LocationBean
import com.renvozo.groupdating.model.database.MRoomDatabase

/**
 * Location 的 Repository
 */
class LocationRepository : BaseRepository() {

    /**
     * 从数据库获取位置信息
     */
    suspend fun getLocationInDatabase(): List<LocationBean> {
        return MRoomDatabase.getDatabase().locationDao().loadAllLocation()
    }

    /**
     * 插入位置信息到数据库中
     * @param baseInfo
     */
    suspend fun insertLocationInDatabase(baseInfo: LocationBean) {
        MRoomDatabase.getDatabase().locationDao().insert(baseInfo)
    }

    /**
     * 删除数据库中的位置信息
     */
    suspend fun deleteAllLocationInDatabase() {
        MRoomDatabase.getDatabase().locationDao().deleteAll()
    }
}
