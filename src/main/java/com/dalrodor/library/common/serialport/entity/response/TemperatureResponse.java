/*
 * Decodes an eight-byte temperature block: level, two big-endian two-byte temperatures, unit and
 * two unsigned remark bytes; the no-argument constructor leaves every value 0.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class TemperatureResponse extends BaseSerialResponse {
    private int remark1;
    private int remark2;
    private int temperatureLevel;
    private int actualTemperature; // 双字节 int，表示炉内实际温度
    private int retTemperature;    // 双字节 int，返回设置的目标温度
    private int unit;

    public TemperatureResponse() {
        super(new byte[8]);
    }

    public TemperatureResponse(byte[] bytes) {
        super(bytes);

        temperatureLevel = bytes[0];
        // The high byte is not masked, so it is signed: 01 2C gives 300, FF 38 gives -200.
        retTemperature = (bytes[1] << 8) + (bytes[2] & 0xFF);
        actualTemperature = (bytes[3] << 8) + (bytes[4] & 0xFF);
        unit = bytes[5];
        remark1 = bytes[6] & 0xff;
        remark2 = bytes[7] & 0xff;
    }

    public int getActualTemperature() {
        return actualTemperature;
    }

    public int getTemperatureLevel() {
        return temperatureLevel;
    }

    public int getUnit() {
        return unit;
    }
}
