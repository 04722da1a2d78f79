/*
 * Compiles its regexes once, from decoded strings, when the object loads. isValid and matchesUrl
 * both return false for null. Otherwise they return true if their pattern occurs anywhere in the
 * input, because find is used and not a full match.
 */
package com.teltavio.kgxhd.util

import com.teltavio.kgxhd.AppStrings
import java.util.regex.Pattern

object PatternMatcher {
    private val firstPattern = Pattern.compile(AppStrings.decode(""))
    private val secondPattern = Pattern.compile(AppStrings.decode(""))
    private val urlPattern = Pattern.compile(AppStrings.decode(""))
    fun isValid(code: String?): Boolean {
        return code != null && firstPattern.matcher(code).find()
    }

    fun matchesUrl(url: String?): Boolean {
        return url != null && urlPattern.matcher(url).find()
    }
}
