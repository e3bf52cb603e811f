package app.request.base;

import androidx.lifecycle.ViewModel;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A ViewModel that is its own AutoDispose scope: what is bound to it is disposed when it is cleared.
 */
public abstract class BaseRequest extends ViewModel implements LifecycleScopeProvider<BaseRequest.RequestEvent> {
    public enum RequestEvent { CREATED, CLEARED }

    private static final CorrespondingEventsFunction<RequestEvent> CORRESPONDING_EVENTS = event -> {
        if (event == RequestEvent.CREATED) {
            return RequestEvent.CLEARED;
        }
        throw new LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.");
    };

    private final BehaviorSubject<RequestEvent> lifecycleEvents = BehaviorSubject.createDefault(RequestEvent.CREATED);

    @Override
    public Observable<RequestEvent> lifecycle() {
        return lifecycleEvents.hide();
    }

    @Override
    public CorrespondingEventsFunction<RequestEvent> correspondingEvents() {
        return CORRESPONDING_EVENTS;
    }

    @Override
    public RequestEvent peekLifecycle() {
        return lifecycleEvents.getValue();
    }

    @Override
    protected void onCleared() {
        lifecycleEvents.onNext(RequestEvent.CLEARED);
        super.onCleared();
    }
}
