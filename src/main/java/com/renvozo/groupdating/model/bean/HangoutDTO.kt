/*
 * Parcelable hangout payload. writeToParcel writes all seventeen fields in declaration order, and
 * the Parcel constructor reads them back in the same order through CREATOR, so adding, removing or
 * reordering a field means changing both together. Nullable numbers go through writeValue and
 * readValue, which record null. Non-null strings are read with !!, which throws if a null was ever
 * written.
 */
package com.renvozo.groupdating.model.bean

import android.os.Parcel
import android.os.Parcelable
import app.download.permission.UserInfo

/**
 * The body of activity/create and activity/update: a hangout as the edit screen sends it. A null
 * aid creates a new hangout. Passed from the edit screen to the confirm and preview screens as a
 * Parcelable.
 */
data class HangoutDTO(
    val createUid: Long?,
    val name: String,
    val place: String,
    val address: String,
    val buyer: Int,
    val startTime: Long,
    val explain: String,
    val pic: List<String>,
    val teamId: Long,
    val longitude: String,
    val latitudes: String,
    val aid: Long?,
    val cityCode: String?,
    val cityName: String?,
    val uid: Long = UserInfo.getUserId(),
    val templateId: Long?,
    val buyerCount: Int?
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(createUid)
        parcel.writeString(name)
        parcel.writeString(place)
        parcel.writeString(address)
        parcel.writeInt(buyer)
        parcel.writeLong(startTime)
        parcel.writeString(explain)
        parcel.writeStringList(pic)
        parcel.writeLong(teamId)
        parcel.writeString(longitude)
        parcel.writeString(latitudes)
        // writeValue writes a null aid as a null marker, and readValue returns it as null rather
        // than 0.
        parcel.writeValue(aid)
        parcel.writeString(cityCode)
        parcel.writeString(cityName)
        // uid is written explicitly, so an object rebuilt from the parcel keeps the sender's uid
        // and does not take the default UserInfo.getUserId() again.
        parcel.writeLong(uid)
        parcel.writeValue(templateId)
        parcel.writeValue(buyerCount)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HangoutDTO> {
        override fun createFromParcel(parcel: Parcel): HangoutDTO {
            return HangoutDTO(parcel)
        }

        /**
         * Returns an all-null array of the requested size for the Parcel to fill.
         */
        override fun newArray(size: Int): Array<HangoutDTO?> {
            return arrayOfNulls(size)
        }
    }
}
