/*
 * Declares serializable behavior objects that take their parameters as a string-keyed map.
 */
package com.dalrodor.library.ars.entity.behavior;

import java.io.Serializable;
import java.util.HashMap;

interface IBehavior extends Serializable {

    /**
     * 设置参数
     *
     * @param param 参数Map
     */
    void setParam(HashMap<String, Object> param);

}
