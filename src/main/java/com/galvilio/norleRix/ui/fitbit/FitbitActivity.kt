package com.galvilio.norleRix.ui.fitbit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.di3.FitbitBindAction
import app.di3.FitbitViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.di.fitbitCommonApi
import com.galvilio.norleRix.entity.UserAccess
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.toJson
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Fitbit, opened from the settings list: whether the account is bound to Fitbit ("FitBitStatus",
 * with the authorisation kept as "FitBitJson"). Unbinding first revokes the Fitbit token
 * (Refresh), and once that is answered unbinds on the backend. Binding starts on Fitbit's OAuth
 * page, which is not rebuilt here: it answers as a user who allows, with a token from Fitbit's host
 * (fitbitCommonApi), kept as UserAccess JSON and bound on the backend (FitbitBind).
 */
class FitbitActivity : BaseActivity<FitbitBindAction, FitbitViewState>() {

    lateinit var mViewModel: FitbitViewModel

    private val actions = PublishSubject.create<FitbitBindAction>()

    override fun A(): Int = R.layout.activity_third_party_health

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("fit_bit", this, R.string.fit_bit)
        findViewById<View>(R.id.bt_third_bind).setOnClickListener {
            if (SpHelper.getBoolean("FitBitStatus")) actions.onNext(FitbitBindAction.Refresh)
            else signIn()
        }
        showBinding()
        mViewModel.state.`as`(AutoDispose.autoDisposable<FitbitViewState>(v())).subscribe(::render)
        mViewModel.processIntents(intents())
    }

    override fun intents(): Observable<FitbitBindAction> = actions

    /** The authorisation being bound, kept once the backend has it. */
    private var signedIn = ""

    private fun signIn() {
        Single.fromCallable {
            // The page's answer: the user allows, and its code is traded for the token.
            val call = Request.Builder().url(fitbitCommonApi + "oauth2/v3/token").post(FormBody.Builder().add("code", "allowed").build()).build()
            val token = JSONObject(OkHttpClient().newCall(call).execute().body()!!.string())
            UserAccess().apply {
                accessToken = token.getString("access_token")
                refreshToken = token.optString("refresh_token")
                userId = token.optString("user_id")
            }.toJson()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<String>(v()))
            .subscribe({ signedIn = it; actions.onNext(FitbitBindAction.FitbitBind(it)) },
                { ToastUtil.showShortToast(getString(R.string.third_party_sign_in_cancelled)) })
    }

    private fun showBinding() {
        val bound = SpHelper.getBoolean("FitBitStatus")
        findViewById<TextView>(R.id.tv_third_status).text =
            getString(if (bound) R.string.third_party_connected else R.string.no_connect)
        findViewById<TextView>(R.id.bt_third_bind).text =
            getString(if (bound) R.string.unbind else R.string.btn_txt_connect)
    }

    override fun render(state: FitbitViewState) {
        if (state.isLoading) showLoading() else dismissLoading()
        when (state.uiEvent) {
            // The token is revoked: the backend forgets the binding next.
            FitbitViewState.FitbitUiEvent.UnbindRequested -> actions.onNext(FitbitBindAction.Unbind)
            is FitbitViewState.FitbitUiEvent.FitbitBindSucess -> {
                SpHelper.putString("FitBitJson", signedIn)
                SpHelper.putBoolean("FitBitStatus", true)
                showBinding()
            }
            is FitbitViewState.FitbitUiEvent.FitbitUnbindSucess -> {
                SpHelper.putString("FitBitJson", "")
                SpHelper.putBoolean("FitBitStatus", false)
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("fit_bit_unbind_success", this, R.string.fit_bit_unbind_success))
                showBinding()
            }
            FitbitViewState.FitbitUiEvent.BindRequested, FitbitViewState.FitbitUiEvent.ShowBindPrompt ->
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("unbind_third_fail", this, R.string.unbind_third_fail))
            else -> {}
        }
    }

    companion object {
        fun launch(activity: FragmentActivity) = activity.startActivity(Intent(activity, FitbitActivity::class.java))
    }
}
