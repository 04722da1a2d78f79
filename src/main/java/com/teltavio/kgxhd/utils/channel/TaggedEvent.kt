/*
 * Pairs a value with an optional tag, and toString joins both with AppStrings.text pieces.
 */
package com.teltavio.kgxhd.utils.channel

import com.teltavio.kgxhd.AppStrings

class TaggedEvent<T>(val value: T, val tag: String?) {
    override fun toString(): String {
        return AppStrings.text("") + value + AppStrings.text("") + tag
    }
}
