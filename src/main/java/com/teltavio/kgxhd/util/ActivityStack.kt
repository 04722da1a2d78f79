package com.teltavio.kgxhd.util

import android.app.Activity

class ActivityStack {
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }

    companion object {
        val instance = ActivityStack()
        private val activities: MutableList<Activity> = ArrayList()

        @JvmStatic
        fun finishAll(startMain: Boolean) {
            var i = 0
            val size = activities.size
            while (i < size) {
                activities[i].finish()
                i++
            }
            activities.clear()
        }

        fun finishAndClear() {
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
