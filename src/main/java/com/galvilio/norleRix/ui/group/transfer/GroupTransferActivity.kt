/*
 * Shows the group-transfer screen: a list of group members from which the user picks one
 * non-leader to receive the group, plus a transfer button. Taps on rows and the button feed a
 * subject that, together with an initial load request for the group, forms the intent stream
 * handed to the view model. The view model's state stream is rendered into a loading indicator and
 * error toasts. The row currently chosen is tracked by the adapter's selectedPosition and this
 * activity's selectedMemberId, which onItemClick updates together.
 */
package com.galvilio.norleRix.ui.group.transfer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.GroupMember
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ToastHelper
import com.uber.autodispose.AutoDispose
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.di.factory.GroupTransferIntent
import app.di.factory.GroupTransferViewState

/**
 * 用户管理-转让
 */
class GroupTransferActivity :
    BaseActivity<GroupTransferIntent, GroupTransferViewState>(),
    BaseQuickAdapter.OnItemClickListener {

    lateinit var mViewModel: GroupTransferViewModel

    lateinit var mGroup: RoomGroup

    private lateinit var mAdapter: GroupTransferAdapter

    // 要转让成员id
    var selectedMemberId: Long = -1

    private val intentSubject: PublishSubject<GroupTransferIntent> = PublishSubject.create()

    override fun layoutResId(): Int = R.layout.activity_group_transfer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logInfo(tag(), "onCreate")
        // Falls back to an empty RoomGroup when the "group" extra is missing or not a RoomGroup,
        // so the initial intent can still read a groupId.
        mGroup = intent.getSerializableExtra("group") as? RoomGroup ?: RoomGroup()
        setupViews()
    }

    /**
     * 初始化控件
     */
    private fun setupViews() {
        findViewById<AppCompatButton>(R.id.group_transfer_btn).setOnClickListener {
            // selectedMemberId stays -1 until a row is picked, so the button sends nothing before
            // a selection.
            if (selectedMemberId > 0) {
                intentSubject.onNext(GroupTransferIntent.TransferIntent(selectedMemberId))
            }
        }

        // 回退监听
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // Subscribing to state before bindIntents lets render see the states produced by the
        // initial intent, including the short-lived ones that carry a uiEvent.
        mViewModel.state.`as`(AutoDispose.autoDisposable(provider())).subscribe {
            render(it)
        }

        mViewModel.bindIntents(intentStream())


        val mgs = mutableListOf<GroupMember>()
        val gm = GroupMember()
        gm.isLeader = true
        mgs.add(gm)
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())
        mgs.add(GroupMember())

        setupRecyclerView(mgs)
    }

    /**
     * startWith puts the InitialIntent for this group ahead of any button intents, so the load
     * request goes out as soon as bindIntents subscribes.
     */
    override fun intentStream(): Observable<GroupTransferIntent> =
        Observable.mergeArray<GroupTransferIntent>(intentSubject)
            .startWith(GroupTransferIntent.InitialIntent(mGroup.groupId))

    override fun render(state: GroupTransferViewState) {
        if (state.uiEvent is GroupTransferViewState.UiEvent.InitialSuccessEvent) {

        } else if (state.uiEvent is GroupTransferViewState.UiEvent.TransferSuccessEvent) {

        }

        // Every state sets the loading indicator one way or the other.
        if (state.isLoading) {
            showLoading()
            LogHelper.logInfo(tag(), "显示")
        } else if (!state.isLoading) {
            hideLoading()
            LogHelper.logInfo(tag(), "隐藏")
        }
        // A toast appears for each emitted state that still carries errors.
        state.errors?.let {
            ToastHelper.showError(this, it)
        }
    }

    /**
     * set adapter data from GroupMember
     */
    private fun setupRecyclerView(result: MutableList<GroupMember>) {
        // The first call creates the adapter, the divider and the click listener; later calls only
        // swap in the new list and keep the existing adapter and listener.
        val recyclerView: RecyclerView = findViewById(R.id.rcy_group_transfer)
        if (recyclerView.adapter == null) {
            mAdapter = GroupTransferAdapter(result)
            recyclerView.adapter = mAdapter
            val itemDecoration = DividerItemDecoration(this)
            recyclerView.addItemDecoration(itemDecoration)
            mAdapter.onItemClickListener = this
        } else {
            mAdapter.setNewData(result)
        }
    }

    companion object {
        /**
         * The caller builds the intent; it should carry a RoomGroup under "group", otherwise
         * onCreate uses an empty group.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }


    /**
     * Leader rows and the row already checked are ignored. Otherwise the new row is checked, the
     * row at the adapter's selectedPosition is unchecked, and both rows are redrawn. For example,
     * with row 3 checked, tapping row 5 unchecks 3 and checks 5, and rebinding row 5 sets
     * selectedPosition to 5.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: GroupMember? = this.mAdapter.getItem(position)
        if (!item?.isLeader!! && !item.isCheck) {
            item.isCheck = true
            if (this.mAdapter.selectedPosition != -1) {
                val old: GroupMember? = this.mAdapter.getItem(this.mAdapter.selectedPosition)
                old?.isCheck = false
                this.mAdapter.notifyItemChanged(this.mAdapter.selectedPosition)
            }
            this.mAdapter.notifyItemChanged(position)
            this.selectedMemberId = item.memberId
        }
    }

    /**
     * Returns the same divider for every position: a light gray line on the top side of each row.
     */
    class DividerItemDecoration(private val context: Context) : Y_DividerItemDecoration(context) {
        override fun getDivider(itemPosition: Int): Y_Divider {
            val divider = Y_DividerBuilder()
                .setTopSideLine(
                    true,
                    Color.LTGRAY,
                    1f,
                    0f,
                    0f
                ).create()
            return divider
        }
    }
}
