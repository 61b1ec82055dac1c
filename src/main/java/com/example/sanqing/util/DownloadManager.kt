/*
 * Downloads a file over HTTP into app storage with one shared OkHttp client, reporting errors,
 * progress and the finished file through a DownloadCallback. A missing directory or a malformed
 * URL is reported at once on the caller's thread. Everything else arrives later on an OkHttp
 * worker thread. The body is streamed to disk in 8 KB chunks, and any I/O failure deletes the
 * partial file before onError is called.
 */
package com.example.sanqing.util

import android.content.Context
import android.os.Environment
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 安装包下载（OkHttp），回调在下载线程上执行
 */
object DownloadManager {

    /**
     * A single client for every download, so its connection pool and threads are reused.
     */
    private val client = OkHttpClient()

    /**
     * 把 url 下载到应用自己的下载目录（没有外部存储时用 files 目录）下的 fileName，
     * 已有同名文件会被覆盖。进度按 0~100 的整数回报，只在数值变化时回调；
     * 服务器没给长度时不报进度。
     */
    fun download(context: Context?, url: String, fileName: String, callback: DownloadCallback) {
        // getExternalFilesDir can return null when external storage is unavailable, and then
        // filesDir is used. A null context makes both null.
        val dir = context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context?.filesDir
        if (dir == null) {
            callback.onError(IOException("no storage directory"))
            return
        }
        // Request.Builder.url throws IllegalArgumentException for a malformed URL, which is turned
        // into onError here.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            callback.onError(e)
            return
        }
        // enqueue returns immediately, so every later callback runs off the main thread, and UI
        // work needs posting.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val file = File(dir, fileName)
                try {
                    // use closes the response on every path, including the throws below.
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                        val body = it.body ?: throw IOException("empty body")
                        // contentLength is -1 when the server sends no length, so the total > 0
                        // check below skips progress.
                        val total = body.contentLength()
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buffer = ByteArray(8192)
                                var sum = 0L
                                var lastProgress = -1
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read == -1) break
                                    output.write(buffer, 0, read)
                                    sum += read
                                    if (total > 0) {
                                        // Computed in Long before the toInt, so large files do not
                                        // overflow. With a 2,000,000-byte total, the first 8192
                                        // bytes give 0 and the first 20,480 give 1.
                                        val progress = (sum * 100 / total).toInt()
                                        if (progress != lastProgress) {
                                            lastProgress = progress
                                            callback.onProgress(progress)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // 半截文件不能拿去安装
                    file.delete()
                    callback.onError(e)
                    return
                }
                // Reached only after both streams are closed, so the file is complete when
                // onSuccess receives it.
                callback.onSuccess(file)
            }
        })
    }

    interface DownloadCallback {
        fun onError(e: Exception?)

        fun onProgress(progress: Int)

        fun onSuccess(file: File?)
    }
}
