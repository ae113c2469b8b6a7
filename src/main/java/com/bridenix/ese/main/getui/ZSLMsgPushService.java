package com.bridenix.ese.main.getui;

import com.igexin.sdk.PushService;

/**
 * 个推的推送服务
 */
public class ZSLMsgPushService extends PushService {
}
