/*
 * Lazily created singleton that keeps an Integer-to-BaseStruct map, replaced as a whole by an
 * OnSettingInit, and offers two parsers for old-style and new-style serial-port logs. Each parser
 * wraps a response constructor, logs any exception and returns null, so callers must check the
 * result.
 */
package com.dalrodor.library.common.serialport.entity;

import com.dalrodor.library.common.serialport.entity.response.MultoSerialPortResponse;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.interfaces.OnSettingInit;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;
import com.dalrodor.library.util.LogUtils;

import java.util.HashMap;

public class SerialPortSingleton {
    private SerialPortSingleton(){

    }

    public static SerialPortSingleton getInstance() {
        // The holder class loads, creating the single instance, on the first call.
        return SerialPortCommandHolders.instance;
    }

    private static class SerialPortCommandHolders {
        private static SerialPortSingleton instance = new SerialPortSingleton();
    }
    /**
     * Empty until replaceSetting runs; a missing key yields null.
     */
    HashMap<Integer, BaseStruct> allStructMapping = new HashMap<>();

    public BaseStruct getSerialPortStruct(Integer key){
        return allStructMapping.get(key);
    }

    /**
     * 解析旧版串口数据
     */
    public SerialPortResponse pareSerialPortResponse(String log){
        SerialPortResponse response = null;

        try {
            response = new SerialPortResponse(log);
        }catch (Exception e){
            // Parse failures end here, and the method then returns null.
            LogUtils.TGI("pareSerialPortResponse:"+e.getMessage());
        }

        return response;
    }

    /**
     *解析新版串口数据
     */
    public MultoSerialPortResponse parseNewSerialPortResponse(String log){
        MultoSerialPortResponse response = null;

        try {
            response = new MultoSerialPortResponse(log);
        }catch (Exception e){
            LogUtils.TGI("pareSerialPortResponse:"+e.getMessage());
        }

        return response;
    }

    public void replaceSetting(OnSettingInit settingInit){
        // The map is swapped out, not merged, so structs from the earlier setting are dropped.
        allStructMapping = settingInit.pickStruct();
    }
}
