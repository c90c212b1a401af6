package com.renvozo.manhattan.libcore.base.data

import java.io.Serializable

/**
 * Base of the app's data beans: serializable (cached and passed in intents) and cloneable.
 */
open class BaseBean : Serializable, Cloneable
