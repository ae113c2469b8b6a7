// Stand-in for Getui's PushManager (com.igexin.sdk, not served): there is no push server; sendMessage hands a payload to the registered service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
    }

    /** Delivers a pushed payload to a new instance of the registered intent service. */
    public void sendMessage(Context context, byte[] payload) {
        if (intentService == null) {
            return;
        }
        GTIntentService service;
        try {
            service = intentService.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        service.attachContext(context);
        service.onReceiveMessageData(context, new GTTransmitMessage(payload));
    }
}
