/*
 * Result of an order-creation call; it has only getters, so a bare instance reports status 0 (a
 * failure by the rule below) and a null msg.
 */
package com.bridenix.ese.networkservice.module;

public class Ready2OrderResponse {

    //状态 200 成功 其他 失败
    private int status;
    //订单创建是否成功
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
