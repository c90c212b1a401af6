/*
 * Suspend access to user_table: lookup by uid, reading all rows, and insert, update and delete of
 * single rows or lists.
 */
package com.renvozo.groupdating.model.database.user

import androidx.room.Delete
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.renvozo.groupdating.model.bean.UserBean

@Dao
interface UserDao {

    /**
     * Returns a list, which is empty when no row has this uid.
     */
    @Query("SELECT * FROM user_table WHERE uid  = (:uid)")
    @Transaction
    suspend fun loadUserByUid(uid: Long): List<UserBean>

    @Query("SELECT * FROM user_table")
    suspend fun loadAllUser(): List<UserBean>

    /**
     * The default conflict strategy aborts, so inserting a duplicate primary key throws.
     */
    @Insert
    suspend fun insert(user: UserBean)

    @Update
    suspend fun update(user: UserBean)

    @Delete
    suspend fun delete(user: UserBean)

    @Query("DELETE FROM user_table")
    suspend fun deleteAll()

    @Insert
    suspend fun insertAll(user: List<UserBean>)

}
