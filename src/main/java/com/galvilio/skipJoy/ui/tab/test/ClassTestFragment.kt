/*
 * Shows test results in a RecyclerView backed by TestResultViewModel. It subscribes to the states
 * and sends a single InitialIntent. On the InitialSuccess event it replaces the adapter's data
 * with a copy of the results. Only errors of type SimpleMessageError produce a toast.
 */
package com.galvilio.skipJoy.ui.tab.test

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.ui.group.test.TestResultAdapter
import com.galvilio.skipJoy.ui.group.test.TestResultIntent
import com.galvilio.skipJoy.ui.group.test.TestResultViewModel
import com.galvilio.skipJoy.ui.group.test.TestResultViewState
import com.github.mvi.architecture.core.base.view.BaseFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable

/**
 * Class test results: each member of the account's group with the skip count of its newest record.
 */
class ClassTestFragment : BaseFragment<TestResultIntent, TestResultViewState>() {

    /**
     * This must be injected before onViewCreated; reading the lateinit earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: TestResultViewModel

    private val mAdapter = TestResultAdapter(ArrayList())

    override val layoutId: Int = R.layout.fragment_class_test

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.classTestRcy).adapter = mAdapter
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun intents(): Observable<TestResultIntent> =
        Observable.never<TestResultIntent>().startWith(TestResultIntent.InitialIntent)

    override fun render(state: TestResultViewState) {
        val event = state.uiEvent
        if (event is TestResultViewState.TestResultViewStateEvent.InitialSuccess) {
            // setNewData gets its own ArrayList rather than the list held inside the event.
            mAdapter.setNewData(ArrayList(event.results))
        }
        (state.errors as? Errors.SimpleMessageError)?.let {
            Toast.makeText(requireContext(), it.simpleMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
