/*
 * Collects an email and nickname for account recovery, checks that both are non-blank, and emits
 * them as a FindBackIntent through the PublishSubject that N() hands to the view model. onCreate
 * binds the view model before wiring the submit button. render then reacts to each
 * AccountResetResult: success opens AccountBackStep2Activity with the same email and nickname as
 * extras, and failure shows a network error.
 */
package com.galvilio.norleRix.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.account2.AccountIntent
import app.account2.AccountResetResult
import com.blankj.utilcode.util.StringUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.AccountResetReqModel
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AccountBackStep1Activity : BaseActivity<AccountIntent, AccountResetResult>() {

    val viewCache = mutableMapOf<Int, View>()
    val intents = PublishSubject.create<AccountIntent>()
    val layoutId = R.layout.activity_account_find_back_step1

    lateinit var mViewModel: AccountViewModel

    /**
     * Both fields are written by the submit handler before validation and read by render on
     * success. A Succeeded state that arrives before any click would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var account : String
    lateinit var nick : String

    companion object {

    }
    override fun render(state: AccountResetResult) {
        when (state) {
            is AccountResetResult.ResetEvent.Succeeded -> startActivity(Intent(this, AccountBackStep2Activity::class.java)
                .putExtra("email", account).putExtra("nick", nick))
            is AccountResetResult.ResetEvent.Failed -> NetworkErrorHelper.showNetworkError(this, state.error)
        }
    }

    override fun A(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel()
        initView()
    }
    override fun N(): Observable<AccountIntent> {
        // mergeArray over a single source passes the subject through unchanged, and startWith
        // makes EmptyIntent the first item on subscription, ahead of any click.
        return Observable.mergeArray(intents)
            .startWith(AccountIntent.EmptyIntent)
    }

    private fun bindViewModel() {

        mViewModel.states!!
            .`as`(AutoDispose.autoDisposable(v()))
            .subscribe(this::render)
        mViewModel.bindIntents(N())
    }

    private fun initView() {


        findCachedView<AppCompatButton>(R.id.modify_psw_submit)!!.setOnClickListener {

            account = findCachedView<AppCompatEditText>(R.id.et_find_account_email)!!.editableText.toString().trim()
            nick = findCachedView<AppCompatEditText>(R.id.et_find_account_nick)!!.editableText.toString().trim()

            // Email is checked before nickname, so only the first blank field gets a toast. For
            // example, an email of "  " trims to "" and returns here without the nickname being
            // checked.
            if (StringUtils.isTrimEmpty(account)) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_email_input",this,R.string.warn_email_input))
                return@setOnClickListener
            }

            if (StringUtils.isTrimEmpty(nick)) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_nick_input",this,R.string.warn_nick_input))
                return@setOnClickListener
            }

            val model = AccountResetReqModel(
                requestMail = account,
                nickName = nick,
                )
            intents.onNext((AccountIntent.FindBackIntent(model)))
        }

    }
    // Caches found views; views that are not found are not cached
    fun <T : View> BaseActivity<AccountIntent, AccountResetResult>.findCachedView(id: Int): T? {
        val view = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        // The generic cast is unchecked, so asking for the wrong T fails with ClassCastException
        // where the caller uses the result, not here. A missing id returns null, which the
        // callers' !! turns into an exception.
        return view as T?
    }

}
