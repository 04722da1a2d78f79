/*
 * Wraps one private boolean flag that starts out true.
 */
package com.teltavio.kgxhd.util

class FirstLaunchState {
    private var firstLaunch = true
}
