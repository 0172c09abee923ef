/*
 * Runs the account management screen: a list of setting rows from SkipUtils, a logout button, and
 * an MVI loop with AccountMgrViewModel. initView subscribes render to the view model's states and
 * then binds the intent stream. That stream starts with InitialIntent and later carries
 * LoginOutIntent from intentSubject. Logout ends in the same local session clear and restart
 * whether the device is offline or the server call succeeds or fails. Row clicks open the edit,
 * bind or delete screen that matches the row's id.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity
import com.galvilio.norleRix.ui.del.AccountDelActivity
import com.galvilio.norleRix.ui.email.EmailBindActivity
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity
import com.galvilio.norleRix.ui.modify.PswModifyActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.uber.autodispose.kotlin.autoDisposable
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import app.ui.util.CommonUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AccountMgrFragment: BaseFragment<AccountMgrIntent, AccountMgrViewState>(), BaseQuickAdapter.OnItemClickListener {
    private val layoutId: Int = R.layout.fragment_account_mgr
    /**
     * Only the logout confirmation pushes into this subject, and createIntents merges it into the
     * stream handed to the view model.
     */
    private val intentSubject: PublishSubject<AccountMgrIntent.LoginOutIntent> = PublishSubject.create()
    /**
     * Because this is lateinit, it must be assigned before onViewCreated runs initView, or the
     * first access throws.
     */
    lateinit var mViewModel: AccountMgrViewModel
    lateinit var mAdapter: AccountAdapter

    /**
     * Returns the fragment_account_mgr layout resource.
     */
    override fun e(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val logout: AppCompatButton = requireView().findViewById(R.id.log_out)
        logout.text = StringResUtils.getStringWithFallback("log_out", requireContext(), R.string.log_out)
        logout.setOnClickListener { onLogoutClick(this, it) }
        val re = requireView().findViewById<RecyclerView>(R.id.accountRcy)
        // The layout manager, adapter, divider and click listener are set up only when the
        // RecyclerView has no adapter yet. Otherwise only the data is replaced, so another divider
        // decoration is not stacked on top.
        if (re.adapter == null) {
            re.layoutManager = LinearLayoutManager(context)
            mAdapter = AccountAdapter(SkipUtils.getAccountSettingList(requireContext()))
            re.addItemDecoration(DividerItemDecoration(requireContext()))
            re.adapter = mAdapter
            mAdapter.onItemClickListener = this
        } else {
            mAdapter.setNewData(SkipUtils.getAccountSettingList(requireContext()))
        }

        // render is subscribed before bindIntents is called, and autoDisposable ends the
        // subscription with the scope it is given.
        mViewModel.states.autoDisposable(b()).subscribe {
            render(it)
        }
        mViewModel.bindIntents(createIntents())
    }

    /**
     * startWith puts InitialIntent ahead of anything intentSubject emits; with a single source,
     * mergeArray just forwards the subject.
     */
    fun createIntents(): Observable<AccountMgrIntent> {
        return Observable.mergeArray<AccountMgrIntent>(
            intentSubject
        ).startWith(AccountMgrIntent.InitialIntent)
    }

    companion object {
        /**
         * Takes the fragment explicitly because a companion function has no instance of its own.
         * On confirm with no network, the session is cleared at once. With a network,
         * LoginOutIntent goes to the view model and render finishes the logout when the outcome
         * arrives. Cancel only closes the dialog.
         */
        private fun onLogoutClick(instance: AccountMgrFragment, it: View): Unit {
            val context = instance.requireContext()
            val dialog = MaterialDialog(context)
            dialog.title(text = StringResUtils.getStringWithFallback("tips", dialog.context, R.string.tips))
            dialog.message(R.string.log_out, text = StringResUtils.getStringWithFallback("log_out", dialog.context, R.string.log_out))
            dialog.positiveButton(R.string.ok, text = StringResUtils.getStringWithFallback("confirm", dialog.context, R.string.ok)) {
                if (!CommonUtils.isNetworkAvailable(instance.requireActivity())) {
                    instance.logoutAndRestart()
                } else {
                    instance.intentSubject.onNext(AccountMgrIntent.LoginOutIntent)
                }
            }
            dialog.negativeButton(text = StringResUtils.getStringWithFallback("cancel", dialog.context, R.string.cancel))
            dialog.show()
        }
    }

    /**
     * Clears login state and cached user data first. It then finishes any SplashTwoActivity that
     * ActivityUtils tracks, starts SplashOneActivity, and finishes the host activity so Back
     * cannot return to this screen.
     */
    private fun logoutAndRestart() {
        SkipUtils.logout()
        SkipUtils.clearUserCache2()
        ActivityUtils.finishActivity(SplashTwoActivity::class.java)
        ActivityUtils.startActivity(SplashOneActivity::class.java)
        requireActivity().finish()
    }

    override fun render(state: AccountMgrViewState) {
        // LoginOutFail and LoginOutSuccess both run the same local logout, so the user is signed
        // out on this device whatever the server answers. Other uiEvent values do nothing here.
        when (state.uiEvent) {
            is AccountMgrViewState.AccountMgrUiEvent.LoginOutFail -> {
                LogHelper.logInfo(d(), "render LoginOutFail")
                logoutAndRestart()
            }
            is AccountMgrViewState.AccountMgrUiEvent.LoginOutSuccess -> {
                LogHelper.logInfo(d(), "render LoginOutSuccess")
                logoutAndRestart()
            }
        }
        // Errors are checked apart from uiEvent, so one state can both trigger a logout and show a
        // network error.
        state.errors?.run {
            NetworkErrorHelper.showNetworkError(requireActivity(), this)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // getItem gives null for a position outside the data, so id becomes null and no branch
        // runs.
        val id = this.mAdapter.getItem(position)?.id
        if (id == 20){
            // Stored user and account JSON fall back to empty instances when parsing fails
            val user: RoomUser = try {
                GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }
            val account: RoomAccount = try {
                GsonHolder.getGson().fromJson(SpHelper.getAccountJson(), RoomAccount::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomAccount::class.java.newInstance()
            }
            // The edit screen gets type 4 plus the parsed user and account under i_user and
            // valueAccount. Either object may be the empty fallback from above.
            val intent = Intent(requireActivity(), ICAUserInfoEditActivity::class.java).apply {
                putExtra("type", 4)
                putExtra("i_user", user)
                putExtra("valueAccount", account)
            }
            ICAUserInfoEditActivity.launch(requireActivity(), intent)
        }else if (id == 30){
            PswModifyActivity.start(requireActivity())
        }else if (id == 32){
            AccountDelActivity.start(requireActivity())
        }else if (id == 40){
            // This is the same empty-email test the adapter uses for row 40's label. No email
            // opens the binding screen, and a saved one starts the modify flow.
            if (SpHelper.getEmail().isEmpty()){
                val intent = Intent(requireActivity(), EmailBindActivity::class.java)
                EmailBindActivity.start(requireActivity(), intent)
            }else{
                EmailModifyStep1Activity.start(requireActivity())
            }
        }else if (id == 41){
            BindThirdAccountActivity.start(requireActivity())
        }
    }

    class DividerItemDecoration(private val context: Context) : Y_DividerItemDecoration(context) {
        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setTopSideLine(true, ContextCompat.getColor(context, R.color.white), 0.5f, 0f, 0f)
            .create()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each time the host marks this fragment's menu visible, the logout label is fetched again.
     * The safe call skips this while no view exists.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible){
            view?.findViewById<AppCompatButton>(R.id.log_out)?.apply {
                text = StringResUtils.getStringWithFallback("log_out", requireContext(), R.string.log_out)
            }
        }
    }
}
