/*
 * Holds six String fields describing a config result, including a status, several error codes, a
 * version and binary data, each read and written through plain getters and setters. No conversion
 * or validation is applied, so any field may be null.
 */
package com.velronex.device.net.model;

public class GoogleConfigModel {

    private String HttpStatus;
    private String binaryData;
    private String errorCode;
    private String errorType;
    private String subErrorCode;
    private String version;

    public String getBinaryData() {
        return binaryData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getHttpStatus() {
        return HttpStatus;
    }

    public String getSubErrorCode() {
        return subErrorCode;
    }

    public String getVersion() {
        return version;
    }

    public void setBinaryData(String binaryData) {
        this.binaryData = binaryData;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * The field is named HttpStatus with a capital H, so it differs from the parameter by case and
     * needs no this qualifier.
     */
    public void setHttpStatus(String httpStatus) {
        HttpStatus = httpStatus;
    }

    public void setSubErrorCode(String subErrorCode) {
        this.subErrorCode = subErrorCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
