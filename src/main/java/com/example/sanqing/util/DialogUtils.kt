/*
 * Builds the app's modal dialogs and finishes activities with slide animations. Each show* method
 * creates a Dialog with a fixed style and sets a layout resource. It then finds the views by id,
 * fills in the passed text, wires two buttons, calls show() and returns the dialog so the caller
 * can dismiss it later. Every button handler dismisses first and only then calls the listener, so
 * callbacks run after the dialog has closed; with a null listener the buttons only dismiss.
 * createLoadingDialog works differently: it returns the dialog without showing it.
 */
package com.example.sanqing.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.sanqing.R
import com.example.sanqing.activity.X5WebViewActivity
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar

object DialogUtils {

    /**
     * 创建加载过程提示对话框
     * @param context     上下文
     * @param message     提示
     * @param cancelable  是否可取消
     */
    fun createLoadingDialog(context: Context?, message: String?, cancelable: Boolean): Dialog {
        // The context is declared nullable but must not be null, because the `!!` used when
        // building the Dialog throws on null.
        val inflater = LayoutInflater.from(context)
        val v: View = inflater.inflate(R.layout.loading_dialog, null) // 得到加载视图
        // Only this inner LinearLayout becomes the dialog's content view, not the inflated root v.
        val layout = v.findViewById(R.id.dialog_view) as LinearLayout // 加载布局
        val bar = v.findViewById(R.id.img) as CircleProgressBar
        bar.setColorSchemeResources(R.color.black)
        val tipTextView = v.findViewById(R.id.tipTextView) as TextView // 提示文字
        tipTextView.text = message
        // 创建自定义样式dialog
        val loadingDialog = Dialog(context!!, R.style.transparentBackDialog)
        loadingDialog.setCancelable(cancelable) // 是否可以按“返回键”消失
        // 设置布局
        loadingDialog.setContentView(
            layout, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The dialog is returned without show(), so the caller shows it and dismisses it when
        // loading ends.
        return loadingDialog
    }

    // 结束页面，使用 slide_in_right / slide_out_right 动画
    fun finishWithSlideRight(activity: Activity) {
        // Here finish() runs first and the right-slide pair is set afterwards, for the transition
        // that closing the activity starts.
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    // 结束页面，使用 slide_in_left / slide_out_left 动画
    fun finishWithSlideLeft(activity: Activity) {
        // Here the transition is set before finish(), which is the reverse of the order in
        // finishWithSlideRight.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        activity.finish()
    }

    /**
     * cancelable only controls closing by a touch outside the dialog. The Dialog stays cancelable
     * by the back key, and a back-key cancel reaches neither onCancel nor onConfirm, because no
     * cancel listener is set.
     */
    fun showEditNameDialog(context: Context?, cancelable: Boolean,listener: InputListener?): Dialog {
        var myDialog = Dialog(context!!, R.style.MyProgressDialog)
        myDialog.setContentView(R.layout.edit_name_dialoga)
        myDialog.setCanceledOnTouchOutside(cancelable)
        val ok = myDialog.findViewById(R.id.bt_agree) as Button
        val cancel = myDialog.findViewById(R.id.bt_close) as Button
        val editName = myDialog.findViewById(R.id.et_name) as EditText

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // also runs only when the listener is non-null and returns it, so the run branch
                // is taken just for a null listener; each path dismisses once.
                listener?.also {
                    myDialog.dismiss()
                    listener.onCancel()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    // The raw field text is passed through, and it may be empty; nothing here
                    // trims or checks it.
                    listener.onConfirm(editName.text.toString())
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        myDialog.show()
        return myDialog
    }

    /**
     * This dialog shows content with two tappable links inside it, and its two buttons report
     * through ConfirmListener.
     */
    fun showSuspendPlanDialog(context: Context, cancelable: Boolean,content: String?,listener: ConfirmListener?): Dialog {
        var myDialog = Dialog(context, R.style.MyProgressDialog)
        //内容文字点击
        val spannableString = SpannableStringBuilder()
        spannableString.append(content)
        // Opens X5WebViewActivity with the registration URL from AppConfig and the user-agreement
        // title as extras.
        val callback1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(context, X5WebViewActivity::class.java)
                        .putExtra(
                            "url",
                            AppConfig.shared.registrationUrl
                        )
                        .putExtra("title", "用户协议")
                )
            }
        }
        // Same as callback1, but with the rule URL from AppConfig and the privacy-policy title.
        val callback2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(context, X5WebViewActivity::class.java)
                        .putExtra(
                            "url",
                            AppConfig.shared.rulerUrl
                        )
                        .putExtra("title", "隐私政策")
                )
            }
        }
        // The span offsets are fixed, so content needs at least 27 characters or setSpan throws.
        // For example, indices 14 to 19 (end 20 is exclusive) become the user-agreement link and
        // 21 to 26 the privacy-policy link. Index 20 stays plain, so the text must put those two
        // six-character titles exactly there.
        spannableString.setSpan(callback1, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(callback2, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The content view must be set before the findViewById calls below; before that they
        // return null and the casts throw.
        myDialog.setContentView(R.layout.dialog_ys_new)
        myDialog.setCanceledOnTouchOutside(cancelable)
        val ok = myDialog.findViewById(R.id.bt_cancelPlan) as TextView
        val cancel = myDialog.findViewById(R.id.bt_suspendCancel) as TextView
        val contentTv = myDialog.findViewById(R.id.tv_content) as TextView
        contentTv.text = spannableString
        // Without LinkMovementMethod, the ClickableSpans in the text would not receive taps.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.text = spannableString
        // This button reports onNegative and the ok button reports onPositive; swapping the views
        // changes which callback runs.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onNegative()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onPositive()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        myDialog.show()
        return myDialog
    }

    /**
     * Callback for showEditNameDialog: onConfirm receives the entered text from the ok button, and
     * onCancel is called by the close button.
     */
    interface InputListener {
        fun onConfirm(text: String)
        fun onCancel()
    }

    /**
     * Two-button callback shared by showSuspendPlanDialog, showRefundDialog and
     * showShopUserDialog.
     */
    interface ConfirmListener {
        fun onPositive()
        fun onNegative()
    }

    /**
     * Puts text into the tv_code view and follows the same dismiss-then-callback flow as the other
     * dialogs. The back key can still cancel it without any callback.
     */
    fun showRefundDialog(context: Context?, cancelable: Boolean,text: String,listener: ConfirmListener?): Dialog {
        var myDialog = Dialog(context!!, R.style.MyProgressDialog)
        myDialog.setContentView(R.layout.refund_dialog)
        myDialog.setCanceledOnTouchOutside(cancelable)
        val ok = myDialog.findViewById(R.id.tv_ok) as TextView
        val cancel = myDialog.findViewById(R.id.tv_close) as TextView
        val contentTv = myDialog.findViewById(R.id.tv_code) as TextView
        contentTv.text = text
        // As in showSuspendPlanDialog, the close view reports onNegative and the ok view reports
        // onPositive.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onNegative()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onPositive()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        myDialog.show()
        return myDialog
    }

    /**
     * shopName and userName may be null; a TextView shows null text as empty.
     */
    fun showShopUserDialog(context: Context?, cancelable: Boolean,shopName: String?,userName: String?,logo: String?,listener: ConfirmListener?): Dialog {
        var myDialog = Dialog(context!!, R.style.MyProgressDialog)
        myDialog.setContentView(R.layout.show_user_dialoga)
        myDialog.setCanceledOnTouchOutside(cancelable)
        val ok = myDialog.findViewById(R.id.bt_agree) as TextView
        val cancel = myDialog.findViewById(R.id.bt_close) as TextView
        val mShopName = myDialog.findViewById(R.id.tv_shop_name) as TextView
        val mUserName = myDialog.findViewById(R.id.tv_user_name) as TextView
        val mLogo = myDialog.findViewById(R.id.iv_avatar) as ImageView

        mShopName.text = shopName

        mUserName.text = userName

        // Hands the logo string and the avatar view to ImageLoader; what happens when logo is null
        // is up to that loader.
        ImageLoader.loadImage(context, logo, mLogo)

        // The close view reports onNegative and the ok view reports onPositive.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onNegative()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.also {
                    myDialog.dismiss()
                    listener.onPositive()
                } ?: kotlin.run {
                    myDialog.dismiss()
                }
            }
        })
        // As in the other show methods, the dialog is already visible when returned, so the caller
        // only keeps it to dismiss it later.
        myDialog.show()
        return myDialog
    }
}
