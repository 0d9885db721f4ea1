/*
 * A generic answer envelope. Concrete subclasses such as LoginModel.Response fix T to a payload
 * type, which keeps the type argument in the class signature where reflection can read it despite
 * erasure.
 */
package com.dalrodor.library.net.base;

import java.io.Serializable;

/**
 * The envelope of every server answer: a code (0 is success), a message and the payload.
 */
public class BaseResponse<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
