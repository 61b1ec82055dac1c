/*
 * Shows a bottom sheet dialog for buying a product: the user picks one spec, sets a quantity and
 * confirms. The product model and a type string arrive as fragment arguments, built by newInstance
 * or Builder, and onCreate reads them. onViewCreated calls bindViews, which fills price and image,
 * adds one button per spec and wires the close, quantity and confirm buttons. On confirm, the
 * chosen spec id, spec name, quantity and type go to the OnConfirmListener passed to setListener.
 */
package com.example.sanqing.viewone.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.model.GoodsDetailModel
import com.example.sanqing.util.ImageLoader
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.viewone.WarpLinearLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class ShopBuyDialog : DialogFragment() {
    /**
     * Gets the dialog's type string, the chosen quantity and the id and name of the chosen spec.
     */
    interface OnConfirmListener {
        fun onConfirm(
            goodsType: String,
            quantity: Int,
            selectedId: String,
            selectedSpec: String
        )
    }

    companion object {
        /**
         * The model and type go into the arguments under "dialog_model" and "dialog_type", the
         * same keys onCreate reads back.
         */
        fun newInstance(name: GoodsDetailModel, type: String): ShopBuyDialog {
            val fragment = ShopBuyDialog()
            val bundle = Bundle()
            bundle.putSerializable("dialog_model", name)
            bundle.putString("dialog_type", type)
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Replaced in onCreate with the model from the arguments before any view is bound.
     */
    private var model: GoodsDetailModel = GoodsDetailModel()
    var goodsType: String? = ""
        private set
    var selectedSpec: String? = "" // 选中的规格
    /**
     * An empty id means no spec is chosen yet, and the confirm button refuses to continue in that
     * case.
     */
    private var selectedId = "" // 选择的规格ID
    private var quantity = 1 // 兑换数量
    /**
     * The spec button now shown as selected, so the next click can restore its default style.
     */
    private var selectedView: TextView? = null
    private var listener: OnConfirmListener? = null

    // 添加商品规格按钮
    private fun addSpecButtons(specs: List<GoodsDetailModel.LGgBean>) {
        // Clearing first keeps the layout from holding buttons from an earlier call.
        requireView().findViewById<WarpLinearLayout>(ViewIds.warp_layout)
            .removeAllViews() // 清空旧数据
        specs.forEach { spec ->
            val textView = TextView(requireContext()).apply {
                height = context.resources.getDimensionPixelSize(R.dimen.dp_28)
                gravity = Gravity.CENTER
                setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.dp_20),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.dp_20),
                    0
                )
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
                )
                maxLines = 1
                text = spec.gg_name
                // The tag carries the spec id so the click handler can read it back from the view.
                tag = spec.gg_id
                // 文字颜色
                setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                // 原始背景
                setBackgroundResource(R.drawable.shape_solid_f7_corner_5)
                // 添加点击事件
                setOnClickListener {
                    val me = it as TextView
                    selectedId = it.tag as String
                    selectedSpec = it.text.toString() // 更新选中值
                    // takeIf skips the reset when the same button is tapped again, so it stays
                    // highlighted.
                    selectedView?.takeIf { it != me }?.apply {
                        setTextColor(Color.BLACK) // 非选中态颜色
                        background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.shape_solid_f7_corner_5
                            )
                    }
                    // 同步更新 TextView
                    val textView = requireView().findViewById<TextView>(ViewIds.tv_size)
                    // Shows the chosen spec name in the tv_size label.
                    textView.text = "已选: $selectedSpec"
                    // 更新选中状态颜色
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_bg))
                    background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_solid_blue05_corner_5
                    )
                    // 更新当前选中的按钮
                    selectedView = me
                }
            }
            requireView().findViewById<WarpLinearLayout>(ViewIds.warp_layout).addView(textView)
        }
    }

    private fun bindViews() {
        val priceTextView = requireView().findViewById<TextView>(ViewIds.tv_price)
        priceTextView.setText("￥" + model.l_danjia)
        // 动态添加规格按钮
        model.l_gg?.let { addSpecButtons(it) }
        // 兑换按钮
        val exchangeButton = requireView().findViewById<Button>(ViewIds.bt_exchange)
        // A type of "0" gives the add-to-cart label; any other value, including null, gives the
        // buy-now label.
        exchangeButton.text = if (goodsType == "0") "添加购物车" else "立即购买"
        ImageLoader.loadImage(
            context,
            model.l_pic!!.get(0),
            requireView().findViewById<QMUIRadiusImageView>(ViewIds.iv_goods_img)
        )

        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(ViewIds.tv_item_sub).setOnClickListener {
            // Quantity never drops below 1: at 3 a tap gives 2, at 1 it only shows a toast.
            if (quantity == 1) {
                (ToastUtil.Companion).showShortToast(context, "数量最少为1")
                return@setOnClickListener
            }
            quantity-=1
            val view = requireView().findViewById<TextView>(ViewIds.tv_edit_num)
            view.text = quantity.toString()
        }
        requireView().findViewById<Button>(ViewIds.tv_item_plus).setOnClickListener {
            // There is no upper limit on the quantity here.
            quantity+=1
            val view = requireView().findViewById<TextView>(ViewIds.tv_edit_num)
            view.text = quantity.toString()
        }
        requireView().findViewById<Button>(ViewIds.bt_exchange).setOnClickListener {
            // Confirming needs a chosen spec, because selectedId is set only by a spec button
            // click.
            if (selectedId.isEmpty()) {
                (ToastUtil.Companion).showShortToast(context, "请选择规格")
                return@setOnClickListener
            }
            // setListener must be called before the user confirms, because the listener is
            // dereferenced with !!.
            listener!!.onConfirm(
                goodsType.toString(), quantity, selectedId,
                selectedSpec.toString()
            )
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both branches read the model and type from the fragment arguments, so a restored dialog
        // gets the same values as a new one.
        if (savedInstanceState == null) {      // 从参数中读取商品数据和类型
            arguments?.let {
                model = it.getSerializable("dialog_model") as GoodsDetailModel
                goodsType = it.getString("dialog_type")
            }
        } else {
            model = arguments?.getSerializable("dialog_model") as GoodsDetailModel
            goodsType = arguments?.getString("dialog_type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_buy_goods, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the model and type in the saved state under the same keys as the arguments.
        outState.putSerializable("dialog_model", model)
        outState.putString("dialog_type", goodsType)
    }

    //设置 Dialog 宽度为屏幕宽度
    override fun onStart() {
        super.onStart()

        // A transparent window background lets the layout's own shape show at the edges.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()

        val activity = requireActivity()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        // The window takes the full screen width and wraps its height, and bottom gravity keeps it
        // at the bottom of the screen.
        dialog!!.window!!.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
    }

    /**
     * Collects the model and type before creating the dialog; build passes both to newInstance.
     */
    class Builder {
        private var model: GoodsDetailModel? = null
        private var type: String? = null

        fun setModel(name: GoodsDetailModel): Builder {
            this.model = name
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): ShopBuyDialog {
            val model: GoodsDetailModel =
                this.model
                    ?: throw NullPointerException("name must not be null.")
            val type: String =
                this.type ?: throw NullPointerException("type must not be null.")
            return newInstance(model, type)
        }
    }

    /**
     * Stores the listener that the confirm button calls; a null value clears it.
     */
    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }
}
