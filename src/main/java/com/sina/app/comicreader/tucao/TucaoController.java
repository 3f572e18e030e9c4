/*
 * Keeps one `TucaoController` per `Context` and collects, per image id, the tucao drafts added for
 * that image, in the order they were added.
 */
package com.sina.app.comicreader.tucao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个阅读页面一份：按 image_id 记下本地发出的吐槽
 */
public class TucaoController {

    /**
     * The weak map lets a controller go away once its `Context` key is no longer referenced
     * elsewhere.
     */
    private static final Map<Context, TucaoController> sInstances = new WeakHashMap<>();

    private final Map<String, List<TucaoDraft>> mDrafts = new HashMap<>();

    public static synchronized TucaoController getInstance(Context context) {
        TucaoController controller = sInstances.get(context);
        if (controller == null) {
            controller = new TucaoController();
            sInstances.put(context, controller);
        }
        return controller;
    }

    public void addTucao(TucaoDraft draft) {
        // Drafts without an image id cannot be filed and are dropped.
        if (draft == null || draft.image_id == null) return;
        List<TucaoDraft> list = mDrafts.get(draft.image_id);
        if (list == null) {
            list = new ArrayList<>();
            mDrafts.put(draft.image_id, list);
        }
        list.add(draft);
    }
}
