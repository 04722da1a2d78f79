/*
 * Holds one mutable, nullable string result, which starts out null.
 */
package com.teltavio.kgxhd.remote.model

class ResultHolder {
    var result: String? = null
}
