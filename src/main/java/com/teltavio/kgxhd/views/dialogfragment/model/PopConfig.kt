/*
 * Holds the settings for a popup dialog and carries them through a Parcel. A PopConfig can be made
 * only through its Builder, which has setters just for title and cancelable, so content and
 * padding start as null. writeToParcel and the Parcel constructor must read and write the same
 * four fields in the same order, or values shift into the wrong fields.
 */
package com.teltavio.kgxhd.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig private constructor(builder: Builder) : Parcelable {
    /**
     * Nullable even though Builder.title never is, because reading from a Parcel may return null.
     */
    var title: String? = builder.title
    var cancelable: Boolean = builder.cancelable
    var content: String? = builder.content

    var padding: IntArray? = builder.padding


    class Builder {
        var title: String = ""
            private set
        var cancelable: Boolean = true
            private set

        var content: String? = null
            private set



        var padding: IntArray? = null
            private set


        fun setTitle(`val`: String): Builder {
            this.title = `val`
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }


        fun build(): PopConfig {
            return PopConfig(this)
        }

    }

    /**
     * Starts from a default Builder and then overwrites every field with what was read.
     */
    protected constructor(`in`: Parcel) : this(Builder()) {
        title = `in`.readString()
        // Any non-zero byte counts as true, matching the 1 or 0 written for cancelable.
        cancelable = `in`.readByte().toInt() != 0
        content = `in`.readString()
        // Returns null when a null padding array was written, so a missing padding survives the
        // round trip.
        padding = `in`.createIntArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeByte((if (cancelable) 1 else 0).toByte())
        dest.writeString(content)
        dest.writeIntArray(padding)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopConfig?> = object : Parcelable.Creator<PopConfig?> {
            override fun createFromParcel(`in`: Parcel): PopConfig? {
                return PopConfig(`in`)
            }

            override fun newArray(size: Int): kotlin.Array<PopConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
