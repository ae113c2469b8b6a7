/*
 * A login reply in which token and name sit at the top level beside data, not inside it.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 登录返回:会员资料、令牌和名称
 */
public class LoginResponse extends BaseResponse {
    private Data data;
    private String token;
    private String name;

    public Data getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }
}
