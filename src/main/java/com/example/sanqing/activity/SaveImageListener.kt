/*
 * Saves the activity's background image to the gallery when tapped, then closes the popup that
 * holds this option.
 */
package com.example.sanqing.activity

import android.view.View
import android.widget.PopupWindow

class SaveImageListener(private val window: PopupWindow, private val activity: ShareImageActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.saveImageToGallery()
        window.dismiss()
    }

}
