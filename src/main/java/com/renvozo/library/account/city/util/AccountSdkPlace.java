/*
 * Models a picked region as a four-level tree: Country holds provinces, Province holds cities,
 * City holds counties, and County is a leaf. An AccountSdkPlace points at one node per level, and
 * every node is Parcelable, so a pick can be written to a Parcel and rebuilt from it. Parceling a
 * node also writes its whole child list, so a place carrying a Country also carries every
 * province, city and county under it.
 */
package com.renvozo.library.account.city.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A place picked in the region chooser: country, then province, city and county, each level
 * null when the pick stopped above it. The lists come from the region JSON assets (Gson fills the
 * public fields).
 */
public class AccountSdkPlace implements Parcelable {

    public Country country;
    public Province province;
    public City city;
    public County county;

    /**
     * This is a three-level pick, so county is left null.
     */
    public AccountSdkPlace(Country country, Province province, City city) {
        this(country, province, city, null);
    }

    public AccountSdkPlace(Country country, Province province, City city, County county) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.county = county;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each level goes through writeParcelable, which records null as well, so levels that were
        // never picked come back null. The order here must match the reads in createFromParcel.
        dest.writeParcelable(country, flags);
        dest.writeParcelable(province, flags);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(county, flags);
    }

    /**
     * Rebuilds the four levels in write order, and any of them may come back null.
     */
    public static final Creator<AccountSdkPlace> CREATOR = new Creator<AccountSdkPlace>() {
        @Override
        public AccountSdkPlace createFromParcel(Parcel in) {
            // Reading with this class's loader lets the Parcel find the nested classes' CREATOR
            // fields when it rebuilds them.
            ClassLoader loader = AccountSdkPlace.class.getClassLoader();
            return new AccountSdkPlace(in.<Country>readParcelable(loader), in.<Province>readParcelable(loader),
                    in.<City>readParcelable(loader), in.<County>readParcelable(loader));
        }

        @Override
        public AccountSdkPlace[] newArray(int size) {
            return new AccountSdkPlace[size];
        }
    };

    /** A country and its provinces. */
    public static class Country implements Parcelable {
        public int id;
        public String name;
        /** Null or empty when this level has no provinces. */
        public ArrayList<Province> provinces;

        public Country(int id, String name, ArrayList<Province> provinces) {
            this.id = id;
            this.name = name;
            this.provinces = provinces;
        }

        /**
         * Rebuilds a Country in the same order writeToParcel writes it: id, name, then the
         * province list.
         */
        Country(Parcel in) {
            id = in.readInt();
            name = in.readString();
            // A list written as null comes back null, not empty; each Province read here rebuilds
            // its own cities in turn.
            provinces = in.createTypedArrayList(Province.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            // Writes each Province in full, with its cities and counties included.
            dest.writeTypedList(provinces);
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel in) {
                return new Country(in);
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };
    }

    /** A province (or municipality) and its cities. */
    public static class Province implements Parcelable {
        public int id;
        public String name;
        /** Null or empty when this level has no cities. */
        public ArrayList<City> cities;

        public Province(int id, String name, ArrayList<City> cities) {
            this.id = id;
            this.name = name;
            this.cities = cities;
        }

        /**
         * Reads in the same order as writeToParcel below: id, name, then the city list.
         */
        Province(Parcel in) {
            id = in.readInt();
            name = in.readString();
            cities = in.createTypedArrayList(City.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            // Each City writes its counties after its own id and name.
            dest.writeTypedList(cities);
        }

        public static final Creator<Province> CREATOR = new Creator<Province>() {
            @Override
            public Province createFromParcel(Parcel in) {
                return new Province(in);
            }

            @Override
            public Province[] newArray(int size) {
                return new Province[size];
            }
        };
    }

    /** A city and its counties. */
    public static class City implements Parcelable {
        public int id;
        public String name;
        /** Null or empty when this level has no counties. */
        public ArrayList<County> counties;

        public City(int id, String name, ArrayList<County> counties) {
            this.id = id;
            this.name = name;
            this.counties = counties;
        }

        /**
         * Reads id, name and counties in the order writeToParcel writes them.
         */
        City(Parcel in) {
            id = in.readInt();
            name = in.readString();
            counties = in.createTypedArrayList(County.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            // counties may be null; writeTypedList records that, and the reading constructor gets
            // null back.
            dest.writeTypedList(counties);
        }

        public static final Creator<City> CREATOR = new Creator<City>() {
            @Override
            public City createFromParcel(Parcel in) {
                return new City(in);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };
    }

    /** A county or district. */
    public static class County implements Parcelable {
        public int id;
        public String name;
        public County(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * As the leaf level, only id and name are written, so only those two are read.
         */
        County(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }

        public static final Creator<County> CREATOR = new Creator<County>() {
            @Override
            public County createFromParcel(Parcel in) {
                return new County(in);
            }

            @Override
            public County[] newArray(int size) {
                return new County[size];
            }
        };
    }
}
