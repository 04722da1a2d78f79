/*
 * Start reason read from the service's "o" extra, defaulting to Init.
 */
package com.teltavio.kgxhd.notification

internal enum class Opportunity {
    Init
}
