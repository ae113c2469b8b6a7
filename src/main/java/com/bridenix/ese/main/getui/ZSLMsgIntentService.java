/*
 * Push service that turns each received message payload into a string and sends it as a "getui"
 * broadcast under the extra key "getui". All other push callbacks do nothing.
 */
package com.bridenix.ese.main.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 接收个推的消息,通知首页并显示通知
 */
public class ZSLMsgIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The payload is decoded with the platform default charset; a null payload sends no
            // broadcast.
            String data = new String(payload);
            Intent intent = new Intent("getui");
            intent.putExtra("getui", data);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
