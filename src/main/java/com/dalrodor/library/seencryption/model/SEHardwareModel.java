/*
 * Holds the chip identifiers that SEUtils.setModelId fills and SEUtils.verifySignature reads.
 * SEKeyStore and ECCProvider build a new instance for each verification, so no values carry over
 * between calls. All fields are plain strings with no checks.
 */
package com.dalrodor.library.seencryption.model;

public class SEHardwareModel {
    private String id;
    private String romId;
    private String pageNo;
    private String memPage;
    private String mainId;

    public String getId() {
        return id;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMemPage() {
        return memPage;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getRomId() {
        return romId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainId(String s) {
        mainId = s;
    }

    public void setMemPage(String s) {
        memPage = s;
    }

    public void setPageNo(String s) {
        pageNo = s;
    }

    public void setRomId(String s) {
        romId = s;
    }
}
