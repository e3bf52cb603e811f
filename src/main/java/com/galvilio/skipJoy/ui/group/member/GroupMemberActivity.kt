/*
 * Each row tap becomes a delete intent for a user already in the group, or an add intent
 * otherwise. These are pushed after an opening InitialIntent for the group's id. Rendering refills
 * the list from each InitialSuccess event and toasts simple message errors.
 */
package com.galvilio.skipJoy.ui.group.member

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.room.RoomGroup
import com.galvilio.skipJoy.entity.room.RoomUser
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Group members: the account's users, each added to the group (extra "group") or taken out.
 */
class GroupMemberActivity : MviActivity<GroupMemberIntent, GroupMemberViewState>() {

    lateinit var mViewModel: GroupMemberViewModel

    private lateinit var mGroup: RoomGroup

    private lateinit var mAdapter: GroupMemberAdapter

    private val changeIntent = PublishSubject.create<GroupMemberIntent>()

    override fun getLayoutId(): Int = R.layout.activity_group_member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or is not a RoomGroup, so callers must supply
        // one under that key.
        mGroup = intent.getSerializableExtra("group") as RoomGroup
        // Starts empty; render fills it once the user query emits.
        mAdapter = GroupMemberAdapter(mGroup.groupId, ArrayList())
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val user = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            changeIntent.onNext(
                if (mAdapter.isMember(user)) GroupMemberIntent.MemberDelIntent(user.id)
                else GroupMemberIntent.MemberAddIntent(user.id)
            )
        }
        findViewById<RecyclerView>(R.id.rcy_group_member).adapter = mAdapter
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun intents(): Observable<GroupMemberIntent> =
        Observable.mergeArray(changeIntent).startWith(GroupMemberIntent.InitialIntent(mGroup.groupId))

    override fun render(state: GroupMemberViewState) {
        val event = state.uiEvent
        if (event is GroupMemberViewState.GroupMemberViewStateEvent.InitialSuccess) {
            // Runs again after every saved member change, because the local query re-emits; the
            // users are copied into a new ArrayList for the adapter.
            mAdapter.setNewData(ArrayList<RoomUser>(event.users))
        }
        (state.errors as? Errors.SimpleMessageError)?.let {
            Toast.makeText(this, it.simpleMessage, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }
}
