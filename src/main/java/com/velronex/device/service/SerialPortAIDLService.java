/*
 * Exposes an AIDL stub that lets other apps start or stop the serial port, with each call gated
 * twice. First the calling app's uid must map to one of two allowed package names. Then a counter
 * persisted in shared preferences must be below three; each successful call increments it, so each
 * operation succeeds at most three times in total. Only the start call initializes the serial port
 * through DeviceManager, while the stop call only counts.
 */
package com.velronex.device.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.device.core.binder.SerialPortAidl;
import device.control.DeviceManager;

import com.dalrodor.library.util.SharedPreferencesUtils;

/**
 * 串口控制AIDL服务类
 */
public class SerialPortAIDLService extends Service {

    /**
     * The methods of this stub run for remote callers, which is why each one checks the calling
     * package before doing anything.
     */
    SerialPortAidl.SerialPortAidlStub binder = new SerialPortAidl.SerialPortAidlStub() {

        //开启服务
        @Override
        public boolean startSerialPortService() {

            if(!isCallingPackageAllowed()){
                return false;
            }

            // Worked example: stored counts 0, 1 and 2 pass and become 1, 2 and 3. A fourth call
            // reads 3 and returns false without initializing the port.
            int initCount = (int) SharedPreferencesUtils.get(SerialPortAIDLService.this, "sp_serial_port_service_start", 0);
            if (initCount >= 3) {//最多只能启动3次后无效
                return false;
            }
            // The count is written before the port is initialized, so a call that throws during
            // initialization still uses up one of the three attempts.
            SharedPreferencesUtils.put(SerialPortAIDLService.this, "sp_serial_port_service_start", initCount + 1);
            DeviceManager.getInstance().initSerialPort();
            return true;
        }

        //结束服务
        @Override
        public boolean stopSerialPortService() {
            if(!isCallingPackageAllowed()){
                return false;
            }

            // This counter is independent of the start counter and follows the same three-call
            // limit, but a successful call triggers no device action.
            int shutDownCount = (int) SharedPreferencesUtils.get(getApplicationContext(), "sp_serial_port_service_stop", 0);
            if (shutDownCount >= 3) {//最多只能停止3次后无效
                return false;
            }
            SharedPreferencesUtils.put(getApplicationContext(), "sp_serial_port_service_stop", shutDownCount + 1);
            return true;
        }
    };

    private boolean isCallingPackageAllowed() {
        // Binder.getCallingUid returns the uid of the process making the current IPC call. One uid
        // can own several packages, so the call is accepted if any of them is allowed, and
        // rejected when the uid maps to no packages.
        String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packages == null) {
            return false;
        }
        for (String packageName : packages) {
            if (isAllowedCaller(packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAllowedCaller(String packagName) {
        // Empty or null names are rejected before the exact, case-sensitive comparison below.
        if(TextUtils.isEmpty(packagName)){
            return false;
        }

        /* 需要验证调用者的白名单 */
        return packagName.equals("com.dalrodor.myapplication")
                || packagName.equals("com.discovery.factorymode");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
