/*
 * Response wrapper that pairs a status code with one page of messages and an optional text msg.
 */
package com.bridenix.ese.networkservice.module;

public class ZSLMsgResponse {

    //状态码 200  其他  失败
    private int status;

    private String msg;

    private ZSLMsgData data;

    /**
     * Sets only status and data, so msg stays null until setMsg is called.
     */
    public ZSLMsgResponse(int status, ZSLMsgData data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public ZSLMsgData getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(ZSLMsgData data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
