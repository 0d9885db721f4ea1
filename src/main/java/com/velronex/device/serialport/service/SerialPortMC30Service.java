/*
 * Bound service that owns the serial device at /dev/ttyMT1 at 9600 baud. Binding opens the port,
 * starts a reader thread and registers an input listener with DeviceManager; unbinding interrupts
 * the reader and closes the port. The reader assembles length-prefixed frames and posts them as
 * hex strings to a handler. That handler validates and decodes them, sending main command 0xFE to
 * CookingController and all other frames to DeviceManager as shared device state. Timed commands
 * resend the same bytes on each countdown tick, stop the device when the countdown ends, and arm a
 * 2 s watchdog that clears cooking if no frame arrives.
 */
package com.velronex.device.serialport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import android_serialport_api.SerialPort;

import app.device.core.config.AppConstants;
import device.control.DeviceManager;
import device.control.SerialPortCodec;
import device.control.cooking.CookingController;
import core.platform.app.device.control.InputListener;

import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.util.CountDownTimerUtils;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortMC30Service extends Service implements SerialPortCommander {
    private final IBinder binder = new LocalBinder();

    /**
     * Volatile so that the tick callback, startTimedCommand and release see each other's writes.
     */
    private volatile CountDownTimerUtils countDownTimer;
    /**
     * Holds the milliseconds left at the most recent tick.
     */
    private volatile long remainingTime;
    protected SerialPort serialPort;
    /**
     * Assigned by the read thread on each pass from the open port, so it stays null until the
     * reader has run once after binding.
     */
    protected OutputStream outputStream;
    private InputStream inputStream;
    private ReadThread readThread;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleQuery and removed each time a complete frame is read, so it runs only when
     * 2 s pass with no frame. It then resets the cook session and stops the device if heating is
     * active.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            //no data then check is heating
            if (DeviceManager.getInstance().isHeatingActive()) {
                DeviceManager.getInstance().getDeviceState().getCookSession().reset();
                DeviceManager.getInstance().stopAndClear();
            }
        }
    };

    /**
     * Every input is rebroadcast through DeviceManager whatever its command type; the listener is
     * added on each bind.
     */
    public InputListener inputListener = new InputListener() {
        @Override
        public void onInput(int commandType, SerialPortInputEntity serialPortInputEntity) {
            DeviceManager.getInstance().broadcastCommand(serialPortInputEntity);
        }
    };

    /**
     * A no-argument Handler uses the looper of the thread that first initializes this class.
     * Frames arrive with what 1 and a hex string in obj.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handleReceivedData(msg.obj+"");
            }
        }
    };

    /**
     * Drops frames that fail the byte check or that parse to no command response. Otherwise it
     * converts the response into an output entity and a state entity, pushes both to
     * DeviceManager, and copies them into the shared device state. The version number is parsed as
     * a base-10 int.
     */
    private static void handleReceivedData(String outputData) {
        LogUtils.TGI("outputData:" + outputData);
        if (!HexUtils.validateData(HexUtils.hexStr2Bytes(outputData))) {
            return;
        }
        SerialPortResponse response = SerialPortCodec.parseResponse(outputData);
        if (null == response.getCMDResponse()) {
            return;
        }
        // These frames go only to CookingController and leave the shared device state unchanged.
        if (response.getCMDResponse().getMainCommand() == 0xFE) {
            CookingController.getInstance().handleResponse(response);
            return;
        }
        SerialPortOutputEntity outputEntity = SerialPortCodec.toOutputEntity(response);
        SerialPortDeviceStateEntity serialPortDeviceStateEntity = SerialPortCodec.toDeviceState(response);
        DeviceManager.getInstance().sendDeviceState(serialPortDeviceStateEntity);
        DeviceManager.getInstance().sendState(outputEntity, serialPortDeviceStateEntity);
        DeviceManager.getInstance().getDeviceState().setPower(outputEntity.getTemperature());
        DeviceManager.getInstance().getDeviceState().setWeight(outputEntity.getWeight());
        DeviceManager.getInstance().getDeviceState().setDeviceState(serialPortDeviceStateEntity);
        DeviceManager.getInstance().getDeviceState().setOutputEntity(outputEntity);
        AppConstants.versionNumber = Integer.parseInt(response.getVersionNumber());
    }

    public class LocalBinder extends Binder {
        public SerialPortMC30Service getService() {
            return SerialPortMC30Service.this;
        }
    }

    /**
     * Reads a 3-byte header, then the rest of the frame that its length gives (up to 200 more
     * bytes), and posts both together as one hex message.
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each pass fetches the streams again from the port. The loop ends on interrupt, on
            // end of stream, or when the input stream is null.
            while (!isInterrupted()) {
                if (serialPort != null) {
                    outputStream = serialPort.getOutputStream();
                    inputStream = serialPort.getInputStream();
                    try {
                        byte[] buffer = new byte[3];
                        if (inputStream == null) {
                            return;
                        }
                        if (!readFully(buffer)) {
                            return;
                        }
                        String msg = HexUtils.byte2HexStr(buffer);
                        // With two hex digits per byte, characters 2 to 6 are header bytes two and
                        // three, read as a big-endian 16-bit length.
                        String dataLength = msg.substring(2, 6);
                        // Parsing throws if the header is not hex, and the catch below then skips
                        // the frame; the length counts the frame up to its checksum.
                        int length = Integer.parseInt(dataLength, 16);
                        // Subtracting 2 leaves the bytes still to read after the header. For
                        // example, length 0x0005 gives 3 bytes, length 1 or 0 gives 0 bytes, and
                        // 0x0100 (256) is capped at 200.
                        buffer = new byte[Math.min(Math.max(length - 2, 0), 200)];
                        if (!readFully(buffer)) {
                            return;
                        }
                        // A whole frame has arrived, so every pending post of the watchdog is
                        // cancelled.
                        handler.removeCallbacks(pollRunnable);
                        msg = msg + HexUtils.byte2HexStr(buffer);
                        Message message = messageHandler.obtainMessage(1, msg);
                        messageHandler.sendMessage(message);
                        // Pauses 100 ms between frames; an interrupt during this pause ends the
                        // thread through the handler below.
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag that the InterruptedException cleared.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        // Other errors, including a non-hex header, are logged and the loop
                        // continues with the next read.
                        LogUtils.TGI("ReadThread:" + e.getMessage());
                    }
                }
            }
        }
    }

    /** Reads until the buffer is full; false when the stream has ended. */
    private boolean readFully(byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            // read may return fewer bytes than asked for, so the offset advances by n until the
            // buffer is full.
            int n = inputStream.read(buffer, read, buffer.length - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        return true;
    }

    /**
     * Setting the port to null makes later reader passes skip their body.
     */
    public void closeSerialPort() {
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * If opening the port throws, the error is only logged and no reader starts. The listener is
     * still registered and the binder returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.Stan("onBind");
        getApplication();
        try {
            serialPort = new SerialPort(new File("/dev/ttyMT1"), 9600, 0);
            readThread = new ReadThread();
            readThread.start();
        } catch (IOException io) {
            LogUtils.TGIE(io.toString());
            io.printStackTrace();
        } catch (Exception e) {
            LogUtils.TGIE(e.toString());
        }
        DeviceManager.getInstance().addListeners(inputListener);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.Stan("onUnbind");
        if (readThread != null) {
            // Interrupting stops the reader at its next loop check or during its 100 ms sleep.
            readThread.interrupt();
        }
        closeSerialPort();
        serialPort = null;
        return true;
    }

    /*
     * timed cmd
     * */
    @Override
    public void startTimedCommand(SerialPortInputEntity entity, final String hexCommand, final byte[] bytes) {
        if (entity == null) {
            return;
        }
        long time = entity.getTime();

        if (time <= 0) {
            return;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // Each call posts one more watchdog run; removeCallbacks on a received frame clears all
        // pending posts at once.
        scheduleQuery();
        this.countDownTimer = CountDownTimerUtils.getCountDownTimer();
        this.countDownTimer
                .setMillisInFutureCompensation(time)
                .setCountDownInterval(300)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            remainingTime = millisUntilFinished;
                            // Each tick resends the same bytes; an error is printed and the
                            // countdown goes on.
                            sendCommand(hexCommand,bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the device is stopped with the flag true.
                        DeviceManager.getInstance().stopDevice(true);
                    }
                }).start();
    }


    @Override
    public void sendCommand(final String hexCommand, final byte[] bytes) {
        LogUtils.TGI("  hexCommand " + hexCommand + " hexBytes " + HexUtils.byte2HexStr(bytes));
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.Stan("sendCommand err " + e.getMessage());
        }
    }


    public void scheduleQuery() {
        handler.postDelayed(pollRunnable, 2000);
    }

    @Override
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
