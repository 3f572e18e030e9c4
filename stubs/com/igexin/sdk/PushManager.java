package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's PushManager. There is no push service here: no client id is assigned, and
 * alias/tag requests are only kept locally.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;
    private Tag[] tags;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private Class<? extends GTIntentService> intentService;

    public void initialize(Context context) {
    }

    /**
     * Keeps the service that would receive the messages; no message comes without a push service.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.intentService = service;
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
