/*
 * Tracks live activities in one shared list so they can all be finished together. The list lives
 * in the companion object. Because of that, every ActivityStack instance, including the one
 * getInstance returns, adds to and removes from the same list. Both finishAll and clearAll finish
 * each tracked activity in insertion order and then empty the list.
 */
package com.teltavio.kgxhd.util

import android.app.Activity

class ActivityStack {
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /**
     * remove takes out only the first match. An activity added twice stays listed once after one
     * removal.
     */
    fun removeActivity(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }

    companion object {
        private val instance = ActivityStack()
        fun getInstance() = instance
        private val activities: MutableList<Activity> = ArrayList()

        @JvmStatic
        fun finishAll(startMain: Boolean = false) {
            var i = 0
            val size = activities.size
            while (i < size) {
                activities[i].finish()
                i++
            }
            activities.clear()
        }

        fun clearAll() {
            var i = 0
            val size = activities.size
            while (i < size) {
                if (activities[i] != null) {
                    activities[i].finish()
                }
                i++
            }
            activities.clear()
        }
    }
}
