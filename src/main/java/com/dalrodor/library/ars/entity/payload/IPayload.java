/*
 * Contract for serializable payload objects: each supplies an action name through initAction and
 * fills itself from a string-keyed map through setParam.
 */
package com.dalrodor.library.ars.entity.payload;

import java.io.Serializable;
import java.util.HashMap;

interface IPayload extends Serializable {
	String initAction();

	void setParam(HashMap<String, Object> mData);
}
