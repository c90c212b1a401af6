/*
 * Holds one shipping address that Gson fills from the JSON keys in @SerializedName and that
 * Android passes between components as a Parcelable. The Parcel constructor and writeToParcel must
 * use the same field order: id, uid, addressee and phone, then each region's code before its name
 * (province, city, county), then detail. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.renvozo.library.account.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 账户中心用户地址信息
 */
@Keep
class AccountShippingAddress() : Parcelable {

    /**
     * 收货地址 ID
     */
    @SerializedName("id")
    var id = ""

    /**
     * 用户 UID
     */
    @SerializedName("uid")
    var uid = ""

    /**
     * 收件人
     */
    @SerializedName("addressee")
    var addressee = ""

    /**
     * 联系电话
     */
    @SerializedName("phone")
    var phone: String = ""

    /**
     * 省份
     */
    @SerializedName("province")
    var province: String = ""

    /**
     * 城市
     */
    @SerializedName("city")
    var city: String = ""

    /**
     * 地区
     */
    @SerializedName("county")
    var county: String = ""

    /**
     * 详细地址
     */
    @SerializedName("detail")
    var detail: String = ""

    /**
     * 省份编码
     */
    @SerializedName("province_code")
    var provinceCode: Int = 0

    /**
     * 城市编码
     */
    @SerializedName("city_code")
    var cityCode: Int = 0

    /**
     * 地区编码
     */
    @SerializedName("county_code")
    var countyCode: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering only one side would
     * shift values into the wrong fields or misread an int as a string. A null string read back
     * becomes "", so the string fields stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        uid = parcel.readString() ?: ""
        addressee = parcel.readString() ?: ""
        phone = parcel.readString() ?: ""
        provinceCode = parcel.readInt()
        province = parcel.readString() ?: ""
        cityCode = parcel.readInt()
        city = parcel.readString() ?: ""
        countyCode = parcel.readInt()
        county = parcel.readString() ?: ""
        detail = parcel.readString() ?: ""
    }

    override fun toString(): String {
        return "AccountShippingAddress(id='$id', uid='$uid', addressee='$addressee', phone='$phone', provinceCode=$provinceCode, province='$province', cityCode=$cityCode, city='$city', countyCode=$countyCode, county='$county', detail='$detail')"
    }

    /**
     * Each code is written just before its name. Any change here needs the same change in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uid)
        parcel.writeString(addressee)
        parcel.writeString(phone)
        parcel.writeInt(provinceCode)
        parcel.writeString(province)
        parcel.writeInt(cityCode)
        parcel.writeString(city)
        parcel.writeInt(countyCode)
        parcel.writeString(county)
        parcel.writeString(detail)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors, only strings and ints.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks for a companion named CREATOR. newArray returns an array of
     * nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<AccountShippingAddress> {
        override fun createFromParcel(parcel: Parcel): AccountShippingAddress {
            return AccountShippingAddress(parcel)
        }

        override fun newArray(size: Int): Array<AccountShippingAddress?> {
            return arrayOfNulls(size)
        }
    }
}
