/*
 * Serializable holder for one message record: an int statement plus string ids, phone, equipment
 * number and type, content and creation time. Each field is set and read through plain accessors
 * with no checks, so any string field may be null.
 */
package com.bridenix.ese.networkservice.module;

import java.io.Serializable;

public class ZSLMsgSubData implements Serializable{

    /**
     * Primitive int, so it reads 0 until setStatement is called, unlike the string fields, which
     * start null.
     */
    private int statement;
    private String mId;
    private String dmId;
    private String phone;
    private String equipmentNum;
    private String content;
    private String createTime;
    private String equipmentType;

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getDmId() {
        return dmId;
    }

    /**
     * Named getmId and setmId after the field mId; callers must use that exact spelling.
     */
    public String getmId() {
        return mId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatement() {
        return statement;
    }

    public void setDmId(String dmId) {
        this.dmId = dmId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatement(int statement) {
        this.statement = statement;
    }
}
