/*
 * Links and unlinks Google Fit step data through a switch and a login row. Both controls start a
 * two-stage permission flow: first the activity recognition and fine location runtime permissions,
 * then the Google Sign-In fitness permissions for FitSyncWorker's options. The activity counts as
 * linked only when the last signed-in account holds those permissions and the stored
 * GoogleFitStatus flag is true. Each outcome writes that flag and calls updateLoginVisibility.
 * FitActionRequestCode's ordinal serves as the request code, so the permission callback can
 * recover which request to continue.
 */
package com.galvilio.norleRix.ui.google

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.ui.tab.main.FitActionRequestCode
import com.galvilio.norleRix.ui.tab.main.FitSyncWorker
import com.galvilio.norleRix.utils.getSignedInAccount
import com.galvilio.norleRix.utils.hasActivityRecognitionPermission
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_google_fit.*
import app.theme.ThemeManager
import app.typeface.FontHolder

class GoogleFitActivity : BaseActivity<GoogleFitIntent, GoogleFitViewState>() {

    /**
     * Must be assigned before onCreate reaches bindViewModel, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: GoogleFitViewModel

    override fun A(): Int {
        return R.layout.activity_google_fit
    }

    private val requestCode: Int = 533

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before the views are created.
        // The synthetic view references below only resolve after super.onCreate.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        toolbar_title.text =
            StringResUtils.getStringWithFallback("google_fit", this@GoogleFitActivity, R.string.google_fit)
      tv_googlefit_shut_down_tips.text = StringResUtils.getTranslatedString(R.string.googlefit_shut_down_tips)
        bindViewModel()
        initView()

    }

    private fun bindViewModel() {
        // Subscribes to states before sending intents, so no state emitted in response is missed.
        // render ignores them anyway.
        mViewModel.t().`as`(AutoDispose.autoDisposable(v()))
            .subscribe(this::render)
        mViewModel.r(V())
    }

    private fun initView() {
        back.setOnClickListener { onBackClick(this, it) }
        FontHolder.applyRoboto(tv_google_login)
        tv_google_fqa_link.setOnClickListener { onFaqClick(this, it) }

        // The initial checked state is set before the listener is attached, so it does not trigger
        // a permission request.
        switch_btn.isChecked = isGoogleFitBound()
        updateLoginVisibility()

        switch_btn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            if (switch_btn.isChecked) {
                requestFitPermission(FitActionRequestCode.RequestPermission)
            } else {
                // Switching off only clears the stored flag. The signed-in account keeps its
                // permissions, but isGoogleFitBound still returns false because it requires the
                // flag.
                ToastUtil.showToast(
                    StringResUtils.getStringWithFallback(
                        "fit_bit_unbind_success",
                        this@GoogleFitActivity, R.string.fit_bit_unbind_success
                    )
                )

                SpHelper.putBoolean("GoogleFitStatus",false)
                updateLoginVisibility()
            }
        }

        rl_google_login.setOnClickListener { onLoginClick(this, it) }
    }

    override fun C() {
        super.C()
        cl_root.setBackgroundColor(ThemeManager.getThemeBgColor())
        val themeColor = ThemeManager.getThemeColor()
        ViewHelper.setTextColors(themeColor, tv_google_fqa_link)
    }

    fun requestFitPermission(
      requestCode: FitActionRequestCode
  ) {
      // If activity recognition is already granted, the flow goes straight to the fitness
      // permission. Otherwise it asks for runtime permissions first and continues in
      // onRequestPermissionsResult.
      if (hasActivityRecognitionPermission(this)) {
          requestGoogleFitPermission(requestCode)
      } else {
          requestActivityPermissions(requestCode)
      }
  }

    fun requestGoogleFitPermission(requestCode: FitActionRequestCode){
      val fitnessOptions = FitSyncWorker.fitnessOptions
      val signedInAccount = getSignedInAccount(this, fitnessOptions)
        // The answer arrives in onActivityResult, with the enum's ordinal as the request code.
        GoogleSignIn.requestPermissions(
            this@GoogleFitActivity,
            requestCode.ordinal,
            signedInAccount,
            fitnessOptions
        )
    }

    override fun render(state: GoogleFitViewState) {

    }

    override fun V(): Observable<GoogleFitIntent> {
        return initialIntent()
    }


    private fun initialIntent(): Observable<GoogleFitIntent> {
        return Observable.just(GoogleFitIntent.InitialIntent)
    }

    fun isGoogleFitBound(): Boolean {
        // Both conditions must hold. Example: permissions granted but the flag switched off gives
        // false, and the login row shows again.
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this)) &&
                SpHelper.getBoolean("GoogleFitStatus")
    }

    fun updateLoginVisibility() {
        val googleFitBound: Boolean = isGoogleFitBound()
        // The two rows are mutually exclusive: exactly one is visible.
        rl_google_login.setVisibility(if (!googleFitBound) View.VISIBLE else View.GONE)
        rl_google_check.setVisibility(if (googleFitBound) View.VISIBLE else View.GONE)
    }


  private fun requestActivityPermissions(
      requestCode: FitActionRequestCode
  ) {
      // Both permissions go in one request. Only the first result, activity recognition, is
      // examined in the callback.
      ActivityCompat.requestPermissions(
          this@GoogleFitActivity,
          arrayOf(
              "android.permission.ACTIVITY_RECOGNITION",
              "android.permission.ACCESS_FINE_LOCATION"
          ),
          requestCode.ordinal
      )
  }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        y()
        // requestCode is not checked, so any RESULT_OK counts as a successful bind. Other results
        // log the sign-in status when data is present, then reset the switch, the flag and the
        // rows.
        if (resultCode == RESULT_OK) {
            this.onBindSuccess()
        } else {
            data?.let {
                val signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                signInResult?.let { signInResult ->
                    LogHelper.logInfo(x(), "${signInResult.getStatus()} ")
                }
            }


            ToastUtil.showToast(StringResUtils.getStringWithFallback("bind_failed", this, R.string.bind_failed))
            switch_btn.isChecked = false
            SpHelper.putBoolean("GoogleFitStatus", false)
            updateLoginVisibility()
        }
    }


    /**
     * Sets the switch, the flag and the rows together, since isGoogleFitBound reads the flag right
     * afterwards.
     */
    fun onBindSuccess() {
        switch_btn.isChecked = true
        ToastUtil.showToast(
            StringResUtils.getStringWithFallback(
                "bind_succeseful",
                this@GoogleFitActivity, R.string.bind_succeseful
            )
        )
        SpHelper.putBoolean("GoogleFitStatus", true)
        updateLoginVisibility()
    }

    override fun onRequestPermissionsResult(
         requestCode: Int,
         permissions: Array<out String>,
         grantResults: IntArray
     ) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults)
         // 0 is PackageManager.PERMISSION_GRANTED. The request code maps back to the enum by
         // ordinal, matching the value requestActivityPermissions sent.
         if (grantResults.isNotEmpty() && grantResults[0] == 0) {
             requestGoogleFitPermission(FitActionRequestCode.values()[requestCode])
         } else {
             LogHelper.logInfo("首页", "onRequestPermissionsResult  error ")
             switch_btn.isChecked = false
             SpHelper.putBoolean("GoogleFitStatus", false)
             updateLoginVisibility()
         }
     }
    companion object {
        fun start(activity: FragmentActivity){
            val intent = Intent(activity, GoogleFitActivity::class.java)
            activity.startActivity(intent)
        }

         /**
          * Click handlers take the activity explicitly; the clicked view parameter is unused.
          */
         fun onBackClick(googleFitActivity: GoogleFitActivity, it: View) {
             googleFitActivity.finish()
         }


         fun onFaqClick(googleFitActivity: GoogleFitActivity, it: View) {
             // Opens the FAQ page in WebViewActivity, passing the address under the "value" extra
             // and a localized title under "title".
             val intent = Intent(googleFitActivity, WebViewActivity::class.java)
             intent.putExtra(
                 "value",
                 "https://faq.example:/app/faq/googlefit"
             )
             intent.putExtra(
                 "title",
                 StringResUtils.getStringWithFallback("FAQ", googleFitActivity, R.string.faq)
             )
             WebViewActivity.start(googleFitActivity, intent)
         }

         fun onLoginClick(googleFitActivity: GoogleFitActivity, it: View) {
             // Uses the same request path as turning the switch on.
             googleFitActivity.requestFitPermission(FitActionRequestCode.RequestPermission)
         }
    }

}
