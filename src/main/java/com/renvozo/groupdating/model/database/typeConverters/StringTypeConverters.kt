/*
 * Stores a List<String> as one comma-joined column and reads it back. An element that contains a
 * comma comes back as several elements.
 */
package com.renvozo.groupdating.model.database.typeConverters

import android.text.TextUtils

import androidx.room.TypeConverter

import com.blankj.utilcode.util.CollectionUtils

object StringTypeConverters {

    @JvmStatic
    //带有@TypeConverter注解的方法定义类型转换器。
    //一般成对定义，被@TypeConverter注释的方法，第一个参数是默认是需要转换的类型，返回值是需要转换的类型转换为另一种类型。
    @TypeConverter
    fun stringListToString(list: List<String>?): String {
        // A null or empty list yields "". For example, ["a","b"] builds "a,b," and the trailing
        // comma is then removed, giving "a,b".
        val stringBuilder = StringBuilder()
        if (!CollectionUtils.isEmpty(list)) {
            list!!.forEach {
                stringBuilder.append(it).append(",")
            }
        }
        return stringBuilder.toString().removeSuffix(",")
    }

    @JvmStatic
    //带有@TypeConverter注解的方法定义类型转换器。
    //一般成对定义，被@TypeConverter注释的方法，第一个参数是默认是需要转换的类型，返回值是需要转换的类型转换为另一种类型。
    @TypeConverter
    fun stringToStringList(data: String?): List<String> {
        // A null column gives a new empty list, never null.
        if (data == null) {
            return mutableListOf()
        }

        val list = mutableListOf<String>().apply {
            val split = data.split(",")
            addAll(split)
            // Splitting "" gives [""], so the list is cleared and an empty list reads back as
            // empty.
            if (!CollectionUtils.isEmpty(this) && TextUtils.isEmpty(this[0])) {
                clear()
            }
        }
        return list
    }

}
