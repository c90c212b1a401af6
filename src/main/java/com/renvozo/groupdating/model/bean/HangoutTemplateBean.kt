/*
 * Parcelable template record whose twelve fields are all nullable with null defaults, so a partly
 * filled template survives a round trip. writeToParcel writes them in declaration order, and the
 * Parcel constructor reads them back in that order via CREATOR. The three numeric fields go
 * through writeValue and readValue to keep null distinct from 0. writeString and writeStringList
 * also carry null, and createStringArrayList returns null for a null list.
 */
package com.renvozo.groupdating.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One hangout template of the catalogue (activity/list/template): what a team can start a hangout
 * from. Passed between the template screens as a Parcelable.
 */
data class HangoutTemplateBean(
    val id: Long? = null,
    val templateId: Long? = null,
    /* 活动类型ID */
    val type: Int? = null,
    val name: String? = null,
    val place: String? = null,
    val address: String? = null,
    val explain: String? = null,
    val pic: List<String>? = null,
    val longitude: String? = null,
    val latitudes: String? = null,
    val cityCode: String? = null,
    val cityName: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(templateId)
        parcel.writeValue(type)
        parcel.writeString(name)
        parcel.writeString(place)
        parcel.writeString(address)
        parcel.writeString(explain)
        parcel.writeStringList(pic)
        parcel.writeString(longitude)
        parcel.writeString(latitudes)
        parcel.writeString(cityCode)
        parcel.writeString(cityName)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HangoutTemplateBean> {
        override fun createFromParcel(parcel: Parcel): HangoutTemplateBean {
            return HangoutTemplateBean(parcel)
        }

        override fun newArray(size: Int): Array<HangoutTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
