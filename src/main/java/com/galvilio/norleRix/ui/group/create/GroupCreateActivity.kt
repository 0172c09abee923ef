/*
 * Collects a group name, emits it as a create intent to the view model, and renders the state it
 * gets back: a loading spinner, an error toast, or closing on success. The view model must be
 * assigned before onCreate runs, because onCreate subscribes to its states and then binds
 * intents() to it.
 */
package com.galvilio.norleRix.ui.group.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastHelper
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import group.create.GroupCreateViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Creates a group (class) of the signed-in user from the typed name (ClassTestFragment's button).
 * An empty name is refused here; once the server holds the group the screen closes.
 */
class GroupCreateActivity : BaseActivity<GroupCreateIntent, GroupCreateViewState>() {

    lateinit var mViewModel: GroupCreateViewModel

    private val createSubject = PublishSubject.create<GroupCreateIntent.CreateIntent>()

    override fun A(): Int = R.layout.activity_group_create

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.group_create_submit).setOnClickListener {
            // Trimmed first, so a name of only spaces counts as empty and is refused without any
            // request.
            val name = findViewById<EditText>(R.id.et_group_name).text.toString().trim()
            if (name.isEmpty()) {
                ToastHelper.show(StringResUtils.getStringWithFallback("group_name_empty", this, R.string.group_name_empty))
            } else {
                // The new group carries only the trimmed name and the stored user id.
                createSubject.onNext(GroupCreateIntent.CreateIntent(RoomGroup().apply {
                    this.name = name
                    uid = SpHelper.getUid()
                }))
            }
        }
        mViewModel.t().`as`(AutoDispose.autoDisposable<GroupCreateViewState>(v())).subscribe(::render)
        mViewModel.bindIntents(intents())
    }

    /**
     * InitialIntent is always the first intent, ahead of any create click.
     */
    override fun intents(): Observable<GroupCreateIntent> =
        Observable.mergeArray<GroupCreateIntent>(createSubject).startWith(GroupCreateIntent.InitialIntent)

    override fun render(state: GroupCreateViewState) {
        if (state.isLoading) showLoading() else hideLoading()
        // The view model clears Created right after emitting it, so finish() is called once per
        // creation.
        if (state.uiEvent is GroupCreateViewModel.Created) finish()
        state.errors?.let { ToastHelper.show(this, it) }
    }

    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, GroupCreateActivity::class.java))
    }
}
