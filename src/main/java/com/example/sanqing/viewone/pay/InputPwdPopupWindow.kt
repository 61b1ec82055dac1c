/*
 * Shows a popup at the bottom of the screen with six PIN slots and a twelve-key grid, and reports
 * the PIN once six digits are entered. The constructor stores its arguments and creates the stack,
 * the slot list and the adapter before initView. initView fills the slot list, wires the grid's
 * clicks back to this object and displays the popup at once. Each grid click in onItemClick
 * pushes, pops or clears digits on the shared stack and redraws the slots with refreshDigits. On
 * the sixth digit it passes the joined digits to the listener and dismisses the popup.
 */
package com.example.sanqing.viewone.pay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup.LayoutParams
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.PopupWindow
import android.widget.TextView
import com.example.sanqing.R
import java.util.Stack

class InputPwdPopupWindow : PopupWindow, OnClickListener, OnItemClickListener {
    private var menuView: View? = null
    private var gridView: ScrollGridView? = null
    private var numberAdapter: InputPwdNumberAdapter? = null
    private var context: Context? = null

    private var digit1TextView: TextView? = null
    private var digit2TextView: TextView? = null
    private var digit3TextView: TextView? = null
    private var digit4TextView: TextView? = null
    private var digit5TextView: TextView? = null
    private var digit6TextView: TextView? = null

    private var anchorView: View? = null

    private var keyAdapter: OnPinCompleteListener? = null
    /**
     * Holds digits 0–9 in entry order, and its size decides how many slots show a dot.
     */
    private var pinStack: Stack<Int>? = null
    /**
     * The six slot views in display order, filled by initView.
     */
    private var digitViews: MutableList<TextView?>? = null


    constructor()

    @SuppressLint("InflateParams")
    constructor(context: Context?, anchorView: View?, keyAdapter: OnPinCompleteListener?) : super(context) {
        this.context = context
        this.keyAdapter = keyAdapter
        this.anchorView = anchorView
        pinStack = Stack()
        digitViews = ArrayList()
        // Created here, before initView, because initView attaches it to the grid.
        numberAdapter = InputPwdNumberAdapter(context!!)


        initView()

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val inflater = context
                ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        menuView = inflater.inflate(R.layout.pop_view, null)

        val tvTitle = menuView!!.findViewById<View>(R.id.pop_tv_zhifumima) as TextView
        digit1TextView = menuView!!.findViewById<View>(R.id.number_1_textView) as TextView
        digit2TextView = menuView!!.findViewById<View>(R.id.number_2_textView) as TextView
        digit3TextView = menuView!!.findViewById<View>(R.id.number_3_textView) as TextView
        digit4TextView = menuView!!.findViewById<View>(R.id.number_4_textView) as TextView
        digit5TextView = menuView!!.findViewById<View>(R.id.number_5_textView) as TextView
        digit6TextView = menuView!!.findViewById<View>(R.id.number_6_textView) as TextView
        val shoukuanren = menuView!!.findViewById<View>(R.id.pop_cardnum) as TextView
        digitViews!!.add(digit1TextView)
        digitViews!!.add(digit2TextView)
        digitViews!!.add(digit3TextView)
        digitViews!!.add(digit4TextView)
        digitViews!!.add(digit5TextView)
        digitViews!!.add(digit6TextView)

        gridView = menuView!!.findViewById<View>(R.id.numbers_gridView) as ScrollGridView

        gridView!!.adapter = numberAdapter
        gridView!!.onItemClickListener = this

        this.contentView = menuView
        this.width = LayoutParams.FILL_PARENT
        this.height = LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.animationStyle = R.style.__picker_mystyle
        val dw = ColorDrawable(0x00000000)
        this.setBackgroundDrawable(dw)


        // The popup appears as soon as it is constructed, at the bottom center of the anchor's
        // window.
        this.showAtLocation(this.anchorView,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Every touch is consumed, and a release whose y in menuView's coordinates lies above the
        // top edge of pop_layout dismisses the popup.
        menuView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val height = menuView!!.findViewById<View>(R.id.pop_layout)
                        .top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

    /**
     * Redraws the slots itself, which is why onItemClick returns right after calling it.
     */
    fun clearPin() {
        pinStack!!.clear()
        refreshDigits(pinStack)
    }

    /**
     * Removes the most recent digit without redrawing, and onItemClick refreshes the slots
     * afterwards.
     */
    fun deleteLastDigit() {
        if (!pinStack!!.empty()) {
            if (pinStack!!.size <= 6) {
                pinStack!!.pop()
            }
        }
    }


    /**
     * Slot i gets a dot when i is below the stack size and is blanked otherwise, so three digits
     * show dots in slots 0–2 and clear slots 3–5.
     */
    fun refreshDigits(digits: Stack<Int>?) {
        val digitCount = this.digitViews!!.size
        for (i in 0 until digitCount) {
            if (i < digits!!.size) {
                this.digitViews!![i]?.text = "●"
            } else {
                this.digitViews!![i]!!.text = ""
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            else -> {
            }
        }
    }


    /**
     * Positions follow the adapter's key string: 9 is "C", 11 is "#", 10 pushes 0, and positions
     * 0–8 push i + 1, so position 4 pushes 5.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, i: Int, l: Long) {

        if (i == 9) {       //清空密码
            clearPin();
            return
        }else if (i == 11){ //删除所选的最后一位密码
            deleteLastDigit()
        }else  {                              //正常键入密码
            if (i==10){
                pinStack!!.push(0)
            }else {
                pinStack!!.push(i + 1)
            }
        }

        refreshDigits(pinStack)

        // A Stack iterates from the bottom, so the PIN string keeps entry order, and entering 1,
        // 0, 5, 5, 2, 9 yields "105529".
        if (pinStack!!.size == 6){
            val pin = StringBuilder()
            for (digit in pinStack!!) {
                pin.append(digit)
            }
            keyAdapter!!.onPinComplete(pin.toString())
            dismiss()
        }
    }


    /**
     * 密码输入完成回调接口，让调用者通过实现这个接口处理输入后的逻辑
     */
    interface OnPinCompleteListener {
        fun onPinComplete(pin: String)
    }

}
