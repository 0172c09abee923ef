package com.galvilio.norleRix.ui.bindaccount.base

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import app.di2.RequestExecutor
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.github.dalnebex.mvi.base.view.LoadingDialog
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity
import kotlinx.coroutines.Job

/**
 * The base of the screens that call the backend directly (no ViewModel): after injection it sets
 * the layout of getLayoutId() and runs initData(); v()/tv() find views once and keep them, and
 * launchRequest() runs a backend call off the main thread behind the loading dialog, hands the
 * data of a "0" answer to onSuccess and shows the server's message for any other code.
 */
abstract class BaseEasyActivity : InjectionActivity() {

    private val views = SparseArray<View>()
    private var loading: LoadingDialog? = null

    abstract fun getLayoutId(): Int

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? =
        (views.get(id) ?: findViewById<View>(id)?.also { views.put(id, it) }) as T?

    fun <T : View> v(id: Int): T = findCachedView(id)!!

    fun tv(id: Int): TextView = v(id)

    /** The screen's log tag, its class name. */
    val stringForLog: String get() = javaClass.simpleName

    /** A string extra of the intent that started the screen, "" when it has none. */
    fun getExtraString(key: String): String = intent.getStringExtra(key) ?: ""

    fun showLoading() {
        if (isFinishing) return
        (loading ?: LoadingDialog(this).also { loading = it }).show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun <T> launchRequest(
        request: suspend () -> BaseResponse<T>?,
        onSuccess: (T) -> Unit = {},
        onFail: (Exception) -> Unit = {
            ToastUtil.showToast(StringResUtils.getStringWithFallback(
                "key_unable_connect_server", BaseApplication.instance, R.string.key_unable_connect_server))
        }
    ): Job = RequestExecutor.launchRequest(
        request,
        { response ->
            if (response.code == "0") onSuccess(response.data) else RequestExecutor.sendCode(response.code)
        },
        onFail,
        { showLoading() },
        { hideLoading() }
    )

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
