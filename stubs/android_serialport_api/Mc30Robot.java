package android_serialport_api;

import android.os.SystemClock;

import com.dalrodor.library.common.serialport.entity.command.FunctionCommand;
import com.dalrodor.library.common.serialport.entity.command.MotorCommand;
import com.dalrodor.library.common.serialport.entity.command.OTADataCommand;
import com.dalrodor.library.common.serialport.entity.command.OTAInfoCommand;
import com.dalrodor.library.common.serialport.entity.command.OTAPacketSeqCommand;
import com.dalrodor.library.common.serialport.entity.command.ScaleCommand;
import com.dalrodor.library.common.serialport.entity.command.TemperatureCommand;
import com.dalrodor.library.common.serialport.entity.command.TimerCommand;
import com.dalrodor.library.common.serialport.entity.response.CMDResponse;
import com.dalrodor.library.common.serialport.entity.response.ErrorIdResponse;
import com.dalrodor.library.common.serialport.entity.response.FunctionResponse;
import com.dalrodor.library.common.serialport.entity.response.MotorResponse;
import com.dalrodor.library.common.serialport.entity.response.OTAInfoResponse;
import com.dalrodor.library.common.serialport.entity.response.OTAPacketSeqResponse;
import com.dalrodor.library.common.serialport.entity.response.RetCodeResponse;
import com.dalrodor.library.common.serialport.entity.response.ScaleResponse;
import com.dalrodor.library.common.serialport.entity.response.StateResponse;
import com.dalrodor.library.common.serialport.entity.response.TemperatureResponse;
import com.dalrodor.library.common.serialport.entity.response.TimerResponse;
import com.dalrodor.library.common.serialport.entity.response.VersionResponse;
import com.dalrodor.library.common.serialport.entity.setting.ICommandSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.mc3.setting.MCCommandSetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoErrorIdResponse;
import com.dalrodor.library.common.serialport.multo.responses.MultoRetCodeResponse;
import com.dalrodor.library.common.serialport.multo.responses.MultoStateResponse;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;
import com.dalrodor.library.util.HexUtils;

import app.veltatra.range.CustomTimeRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the robot's motor/heater/scale controller (the MCU at the far end of the serial
 * line); it is not the device and does no physics. It reads each command frame with the project's
 * own protocol tables ({@link MCCommandSetting}: the struct of a command code lists the command
 * fields and the response fields in frame order), keeps a plain state and answers with the
 * response frame of the same struct:
 * <ul>
 * <li>0x0802 operation: function (work mode) 0 stops, any other starts or changes the program with
 * the given temperature, speed, direction and countdown; a repeat of the running program keeps its
 * countdown running. The countdown runs down on the clock the app's own timers use
 * ({@link SystemClock}, which a Robolectric run moves on) and the program stops at 0. Turbo
 * (function 0xC6) runs the motor at the level of the motor field's turbo byte.</li>
 * <li>0x0803 scale: mode 1 tares the scale, other modes step the calibration.</li>
 * <li>0x0801 and the other codes: status only. 0xFE01..0xFE06: firmware update frames.</li>
 * </ul>
 * The actual temperature is the target temperature while a heated program runs (with no exact
 * target, the temperature of its level in {@link CustomTimeRange#temperatureLevels}), else the room
 * temperature. An error set with {@link #raiseError(int)} is reported and stops the program; a
 * program command while the lid is open is refused with return code 1.
 * Reached through {@link SerialPort}, which SerialPortMC30Service opens on bind.
 */
public final class Mc30Robot {
    /** Room temperature reported while not heating, in degrees Celsius. */
    public static final int ROOM_TEMPERATURE = 25;
    private static final int CMD_OPERATION = 0x0802;
    private static final int CMD_SCALE = 0x0803;
    private static final int MAIN_CMD_OTA = 0xFE;
    private static final int WORK_MODE_STOP = 0x00;
    private static final int WORK_MODE_SLEEP = 0x0F;
    private static final int WORK_MODE_TURBO = 0xC6;
    private static final int RET_OK = 0;
    private static final int RET_REFUSED = 1;

    private static final Mc30Robot INSTANCE = new Mc30Robot();

    private final Map<Integer, BaseStruct> structs = new MCCommandSetting().pickStruct();
    private byte[] version = {0x01, 0x00};
    private int sequence;

    private int workMode;
    private int temperatureLevel;
    private int targetTemperature;
    private int speedLevel;
    private int direction;
    /** The last program command started, kept after its countdown ends until a stop command. */
    private String lastProgram;
    private long startedAt;
    private long endsAt;
    private int rawWeight;
    private int tare;
    private int calibrationStep;
    private boolean lidOpen;
    private int errorId;
    private int retCode;
    private final byte[] otaInfo = new byte[16];
    private int otaPackets;
    private int otaLastPacket = -1;

    private Mc30Robot() {
    }

    public static Mc30Robot getInstance() {
        return INSTANCE;
    }

    /** Puts a load of the given grams on the scale (before tare). */
    public synchronized void setLoad(int grams) {
        rawWeight = grams;
    }

    public synchronized void setLidOpen(boolean open) {
        lidOpen = open;
    }

    /** Makes the controller report the error id (see SerialPortDeviceStateEntity.MachineError); 0 clears it. */
    public synchronized void raiseError(int id) {
        errorId = id;
        if (id != 0) {
            stop();
        }
    }

    /** Back to a switched-on robot with nothing running, no load and no error. */
    public synchronized void reset() {
        stop();
        lastProgram = null;
        rawWeight = 0;
        tare = 0;
        calibrationStep = 0;
        lidOpen = false;
        errorId = 0;
        retCode = RET_OK;
        otaPackets = 0;
        otaLastPacket = -1;
    }

    /** The motor direction of the running program: 1 counterclockwise, 0 clockwise or stopped. */
    public synchronized int getDirection() {
        return direction;
    }

    /** Number of firmware packets received since the last update start. */
    public synchronized int getOtaPackets() {
        return otaPackets;
    }

    /**
     * Answers one complete command frame; returns null for a frame with a bad checksum or an
     * unknown command code, which the controller ignores.
     */
    public synchronized byte[] answer(byte[] frame) {
        if (!HexUtils.validateData(frame)) {
            return null;
        }
        int length = ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
        int command = ((frame[8] & 0xFF) << 8) | (frame[9] & 0xFF);
        BaseStruct struct = structs.get(command);
        if (struct == null) {
            return null;
        }
        Map<Class<?>, byte[]> fields = new HashMap<>();
        int index = 8;
        for (ISetting setting : struct.getCommandSettings()) {
            if (setting instanceof ICommandSetting) {
                ICommandSetting commandSetting = (ICommandSetting) setting;
                byte[] field = new byte[commandSetting.getRequestCommandLength()];
                System.arraycopy(frame, index, field, 0, Math.max(0, Math.min(field.length, length - index)));
                index += field.length;
                fields.put(commandSetting.getCommandClass(), field);
            }
        }
        retCode = RET_OK;
        updateCountDown();
        if (command == CMD_OPERATION) {
            operate(fields);
        } else if (command == CMD_SCALE) {
            weigh(fields.get(ScaleCommand.class));
        } else if ((command >> 8) == MAIN_CMD_OTA) {
            update(command & 0xFF, fields);
        }
        return frame(command, struct);
    }

    private void operate(Map<Class<?>, byte[]> fields) {
        int mode = field(fields, FunctionCommand.class, 1)[0] & 0xFF;
        if (mode == WORK_MODE_STOP || mode == WORK_MODE_SLEEP) {
            stop();
            lastProgram = null;
            return;
        }
        if (lidOpen || errorId != 0) {
            retCode = RET_REFUSED;
            return;
        }
        byte[] temperature = field(fields, TemperatureCommand.class, 6);
        byte[] motor = field(fields, MotorCommand.class, 3);
        byte[] countDown = new byte[3];
        System.arraycopy(field(fields, TimerCommand.class, 9), 3, countDown, 0, 3);
        int level = temperature[0];
        int target = ((temperature[1] & 0xFF) << 8) | (temperature[2] & 0xFF);
        // The app repeats a timed command until its own timer ends: a repeat neither restarts the
        // countdown nor a program that has just finished.
        String program = mode + "/" + HexUtils.byte2HexStr(temperature) + "/" + HexUtils.byte2HexStr(motor)
                + "/" + HexUtils.byte2HexStr(countDown);
        if (program.equals(lastProgram)) {
            return;
        }
        lastProgram = program;
        workMode = mode;
        temperatureLevel = level;
        targetTemperature = target;
        // Turbo runs the motor at the level in the motor field's turbo byte.
        speedLevel = mode == WORK_MODE_TURBO ? motor[2] : motor[0];
        direction = motor[1];
        startedAt = SystemClock.elapsedRealtime();
        long seconds = (countDown[0] & 0xFF) * 3600L + (countDown[1] & 0xFF) * 60L + (countDown[2] & 0xFF);
        endsAt = seconds > 0 ? startedAt + seconds * 1000 : 0;
    }

    private void weigh(byte[] scale) {
        int mode = scale == null ? 0 : scale[1] & 0xFF;
        if (mode == 1) {
            tare = rawWeight;
        } else if (mode != 0) {
            calibrationStep++;
        }
    }

    private void update(int step, Map<Class<?>, byte[]> fields) {
        if (step == 0x01) {
            System.arraycopy(field(fields, OTAInfoCommand.class, 16), 0, otaInfo, 0, 16);
            otaPackets = 0;
            otaLastPacket = -1;
        } else if (step == 0x02) {
            byte[] seq = field(fields, OTAPacketSeqCommand.class, 2);
            int packet = ((seq[0] & 0xFF) << 8) | (seq[1] & 0xFF);
            // A packet out of order is refused; a repeat of the last one is accepted again.
            if (packet != otaLastPacket + 1 && packet != otaLastPacket || fields.get(OTADataCommand.class) == null) {
                retCode = RET_REFUSED;
            } else if (packet == otaLastPacket + 1) {
                otaLastPacket = packet;
                otaPackets++;
            }
        }
    }

    private void stop() {
        workMode = WORK_MODE_STOP;
        speedLevel = 0;
        direction = 0;
        temperatureLevel = 0;
        targetTemperature = 0;
        endsAt = 0;
    }

    /** Ends a timed program whose countdown has run out. */
    private void updateCountDown() {
        if (workMode != WORK_MODE_STOP && endsAt != 0 && SystemClock.elapsedRealtime() >= endsAt) {
            stop();
        }
    }

    private static byte[] field(Map<Class<?>, byte[]> fields, Class<?> type, int length) {
        byte[] field = fields.get(type);
        return field != null ? field : new byte[length];
    }

    /** Builds the answer in the frame layout the app's MultoSerialPortCommand uses. */
    private byte[] frame(int command, BaseStruct struct) {
        java.io.ByteArrayOutputStream payload = new java.io.ByteArrayOutputStream();
        for (ISetting setting : struct.getResponseSettings()) {
            IResponseSetting responseSetting = (IResponseSetting) setting;
            byte[] field = new byte[responseSetting.getResponseLength()];
            fill(field, responseSetting.getResponseClass(), command);
            payload.write(field, 0, field.length);
        }
        byte[] body = payload.toByteArray();
        int length = 8 + body.length;
        byte[] frame = new byte[length + 1];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = 2;
        frame[4] = 'O';
        frame[5] = 'B';
        frame[6] = 0;
        sequence = (sequence + 1) & 0x7F;
        frame[7] = (byte) sequence;
        System.arraycopy(body, 0, frame, 8, body.length);
        frame[length] = HexUtils.getSumVerifyByte(frame, length);
        return frame;
    }

    /** Writes one response field in the layout its response class reads. */
    private void fill(byte[] field, Class<?> type, int command) {
        boolean running = workMode != WORK_MODE_STOP;
        if (type == CMDResponse.class) {
            field[0] = (byte) (command >> 8);
            field[1] = (byte) command;
        } else if (type == VersionResponse.class) {
            System.arraycopy(version, 0, field, 0, 2);
        } else if (type == StateResponse.class || type == MultoStateResponse.class) {
            int state = (lidOpen ? 1 << 7 : 0) | (direction == 1 ? 1 << 3 : 0) | 1 << 2;
            // Machine status bits 1..0: 10 running, 11 fault, 00 idle.
            if (errorId != 0) {
                state |= 0x03;
            } else if (running) {
                state |= 0x02;
            }
            field[0] = (byte) state;
        } else if (type == ErrorIdResponse.class || type == MultoErrorIdResponse.class) {
            field[0] = (byte) errorId;
        } else if (type == RetCodeResponse.class || type == MultoRetCodeResponse.class) {
            field[0] = (byte) retCode;
        } else if (type == TemperatureResponse.class) {
            int target = targetTemperature > 0 || temperatureLevel <= 0
                    || temperatureLevel >= CustomTimeRange.temperatureLevels.length
                    ? targetTemperature : CustomTimeRange.temperatureLevels[temperatureLevel];
            int actual = running && target > 0 ? target : ROOM_TEMPERATURE;
            field[0] = (byte) temperatureLevel;
            field[1] = (byte) (targetTemperature >> 8);
            field[2] = (byte) targetTemperature;
            field[3] = (byte) (actual >> 8);
            field[4] = (byte) actual;
        } else if (type == MotorResponse.class) {
            field[0] = (byte) speedLevel;
            field[1] = (byte) direction;
        } else if (type == FunctionResponse.class) {
            field[0] = (byte) workMode;
        } else if (type == ScaleResponse.class) {
            int weight = rawWeight - tare;
            field[1] = (byte) (weight >> 24);
            field[2] = (byte) (weight >> 16);
            field[3] = (byte) (weight >> 8);
            field[4] = (byte) weight;
            field[6] = (byte) calibrationStep;
        } else if (type == TimerResponse.class) {
            long now = SystemClock.elapsedRealtime();
            putTime(field, 0, running ? now - startedAt : 0);
            putTime(field, 3, running && endsAt != 0 ? endsAt - now + 999 : 0);
        } else if (type == OTAPacketSeqResponse.class) {
            field[0] = (byte) (otaLastPacket >> 8);
            field[1] = (byte) otaLastPacket;
        } else if (type == OTAInfoResponse.class) {
            System.arraycopy(otaInfo, 0, field, 0, Math.min(field.length, otaInfo.length));
        }
    }

    /** Hours, minutes and seconds of a duration, one byte each. */
    private static void putTime(byte[] field, int offset, long millis) {
        long seconds = Math.max(0, millis) / 1000;
        field[offset] = (byte) Math.min(255, seconds / 3600);
        field[offset + 1] = (byte) (seconds / 60 % 60);
        field[offset + 2] = (byte) (seconds % 60);
    }
}
