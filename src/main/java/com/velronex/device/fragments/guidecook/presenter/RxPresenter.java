package com.velronex.device.fragments.guidecook.presenter;

/**
 * Presenter
 */
public abstract class RxPresenter {

    /**
     * Subscribes on one scheduler and observes on another; the observer's callbacks arrive on the
     * second.
     */
    protected void subscribe(d.c.f0.b.j_2 source, d.c.f0.b.l observer) {
        d.c.f0.b.h_2.a(source)
                .a(d.c.f0.a.b.b_2.b())
                .b(d.c.f0.i.b_2.b())
                .a(observer);
    }
}
