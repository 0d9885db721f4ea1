/*
 * Wraps RxJava 3 sources so work subscribes on Schedulers.io() and results are observed on the
 * Android main thread. The single, maybe and observable helpers build a source with create and
 * subscribe the caller's observer. Overloads without an observer pass a Base observer whose only
 * effect is logging errors. concatDelayError runs a second observable after the first even when
 * the first fails. preventRepeatedClick wraps a click listener with a per-view timestamp. No
 * helper returns a Disposable.
 */
package com.dalrodor.library.util.rx;

import android.os.SystemClock;
import android.view.View;

import com.dalrodor.library.util.LogUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxJava 3 helpers: work runs on the io scheduler and results arrive on the main thread.
 */
public class RxHelper {

    /**
     * Clicks of one view closer together than this are dropped.
     */
    private static final long CLICK_INTERVAL_MS = 500L;

    private RxHelper() {
    }

    /**
     * Runs the work on the io scheduler, ignoring its result and errors (errors are logged).
     */
    public static <T> void single(SingleOnSubscribe<T> source) {
        // The anonymous observer ignores the value; a failing source is only logged.
        single(source, new BaseSingleObserver<T>() {
            @Override
            public void onSuccess(T t) {
            }
        });
    }

    /**
     * Runs the work on the io scheduler and hands its result to the observer on the main thread.
     */
    public static <T> void single(SingleOnSubscribe<T> source, SingleObserver<T> observer) {
        // subscribeOn runs the create callback on an io thread. observeOn moves onSuccess and
        // onError to the main thread, so the observer may touch views.
        Single.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Runs the work on the io scheduler and hands its result, if any, to the observer on the main thread.
     */
    public static <T> void maybe(MaybeOnSubscribe<T> source, MaybeObserver<T> observer) {
        // A source that completes without a value calls onComplete instead of onSuccess.
        Maybe.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Runs the work on the io scheduler and hands each item to the observer on the main thread.
     */
    public static <T> void observable(ObservableOnSubscribe<T> source, Observer<T> observer) {
        start(Observable.create(source), observer);
    }

    /**
     * Runs the work on the io scheduler, ignoring its items (errors are logged).
     */
    public static <T> void observable(ObservableOnSubscribe<T> source) {
        // The source runs only for its side effects, since every item is dropped.
        start(Observable.create(source));
    }

    /**
     * Subscribes to the observable on the io scheduler, ignoring its items (errors are logged).
     */
    public static <T> void start(Observable<T> observable) {
        start(observable, new BaseObserver<T>() {
            @Override
            public void onNext(T t) {
            }
        });
    }

    /**
     * Subscribes to the observable on the io scheduler, observing on the main thread.
     */
    public static <T> void start(Observable<T> observable, Observer<T> observer) {
        // The observer's onSubscribe runs on the calling thread, where it can keep the Disposable
        // to cancel the work.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * An observable of the work that subscribes on the io scheduler, to be chained by the caller.
     */
    public static <T> Observable<T> concatObservableInIO(ObservableOnSubscribe<T> source) {
        // There is no observeOn here, so items stay on the io thread until the caller adds one.
        return Observable.create(source).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the two observables one after the other (the second also when the first fails), results ignored.
     */
    public static void concatDelayError(Observable<?> first, Observable<?> second) {
        // concatArrayDelayError subscribes to the second only after the first terminates. The
        // first's error is held and delivered after the second ends, here to BaseObserver, which
        // logs it.
        Observable.concatArrayDelayError(first, second)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Runs the first observable, then the second (also when the first fails), whose items go to the observer.
     */
    @SuppressWarnings("unchecked")
    public static <T> void concatDelayError(Observable<?> first, Observable<T> second, Observer<T> observer) {
        // ignoreElements drops the first's items so only its completion or error counts. The
        // unchecked cast never meets an item, since none are emitted.
        Observable<T> firstIgnored = (Observable<T>) first.ignoreElements().toObservable();
        Observable.concatArrayDelayError(firstIgnored, second)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Calls the action on the main thread after the delay (the value handed on is 0).
     */
    public static void commandDelay(long delayMs, Consumer<Long> action) {
        // Observable.timer waits on the computation scheduler and emits 0L once; errors from the
        // action are logged instead of reaching the global handler.
        Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, throwable -> LogUtils.Jack("commandDelay error " + throwable.getMessage()));
    }

    /**
     * Sets the click listener of the view, dropping clicks that follow another too closely.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        preventRepeatedClick(view, listener, CLICK_INTERVAL_MS);
    }

    private static void preventRepeatedClick(View view, final View.OnClickListener listener, final long intervalMs) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Per-view time of the last accepted click; 0 means none yet, so the first click
            // always passes.
            private long lastClick;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the interval.
                long now = SystemClock.elapsedRealtime();
                // With 500 ms, clicks at 1000, 1300 and 1600 ms go as follows. 1300 is dropped,
                // and 1600 passes because only accepted clicks move lastClick.
                if (lastClick != 0 && now - lastClick < intervalMs) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * preventRepeatedClick for each of the views, with one listener.
     */
    public static void preventRepeatedClicks(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Each view gets its own wrapper, so the interval is counted per view, not across the
            // group; null entries are skipped.
            preventRepeatedClick(view, listener);
        }
    }

    /**
     * preventRepeatedClick for each of the views, with one listener and the given shortest time
     * between two clicks of one view.
     */
    public static void preventRepeatedClicks(View.OnClickListener listener, long intervalMs, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Same as above with the caller's interval; 0 lets every click through.
            preventRepeatedClick(view, listener, intervalMs);
        }
    }

    /**
     * Observer that only needs onNext: the rest is logged or ignored.
     */
    public abstract static class BaseObserver<T> implements Observer<T> {
        /**
         * The Disposable is dropped, so subclasses cannot cancel unless they override this.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.Jack("BaseObserver onError " + e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * SingleObserver that only needs onSuccess: errors are logged.
     */
    public abstract static class BaseSingleObserver<T> implements SingleObserver<T> {
        /**
         * There is no onComplete for a Single; only success or error ends it.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.Jack("BaseSingleObserver onError " + e.getMessage());
        }
    }

    /**
     * MaybeObserver that only needs onSuccess: errors are logged, an empty result is ignored.
     */
    public abstract static class BaseMaybeObserver<T> implements MaybeObserver<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.Jack("BaseMaybeObserver onError " + e.getMessage());
        }

        /**
         * An empty Maybe ends here without a value reaching onSuccess.
         */
        @Override
        public void onComplete() {
        }
    }
}
