package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

/**
 * 提现申请的结果
 */
public class ZSLApplyBean extends BaseResponse {
}
