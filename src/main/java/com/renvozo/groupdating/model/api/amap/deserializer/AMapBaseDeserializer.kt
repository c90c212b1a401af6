/*
 * Shared lenient string reader for the map response deserializers.
 */
package com.renvozo.groupdating.model.api.amap.deserializer

import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject

internal abstract class AMapBaseDeserializer<T> : JsonDeserializer<T> {

    /**
     * @param obj JsonObject
     * @param propertyName string
     * @param defaultValue string
     */
    protected fun readString(
        obj: JsonObject,
        propertyName: String,
        defaultValue: String = ""
    ): String {
        // A missing key, a JSON null, an object or an empty array returns defaultValue. A
        // primitive returns its string form, so 42 reads as "42". An array returns its first
        // element, so ["a","b"] reads as "a".
        val element = obj[propertyName]
        return if (element == null) {
            defaultValue
        } else if (element.isJsonPrimitive) {
            element.asString
        } else if (element.isJsonArray) {
            val array = element.asJsonArray
            if (array.size() > 0) {
                array[0].asString
            } else {
                defaultValue
            }
        } else {
            defaultValue
        }
    }
}
