/*
 * Runs a suspending request on the IO dispatcher and delivers its outcome through callbacks on the
 * main thread. It also shows server error codes as short toasts. Callers get back the Job, and
 * cancelling it still triggers onComplete.
 */
package com.galvilio.norleRix.ui.bindaccount.base

import android.util.Log
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.ToastUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BaseExecute {
    fun <T> executeRequest(
        request: suspend () -> T?,
        onSuccess: (response: T) -> Unit = {},
        onFail: (e: Throwable) -> Unit = {},
        onStart: () -> Unit = {},
        onComplete: () -> Unit = {}
    ): Job {
        // A fresh scope is created on each call, so the work is tied to no lifecycle and only the
        // returned Job can cancel it.
        return CoroutineScope(Dispatchers.Main).launch {
            // 在协程启动时回调onStart方法
            onStart()
            try {
                val res =
                    withContext(Dispatchers.IO) {
                        // 发送请求
                        request()
                    }
                // A null result skips onSuccess, but onComplete still runs.
                if (res != null) {
                    // 如果请求成功，执行onSuccess方法，并将结果传递给该方法
                    onSuccess(res as T)
                }
                onComplete()
            } catch (e: CancellationException) {
                // 如果请求被取消，执行onComplete方法
                Log.e("executeRequest", "job cancelled")
                onComplete()
            } catch (e: Exception) {
                // 如果请求失败，执行onFail方法，并将异常传递给该方法
                Log.e("executeRequest", "request caused exception")
                // An exception thrown inside onSuccess is also caught here, so onFail can follow a
                // call to onSuccess.
                onFail(e)
                onComplete()
            }
        }
    }

    // 显示错误消息
    fun showErrorMsg(code: String) {
        ToastUtil.showShortToast(InputValidator.getServerErrorMessage(code))
    }
}
