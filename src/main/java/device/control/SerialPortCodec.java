/*
 * Converts between app-level device entities and the serial-port library's types. Incoming status
 * strings become a SerialPortResponse through parseResponse. toOutputEntity flattens that response
 * into speed, temperature, weight and remaining time, and toDeviceState wraps it as a state
 * entity. For outgoing traffic, buildCommand turns a SerialPortInputEntity into the command bytes
 * for its mode, reading the device id from AppConstants at call time. Every method is static and
 * keeps no state between calls.
 */
package device.control;

import app.device.core.config.AppConstants;
import com.velronex.device.entity.SerialPortInputEntity;
import com.velronex.device.entity.SerialPortInputEntity.Type;
import com.velronex.device.entity.SerialPortOutputEntity;
import com.dalrodor.library.common.serialport.entity.response.SerialPortResponse;
import com.dalrodor.library.common.serialport.entity.state.SerialPortDeviceStateEntity;
import com.dalrodor.library.common.serialport.interfaces.JuliaSerialPortInterfaces;
import com.dalrodor.library.common.serialport.interfaces.MCSerialPortInterfaces;
import com.dalrodor.library.util.HexUtils;

public class SerialPortCodec {

    /**
     * Copies the motor speed level, actual temperature and scale weight straight across, then
     * turns the countdown into milliseconds for setTime.
     */
    public static SerialPortOutputEntity toOutputEntity(SerialPortResponse response) {
        SerialPortOutputEntity outputEntity = new SerialPortOutputEntity();
        outputEntity.setSpeedByLevel(response.getMotor().getSpeedLevel());
        outputEntity.setTemperature(response.getTemperature().getActualTemperature());
        outputEntity.setWeight(response.getScale().getWeight());
        int[] countDownTime = response.getTimer().getCountDownTimes();
        // Reads the first three countdown slots as hours, minutes and seconds, so the array needs
        // at least three entries. For example {1, 2, 3} gives 3600 + 120 + 3 = 3723 seconds,
        // stored as 3,723,000 ms.
        int second = 60 * 60 * countDownTime[0] + 60 * countDownTime[1] + countDownTime[2];
        int time = second * 1000;
        outputEntity.setTime(time);
        return outputEntity;
    }

    /**
     * 接口返回的 字符串解析成Response数据
     */
    public static SerialPortResponse parseResponse(String deviceStatus) {
        return new SerialPortResponse(deviceStatus);
    }

    /**
     * 根据 SerialPortInputEntity 创建不同的 串口指令， byte[]
     *
     */
    public static byte[] buildCommand(SerialPortInputEntity inputEntity) {
        // The builder is chosen by comparing the entity's int type against the Type constants, and
        // the first match wins. Any type that matches nothing falls back to the stop-cooking
        // command, so an unknown type stops cooking rather than failing.
        byte[] data;
        int type = inputEntity.getType();
        String deviceId = AppConstants.deviceId;
        long time = inputEntity.getTime();
        int selectTargetTemperature = inputEntity.getTemperature();
        // The temperature level is only sent when the target temperature is above zero; otherwise
        // level 0 is used. Target 0 with level 5 sends 0, while target 100 with level 3 sends 3.
        // Rice, kettle and puree take both values. Sous vide, egg, slow cook, fermentation and
        // smoothie take only the target, and the fully, steam, roast and cleaning modes take only
        // the level.
        int selectTemperature = selectTargetTemperature > 0 ? inputEntity.getTemperatureLevel() : 0;
        boolean counterClockWise = inputEntity.isReverse();
        int speedLevel = inputEntity.getSpeedLevel();

        if (type == Type.TURBO) {
            data = JuliaSerialPortInterfaces.getTurboIng(deviceId);
        } else if (type == Type.SLEEP) {
            data = MCSerialPortInterfaces.getSleepMode(deviceId);
        } else if (type == Type.COMMAND) {
            data = MCSerialPortInterfaces.getFullyModeBytes(deviceId, time, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.STEAM) {
            data = MCSerialPortInterfaces.getSteamingMode(deviceId, time, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.ROAST) {
            data = MCSerialPortInterfaces.getRoastMode(deviceId, time, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.COOK_RICE) {
            data = MCSerialPortInterfaces.getRiceCookMode(deviceId, time, selectTargetTemperature, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.KNEAD) {
            // Knead and ramp ignore temperature entirely and send only time, speed and direction.
            data = MCSerialPortInterfaces.getKneadMode(deviceId, time, speedLevel, counterClockWise);
        } else if (type == Type.TARA) {
            data = MCSerialPortInterfaces.getScaleTaraMode(deviceId);
        } else if (type == Type.ACCESS) { //  device details
            // The status query takes no device id, and neither do the OTA status, confirm and
            // version queries below.
            data = MCSerialPortInterfaces.getDeviceStatus();
        } else if (type == Type.SOUS_VIDE) {
            data = MCSerialPortInterfaces.getSousVideMode(deviceId, time, selectTargetTemperature, speedLevel, counterClockWise);
        } else if (type == Type.LONG_CLEANING) {
            data = MCSerialPortInterfaces.getLongCleaning(deviceId, time, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.SHORT_CLEANING) {
            data = MCSerialPortInterfaces.getShortCleaning(deviceId, time, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.COOK_EGG) { //cook egg
            data = MCSerialPortInterfaces.getCookeEggMode(deviceId, time, selectTargetTemperature, speedLevel, counterClockWise);
        } else if (type == Type.SLOW_COOK) { //slowCook
            data = MCSerialPortInterfaces.getSlowCook(deviceId, time, selectTargetTemperature, speedLevel, counterClockWise);
        } else if (type == Type.FERMENTATION) {
            data = MCSerialPortInterfaces.getFermentationMode(deviceId, time, selectTargetTemperature, speedLevel, counterClockWise);
        } else if (type == Type.SMOOTHIE) { //Smoothie
            data = MCSerialPortInterfaces.getSmoothieMode(deviceId, time, selectTargetTemperature, speedLevel, counterClockWise);
        } else if (type == Type.KETTLE) { //Kettle
            data = MCSerialPortInterfaces.getKettleMode(deviceId, time, selectTargetTemperature, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.PUREE) {
            // Puree is the one timed mode built without the device id.
            data = MCSerialPortInterfaces.getPureeMode(time, selectTargetTemperature, selectTemperature, speedLevel, counterClockWise);
        } else if (type == Type.RAMP) {
            data = MCSerialPortInterfaces.getRampMode(deviceId, time, speedLevel, counterClockWise);
        } else if (type == Type.STOP) {
            data = MCSerialPortInterfaces.getStopCooking(deviceId);
        // OTA 相关 //
        } else if (type == Type.OTA_INQUIRY) {
            data = MCSerialPortInterfaces.getOTAStatus();
        } else if (type == Type.OTA_INIT) {
            // OTA init and transmit take their payload from the entity's OTA info, and transmit
            // also sends the entity's sequence number.
            data = MCSerialPortInterfaces.getOTAInit(inputEntity.getOtaInfo());
        }else if (type == Type.OTA_TRANSMIT) {
            data = MCSerialPortInterfaces.getOTATransmit(inputEntity.getOtaSeq(), inputEntity.getOtaInfo());
        }else if (type == Type.OTA_CONFIRM) {
            data = MCSerialPortInterfaces.getOTATConfirm();
        }else if (type == Type.OTA_QUERY_VERSION) {
            data = MCSerialPortInterfaces.getOTATQueryVersion();
        } else {
            data = MCSerialPortInterfaces.getStopCooking(deviceId);
        }
        HexUtils.byte2HexStr(data);
        return data;
    }

    /**
     * 根据 SerialPortResponse 返回设备的状态实体类
     */
    public static SerialPortDeviceStateEntity toDeviceState(SerialPortResponse response) {
        return new SerialPortDeviceStateEntity(response);
    }


}
