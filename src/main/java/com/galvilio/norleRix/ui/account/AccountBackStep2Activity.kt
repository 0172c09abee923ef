/*
 * Second recovery screen: it assigns account and nick from B("email") and B("nick"), whose keys
 * match the extras AccountBackStep1Activity sets. Its submit button emits a FindBackIntent built
 * from that email. Results from the view model reach render, which handles no state.
 */
package com.galvilio.norleRix.ui.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.account2.AccountIntent
import app.account2.AccountResetResult
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.AccountResetReqModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AccountBackStep2Activity : BaseActivity<AccountIntent, AccountResetResult>() {

    val viewCache = mutableMapOf<Int, View>()
    val intents = PublishSubject.create<AccountIntent>()
    val layoutId = R.layout.activity_account_find_back_step2

    lateinit var mViewModel: AccountViewModel

    lateinit var account : String
    lateinit var nick : String

    companion object {
    }
    override fun render(state: AccountResetResult) {
        // With no branches, every AccountResetResult is ignored, so this screen neither navigates
        // nor reports errors.
        when {

        }
    }

    override fun A(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are assigned before bindViewModel and initView, so the lateinit account is set
        // before the click handler can read it.
        account = B("email")
        nick = B("nick")
        bindViewModel()
        initView()
    }
    override fun N(): Observable<AccountIntent> {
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

            // Only requestMail is filled in, and no input field is read, so every tap emits a
            // FindBackIntent carrying the same carried-over email.
            val model = AccountResetReqModel(
                requestMail = account,
            )
            intents.onNext((AccountIntent.FindBackIntent(model)))
        }

    }
    // Caches found views; views that are not found are not cached
    fun <T : View> BaseActivity<AccountIntent, AccountResetResult>.findCachedView(id: Int): T? {
        val view = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
        return view as T?
    }

}
