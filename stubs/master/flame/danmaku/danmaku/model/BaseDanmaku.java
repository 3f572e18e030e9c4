package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (the fork the app uses: numbered tags and
 * four-sided padding). One item: its text and style, show time and duration, measured size and
 * drawing cache.
 */
public abstract class BaseDanmaku {
    public CharSequence text;
    public float textSize;
    public int textColor;
    public boolean isLive;
    public byte priority;
    public Object tag;

    public float paintWidth;
    public float paintHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    private long time;
    private Duration duration;
    private DanmakuTimer timer;
    private Object[] tags = new Object[8];
    private boolean visible;
    private boolean measured;
    private IDrawingCache<?> cache;

    public abstract int getType();

    public abstract int draw(IDisplayer displayer);

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    public abstract float[] getRectAtTime(IDisplayer displayer, long currTime);

    public abstract void layout(IDisplayer displayer, float x, float y);

    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        displayer.measure(this, fromWorkerThread);
        measured = true;
    }

    public boolean isMeasured() {
        return measured;
    }

    public void requestRemeasure() {
        measured = false;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActualTime() {
        return time;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    /**
     * A missing duration gives 0 here; the library reads the duration's value without a null
     * check.
     */
    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public void setTag(int key, Object value) {
        if (key >= tags.length) {
            Object[] grown = new Object[key + 1];
            System.arraycopy(tags, 0, grown, 0, tags.length);
            tags = grown;
        }
        tags[key] = value;
    }

    public Object getTag(int key) {
        return key < tags.length ? tags[key] : null;
    }

    public Object[] getTags() {
        return tags.clone();
    }

    public void setTags(Object[] tags) {
        this.tags = tags == null ? new Object[8] : tags.clone();
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isShown() {
        return visible;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public IDrawingCache<?> getDrawingCache() {
        return cache;
    }

    public void setDrawingCache(IDrawingCache<?> cache) {
        this.cache = cache;
    }

    /** True once the timer has passed the end of this danmaku's show time. */
    public boolean isTimeOut(long now) {
        // The check is strict here, so an item is not yet out at exactly time + duration, while
        // the library uses >=; with time 1000 and duration 4000, now 5000 gives false here.
        return now > time + getDuration();
    }
}
