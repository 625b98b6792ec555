/*
 * Points LogUtils at a log directory and then, on a ThreadPoolManager thread, joins the text of
 * every file in that directory and passes it to uploadFileLog.
 */
package com.rz.gms.client

import com.rz.gms.utils.EmptyUtils
import com.rz.gms.utils.LogUtils

import io.socket.ThreadPoolManager
import java.io.File

object InternalGMSHelper {
    /**
     * 设置日志保存路径
     *
     * @param path
     */
    @JvmStatic
    fun setLogPath(path: String) {
        // An empty path is ignored, so there is neither a LogUtils init nor an upload.
        if (!EmptyUtils.isEmpty(path)) {
            LogUtils.init(path)
            uploadLogFile(path)
        }
    }

    /**
     * 上传日志文件
     *
     * @param logDir 日志存放的目录
     */
    fun uploadLogFile(logDir: String?) {
        // 上传日志
        ThreadPoolManager.getInstance().execute(UploadLogFileTask(logDir))
    }

    private fun uploadFileLog(sb: StringBuffer):Boolean{
        return true
    }

    private class UploadLogFileTask(private val logDir: String?) : Runnable {
        override fun run() {
            val sb = StringBuffer()
            // A null directory ends the task early. listFiles returns null for a missing or
            // non-directory path, in which case nothing is appended. Each file is read whole into
            // memory, in listing order.
            File(logDir ?: return).listFiles()?.forEach { sb.append(it.readText()) }
            uploadFileLog(sb)
        }
    }


}
