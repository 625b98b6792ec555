/*
 * Global logger that sends info lines to an optional LogInterface and appends them to an optional
 * file, subject to a filter level shared by every client.
 */
package com.rz.gms.utils

import com.rz.gms.client.GMSClient
import java.io.File

object LogUtils {
    var filter = GMSClient.LOG_FILTER_INFO
    private var logInterface: LogInterface? = null
    private var logFile: File? = null

    fun setLogInterface(logInterface: LogInterface) {
        this.logInterface = logInterface
    }

    fun init(path: String) {
        // A directory path gets a gms.log file inside it; any other path is used as the log file
        // itself.
        logFile = File(path).let { if (it.isDirectory) File(it, "gms.log") else it }
    }

    fun i(text: String) {
        // The line is dropped when the filter is off or numerically above LOG_FILTER_INFO;
        // otherwise each line is appended to the file followed by a newline.
        if (filter == GMSClient.LOG_FILTER_OFF || GMSClient.LOG_FILTER_INFO < filter) return
        logInterface?.log(GMSClient.LOG_FILTER_INFO, text)
        logFile?.appendText("$text\n")
    }
}
