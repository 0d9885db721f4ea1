/*
 * Reads two unsigned bytes, count first, then index; the array needs at least two bytes.
 */
package com.dalrodor.library.common.serialport.entity.response;

public class SubStepResponse extends BaseSerialResponse {

    private int subStepCount;    // 当前Step的总SubStep数
    private int subStepIndex;    // 当前Step为第几个SubStep数

    public SubStepResponse(byte[] bytes) {
        super(bytes);
        // The 0xFF mask keeps high bytes positive, so 0xC8 gives 200 rather than -56.
        subStepCount = bytes[0] & 0xFF;
        subStepIndex = bytes[1] & 0xFF;
    }

    public int getSubStepCount() {
        return subStepCount;
    }

    public int getSubStepIndex() {
        return subStepIndex;
    }

    public void setSubStepCount(int subStepCount) {
        this.subStepCount = subStepCount;
    }

    public void setSubStepIndex(int subStepIndex) {
        this.subStepIndex = subStepIndex;
    }
}
