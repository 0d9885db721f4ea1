/*
 * Bound Android service that sends event entities through the ARSNetHelper singleton one at a
 * time. postEvent sends directly when ARSNetHelper is idle and queues the entity otherwise. When
 * ARSNetHelper calls back onSend, one queued entity is taken and routed through postEvent again.
 * onCreate builds the queue before starting the thread that registers this service as the
 * listener.
 */
package com.dalrodor.library.ars.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.dalrodor.library.ars.entity.topic.EventRequestEntity;
import com.dalrodor.library.ars.network.ARSEventListener;
import com.dalrodor.library.ars.network.ARSNetHelper;
import com.dalrodor.library.util.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class ARSService extends Service implements ARSEventListener {

    private LinkedBlockingQueue<EventRequestEntity> eventQueue;

    private EventThread eventThread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ARSBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        eventQueue = new LinkedBlockingQueue<>();

        this.eventThread = new EventThread();
        eventThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        eventQueue.clear();

        if (this.eventThread.isAlive()) {
            this.eventThread.interrupt();
        }
    }

    @Override
    public void onSend() {

        // Each callback takes at most one entity; if the helper is busy again, that entity goes
        // back to the tail of the queue.
        if (eventQueue.size() == 0) {
            return;
        }

        postEvent(eventQueue.poll());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void postEvent(EventRequestEntity entity) {

        if (ARSNetHelper.getInstance().isExecuting()) {

            try {
                // put does not wait on this unbounded queue; a failure is logged and the entity is
                // dropped.
                eventQueue.put(entity);
            }
            catch (Exception ex) {
                LogUtils.TGIE(ex.toString());
            }
        }
        else {
            ARSNetHelper.getInstance().postEvent(entity);
        }
    }

    class EventThread extends Thread {

        @Override
        public void run() {

            // The thread only registers the listener and then ends.
            ARSNetHelper.getInstance().setEventListener(ARSService.this);
        }
    }

    public class ARSBinder extends Binder {

        public ARSService getService() {

            return ARSService.this;
        }
    }
}
