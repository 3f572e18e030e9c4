/*
 * Queues bubble danmaku and feeds them to an IDanmakuView a few at a time, driven by the view's
 * callback. Source data land in mData through addDanmakus. When a danmaku carrying an Integer tag
 * at key 0 is removed, a clone is filed in hitMap under that tag. When an untagged danmaku whose
 * hashCode is such a key is removed, those clones move to preparedList, which addMoreDanmakus
 * drains before mData. start() must run first, because addDanmakus drops data unless needStart is
 * set and delayPause is clear.
 */
package com.sina.app.comicreader.danmaku;

import android.content.Context;

import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;
import com.sina.app.comicreader.danmaku.source.DanmakuSource;
import com.sina.app.comicreader.danmaku.stuffer.BubbleCacheStuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public class DanmakuManager {
    public static final String TAG = "Danmaku";
    /**
     * Clones waiting for a keyed danmaku to be removed, keyed by the Integer read from tag key 0;
     * the untagged removal whose hashCode matches the key moves the list out.
     */
    Map<Integer, List<BubbleDanmaku>> hitMap = new HashMap<>();
    /**
     * Re-queued clones, always drained ahead of mData.
     */
    LinkedList<BubbleDanmaku> preparedList = new LinkedList<>();
    LinkedList<BubbleDanmaku> mData = new LinkedList<>();
    private DanmakuSource mDanmakuSource;
    private IDanmakuView mDanmakuView;
    private DanmakuContext mContext;
    private BubbleCacheStuffer mBubbleCacheStuffer;
    /**
     * Gate for automatic starting; set by start(), cleared by pause() and stop().
     */
    private boolean needStart = false;
    /**
     * At most one pending local danmaku; a newer call replaces it if it has not been shown yet.
     */
    private BubbleDanmaku mLocalBubbleDanmaku;
    /**
     * When set, the removal callback pauses the view once its count reaches zero instead of
     * refilling, and addDanmakus ignores new data.
     */
    private boolean delayPause = false;

    public DanmakuManager(Context context, IDanmakuView danmakuView, DanmakuSource source) {
        mDanmakuView = danmakuView;
        mDanmakuSource = source;
        init(context);
    }

    /**
     * 弹幕提交到 view 之前调整哈展示时间
     * @param offset 相对当前时间的延迟，最少 100ms
     * @param danmaku 要展示的弹幕
     */
    private void addDanmaku(int offset, BubbleDanmaku danmaku) {
        // Styles above 1 get the longer base. The base is divided by the clamped speed and the
        // stuffer's extra duration is added; e.g. style 1 at speed 1.5 gives 1500 / 1.5 = 1000 ms
        // plus that extra.
        if (danmaku.getStyle() > 1) {
            int duration = (int) (DanmakuSettings.SHOW_VIP_DURATION / DanmakuSettings.getDanmakuSpeed() + mBubbleCacheStuffer.getAdminDurtaion(danmaku));
            danmaku.setDuration(new Duration(duration));

        } else {
            int duration = (int) (DanmakuSettings.SHOW_DEFAULT_DURATION / DanmakuSettings.getDanmakuSpeed() + mBubbleCacheStuffer.getAdminDurtaion(danmaku));
            danmaku.setDuration(new Duration(duration));
        }
        // Offsets below 100 are raised to 100, so an offset of 0 shows 100 ms after the view's
        // current time.
        danmaku.setTime(mDanmakuView.getCurrentTime() + Math.max(100, offset));
        danmaku.tag = danmaku.getAvatarUrl() + danmaku.getStyle();
        mDanmakuView.addDanmaku(danmaku);
    }

    private void init(Context context) {
        mContext = DanmakuContext.create();
        mDanmakuView.j(true);
        mDanmakuView.d(false);
        HashMap<Integer, Boolean> maxlimit = new HashMap<Integer, Boolean>();
        maxlimit.put(1, true);
        maxlimit.put(5, true);
        maxlimit.put(8, true);

        mBubbleCacheStuffer = new BubbleCacheStuffer(context, mDanmakuView);
        // Overlap prevention is requested for the keys 1, 5 and 8 put in the map above.
        mContext.setDanmakuStyle(0, 3.0f).n(false)
                .setCacheStuffer(mBubbleCacheStuffer, null).preventOverlapping(maxlimit);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                // Starts only when playback was requested, no delayed pause is pending and
                // something is queued; a pending local danmaku starts the view regardless of those
                // flags.
                if (needStart && !delayPause && (!mData.isEmpty() || !preparedList.isEmpty())) {
                    mDanmakuView.start();
                } else if (mLocalBubbleDanmaku != null) {
                    mDanmakuView.start();
                }
            }

            @Override
            public void danmakuRemove(BaseDanmaku danmaku) {
                // A removed danmaku with an Integer at tag key 0 has that tag cleared and a fresh
                // clone appended under it. One without the tag moves any clones filed under its
                // own hashCode into preparedList, then releases itself.
                if (danmaku instanceof BubbleDanmaku) {
                    Integer tag = (Integer) danmaku.getTag(0);
                    BubbleDanmaku copy;
                    List<BubbleDanmaku> list;
                    if (tag != null) {
                        danmaku.setTag(0, null);
                        list = hitMap.get(tag);
                        if (null == list) list = new ArrayList<>();
                        copy = ((BubbleDanmaku) danmaku).cloneNew();
                        list.add(copy);
                        hitMap.put(tag, list);
                    } else {
                        list = hitMap.remove(danmaku.hashCode());
                        if (null != list) preparedList.addAll(list);
                        ((BubbleDanmaku) danmaku).release();
                    }
                }
            }

            @Override
            public void danmakuRemoveAfter(int c) {
                // Order matters: a pending local danmaku is shown first, 100 ms after current
                // time. Otherwise a delayed pause waits for c to reach zero, and only when neither
                // applies does a count below 3 pull up to five more.
                if (mLocalBubbleDanmaku != null) {
                    addDanmaku(0, mLocalBubbleDanmaku);
                    mLocalBubbleDanmaku = null;
                } else if (delayPause) {
                    if (c == 0) pause();
                } else if (c < 3) {
                    addMoreDanmakus(5);
                }
            }
        });
    }

    /**
     * 添加数据源返回的弹幕数据
     */
    public void addDanmakus(List<BubbleDanmaku> list) {
        // Lists arriving while stopped or winding down are dropped, not kept for later.
        if (list != null && !list.isEmpty() && needStart && !delayPause) {
            mData.addAll(list);
            start();
        }
    }

    /**
     * 添加本地的弹幕, 优先显示
     */
    public void addLocalDanmaku(BubbleDanmaku danmaku) {
        mDanmakuSource.clearFirstPage(); //本地弹幕添加时，清除首页缓存
        danmaku.priority = 1;
        mLocalBubbleDanmaku = danmaku;
        // The local danmaku is not added to the view here; the pending slot makes the next
        // danmakuRemoveAfter add it before anything else, and startImmediately resumes or prepares
        // the view.
        startImmediately();
        // If playback was not requested, the view pauses once its count drops to zero after the
        // local danmaku.
        if (!needStart) pauseDelay();
    }

    /**
     * 从 preparedList 和 mData 取出弹幕提交到 view，满足条件时，请求更多数据
     *
     * @param num 最多提交的条数
     */
    public void addMoreDanmakus(int num) {
        // Slot i is scheduled i * 500 ms later, so num 5 gives offsets 0, 500, 1000, 1500 and
        // 2000, with the first raised to 100 by addDanmaku. The loop stops early when both queues
        // are empty.
        int i = 0;
        for (; i < num; i++) {
            if (!preparedList.isEmpty()) {
                addDanmaku(i*DanmakuSettings.INTERVAL_TIME, preparedList.poll());
            } else if (!mData.isEmpty()) {
                addDanmaku(i*DanmakuSettings.INTERVAL_TIME, mData.poll());
            } else {
                break;
            }
        }
        // More is requested whenever the source has more and mData holds fewer than 10. With no
        // more data, a delayed pause is armed only once both queues and the view are empty.
        if (mDanmakuSource != null && mDanmakuSource.hasMoreDanmakus()) {
            if (mData.size() < 10) {
                mDanmakuSource.requestDanmakus(this);
            }
        } else if (preparedList.isEmpty() && mData.isEmpty() && mDanmakuView.getDanmakuListCount() == 0) {
            pauseDelay();
        }
    }

    private boolean isStarted() {
        return mDanmakuView != null && mDanmakuView.isPrepared() && (!mDanmakuView.isPaused());
    }

    /**
     * 暂停弹幕view
     */
    public void pause() {
        needStart = false; //后面的回调就不回再 start 了
        // The view is paused only when prepared and running, so calling this before prepare, or
        // twice, only clears the flag.
        if (isStarted()) mDanmakuView.pause();
    }

    /**
     * 标记在当前弹幕全部移除后暂停
     */
    public void pauseDelay() {
        delayPause = true; //后面的回调就不回再 start 了
    }

    public void prepare() {
        // Prepares only when danmaku is enabled and the view is not prepared. The parser returns a
        // new Danmakus(0), and content arrives later through addDanmaku.
        if (DanmakuSettings.sEnable) {
            if (!mDanmakuView.isPrepared()) {
                mDanmakuView.prepare(new BaseDanmakuParser() {
                    @Override
                    protected IDanmakus parse() {
                        return new Danmakus(0);
                    }
                }, mContext);
            }
        }
    }

    /**
     * 重置弹幕数据，清除所有缓存数据
     */
    public void reset() {
        mLocalBubbleDanmaku = null;
        hitMap.clear();
        preparedList.clear();
        mData.clear();
        mDanmakuSource.clear();
    }

    /**
     * 获取数据并启动弹幕view
     */
    public void start() {
        // Clearing delayPause undoes pauseDelay. With nothing queued the view is not touched; the
        // source is asked only if it reports more.
        needStart = true;
        delayPause = false;
        if (mData.isEmpty() && preparedList.isEmpty()) {
            if (mDanmakuSource.hasMoreDanmakus()) mDanmakuSource.requestDanmakus(this);
        } else {
            startImmediately();
        }
    }

    /**
     * 弹幕view已准备时尝试恢复，否则初始化启动
     */
    private void startImmediately() {
        if (mDanmakuView.isPrepared()) {
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        } else if (!mDanmakuView.k()) {
            prepare();
        }
    }

    public void stop() {
        needStart = false;
        // Queues are cleared before the view is stopped. needStart is cleared so a later prepared
        // callback does not restart the view unless a local danmaku is pending.
        reset();
        if (mDanmakuView.isPrepared()) {
            mDanmakuView.c(true);
            mDanmakuView.stop();
        }
    }

    public void updateSection(Section section, int width, int height) {
        // Switching sections drops every queued and pending danmaku before the source is pointed
        // at the new image and display size.
        reset();
        mDanmakuSource.setImageId(section.image_id);
        mDanmakuSource.setShowWidth(width);
        mDanmakuSource.setShowHeight(height);
    }
}
