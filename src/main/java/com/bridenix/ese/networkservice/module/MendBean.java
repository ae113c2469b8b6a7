/*
 * Serializable record with member, equipment and processing fields, each reached through a plain
 * getter and setter that return stored values unchanged, so unset Strings read as null and type
 * reads as 0. processingResult and equipmentNum are declared next to their accessors rather than
 * with the other fields, which has no effect on behaviour.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

public class MendBean implements Serializable{
    private String phone;
    private String mId;
    private String repId;
    /**
     * type is an int code but processingStatus is a String, so status values must be compared with
     * equals rather than ==.
     */
    private int type;
    private String content;
    /**
     * applyTime and processingTime are unparsed Strings; nothing orders them or requires
     * processingTime to be set before processingResult.
     */
    private String applyTime;
    private String processingStatus;
    private String processingTime;

    public String getProcessingResult() {
        return processingResult;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public void setProcessingResult(String processingResult) {
        this.processingResult = processingResult;
    }

    private String processingResult;

    public String getRepId() {
        return repId;
    }

    public String getmId() {
        return mId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getProcessingStatus() {
        return processingStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setProcessingStatus(String processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String equipmentNum;

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }
}
