/*
 * Wraps a single string read from the JSON key value.
 */
package com.renvozo.manhattan.repository.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GeneralValueModel {

    @SerializedName("value")
    public String value;
}
