/*
 * Source-retained marker for value parameters; it declares no members.
 */
package com.renvozo.groupdating.model.api.amap

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
  AnnotationTarget.VALUE_PARAMETER
)
annotation class AMapDatatype {

}
