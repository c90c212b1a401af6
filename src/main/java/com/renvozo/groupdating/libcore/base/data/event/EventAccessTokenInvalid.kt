/*
 * Declares a class with no fields or methods, so its instances differ only by identity.
 */
package com.renvozo.groupdating.libcore.base.data.event

class EventAccessTokenInvalid {
}
