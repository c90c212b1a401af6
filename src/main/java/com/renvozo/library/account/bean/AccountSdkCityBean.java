/*
 * Write-only from code: the picker's choices are set level by level, and with no getters the
 * values leave only through reflection-based serialisation.
 */
package com.renvozo.library.account.bean;

/** Region handed back to the web page after the region picker: ids and names per level. */
public class AccountSdkCityBean extends AccountSdkBaseBean {

    /**
     * Levels left unset stay null, so a result that stops at the city carries null county fields.
     */
    private String country;
    private String countryStr;
    private String province;
    private String provinceStr;
    private String city;
    private String cityStr;
    private String county;
    private String countyStr;

    /**
     * Setters store values as given; nothing checks that a lower level belongs to the one above.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryStr(String countryStr) {
        this.countryStr = countryStr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyStr(String countyStr) {
        this.countyStr = countyStr;
    }
}
