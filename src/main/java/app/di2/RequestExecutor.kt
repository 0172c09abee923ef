/*
 * Runs a suspend request on the IO dispatcher from a new main-thread coroutine and reports through
 * callbacks: onStart first, then onSuccess for a non-null result or onFail on an exception, then
 * onComplete. sendCode turns a server code into an error message and shows it as a toast.
 */
package app.di2

import android.util.Log
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.ToastUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RequestExecutor {

    fun <T : Any> launchRequest(
        request: suspend () -> T?,
        onSuccess: (T) -> Unit,
        onFail: (Exception) -> Unit,
        onStart: () -> Unit,
        onComplete: () -> Unit
    ) = CoroutineScope(Dispatchers.Main).launch {
        // onStart runs outside the try, so an exception it throws reaches neither onFail nor
        // onComplete.
        onStart()
        try {

            // withContext resumes on Main, so every callback after this runs on the main thread.
            val requestResult = withContext(Dispatchers.IO) { request() }

            // A null result skips onSuccess but still calls onComplete.
            requestResult?.let {
                onSuccess(it)
                onComplete()
            } ?: onComplete()

        } catch (e: CancellationException) {
            // This clause must come before the Exception clause, because CancellationException is
            // itself an Exception; a cancelled job ends with onComplete only, without onFail.
            Log.e("executeRequest", "job cancelled")
            onComplete()
        } catch (e: Exception) {
            Log.e("executeRequest", "request caused exception")
            onFail(e)
            onComplete()
        }
    }

    fun sendCode(code: String) {
        ToastUtil.showToast(
            InputValidator.getServerErrorMessage(
                code
            )
        )
    }

}
