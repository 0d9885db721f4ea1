/*
 * Turns one hex-encoded serial frame into an ordered list of typed response objects. The
 * constructor reads the header and takes the first two data bytes as a command code. It asks
 * SerialPortSingleton for the matching BaseStruct, then walks that struct's response settings in
 * order, giving each the next slice of data bytes and building its class by reflection. The
 * getters only read that list, each looking for one exact response class.
 */
package com.dalrodor.library.common.serialport.entity.response;

import com.dalrodor.library.common.serialport.entity.SerialPortSingleton;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;
import com.dalrodor.library.util.HexUtils;
import com.dalrodor.library.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SerialPortResponse {

    /**
     * Filled once by the constructor, in the order of the struct's response settings; stays empty
     * when the command code has no struct.
     */
    private List<BaseSerialResponse> responsesList;

    /**
     * Frame byte 7 (hex characters 14 and 15), 0 to 255; it is set before the struct lookup, so it
     * is kept even when nothing is parsed.
     */
    private int sequence = 0;

    public SerialPortResponse(String str) {
        responsesList = new ArrayList<>();

        // The field in hex characters 2 to 5 counts bytes; doubled, it is the end index in hex
        // characters. Example: 000C is 12, so len is 24 and the data is characters 16 to 23, four
        // bytes after an eight-byte header.
        int len = Integer.parseInt(str.substring(2, 6), 16) * 2;
        // These steps sit outside the try: a len below 16 or past the string end, or fewer than
        // two data bytes, makes the constructor throw.
        byte[] data = HexUtils.hexStr2Bytes(str.substring(16, len));
        sequence = Integer.valueOf(str.substring(14, 16), 16);

        byte[] cmdBytes = new byte[2];
        System.arraycopy(data, 0, cmdBytes, 0, 2);
        // Big-endian and unsigned: bytes 0x01 0x02 give 258.
        Integer cmdValue = ((cmdBytes[0] & 0xFF) << 8) + (cmdBytes[1] & 0xFF);
        LogUtils.TGI("cmdValue:" + HexUtils.byte2HexStr(cmdBytes));

        BaseStruct serialPortStruct = SerialPortSingleton.getInstance().getSerialPortStruct(cmdValue);
        // Unknown command code: the list stays empty, so the finders return null, defaults or -1.
        if (serialPortStruct == null) {
            return;
        }
        List<ISetting> reponseSettings = serialPortStruct.getResponseSettings();
        int index = 0;
        try {
            for (int i = 0; i < reponseSettings.size(); i++) {
                // Each entry must be an IResponseSetting; anything else throws ClassCastException,
                // caught below, which keeps only the responses built so far.
                IResponseSetting reponseSetting = (IResponseSetting) reponseSettings.get(i);
                int length = reponseSetting.getResponseLength();
                byte[] sbyte = new byte[length];
                // A short frame leaves the slice all zeros, and index still advances. Example:
                // lengths 2, 1, 3 over five data bytes copy bytes 0-1 and 2, but the third slice
                // needs bytes 3 to 5 and gets zeros.
                if (index + length <= data.length) {
                    System.arraycopy(data, index, sbyte, 0, length);
                }
                index += length;
                Class<?> reponseClass = reponseSetting.getResponseClass();
                // The response class needs a public byte[] constructor, or parsing stops at this
                // setting.
                Constructor constructor = reponseClass.getConstructor(byte[].class);
                responsesList.add((BaseSerialResponse) constructor.newInstance(new Object[]{sbyte}));
            }
        } catch (Exception e) {
            // Any failure ends the loop; earlier responses stay and the exception is only logged.
            LogUtils.TGI(e.getMessage());
        }
    }

    /**
     * Every finder scans in list order and takes the first entry whose runtime class is exactly
     * the one asked for, so subclasses do not match; this one returns null when absent.
     */
    public CMDResponse getCMDResponse() {
        CMDResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(CMDResponse.class)) {
                commandResponse = (CMDResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    /**
     * -1 when no ErrorIdResponse was parsed.
     */
    public int getErrorId() {
        int errorId = -1;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(ErrorIdResponse.class)) {
                errorId = ((ErrorIdResponse) serialResponse).getErrorId();
                break;
            }
        }
        return errorId;
    }

    /**
     * Null when absent, as are getFork, getFunction, getHeater, getLight, getProbe and getState.
     */
    public FanResponse getFan() {
        FanResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(FanResponse.class)) {
                commandResponse = (FanResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public ForkResponse getFork() {
        ForkResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(ForkResponse.class)) {
                commandResponse = (ForkResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public FunctionResponse getFunction() {
        FunctionResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(FunctionResponse.class)) {
                commandResponse = (FunctionResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public HeaterResponse getHeater() {
        HeaterResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(HeaterResponse.class)) {
                commandResponse = (HeaterResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public LightResponse getLight() {
        LightResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(LightResponse.class)) {
                commandResponse = (LightResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    /**
     * Returns a fresh default MotorResponse instead of null when none was parsed.
     */
    public MotorResponse getMotor() {
        MotorResponse commandResponse = new MotorResponse();
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(MotorResponse.class)) {
                commandResponse = (MotorResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public ProbeResponse getProbe() {
        ProbeResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(ProbeResponse.class)) {
                commandResponse = (ProbeResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    /**
     * Returns the list itself, not a copy, so caller changes show in later lookups.
     */
    public List<BaseSerialResponse> getResponsesList() {
        return responsesList;
    }

    /**
     * -1 when no RetCodeResponse was parsed.
     */
    public int getRetCode() {
        int retCode = -1;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(RetCodeResponse.class)) {
                retCode = ((RetCodeResponse) serialResponse).getRetCode();
                break;
            }
        }
        return retCode;
    }

    /**
     * Default ScaleResponse when absent, as in getMotor.
     */
    public ScaleResponse getScale() {
        ScaleResponse commandResponse = new ScaleResponse();
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(ScaleResponse.class)) {
                commandResponse = (ScaleResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Positional, in setting order; an index outside the list, including any index on an empty
     * list, throws IndexOutOfBoundsException.
     */
    public BaseSerialResponse getSerialResponse(int index) {
        return responsesList.get(index);
    }

    public StateResponse getState() {
        StateResponse commandResponse = null;
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(StateResponse.class)) {
                commandResponse = (StateResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    /**
     * When absent, the no-argument TemperatureResponse reads 0 for every value.
     */
    public TemperatureResponse getTemperature() {
        TemperatureResponse commandResponse = new TemperatureResponse();
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(TemperatureResponse.class)) {
                commandResponse = (TemperatureResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    public TimerResponse getTimer() {
        TimerResponse commandResponse = new TimerResponse();
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(TimerResponse.class)) {
                commandResponse = (TimerResponse) serialResponse;
                break;
            }
        }
        return commandResponse;
    }

    /**
     * Decimal text of VersionResponse.getVersion(), or "0" when none was parsed.
     */
    public String getVersionNumber() {
        String version = "0";
        for (BaseSerialResponse serialResponse : responsesList) {
            if (serialResponse.getClass().equals(VersionResponse.class)) {
                version = ((VersionResponse) serialResponse).getVersion() + "";
                break;
            }
        }
        return version;
    }
}
