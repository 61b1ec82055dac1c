/*
 * Shows a non-cancellable update dialog with the new version name and notes, taken from the
 * arguments built in newInstance. The update button either opens otherUrl in an external viewer,
 * or downloads the APK in place and then installs it. Download callbacks are turned into Messages
 * (what 0 = failed, 1 = progress percent, 2 = saved file path) and sent to UpdateHandler, which
 * updates the views and sets apkFile and apkReady. A later tap on the button installs once
 * apkReady is set. The close button can first send the user to LoginActivity with the task
 * cleared.
 */
package com.example.sanqing.update

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.example.sanqing.R
import com.example.sanqing.ViewIds
import com.example.sanqing.activity.LoginActivity
import com.example.sanqing.util.PermissionUtil
import com.example.sanqing.util.ScreenUtil
import com.example.sanqing.util.StringUtils
import com.example.sanqing.util.ToastUtil
import com.example.sanqing.util.DownloadManager
import com.lzy.okgo.OkGo
import java.io.File
import java.lang.ref.WeakReference

class UpdateDialogFragment : DialogFragment() {
  private var activity: Activity? = null
  private var content: String? = null
  private var newVersion: String? = null
  private var forceLogin: String? = null
  private var otherUrl: String? = null
  private var apkFile: File? = null
  private var downloadUrl: String? = null
  private var apkReady = false  //安装包是否已下载完成
  /**
   * The handler holds the fragment only weakly, so queued download messages do not keep a closed
   * dialog alive. It runs on the looper of the thread that creates the fragment.
   */
  private val handler: Handler = UpdateHandler(WeakReference(this))

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.by_hint_dialog, container, false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (arguments != null) {
      // The argument keys differ from the field names: "url" fills downloadUrl and "up" fills
      // forceLogin.
      content = arguments!!.getString("content")
      newVersion = arguments!!.getString("newVersion")
      downloadUrl = arguments!!.getString("url")
      forceLogin = arguments!!.getString("up")
      otherUrl = arguments!!.getString("otherUrl")
    }
    // The host activity is kept here and is later used with !! for toasts, permissions, screen
    // width and starting activities.
    activity = super.getActivity()
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyProgressDialog)
  }

  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
  }

  override fun onDestroy() {
    super.onDestroy()
    OkGo.getInstance().cancelTag(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    val dialog = this.dialog
    if (dialog != null && dialog.window != null) {
      val window = dialog.window!!
      // The dialog takes 70% of the screen width. For example, a 1080 px wide screen gives 756 px.
      window.setLayout((ScreenUtil.getScreenWidth(activity!!) * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    // With both flags off, neither the back key nor a touch outside closes the dialog. Only the
    // close button dismisses it.
    dialog!!.setCanceledOnTouchOutside(false)
    dialog!!.setCancelable(false)
  }

  @SuppressLint("SetTextI18n")
  private fun setupViews() {

    dialog!!.setCanceledOnTouchOutside(false)
    //设置内容;
    view!!.findViewById<TextView>(ViewIds.tv_content).text = newVersion
    view!!.findViewById<TextView>(ViewIds.msg).text = content

    //设置确认按钮
    view!!.findViewById<Button>(ViewIds.btn_update).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        //主权限请求通过后
        if ((PermissionUtil.Companion).requestStoragePermission(activity)) {
          // An empty otherUrl selects the in-app download path. Otherwise the link is opened with
          // an ACTION_VIEW intent.
          if (StringUtils.isEmpty(otherUrl)) {
            if (apkReady && apkFile != null) {
              //如果下载已经成功,点击后执行安装
              installApk()
            } else {
              //如果下载未完成,点击后开始下载
              val mbtn_update = view!!.findViewById<Button>(ViewIds.btn_update)
              // The button is swapped for the progress row until the handler receives message 0 or
              // 2, which swap them back.
              mbtn_update.visibility = View.GONE
              val m_ll_updateing = view!!.findViewById<LinearLayout>(ViewIds.ll_updateing)
              m_ll_updateing.visibility = View.VISIBLE
              downloadApk(downloadUrl)
            }
          } else {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val content_url = Uri.parse(otherUrl)
            intent.data = content_url
            startActivity(intent)
          }
        }
      }
    })
    //关闭按钮点击事件
    view!!.findViewById<ImageView>(ViewIds.iv_close).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        //判断更新时是否要强制重新登录，1为强制重新登录
        if ("1" == forceLogin) {
          // When forceLogin is "1", the login screen starts in a fresh task, which clears the
          // current activity stack, and then the dialog is dismissed.
          activity!!.startActivity(Intent(activity, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        dismiss()
      }
    })
  }

  private fun downloadApk(apkUrl: String?) {
    // -1 from getNetworkType means there is no context or no available active network, so the
    // download is not started.
    if (getNetworkType(activity) == -1) {
      (ToastUtil.Companion).showShortToast(activity, getString(R.string.nonetwork))
      return
    }
    // The callbacks only post Messages, so every view change runs on the handler's looper whatever
    // thread DownloadManager calls back on.
    DownloadManager.download(activity, apkUrl!!, "sq.apk", object : DownloadManager.DownloadCallback {
      override fun onError(e: Exception?) {
        // 下载失败
        val message = Message()
        message.what = 0
        handler.sendMessage(message)
      }

      override fun onProgress(progress: Int) {
        val message = Message()
        message.what = 1
        message.obj = progress
        handler.sendMessage(message)
      }

      override fun onSuccess(file: File?) {
        val message = Message()
        message.what = 2
        message.obj = file?.absolutePath.toString()
        handler.sendMessage(message)
      }
    })
  }

  /**
   * Returns the ConnectivityManager type constant of the active network, or -1 when context is
   * null or no active network is available.
   */
  private fun getNetworkType(context: Context?): Int {
    var netType = -1
    context?.let {
      val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val networkInfo = connectivityManager.activeNetworkInfo
      if (networkInfo != null && networkInfo.isAvailable) {
        netType = networkInfo.type
      }
    }
    return netType
  }

  private fun installApk() {
    // From Android N on, the package is shared through a FileProvider content URI with a read
    // grant. Older versions pass a plain file URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val contentUri = FileProvider.getUriForFile(activity!!, "com.example.sanqing.fileprovider", apkFile!!)
      val install = Intent(Intent.ACTION_VIEW)
      install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      install.setDataAndType(contentUri, "application/vnd.android.package-archive")
      if (Build.VERSION.SDK_INT >= 26) {
        // If the app may not request installs, the user is sent to the settings page and this call
        // returns. apkReady stays true, so the next tap on the button calls installApk again.
        if (!activity!!.packageManager.canRequestPackageInstalls()) {
          openInstallSettings(activity!!)
          return
        }
        (PermissionUtil.Companion).requestInstallPermission(activity)
      }
      startActivity(install)
    } else {
      val install = Intent(Intent.ACTION_VIEW)
      install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
      startActivity(install)
    }

  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private fun openInstallSettings(context: Context) {
    // The package: URI opens the unknown-sources setting for this app only.
    val packageURI = Uri.parse("package:" + context.packageName)
    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  private class UpdateHandler(private val dialogRef: WeakReference<UpdateDialogFragment>
  ) : Handler(Looper.myLooper()!!) {
    @SuppressLint("SetTextI18n")
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      // If the fragment has already been collected, the message is dropped.
      val dialog = dialogRef.get()
      if (dialog != null) {
        when (msg.what) {
          1  //更新进度条;
          -> {
            val updateTextView = dialog.view?.findViewById<ProgressBar>(ViewIds.pro_bar)
                ?: return
            // For example, obj = 42 sets the bar to 42 and the label to "正在更新...42%".
            updateTextView.progress = msg.obj as Int
            dialog.view!!.findViewById<TextView>(ViewIds.tv_progress).text = "正在更新..." + msg.obj + "%"
          }
          0  //下载失败;
          -> {
            // On failure the update button comes back with retry text, and tapping it starts a new
            // download.
            val mbtn_update = dialog.view!!.findViewById<Button>(ViewIds.btn_update)
            mbtn_update.text = "请重新登录下载"
            mbtn_update.visibility = View.VISIBLE
            dialog.view!!.findViewById<LinearLayout>(ViewIds.ll_updateing).visibility = View.GONE
          }
          2  //下载完成;
          -> {
            val btn_update = dialog.view?.findViewById<Button>(ViewIds.btn_update)
                ?: return

            // apkFile is set before apkReady, so the install check on a later tap finds both.
            // Installation is then started right away.
            dialog.apkFile = File(msg.obj as String)
            btn_update.text = "安装"
            dialog.apkReady = true

            val m_ll_updateing = dialog.view!!.findViewById<LinearLayout>(ViewIds.ll_updateing)
            m_ll_updateing.visibility = View.GONE
            btn_update.visibility = View.VISIBLE
            dialog.installApk()
          }
          else -> {
          }
        }
      }
    }

  }

  companion object {
    /**
     * Packs the five values under the keys that onCreate reads. Any of them may be null.
     */
    fun newInstance(content: String?, newVersion: String?, url: String?, up: String?, otherUrl: String?): UpdateDialogFragment {
      val dialog = UpdateDialogFragment()
      val bundle = Bundle()
      bundle.putString("content", content)
      bundle.putString("url", url)
      bundle.putString("newVersion", newVersion)
      bundle.putString("up", up)
      bundle.putString("otherUrl", otherUrl)
      dialog.arguments = bundle
      return dialog
    }
  }
}
