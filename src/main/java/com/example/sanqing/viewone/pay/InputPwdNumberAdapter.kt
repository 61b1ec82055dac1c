/*
 * Supplies the twelve keys of a numeric PIN pad to a grid, one cell per character of a fixed key
 * string. getView inflates or reuses a cell and keeps its child views in an ItemHolder stored as
 * the view's tag. It then styles the cell: digits show their text on a selector background, "C"
 * shows its text on light gray, and "#" hides the text and shows a delete image on light gray.
 * Callers rely on the position order, since the key string fixes which index means which key.
 */
package com.example.sanqing.viewone.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.sanqing.R

class InputPwdNumberAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Pad layout, read left to right: positions 0–8 are digits 1–9, 9 is "C", 10 is "0" and 11 is
     * "#".
     */
    private val keys: String

    init {
        keys = "123456789C0#"
    }

    override fun getItem(i: Int): String {
        return keys[i].toString()
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getCount(): Int {
        return keys.length
    }

    /**
     * A recycled view may last have shown a different key, so every branch below resets
     * visibility, text or image, and background.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var view = view
        val itemHolder: ItemHolder
        if (view == null) {
            itemHolder = ItemHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_view_input_group_code, null)
            itemHolder.rootView = view!!.findViewById(R.id.number_root_view)
            itemHolder.numberTextView = view.findViewById(R.id.number_textView)
            itemHolder.deleteImageView = view.findViewById(R.id.number_delete_imageView)
            view!!.tag = itemHolder
        } else {
            itemHolder = view.getTag() as ItemHolder
        }

        val key = getItem(i)
        // A one-character string's hash code is its character code, so 67 and 35 match "C" and
        // "#", and the equals check confirms the key.
        when (key.hashCode()) {
            67 -> if (key.equals("C")) {
                itemHolder.deleteImageView!!.visibility = View.GONE
                itemHolder.numberTextView!!.visibility = View.VISIBLE
                itemHolder.numberTextView!!.text = key
                itemHolder.rootView!!.setBackgroundColor(context.resources.getColor(R.color.light_gray))

            } else {
                itemHolder.rootView!!.setBackgroundResource(R.drawable.list_selector)
                itemHolder.deleteImageView!!.visibility = View.GONE
                itemHolder.numberTextView!!.visibility = View.VISIBLE
                itemHolder.numberTextView!!.text = key
            }
            35 -> if (key.equals("#")){
                itemHolder.rootView!!.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                itemHolder.numberTextView!!.visibility = View.GONE
                itemHolder.deleteImageView!!.visibility = View.VISIBLE
            }else {
                itemHolder.rootView!!.setBackgroundResource(R.drawable.list_selector)
                itemHolder.deleteImageView!!.visibility = View.GONE
                itemHolder.numberTextView!!.visibility = View.VISIBLE
                itemHolder.numberTextView!!.text = key
            }

            else -> {
                itemHolder.rootView!!.setBackgroundResource(R.drawable.list_selector)
                itemHolder.deleteImageView!!.visibility = View.GONE
                itemHolder.numberTextView!!.visibility = View.VISIBLE
                itemHolder.numberTextView!!.text = key
            }
        }


        return view
    }

    private class ItemHolder {
        var rootView: RelativeLayout? = null
        var numberTextView: TextView? = null
        var deleteImageView: ImageView? = null
    }
}
