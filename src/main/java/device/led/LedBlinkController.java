/*
 * Drives an RGB LED through sysfs brightness files as a small state machine. Each public start
 * method cancels the running timer, places its step through queueStep and schedules a 30 ms tick,
 * and onTick then runs whichever LedStep is current. Cycle steps (blink, counted blink, pulse) can
 * pre-empt a non-cycle step for a while; the pre-empted step waits in pendingStep and is resumed
 * or dropped when the cycle ends. A finishing flag, set by startFinishFlash and cleared only by
 * stopFinishing, sends every tick into the finish sequence instead.
 */
package device.led;

import com.dalrodor.library.util.CountDownTimerUtils;

public class LedBlinkController extends BaseLedTimer {
    /**
     * Brightness levels are written as decimal text to each channel's file. 0 turns a channel off,
     * and 95 is the upper bound for breathing.
     */
    private static int offBrightness = 0;

    private static int dimBrightness = 50;
    private static int midBrightness = 60;
    private static int brightBrightness = 75;
    private static int maxBrightness = 95;


    /**
     * Step run on each tick; null until a start method queues one, and null again after
     * startFinishFlash.
     */
    private LedStep currentStep;

    private int direction = 0;
    private boolean finishing = false;
    /**
     * Non-cycle step to resume once a cycle step finishes. queueStep sets it, and offStep and
     * startFinishFlash clear it.
     */
    private LedStep pendingStep;

    /**
     * Returns to the idle look: it stops all timers and leaves only blue lit at the dim level. It
     * also clears pendingStep, so anything waiting to resume is dropped.
     */
    private LedStep offStep = new LedStep() {
        @Override
        public void onStep(long elapsedMillis) {
            pendingStep = null;
            cancelAll();
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", dimBrightness + "");
        }
    };

    private LedStep blinkStep = new LedStep() {
        @Override
        public void onStep(long elapsedMillis) {
            // Uses half-second phases: the lit branch runs whenever elapsedMillis/500 is odd. So
            // 530 ms lights red and 1030 ms turns it off, giving a one-second blink period.
            if ((elapsedMillis / 500) % 2 == 1) {
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", brightBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            } else {
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            }
        }
    };

    /**
     * Shared by the pulse and counted-blink steps; each of their start methods resets the counter
     * and sets the limit.
     */
    private int cycleCounter;
    private int maxCycles;
    
    private LedStep pulseStep = new LedStep() {
        // Marks that the current lit phase has already been counted, since sixteen or seventeen 30
        // ms ticks fall inside each 500 ms phase.
        private boolean counted = false;
        @Override
        public void onStep(long elapsedMillis) {
            if ((elapsedMillis / 500) % 2 == 1) {
                if (!counted) {
                    cycleCounter++;
                    // The counter is tested after it is incremented, so times=3 lights three
                    // phases and the fourth lit phase hands over to the pending step instead. If
                    // nothing is pending, this step stays current: it skips writing in lit phases
                    // and writes off in dark ones, so the LED stays dark.
                    if (cycleCounter > maxCycles) {
                        advanceToPending();
                        return;
                    }
                }
                counted = true;
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", brightBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            } else {
                counted = false;
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            }
        }
    };

    private LedStep countedBlinkStep = new LedStep() {
        private boolean counted = false;
        @Override
        public void onStep(long elapsedMillis) {
            if ((elapsedMillis / 500) % 2 == 1) {
                if (!counted) {
                    cycleCounter++;
                    if (cycleCounter > maxCycles) {
                        // Unlike pulse, this ends by switching straight to offStep without going
                        // through queueStep. The next tick runs offStep, which cancels the timer
                        // and drops any pending step.
                        currentStep = offStep;
                        return;
                    }
                }
                counted = true;
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", midBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            } else {
                counted = false;
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            }
        }
    };

    private LedStep alternateStep = new LedStep() {
        @Override
        public void onStep(long elapsedMillis) {
            if ((elapsedMillis / 500) % 2 == 1) {
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", dimBrightness + "");
            } else {
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
            }
        }
    };

    /**
     * Breathing brightness. It is kept across calls, so a restarted breathe continues from the
     * last value.
     */
    private int currentBrightness;

    /**
     * Clamps the previous value before stepping by direction. From 94 with direction 2 it writes
     * 96; the next tick clamps that to 95, reverses and writes 93. One rise from 0 takes about 48
     * ticks, roughly 1.4 s.
     */
    private LedStep breatheStep = new LedStep() {
        @Override
        public void onStep(long elapsedMillis) {
            if (currentBrightness < offBrightness) {
                currentBrightness = offBrightness;
                direction = -direction;
            }
            if (currentBrightness > maxBrightness) {
                currentBrightness = maxBrightness;
                direction = -direction;
            }
            currentBrightness = currentBrightness + direction;
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", "" + currentBrightness);
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", "0");
            writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
        }
    };

    public LedBlinkController() {
        new LedStep() {
            @Override
            public void onStep(long elapsedMillis) {
                direction = 1;
                if (currentBrightness < offBrightness) {
                    currentBrightness = offBrightness;
                    direction = -direction;
                }
                if (currentBrightness > maxBrightness) {
                    currentBrightness = maxBrightness;
                    direction = -direction;
                }
                currentBrightness = currentBrightness + direction;
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", "" + currentBrightness);
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", "0");
                writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
            }
        };
    }


    /**
     * Only blink, counted blink and pulse count as cycle steps, and a null current step counts as
     * non-cycle.
     */
    private boolean isCycleStep(LedStep step) {
        return step == blinkStep || step == countedBlinkStep || step == pulseStep;
    }

    /**
     * Example: with breathe running, startPulse makes pulse current and keeps breathe pending, so
     * breathing resumes after the pulses. startOff during a pulse only queues off behind the
     * pulse.
     */
    private void queueStep(LedStep step) {
        // 如果新的和当前的都是循环步骤，或者都不是，则直接替换
        if ((isCycleStep(step) && isCycleStep(currentStep)) ||
                (!isCycleStep(step) && !isCycleStep(currentStep))) {
            currentStep = step;
        }
        // 如果新的是循环步骤，当前的是非循环步骤，则当前步骤设为pending
        else if (isCycleStep(step) && !isCycleStep(currentStep)) {
            pendingStep = currentStep;
            currentStep = step;
        }
        // 如果新的是非循环步骤，当前的是循环步骤，则新步骤设为pending
        else if (!isCycleStep(step) && isCycleStep(currentStep)) {
            pendingStep = step;
        }
    }

    public void startBlink(int times) {
        cancelAll();
        queueStep(blinkStep);
        scheduleTick(0L, 30L);
    }

    @Override
    protected void onTick(long elapsedMillis) {
        // While finishing, every tick restarts the finish sequence, which also cancels this tick's
        // timer. So a start method called before stopFinishing ends up in that sequence on its
        // first tick.
        if (finishing) {
            startFinishFlash();
            return;
        }
        currentStep.onStep(elapsedMillis);
    }

    // 取消所有
    public void cancelAll() {
        cancelTask();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startAlternate(int times) {
        cancelAll();
        queueStep(alternateStep);
        scheduleTick(0L, 30L);
    }

    public void stopFinishing() {
        finishing = false;
    }

    public void startCountedBlink(int times) {
        cancelAll();
        maxCycles = times;
        cycleCounter = 0;
        queueStep(countedBlinkStep);
        scheduleTick(0L, 30L);
    }

    public void advanceToPending() {
        if (pendingStep != null) {
            currentStep = pendingStep;
        }
    }

    public void startPulse(int times) {
        maxCycles = times;
        cycleCounter = 0;
        cancelAll();
        queueStep(pulseStep);
        scheduleTick(0L, 30L);
    }

    /**
     * Direction is reset to +2, so breathing restarts by brightening from the last brightness.
     */
    public void startBreathe() {
        cancelAll();
        direction = 2;
        queueStep(breatheStep);
        scheduleTick(0L, 30L);
    }

    private CountDownTimerUtils countDownTimer;

    /**
     * Clears both step slots and stops the timer, then starts a 2000 ms countdown at 500 ms
     * intervals whose every tick writes all three channels off. finishing stays set after the
     * countdown ends.
     */
    public void startFinishFlash() {
        finishing = true;
        pendingStep = null;
        currentStep = null;
        cancelAll();
        countDownTimer = CountDownTimerUtils.getCountDownTimer();
        countDownTimer.setMillisInFuture(2000)
                .setCountDownInterval(500)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        writeToFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", offBrightness + "");
                        writeToFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", offBrightness + "");
                        writeToFile("/sys/devices/platform/leds-mt65xx/leds/blue/brightness", offBrightness + "");
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        countDownTimer = null;
                    }
                })
                .start();
    }

    /**
     * Ignored while finishing. If a cycle step is current, off only becomes pending and the
     * current cycle step runs once right away. Otherwise off becomes current and runs immediately,
     * which stops all timers.
     */
    public void startOff() {
        if (finishing) return;
        queueStep(offStep);
        currentStep.onStep(elapsedMillis);
    }


}
