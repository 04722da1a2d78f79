/*
 * One shared mutable holder for the notification title and subtitle, where the private constructor
 * makes shared the only instance and each createInfo call overwrites it.
 */
package com.teltavio.kgxhd.notification

internal class NotificationInfo private constructor() {
    companion object {
        val shared = NotificationInfo()
    }

    var title: String = ""
        set(value) {
            field = value
        }

    var subTitle: String = ""
        set(value) {
            field = value
        }

    override fun toString(): String {
        return """
           title : $title
           subTitle : $subTitle
        """
    }
}
