/*
 * Holds the payload bytes left after the named fields and can split them into repeated groups of
 * responses. getCommandList applies one compound layout count times. Each pass slices the bytes
 * for every setting in order and builds that setting's response class by reflection.
 */
package com.dalrodor.library.common.serialport.entity.response;

import com.dalrodor.library.common.serialport.entity.setting.ICompoundSetting;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.util.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * This custom serial port response holds the remaining response bytes.
 *
 */
public class OtherResponse extends BaseSerialResponse {
    /** otherResponse command data */
    private byte[] otherResponse;

    /**
     * Constructor
     *
     * @param bs response command
     */
    public OtherResponse(byte[] bs) {
        super(bs);
        otherResponse = bs;
    }

    /**
     * Example: settings of 2 and 3 bytes with count 2 read offsets 0 and 2, then 5 and 7, using
     * ten bytes. A count of 0 or less gives an empty list.
     */
    public List<List<BaseSerialResponse>> getCommandList(ICompoundSetting responseSetting, int count) {
        List<List<BaseSerialResponse>> result = new ArrayList<List<BaseSerialResponse>>();
        try {
            int responseCount = 0;
            // Each step is parsed from where the previous one ended
            int offset = 0;
            while (responseCount < count) {
                List<BaseSerialResponse> tempList = new ArrayList<BaseSerialResponse>();
                for (IResponseSetting rs : responseSetting.getResponseSettings()) {
                    int responseLength = rs.getResponseLength();
                    byte[] response = new byte[responseLength];
                    // If too few bytes remain, arraycopy throws ArrayIndexOutOfBoundsException,
                    // which is not caught here.
                    System.arraycopy(otherResponse, offset, response, 0, responseLength);
                    offset += responseLength;
                    BaseSerialResponse baseSerialResponse = (BaseSerialResponse) rs.getResponseClass()
                            .getConstructor(new Class[] {
                                byte[].class
                            }).newInstance(new Object[] {
                                    response
                            });
                    tempList.add(baseSerialResponse);
                }
                result.add(tempList);
                responseCount++;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                | InvocationTargetException e) {
            // On a reflection failure, the group in progress is dropped and the groups finished so
            // far are returned.
            LogUtils.TGI("OtherResponse: " + e.getMessage());
        }
        return result;
    }

    /**
     * Get the value of otherResponse
     *
     * @return the value of otherResponse
     */
    public byte[] getOtherResponse() {
        return otherResponse;
    }
}
