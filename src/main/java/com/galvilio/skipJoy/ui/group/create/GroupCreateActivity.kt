/*
 * Builds a RoomGroup from the two text fields on each button tap and feeds it to the view model as
 * a create intent, after an opening InitialIntent. It renders by navigating away on a
 * create-success event and toasting simple message errors. The state subscription is registered
 * before intents are handed over.
 */
package com.galvilio.skipJoy.ui.group.create

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.room.RoomGroup
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Creates a group from its name and introduction, then shows it in the group settings.
 */
class GroupCreateActivity : MviActivity<GroupCreateIntent, GroupCreateViewState>() {

    /**
     * Set from outside before onCreate runs; onCreate uses it for both the state subscription and
     * intent processing.
     */
    lateinit var mViewModel: GroupCreateViewModel

    /**
     * Carries button taps into the stream returned by intents().
     */
    private val createIntent = PublishSubject.create<GroupCreateIntent.CreateIntent>()

    override fun getLayoutId(): Int = R.layout.activity_group_create

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<android.view.View>(R.id.back).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.group_create_btn).setOnClickListener {
            // Fields are read at tap time, and nothing here checks their contents before the
            // intent is sent.
            val group = RoomGroup(
                name = findViewById<AppCompatEditText>(R.id.group_create_name).text.toString(),
                introduction = findViewById<AppCompatEditText>(R.id.group_create_intro).text.toString()
            )
            createIntent.onNext(GroupCreateIntent.CreateIntent(group))
        }
        // Disposed through the activity's scope provider, so rendering stops with its lifecycle.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun intents(): Observable<GroupCreateIntent> =
        Observable.mergeArray<GroupCreateIntent>(createIntent).startWith(GroupCreateIntent.InitialIntent)

    override fun render(state: GroupCreateViewState) {
        if (state.uiEvent is GroupCreateViewState.GroupCreateViewStateEvent.GroupCreateSuccess) {
            // CLEAR_TOP reuses an existing settings screen in the task by finishing the activities
            // above it.
            val intent = Intent(this, GroupSettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        (state.errors as? Errors.SimpleMessageError)?.let {
            Toast.makeText(this, it.simpleMessage, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, GroupCreateActivity::class.java))
        }
    }
}
