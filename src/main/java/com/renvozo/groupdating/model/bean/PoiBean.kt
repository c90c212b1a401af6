/*
 * Converts place results from three AMap sources into one record of nullable strings that can be
 * passed through a Parcel. Each secondary constructor maps one source's fields onto the seven
 * primary ones. The Parcel constructor and writeToParcel must read and write those seven fields in
 * the same order, and CREATOR rebuilds instances from a Parcel through that constructor.
 */
package com.renvozo.groupdating.model.bean

import android.os.Parcel
import android.os.Parcelable
import amap.api.model.AMapInputTip
import amap.api.model.AMapPoi
import com.amap.api.services.core.PoiItem

data class PoiBean(
    val id: String? = null,
    val name: String? = null,
    val address: String? = null,
    val longitude: String? = null,
    val latitude: String? = null,
    val cityCode: String? = null,
    val cityName: String? = null
) : Parcelable {

    constructor(amapPoi: AMapPoi) : this(
        amapPoi.id,
        amapPoi.name,
        amapPoi.address,
        amapPoi.longitude,
        amapPoi.latitude,
        amapPoi.cityCode,
        amapPoi.cityName
    )

    /**
     * AMapInputTip supplies no city data, so cityCode and cityName stay null.
     */
    constructor(amapInputTip: AMapInputTip) : this(
        amapInputTip.id,
        amapInputTip.name,
        amapInputTip.address,
        amapInputTip.longitude,
        amapInputTip.latitude
    )

    /**
     * For PoiItem, name comes from toString() and address from snippet, and the Double coordinates
     * are turned into strings, so latLonPoint must be non-null or this throws.
     */
    constructor(amapPoi: PoiItem) : this(
        amapPoi.poiId,
        amapPoi.toString(),
        amapPoi.snippet,
        amapPoi.latLonPoint.longitude.toString(),
        amapPoi.latLonPoint.latitude.toString(),
        amapPoi.cityCode,
        amapPoi.cityName
    )

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(cityCode)
        parcel.writeString(cityName)
    }

    /**
     * Zero means no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PoiBean> {
        override fun createFromParcel(parcel: Parcel): PoiBean {
            return PoiBean(parcel)
        }

        override fun newArray(size: Int): Array<PoiBean?> {
            return arrayOfNulls(size)
        }
    }
}
