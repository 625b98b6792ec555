/*
 * Key/value pair of strings for one user attribute, compared by value.
 */
package com.rz.gms.user

data class GMSAttribute(val key: String, val value: String)
