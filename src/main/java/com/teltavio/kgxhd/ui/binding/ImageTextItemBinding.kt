/*
 * Inflates image_text_item and looks up its four views by id, handing them to the private
 * constructor, so inflate is the only way to get a binding.
 */
package com.teltavio.kgxhd.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.teltavio.kgxhd.R

/**
 * Views of the invite poster (image_text_item).
 */
class ImageTextItemBinding private constructor(
    val root: View,
    val descText: TextView,
    val avatarImage: ImageView,
    val nameText: TextView,
    val icon: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageTextItemBinding {
            // With attachToParent true, LayoutInflater returns parent rather than the inflated
            // view, so root is then the parent and the lookups search all of it.
            val root = inflater.inflate(R.layout.image_text_item, parent, attachToParent)
            // The lookups run in constructor order: description, avatar, name, then icon.
            return ImageTextItemBinding(
                root,
                root.findViewById(R.id.desc_text),
                root.findViewById(R.id.avatar_image),
                root.findViewById(R.id.name_text),
                root.findViewById(R.id.icon)
            )
        }
    }
}
