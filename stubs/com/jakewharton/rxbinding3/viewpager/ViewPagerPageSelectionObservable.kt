// Stand-in for rxbinding-viewpager 3.1.0 (not served): the pager's selected page, first the current
// one, then each page selected after it.
@file:JvmName("RxViewPager")
@file:JvmMultifileClass

package com.jakewharton.rxbinding3.viewpager

import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable

fun ViewPager.pageSelections(): Observable<Int> = Observable.create<Int> { emitter ->
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            emitter.onNext(position)
        }
    }
    addOnPageChangeListener(listener)
    emitter.setCancellable { removeOnPageChangeListener(listener) }
    emitter.onNext(currentItem)
}
