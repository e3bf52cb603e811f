package arch.core.ext

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Clicks of this view, a second click within 500 ms dropped. */
fun View.throttleFirstClicks(): Observable<Unit> = clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
