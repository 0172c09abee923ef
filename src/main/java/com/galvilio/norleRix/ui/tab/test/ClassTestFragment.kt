/*
 * Shows a list of groups in a RecyclerView and opens the create or settings screens from it. Once
 * the view exists, onViewCreated runs initViews. initViews wires the create button and a scroll
 * listener, subscribes render to the view model's states, binds the intent stream, and then fills
 * the list through updateList. updateList builds the adapter on its first call and only replaces
 * the data afterward. Tapping a row sends that row's RoomGroup to the group settings screen.
 */
package com.galvilio.norleRix.ui.tab.test

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.injection.factory.ClassTestIntent
import app.injection.factory.ClassTestViewState
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.ui.group.create.GroupCreateActivity
import com.galvilio.norleRix.ui.group.setting.GroupSettingActivity
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.UiUtils
import com.uber.autodispose.autoDisposable
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_tab_classtest.*

class ClassTestFragment :
    BaseFragment<ClassTestIntent, ClassTestViewState>(), BaseQuickAdapter.OnItemClickListener {
    private val layoutId: Int = R.layout.fragment_tab_classtest

    override fun e(): Int = layoutId

    // Must be assigned before onViewCreated, because initViews reads it at once, and reading a
    // lateinit before assignment throws.
    lateinit var mViewModel: ClassTestViewModel

    private fun initViews() {
        back.visibility = View.GONE

        class_create_fab.setOnClickListener {
            GroupCreateActivity.start(activity!!)
        }
        //滑动时候收起键盘
        rcy_class.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll callback, so the keyboard is hidden whenever the list
                // moves.
                UiUtils.run { activity!!.hideKeyboard() }
            }
        })


        // This subscription comes before bindIntents, so any state emitted for the initial intent
        // already has a subscriber that passes it to render.
        mViewModel.states.autoDisposable(b()).subscribe {
            render(it)
        }

        mViewModel.bindIntents(intents())
        //占位测试数据
        val list: MutableList<RoomGroup> = ArrayList()
        // Twenty RoomGroup instances built with the default constructor fill the list for display.
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        list.add(RoomGroup())
        updateList(list)
    }

    private fun updateList(data: MutableList<RoomGroup>) {
        // A null adapter marks the first call. The adapter, divider and click listener are set up
        // once; later calls only swap the data, so dividers are not added again.
        if ((rcy_class.adapter) == null) {
            mAdapter = ClassAdapter(data)
            rcy_class.adapter = mAdapter

            rcy_class.addItemDecoration(
                DividerItemDecoration(context!!)
            )
            mAdapter.setOnItemClickListener(this)
        } else {
            mAdapter.setNewData(data)
        }
    }

    //浅灰色分割线
    class DividerItemDecoration(private val context: Context) :
        Y_DividerItemDecoration(context) {
        /**
         * itemPosition is ignored, so every row gets the same light gray top line of width 1 with
         * zero start and end padding.
         */
        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setTopSideLine(true, Color.LTGRAY, 1f, 0f, 0f)
                .create()
        }
    }

    private fun createInitialIntent(): Observable<ClassTestIntent> {
        return Observable.just(ClassTestIntent.InitialIntent)
    }

    override fun intents(): Observable<ClassTestIntent> {
        return createInitialIntent()
    }

    /**
     * viewmodel view state装换为 view
     */
    override fun render(state: ClassTestViewState) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogHelper.logInfo(d(), "onDestroyView")
    }

    lateinit var mAdapter: ClassAdapter
    // mAdapter is assigned in updateList, so clicks rely on that first call having run. position
    // picks the row's RoomGroup, which is placed in the intent under the key "group".
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(activity!!, GroupSettingActivity::class.java)
        intent.putExtra("group", mAdapter.getItem(position) as RoomGroup)
        GroupSettingActivity.start(activity!!, intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object
}
