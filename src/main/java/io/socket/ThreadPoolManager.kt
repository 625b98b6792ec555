/*
 * Shared cached pool whose threads are daemons, so pool threads do not keep the JVM running.
 */
package io.socket

import java.util.concurrent.Executors

object ThreadPoolManager {
    private val pool = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

    fun getInstance() = this

    fun execute(task: Runnable) = pool.execute(task)
}
