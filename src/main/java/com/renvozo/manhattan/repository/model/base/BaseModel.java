/*
 * Empty Serializable base for models and params, kept by @Keep.
 */
package com.renvozo.manhattan.repository.model.base;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseModel implements Serializable {
}
