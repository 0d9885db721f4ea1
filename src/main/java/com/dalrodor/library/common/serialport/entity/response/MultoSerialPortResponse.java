/*
 * Turns a hex-encoded serial frame into an ordered list of BaseSerialResponse objects and offers
 * typed lookups over that list. Both constructors check the frame with hasCompleteFrame, read the
 * frame length, header length and sequence from fixed hex positions, and decode the payload into
 * bytes. The first constructor takes its response settings from the BaseStruct registered for the
 * two command bytes. The second walks a caller-supplied settings list, filtered by a bit mapping,
 * and keeps any leftover bytes as an OtherResponse. For each setting, its byte count is sliced off
 * in order and passed to the byte[] constructor of its response class by reflection, and the
 * getters later scan the list by exact class.
 */
package com.dalrodor.library.common.serialport.entity.response;

import com.dalrodor.library.common.serialport.entity.CMDMapping;
import com.dalrodor.library.common.serialport.entity.SerialPortSingleton;
import com.dalrodor.library.common.serialport.entity.setting.IResponseSetting;
import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.multo.responses.MultoAppButtonResponse;
import com.dalrodor.library.common.serialport.multo.responses.MultoErrorIdResponse;
import com.dalrodor.library.common.serialport.multo.responses.MultoRetCodeResponse;
import com.dalrodor.library.common.serialport.multo.settings.MultoCompoundSetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;
import com.dalrodor.library.util.HexUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * This entity class parses a hex encoded serial port frame into a list of
 * responses, using the settings of the matching {@link BaseStruct}.
 *
 */
public class MultoSerialPortResponse {
    /** list of response */
    private List<BaseSerialResponse> responsesList;
    /** sequence number of the command */
    private int sequence;

    /** Constructor */
    public MultoSerialPortResponse(String callbackResponse) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // The list is created before any check, so a frame that cannot be parsed yields an empty
        // list and a sequence of 0 rather than null.
        responsesList = new ArrayList<BaseSerialResponse>();
        if (!hasCompleteFrame(callbackResponse)) {
            return;
        }
        // Hex positions: chars 2-6 hold the frame length in bytes, chars 6-8 the header length,
        // and chars 14-16 the sequence. Example: length "0010" and header "02" give a payload from
        // char 16 to char 32, which is eight bytes.
        String responseLengthStr = callbackResponse.substring(2, 6);
        int length = Integer.parseInt(responseLengthStr, 16);
        String headerLengthStr = callbackResponse.substring(6, 8);
        int headerLength = Integer.parseInt(headerLengthStr, 16);
        // Payload starts after the header and ends at the frame length (two hex chars per byte)
        String cmdString = callbackResponse.substring(12 + 2 * headerLength, 2 * length);
        byte[] callbackResponseBytes = HexUtils.hexStr2Bytes(cmdString);
        String sequenceStr = callbackResponse.substring(14, 16);
        sequence = Integer.valueOf(sequenceStr, 16);
        byte[] command = new byte[2];
        System.arraycopy(callbackResponseBytes, 0, command, 0, 2);
        // The two command bytes form an unsigned big-endian key, so 0x01 0x02 gives 258; masking
        // with 0xff keeps bytes above 0x7F from turning negative.
        int key = ((command[0] & 0xff) << 8) + (command[1] & 0xff);
        BaseStruct serialPortStruct = SerialPortSingleton.getInstance().getSerialPortStruct(key);
        // For an unknown command the list stays empty, but the sequence read above is kept.
        if (serialPortStruct == null) {
            return;
        }
        int i = 0;
        // offset starts at 0, so the first setting's slice begins with the two command bytes
        // themselves.
        int offset = 0;
        List<ISetting> responseSettings = serialPortStruct.getResponseSettings();
        byte[] response;
        IResponseSetting responseSetting;
        while (i < responseSettings.size()) {
            responseSetting = (IResponseSetting) responseSettings.get(i);
            BaseSerialResponse baseSerialResponse;
            int responseLength = responseSetting.getResponseLength();
            int temp = offset + responseLength;
            response = new byte[responseLength];
            // A field that ends exactly at the payload end is copied. A field that runs past the
            // end stays zero-filled instead of throwing.
            if (temp <= callbackResponseBytes.length) {
                System.arraycopy(callbackResponseBytes, offset, response, 0, responseLength);
            }

            // Each response class needs a public constructor taking byte[]. Otherwise
            // NoSuchMethodException is thrown, and an exception thrown inside that constructor
            // arrives wrapped in InvocationTargetException; both propagate out of this
            // constructor.
            baseSerialResponse = (BaseSerialResponse) responseSetting.getResponseClass()
                    .getConstructor(new Class[] {
                        byte[].class
                    }).newInstance(new Object[] {
                            response
                    });
            responsesList.add(baseSerialResponse);
            // offset advances even when the slice was left zero-filled, so every later field also
            // falls past the end and is zero-filled as well.
            offset += responseLength;
            i++;
        }
    }

    /**
     * Constructor
     *
     * @param callbackResponse The callback data from lower computer
     * @param responseSettingClass The pre-waiting relevance class
     */
    public MultoSerialPortResponse(String callbackResponse, List<ISetting> responseSettingClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Same framing as the first constructor, but the settings come from the caller instead of
        // a registered struct.
        responsesList = new ArrayList<BaseSerialResponse>();
        if (!hasCompleteFrame(callbackResponse)) {
            return;
        }
        String responseLengthStr = callbackResponse.substring(2, 6);
        int length = Integer.parseInt(responseLengthStr, 16);
        String headerLengthStr = callbackResponse.substring(6, 8);
        int headerLength = Integer.parseInt(headerLengthStr, 16);
        // Payload starts after the header and ends at the frame length (two hex chars per byte)
        String cmdString = callbackResponse.substring(12 + 2 * headerLength, 2 * length);
        byte[] callbackResponseBytes = HexUtils.hexStr2Bytes(cmdString);
        String sequenceStr = callbackResponse.substring(14, 16);
        sequence = Integer.valueOf(sequenceStr, 16);
        byte[] key = new byte[2];
        System.arraycopy(callbackResponseBytes, 0, key, 0, 2);
        // The mapping string is looked up from the command bytes; bit i of it decides whether
        // setting i is present in this payload.
        String mapping = CMDMapping.getResponseMapping(key);
        int i = 0;
        int offset = 0;
        byte[] response;
        IResponseSetting responseSetting;
        while (i < responseSettingClass.size()) {
            responseSetting = (IResponseSetting) responseSettingClass.get(i);
            BaseSerialResponse baseSerialResponse;
            // An absent setting is skipped without consuming payload bytes, so the present fields
            // stay packed back to back. Example: settings of 1, 2 and 3 bytes with bit 1 clear
            // read the first at offset 0 and the third at offset 1.
            if ((i < 0) || !HexUtils.getBit(mapping, i)) {
                i++;
                continue;
            } else {
                int responseLength = responseSetting.getResponseLength();
                int temp = offset + responseLength;
                response = new byte[responseLength];
                // As in the first constructor, a slice that runs past the payload end stays
                // zero-filled while offset still moves on.
                if (temp <= callbackResponseBytes.length) {
                    System.arraycopy(callbackResponseBytes, offset, response, 0, responseLength);
                }
                baseSerialResponse = (BaseSerialResponse) responseSetting.getResponseClass()
                        .getConstructor(new Class[] {
                            byte[].class
                        }).newInstance(new Object[] {
                                response
                        });

                responsesList.add(baseSerialResponse);
                offset += responseLength;
                i++;
            }
        }
        // Bytes not consumed by any present setting are kept as one trailing OtherResponse, which
        // getSteps later splits. Nothing is added when the settings use up the payload exactly or
        // overrun it.
        if (callbackResponseBytes != null && callbackResponseBytes.length > offset) {
            byte[] otherResponse = new byte[callbackResponseBytes.length - offset];
            System.arraycopy(callbackResponseBytes, offset, otherResponse, 0, callbackResponseBytes.length - offset);
            responsesList.add(new OtherResponse(otherResponse));
        }

    }

    /**
     * Check that the frame holds its header fields and a payload of at least
     * the two command bytes within the declared frame length.
     *
     * @param callbackResponse hex encoded frame
     * @return true if the frame can be parsed
     */
    private static boolean hasCompleteFrame(String callbackResponse) {
        // 16 chars is the minimum for the sequence field at chars 14-16 to exist. Non-hex digits
        // in the length fields make parseInt throw NumberFormatException instead of returning
        // false.
        if (callbackResponse == null || callbackResponse.length() < 16) {
            return false;
        }
        int length = Integer.parseInt(callbackResponse.substring(2, 6), 16);
        int headerLength = Integer.parseInt(callbackResponse.substring(6, 8), 16);
        int start = 12 + 2 * headerLength;
        int end = 2 * length;
        // The payload must hold at least four hex chars (the two command bytes), and the declared
        // end must lie within the string. Example: header 2 and length 9 give start 16 and end 18,
        // so 20 <= 18 fails.
        return start + 4 <= end && end <= callbackResponse.length();
    }

    /**
     * Get AllTimeResponse
     *
     * @return AllTimeResponse
     */
    public AllTimeResponse getAllTime() {
        // Returns the first element whose class is exactly AllTimeResponse, or null. Subclasses do
        // not match, because Class.equals is used rather than instanceof. The typed getters below
        // use the same scan.
        AllTimeResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(AllTimeResponse.class)) {
                re = (AllTimeResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get appButtonResponse
     *
     * @return appButtonResponse
     */
    public MultoAppButtonResponse getAppButton() {
        MultoAppButtonResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(MultoAppButtonResponse.class)) {
                re = (MultoAppButtonResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get buttonResponse
     *
     * @return buttonResponse
     */
    public ButtonResponse getButton() {
        ButtonResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(ButtonResponse.class)) {
                re = (ButtonResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get errorIdResponse
     *
     * @return errorIdResponse
     */
    public MultoErrorIdResponse getErrorId() {
        // Matches only MultoErrorIdResponse, so a plain ErrorIdResponse in the list is not
        // returned here.
        MultoErrorIdResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(MultoErrorIdResponse.class)) {
                re = (MultoErrorIdResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get RecipeInfoResponse
     *
     * @return RecipeInfoResponse
     */
    public RecipeInfoResponse getRecipeInfo() {
        RecipeInfoResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(RecipeInfoResponse.class)) {
                re = (RecipeInfoResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get the value of responsesList
     *
     * @return the value of responsesList
     */
    public List<BaseSerialResponse> getResponsesList() {
        // Returns the live list, so any changes the caller makes are seen by every getter.
        return responsesList;
    }

    /**
     * Get retCodeResponse
     *
     * @return retCodeResponse
     */
    public MultoRetCodeResponse getRetCode() {
        // Matches only MultoRetCodeResponse; a plain RetCodeResponse is not returned.
        MultoRetCodeResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(MultoRetCodeResponse.class)) {
                re = (MultoRetCodeResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get scaleResponse
     *
     * @return scaleResponse
     */
    public ScaleResponse getScale() {
        ScaleResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(ScaleResponse.class)) {
                re = (ScaleResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Get the value of sequence
     *
     * @return the value of sequence
     */
    public int getSequence() {
        // Stays 0 when the frame failed hasCompleteFrame.
        return sequence;
    }

    /**
     * Get stateResponse
     *
     * @return stateResponse
     */
    public StateResponse getState() {
        StateResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(StateResponse.class)) {
                re = (StateResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Returns null when there is no SubStepResponse, when its count is zero, or when there is no
     * OtherResponse. Otherwise the first OtherResponse is split into getSubStepCount() groups
     * using the MultoCompoundSetting layout. Within this class, that trailing OtherResponse is
     * added only by the second constructor.
     */
    public List<List<BaseSerialResponse>> getSteps() {
        List<List<BaseSerialResponse>> result = null;
        SubStepResponse re = getSubStep();
        if (re == null || re.getSubStepCount() == 0) {
            return result;
        }
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(OtherResponse.class)) {
                OtherResponse otherResponse = (OtherResponse) response;
                int count = re.getSubStepCount();
                result = otherResponse.getCommandList(new MultoCompoundSetting(), count);
                break;
            }
        }
        return result;
    }

    /**
     * Get subStepResponse
     *
     * @return subStepResponse
     */
    public SubStepResponse getSubStep() {
        SubStepResponse re = null;
        for (BaseSerialResponse response : responsesList) {
            if (response.getClass().equals(SubStepResponse.class)) {
                re = (SubStepResponse) response;
                break;
            }
        }
        return re;
    }

    /**
     * Set the value of responsesList
     *
     * @param responsesList list of response
     */
    public void setResponsesList(List<BaseSerialResponse> responsesList) {
        // Setting the list to null makes every scanning getter throw NullPointerException.
        this.responsesList = responsesList;
    }
}
