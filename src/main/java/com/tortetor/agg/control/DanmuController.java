/*
 * Drives a danmaku view for a product: `load` fetches the first page of danmaku and schedules them
 * on the view, `addDanmu` shows a new one at once and sends it to the server, and the show, hide,
 * pause and resume methods switch its visibility and playback. Every path that adds items first
 * calls `prepare`, which starts the view once with an empty parser. Each item is timed relative to
 * the view's current time.
 */
package com.tortetor.agg.control;

import android.view.View;

import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.tortetor.agg.http.api.BlindBoxApi;
import com.tortetor.agg.http.bean.danMu.DamMuListBean;
import com.tortetor.agg.http.bean.danMu.DanMuBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import callback.ParserSubscriber;

import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商品详情的弹幕：从服务端取已审核的弹幕放进弹幕 view，可显示/隐藏、暂停/恢复，发送的弹幕立即上屏。
 */
public class DanmuController {
    /**
     * Each danmaku stays on screen for 6000 ms.
     */
    private static final int SHOW_DURATION = 6000;
    /**
     * Spacing in ms between successive loaded danmaku, so they do not all appear at once.
     */
    private static final int INTERVAL_TIME = 800;

    private final DanmakuView danmakuView;
    /**
     * Becomes true after the first page arrives; `release` sets it back to false.
     */
    private boolean loaded;
    private boolean showing = true;

    private DanmuController(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    public static DanmuController create(DanmakuView danmakuView) {
        return new DanmuController(danmakuView);
    }

    /**
     * 取第一页弹幕并开始播放
     */
    public void load(DisposableHost host, int objType, String objId) {
        // Only page 1 is requested.
        new BlindBoxApi(host).getDanmuList(objType, objId, 1, new ParserSubscriber<DamMuListBean>() {
            @Override
            protected void onSuccess(DamMuListBean bean, CodeMsgBean codeMsgBean) {
                // A load error leaves `loaded` false, so callers can tell that nothing was shown.
                loaded = true;
                prepare();
                for (int i = 0; i < bean.danMuBeanList.size(); i++) {
                    DanMuBean danMuBean = bean.danMuBeanList.get(i);
                    // Example: the items go out at +100 ms (the minimum), +800 ms and +1600 ms
                    // from the current time.
                    add(danMuBean.danmu_content, i * INTERVAL_TIME);
                }
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    /**
     * 发送一条弹幕，发送的同时上屏
     */
    public void addDanmu(int objType, String objId, String content) {
        // The danmaku is shown locally before and regardless of the server reply; results of the
        // send are ignored.
        prepare();
        add(content, 0);
        // The send is made with a null host, so it is not bound to the caller's lifecycle.
        new BlindBoxApi(null).sendDanmu(objType, objId, content, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(ObjectBean bean, CodeMsgBean codeMsgBean) {
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShow(boolean show) {
        if (show) {
            // Becomes visible before playback resumes, and on hide it pauses before hiding, so
            // playback only runs while the view is visible.
            show();
            resume();
        } else {
            pause();
            hide();
        }
    }

    public void show() {
        showing = true;
        if (danmakuView != null) {
            danmakuView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        showing = false;
        if (danmakuView != null) {
            // `INVISIBLE` keeps the view's layout space, so the page does not shift when danmaku
            // are toggled.
            danmakuView.setVisibility(View.INVISIBLE);
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void release() {
        if (danmakuView != null) {
            // The view is stopped but `showing` is unchanged.
            danmakuView.stop();
        }
        loaded = false;
    }

    private void prepare() {
        // The view is prepared only once, and `isPrepared` lets later calls skip straight to
        // adding.
        if (danmakuView != null && !danmakuView.isPrepared()) {
            danmakuView.prepare(new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    // The parser returns an empty list, so the view starts with no items and
                    // everything is added through `add`.
                    return new Danmakus(0);
                }
            }, DanmakuContext.create());
            danmakuView.start();
        }
    }

    private void add(String content, int offset) {
        if (danmakuView == null) {
            return;
        }
        BubbleDanmaku danmaku = new BubbleDanmaku();
        danmaku.text = content;
        danmaku.setDuration(new Duration(SHOW_DURATION));
        // At least 100 ms ahead of the view's current time, so an offset of 0 still schedules the
        // item in the future.
        danmaku.setTime(danmakuView.getCurrentTime() + Math.max(100, offset));
        danmakuView.addDanmaku(danmaku);
    }
}
