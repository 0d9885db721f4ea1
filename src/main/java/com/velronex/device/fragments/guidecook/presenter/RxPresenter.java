/*
 * Base class with one helper that runs an ObservableOnSubscribe source on an IO thread and
 * delivers its events to the given observer on the Android main thread.
 */
package com.velronex.device.fragments.guidecook.presenter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Presenter
 */
public abstract class RxPresenter {

    /**
     * Putting subscribeOn after observeOn still runs the source on the IO thread, while the
     * observer gets its events on the main thread.
     */
    protected void subscribe(ObservableOnSubscribe source, Observer observer) {
        Observable.create(source)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
