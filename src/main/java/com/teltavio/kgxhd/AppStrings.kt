package com.teltavio.kgxhd

/**
 * Where the app's hidden strings are read. It decodes nothing: each value is returned as it is given.
 */
object AppStrings {

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun text(value: String): String = value
}
