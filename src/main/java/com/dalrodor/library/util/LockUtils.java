/*
 * Serialises token refreshes across threads through a shared singleton. The first caller of
 * lockRefreshToken opens a one-count latch and goes on; later callers wait on it, and
 * unlockRefreshToken releases them all. If lockRefreshToken is not paired with unlockRefreshToken,
 * each later round goes on only after the timeout.
 */
package com.dalrodor.library.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class LockUtils {
    public final long TOKEN_WAIT_TIME = 30;
    public final int LIMIT_MILLISECOND = 30000;
    private final Semaphore semaphore;
    private final AtomicLong lastUpdateTimes;
    private volatile CountDownLatch countDownLatch;

    public LockUtils() {
        lastUpdateTimes = new AtomicLong(0);
        semaphore = new Semaphore(1, true);
    }

    public static LockUtils getInstance() {
        return LockUtilsHolder.instance;
    }

    public AtomicLong getLastUpdateTimes() {
        return lastUpdateTimes;
    }

    public Semaphore getSemaphore() {
        return semaphore;
    }

    public void lockRefreshToken() {
        /**
         * 假设 刷新令牌接口无法正常返回数据，则设置 30s 超时，当超时后，自动放行，避免永久阻塞
         */
        CountDownLatch latch;
        synchronized (this) {
            if (countDownLatch == null || countDownLatch.getCount() == 0L) {
                // No open latch: this caller takes the lock and goes on without waiting.
                countDownLatch = new CountDownLatch(1);
                return;
            }
            latch = countDownLatch;
        }
        try {
            LogUtils.Jacob("countDownLatch.await");
            // The wait ends on countDown or after 30 seconds. On timeout the caller goes on, but
            // the latch stays open, so the next callers wait as well.
            latch.await(TOKEN_WAIT_TIME, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted waiter counts the latch down itself, which releases every other
            // waiter and lets the next caller open a new latch.
            latch.countDown();
            LogUtils.Jacob("error:unlockRefreshToken.countDown:" + e);
        }
    }

    public void setLastUpdateTimes(long lastUpdateTimes) {
        this.lastUpdateTimes.set(lastUpdateTimes);
    }

    public void unlockRefreshToken() {
        if (null != countDownLatch && countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
            LogUtils.Jacob("unlockRefreshToken.countDown");
        }

    }

    private static class LockUtilsHolder{
        private static LockUtils instance=new LockUtils();
    }


}
