/*
 * An RxJava Observer base whose subscription, error and completion callbacks do nothing, so a
 * subclass writes only onNext and overrides onError when a failure matters.
 */
package app.core.common.recipe.query;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of a local database query: only the result (and, where wanted, the failure) is
 * handled.
 */
public abstract class QueryObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
