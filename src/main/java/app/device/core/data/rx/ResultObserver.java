/*
 * Base observer that leaves onSubscribe and onNext empty, so subclasses write only the two
 * terminal callbacks.
 */
package app.device.core.data.rx;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An observer of a background task that only reports how it ended: subclasses implement
 * {@link #onComplete()} and {@link #onError(Throwable)}; the items are ignored.
 *
 * @param <T> the item type
 */
public abstract class ResultObserver<T> implements Observer<T> {

    /**
     * The disposable is dropped, so the subscription cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
    }
}
