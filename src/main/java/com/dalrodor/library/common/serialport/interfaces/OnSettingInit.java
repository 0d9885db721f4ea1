package com.dalrodor.library.common.serialport.interfaces;

import com.dalrodor.library.common.serialport.entity.setting.ISetting;
import com.dalrodor.library.common.serialport.multo.structs.BaseStruct;

import java.util.HashMap;
import java.util.List;

/**
 * Hands over the ordered setting list and the struct map keyed by integer id.
 */
public interface OnSettingInit {

    /**
     * pick setting in order
     * @return in order setting list
     */
    List<ISetting> pickSettingList();


    /**
     * pick struct hash map
     * @return struct hash map
     */
    HashMap<Integer, BaseStruct> pickStruct();
}
