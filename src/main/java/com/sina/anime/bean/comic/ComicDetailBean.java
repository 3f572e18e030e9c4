/*
 * Parses the comic detail response into the comic, its categories, read-permission flags, chapter
 * list, header texts and header bean, then keeps that state in step as later events arrive
 * (payments, coupons, share, ad and order unlocks, VIP opening, read marks). parse fills
 * everything in one pass and must run before the other methods, which read or change
 * mChapterArray. Chapters are stored in server order and reversed when isDefaultDesc is true, and
 * every first, last and history getter picks its index from that flag. Several event methods walk
 * every chapter to refresh its countdowns, then change only the chapter whose id matches the
 * event.
 */
package com.sina.anime.bean.comic;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sina.anime.bean.topic.TopicInfoBean;
import com.sina.anime.bean.touwei.TWComicHeaderBean;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.rxbus.EventAdvLocks;
import com.sina.anime.rxbus.EventFiristCoupon;
import com.sina.anime.rxbus.EventOrderedLocks;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayCoupon;
import com.sina.anime.rxbus.EventReadIds;
import com.sina.anime.rxbus.EventWait;
import com.sina.anime.rxbus.EventshareLocks;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.exception.ApiException;

/**
 * 漫画详情页漫画bean
 */

public class ComicDetailBean implements Parser<ComicDetailBean>, Serializable {
    /**
     * The TYPE_ constants are the values comicType can take; parse picks one per comic.
     */
    public static final String TYPE_COMIC_WAIT = "app_recommend_comic_show_wait_free_comic";
    public static final String TYPE_COMIC_FRIST_LOOK = "app_recommend_comic_show_advance_comic";
    public static final String TYPE_COMIC_PAY = "app_recommend_comic_show_pay_comic";
    public static final String TYPE_COMIC_FREE = "app_recommend_comic_show_free_comic";
    public static final String TYPE_COMIC_VIP = "app_recommend_comic_show_vip_user_exclusive_comic";
    public static final String TYPE_COMIC_LIMIT_CHAPTER = "app_recommend_comic_show_time_limited_free_chapter";
    public static final String TYPE_COMIC_LIMIT_VIP = "app_recommend_comic_show_time_limited_free_comic_vip_user";
    public static final String TYPE_COMIC_LIMIT_NORMAL = "app_recommend_comic_show_time_limited_free_comic_all_user";

    public ComicBean mComic = new ComicBean();
    public TopicInfoBean topicInfo = new TopicInfoBean();
    public List<CateBean> mCateArray = new ArrayList<>();
    public List<ChapterBean> mChapterArray = new ArrayList<>();
    /**
     * Null when the response has no is_allow_read object; parse then treats the comic as free, and
     * pay skips it.
     */
    public PayStatus mPayStatus;
    /**
     * When true, mChapterArray is held in reverse server order; change it only through
     * setDefaultDesc so the list is reversed with it.
     */
    public boolean isDefaultDesc = false;
    public boolean isWaitComic = false;
    /**
     * 付费免费爽看时间点
     */
    private long waitFreeEndRealTime;
    /**
     * Formatted from waitFreeEndRealTime, both in parse and in setWaitFreeData.
     */
    public String waitFreeLeftDay;

    /**
     * Number of chapters whose chapterReadStatus is 2, counted up during parse.
     */
    public int waitFreeNum;

    /**
     * Header数据
     */
    public ComicHeadBean headBean;

    /**
     * Filled from comic_rank_row in parse and handed to headBean as the same object.
     */
    private TWComicHeaderBean twComicHeaderBean = new TWComicHeaderBean();

    /**
     * 本漫画是否是限免漫画
     */
    public boolean isLimitExemption = false;
    /**
     * 本漫画是否可用VIP限免漫画
     */
    public boolean isVipLimitExemption = false;
    /**
     * 本漫画是否需要付费阅读
     */
    public boolean isNeedPay = false;
    /**
     * 本漫画是否是免费漫画
     */
    public boolean isFreeComic = false;
    /**
     * 本漫画是否是超级会员独享
     */
    public boolean isVipExclusive;
    /**
     * 漫画是否是超级会员抢先看
     */
    public boolean isFristLook = false;

    /*头部文字标题*/
    public String fristHeaderLookText = "开通超级会员，免费抢先看";
    public String exclusiveText = "本作品为超级会员独享，开通畅读";
    public String payText = "开通超级会员可领取墨币，并享7折优惠";
    public String limitText = "开通超级会员，免费阅读本作品";
    public String freeText = "开乐花卡免费送超级会员";
    /**
     * Stays empty until parse sets it to one of the TYPE_ constants.
     */
    public String comicType = "";
    /**
     * vip用户阅读是否不免费
     */
    public boolean vip_not_free = false;
    /**
     * These texts stay null unless document_list, or advance_look for firstLookText, supplies
     * them.
     */
    public String firstLookText;
    public String waitHelpText;
    public String waitFreeTimeText;
    public String waitBuyText;

    /**
     * Requires a JSONObject that holds a comic object; anything else ends in ApiException with the
     * not-found message. The response's current_time is passed to every sub-parser, so all
     * countdowns start from one server time.
     */
    @Override
    public ComicDetailBean parse(Object t, Object... args) throws Exception {
        if (t instanceof JSONObject) {
            JSONObject object = (JSONObject) t;
            if (object.opt("comic") instanceof JSONObject) {
                String site_image = object.optString("site_image");
                long currentTime = object.optLong("current_time");//当前时间，打开详情页时初始化计算
                JSONObject comic_extra = object.optJSONObject("comic_extra");

                mComic.parseDetail(object.getJSONObject("comic"),
                        comic_extra,
                        object.optJSONObject("user"),
                        object.optJSONArray("chapter_list"),
                        object.optString("site_cover"),
                        site_image, object.optJSONObject("order_comic_autobuy_info"),
                        object.optJSONArray("challenge_fav_comic_list"),
                        currentTime);

                // Keeps at most the first four new_author entries, and only those with both a user
                // id and a nickname, so the header can show fewer than four.
                List<ComicNewAuthorBean> byNewAuthorArray = new ArrayList<>();

                JSONArray newAuthorJsonArray = object.optJSONArray("new_author");
                if (newAuthorJsonArray != null && newAuthorJsonArray.length() > 0) {
                    for (int i = 0; i < Math.min(4, newAuthorJsonArray.length()); i++) {
                        ComicNewAuthorBean author = new ComicNewAuthorBean().parse(newAuthorJsonArray.optJSONObject(i));
                        // Avatar paths without http are treated as relative and joined to the
                        // comic's site_image host.
                        if (!TextUtils.isEmpty(author.user_avatar) && !author.user_avatar.contains("http")) {
                            author.user_avatar = ImageUrlUtils.prependHost(author.user_avatar, mComic.site_image);
                        }
                        if (!TextUtils.isEmpty(author.user_id) && !TextUtils.isEmpty(author.sina_nickname)) {
                            byNewAuthorArray.add(author);
                        }
                    }
                }

                //解析分类
                Object cate = object.opt("wbcomic_cate");
                if (cate instanceof JSONArray) {
                    JSONArray array = (JSONArray) cate;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject catObj = array.optJSONObject(i);
                        // Non-object entries are skipped, so mCateArray can be shorter than the
                        // JSON array.
                        if (catObj != null) {
                            mCateArray.add(new CateBean().parse(catObj));
                        }
                    }
                }

                //解析权限
                JSONObject payObject = object.optJSONObject("is_allow_read");
                if (payObject != null) {
                    mPayStatus = new PayStatus().parse(payObject, currentTime);

                    if (mPayStatus != null) {
                        vip_not_free = mPayStatus.vip_not_free;
                        // A payStatus of "2" marks a comic that needs payment; isLimitExemption
                        // covers the three free read types.
                        isNeedPay = "2".equals(mPayStatus.payStatus);
                        isFreeComic = mPayStatus.isFree();
                        isLimitExemption = "comic_free".equals(mPayStatus.read_type) || "vip_comic_free".equals(mPayStatus.read_type) || "chapter_free".equals(mPayStatus.read_type);
                        isVipLimitExemption = mPayStatus.isVipLimit();
                        isVipExclusive = "comic_exclusive".equals(mPayStatus.read_type);//VIP专享
                        //#显示等待免费的时间
                        if (mPayStatus.wait_time > 0) {
                            // wait_time minus currentTime is a count of seconds; times 1000 gives
                            // milliseconds, added to elapsedRealtime so the deadline is unaffected
                            // by later wall-clock changes. Example: wait_time 7200 above
                            // currentTime gives elapsedRealtime() + 7,200,000.
                            waitFreeEndRealTime = (mPayStatus.wait_time - currentTime) * 1000 + SystemClock.elapsedRealtime();
                            waitFreeLeftDay = DateTimeUtils.formatDuration(waitFreeEndRealTime);
                        }
                    }
                }

                // Sets a first guess at comicType from read_type, checked in this order, then from
                // isNeedPay. The chapter loop below can still overwrite it with first-look or
                // wait. Without is_allow_read, mPayStatus is null and the comic counts as free.
                if (mPayStatus == null) {
                    comicType = TYPE_COMIC_FREE;
                } else if (TextUtils.equals("chapter_free", mPayStatus.read_type)) {
                    comicType = TYPE_COMIC_LIMIT_CHAPTER;
                } else if (TextUtils.equals("comic_free", mPayStatus.read_type)) {
                    comicType = TYPE_COMIC_LIMIT_NORMAL;
                } else if (TextUtils.equals("vip_comic_free", mPayStatus.read_type)) {
                    comicType = TYPE_COMIC_LIMIT_VIP;
                } else if (TextUtils.equals("comic_exclusive", mPayStatus.read_type)) {
                    comicType = TYPE_COMIC_VIP;
                } else if (isNeedPay) {
                    comicType = TYPE_COMIC_PAY;
                } else {
                    comicType = TYPE_COMIC_FREE;
                }

                //解析章节
                Object chapters = object.opt("chapter_list");
                if (chapters instanceof JSONArray) {
                    JSONArray array = (JSONArray) chapters;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject chapObj = array.optJSONObject(i);
                        if (chapObj != null) {
                            // Each chapter is parsed against the comic, the pay status and the
                            // shared currentTime; chapterIndex records its server position before
                            // any reversal.
                            ChapterBean chapterBean = new ChapterBean().parse(chapObj, mComic, mPayStatus, currentTime, object.optJSONObject("chapter_like_list"));
                            chapterBean.chapterIndex = i;
                            // Later chapters override earlier ones, and within one chapter the
                            // wait check runs second, so a wait chapter after a first-look chapter
                            // leaves comicType as TYPE_COMIC_WAIT.
                            if (chapterBean.isFirstLook()) {//本漫画是抢先看
                                isFristLook = true;
                                comicType = TYPE_COMIC_FRIST_LOOK;
                            }
                            if (chapterBean.chapterReadStatus == 2) {//本漫画是爽看
                                isWaitComic = true;
                                waitFreeNum++;
                                comicType = TYPE_COMIC_WAIT;
                            }

                            // isLastChapter marks the last chapter in server order and stays on
                            // that chapter after the list is reversed.
                            if (i == array.length() - 1) {//最后一话
                                chapterBean.isLastChapter = true;
                            } else {
                                chapterBean.isLastChapter = false;
                            }
                            chapterBean.isPullOff = mComic.isPullOff;
                            mChapterArray.add(chapterBean);
                            // A chapter already stored locally has its saved index rewritten to
                            // its current server position.
                            ChapterEntry chapterEntry = DaoManager.queryChapterById(chapterBean.chapter_id);
                            if (chapterEntry != null) {
                                chapterEntry.setChapterIndex(chapterBean.chapterIndex);
                                chapterEntry.save();
                            }
                        }
                    }
                }
                // Reversal runs after the loop so chapterIndex and isLastChapter keep their
                // server-order meaning.
                if (isDefaultDesc) {
                    Collections.reverse(mChapterArray);
                }
                // topicInfo is replaced by whatever its parse returns.
                topicInfo = topicInfo.parse(object.opt("topic_info"));

                if (object.optJSONObject("advance_look") != null) {
                    firstLookText = object.getJSONObject("advance_look").optString("document");
                }
                JSONObject top_text_info = object.optJSONObject("document_list");

                // Each default header text is overwritten only when its sub-object exists;
                // optString gives an empty string when that object lacks document.
                if (top_text_info != null) {
                    JSONObject wait_help = top_text_info.optJSONObject("wait_free_help");
                    JSONObject wait_time = top_text_info.optJSONObject("wait_free_time");
                    JSONObject wait_buy = top_text_info.optJSONObject("wait_free_buy");

                    JSONObject top_look = top_text_info.optJSONObject("comic_advance_read");
                    JSONObject top_vip_read = top_text_info.optJSONObject("comic_vip_read");
                    JSONObject top_pay_read = top_text_info.optJSONObject("comic_pay_read");
                    JSONObject comic_limit_free = top_text_info.optJSONObject("comic_limit_free");

                    if (wait_help != null) {
                        waitHelpText = wait_help.optString("document");
                    }
                    if (wait_time != null) {
                        waitFreeTimeText = wait_time.optString("document");
                    }
                    if (wait_buy != null) {
                        waitBuyText = wait_buy.optString("document");
                    }

                    if (top_look != null) {
                        fristHeaderLookText = top_look.optString("document");
                    }
                    if (top_vip_read != null) {
                        exclusiveText = top_vip_read.optString("document");
                    }
                    if (top_pay_read != null) {
                        payText = top_pay_read.optString("document");
                    }
                    if (comic_limit_free != null) {
                        limitText = comic_limit_free.optString("document");
                    }
                }

                //解析排行信息
                JSONObject comicRankRow = object.optJSONObject("comic_rank_row");
                twComicHeaderBean.parse(comicRankRow);
                String bi_rank_no = "";
                String bi_rank_name = "";
                if (comicRankRow != null) {
                    // bi_rank_no falls back to "0" when the row lacks it, but stays empty when
                    // there is no row at all.
                    bi_rank_no = comicRankRow.optString("bi_rank_no","0");
                    bi_rank_name = comicRankRow.optString("bi_rank_name");
                }

                // The header is built only on the first parse; a later parse on the same instance
                // keeps the old header.
                if (headBean == null) {
                    headBean = new ComicHeadBean();
                    headBean.des = mComic.description;
                    headBean.mNewAuthorArray.addAll(byNewAuthorArray);
                    headBean.twComicHeaderBean = twComicHeaderBean;
                    headBean.setComicInfo(mComic.comic_name, mComic.cover, mComic.hcover, mComic.comic_id);
                    headBean.comic_hot_value_text = mComic.comic_hot_value_text;
                    headBean.story_desc = mComic.story_desc;
                    headBean.story_index = mComic.story_index;

                    headBean.new_chapter_time = mComic.new_chapter_time;
                    headBean.bi_rank_no = bi_rank_no;
                    headBean.bi_rank_name = bi_rank_name;

                    headBean.is_end = mComic.is_end;
                    headBean.end_text = mComic.end_text;

                    headBean.evaluate.parse(mComic.comic_id, comic_extra, object.optJSONObject("user_admire_log"), object.optJSONObject("comic_admire_num"));
                }

                // Runs only after every field is set, so the manager receives the complete bean.
                RecentReadeManager.getManger().updateBrowsingBean(this);
                return this;
            }
        }
        // Reached when t is not a JSONObject or has no comic object.
        throw new ApiException(null, ApiException.TYPE_SERVER_ERROR, -1, "很遗憾，此内容不存在哦~");
    }


    /**
     * 校验章节是否需要下载
     */
    public void checkDownload() {
        // Asks each chapter to check its download state; does nothing when there are no chapters.
        if (!mChapterArray.isEmpty()) {
            for (ChapterBean chapter : mChapterArray) {
                chapter.checkDownLoad();
            }
        }

    }

    /**
     * 获取最新章节承载者
     */
    public ChapterBean getLastChapterBean() {
        // The newest chapter is last in server order, so it sits at index 0 when descending.
        // Example: 10 chapters in descending order returns element 0, whose chapterIndex is 9.
        if (!mChapterArray.isEmpty()) {
            return mChapterArray.get(isDefaultDesc ? 0 : mChapterArray.size() - 1);
        }
        return null;
    }
    public ChapterBean getFirstChapterBean() {
        if (!mChapterArray.isEmpty()) {
            // Mirror of getLastChapterBean: the first server chapter moves to the end of the list
            // when descending.
            return mChapterArray.get(isDefaultDesc ?mChapterArray.size() -1 :  0);
        }
        return null;
    }

    /**
     * 获取最新章节id
     */
    public String getLastChapterId() {
        if (!mChapterArray.isEmpty()) {
            // Returns an empty string when there are no chapters, whereas getHistoryChapterId
            // returns null.
            return mChapterArray.get(isDefaultDesc ? 0 : mChapterArray.size() - 1).chapter_id;
        }
        return "";
    }

    public String getFirstChapterId() {
        if (!mChapterArray.isEmpty()) {
            return mChapterArray.get(isDefaultDesc ? mChapterArray.size() - 1 : 0).chapter_id;
        }
        return "";
    }

    /**
     * 获取上次阅读章节
     * 如无，是否返回起始章节
     */
    public String getHistoryChapterId(boolean isBackStart) {
        Chapter chapter = getHistoryChapter(isBackStart);
        // Null when there are no chapters, or when nothing matches the history and isBackStart is
        // false.
        return chapter == null ? null : chapter.chapter_id;
    }

    public ChapterBean getHistoryChapter(boolean isBackStart) {
        if (!mChapterArray.isEmpty()) {
            // Prefers the chapter whose id equals the saved history chapter id; a history id not
            // in the list falls through to the start fallback.
            if (mComic.mHistoryBean != null) {
                for (ChapterBean bean : mChapterArray) {
                    if (bean.chapter_id != null && bean.chapter_id.equals(mComic.mHistoryBean.chapter_id)) {
                        return bean;
                    }
                }
            }
            if (isBackStart) {
                // The fallback is the first chapter in server order, whichever way the list is
                // sorted.
                return mChapterArray.get(!isDefaultDesc ? 0 : mChapterArray.size() - 1);
            }
        }
        return null;
    }

    public void setDefaultDesc(boolean defaultDesc) {
        // Reverses only on a real change, so repeated calls with the same value leave the order
        // intact.
        if (defaultDesc != this.isDefaultDesc) {
            this.isDefaultDesc = defaultDesc;
            Collections.reverse(mChapterArray);//倒序
        }
    }

    /**
     * 替换章节
     */
    public void replaceChapter(ChapterBean chapterBean) {
        if (chapterBean != null) {
            // indexOf matches through ChapterBean's equals, so the incoming bean replaces the
            // stored one it equals; a bean with no equal entry is ignored.
            int index = mChapterArray.indexOf(chapterBean);
            if (index >= 0) {
                mChapterArray.set(index, chapterBean);
            }
        }
    }

    public ChapterBean getNewChapter(ChapterBean chapterBean) {
        if (chapterBean == null) {
            return null;
        }
        if (!mChapterArray.isEmpty()) {
            // Returns the stored instance that equals the argument, which need not be the argument
            // itself.
            int index = mChapterArray.indexOf(chapterBean);
            if (index >= 0) {
                return mChapterArray.get(index);
            }
        }
        return null;
    }

    public ChapterBean getPayedChapter(ChapterBean chapterBean) {
        if (chapterBean == null) {
            return null;
        }
        if (!mChapterArray.isEmpty()) {
            int index = mChapterArray.indexOf(chapterBean);
            if (index >= 0) {
                ChapterBean found = mChapterArray.get(index);
                //只返回无需付费的章节
                if (!found.needPay()) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 标记章节已读
     */
    public void setReadedData(String chapterId) {
        // Every chapter carrying the id is marked, not only the first.
        if (!TextUtils.isEmpty(chapterId) && !mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {
                if (chapterId.equals(bean.chapter_id)) {
                    bean.isReaded = true;
                }
            }
        }
    }

    /**
     * 使用抢先看券后刷新数据
     */
    public void setFirstCouponData(EventFiristCoupon event) {
        // Each chapter's own copy of the coupon count is decremented, then only the matching
        // chapter becomes paid.
        if (event != null && !mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {

                //超级会员抢先看领取券数
                bean.readFirstLookCouponNum--;
                if (!TextUtils.isEmpty(event.chapterId) && event.chapterId.equals(bean.chapter_id)) {
                    bean.setPayed();//设置成已支付状态，变成免费抢先看
                }
            }
        }
    }


    /**
     * 刷新超级会员已读章节状态
     */
    public void setExcVipReadsData(EventReadIds excVipReads) {

        if (excVipReads != null && !mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {
                // isChapterRead gets the same value on every chapter; isReadFreeChapter is true
                // only for ids in the list, and false everywhere when the list is null.
                bean.isChapterRead = excVipReads.is_chapter_read;
                bean.isReadFreeChapter = excVipReads.readChapterIdList != null && excVipReads.readChapterIdList.contains(bean.chapter_id);
            }
        }
    }

    /**
     * 购买支付券后刷新数据
     */
    public void setPayCouponsData(EventPayCoupon event, boolean needUpdateTimeCount) {
        if (event != null && !mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {
                // Refreshes each chapter's pay-coupon countdown before the count change and the
                // matching chapter's new end time are applied.
                bean.getPayConpousChapterCanReadLeftDay();

                if (needUpdateTimeCount) {
                    // Each chapter's coupon count drops only when the caller asks for it.
                    bean.readPayCouponNum -= 1;
                }
                if (!TextUtils.isEmpty(event.chapterId) && event.chapterId.equals(bean.chapter_id)) {
                    bean.payCouponsChapterCanReadRealEndTime = event.payConpousChapterEndRealTime;
                    bean.payCouponsChapterCanReadLeftDay = DateTimeUtils.formatDuration(bean.payCouponsChapterCanReadRealEndTime);
                }
            }
        }
    }

    /**
     * 购买爽看券后刷新数据
     */
    public void setWaitFreeData(EventWait eventWait) {
        if (eventWait != null) {
            // The comic-level deadline and every chapter's waitFreeEndTime take the event's value,
            // so they stay equal.
            waitFreeEndRealTime = eventWait.waitFreeEndRealTime;
            waitFreeLeftDay = DateTimeUtils.formatDuration(waitFreeEndRealTime);
            if (!mChapterArray.isEmpty()) {
                for (ChapterBean bean : mChapterArray) {
                    bean.waitFreeEndTime = eventWait.waitFreeEndRealTime;
                    bean.waitFreeLeftDay = DateTimeUtils.formatDuration(waitFreeEndRealTime);
                    //原爽看倒计时
                    bean.getwaitFreeChapterCanReadLeftDay();

                    // Only the chapter named in the event gets a new per-chapter read deadline.
                    if (!TextUtils.isEmpty(eventWait.chapterId) && eventWait.chapterId.equals(bean.chapter_id)) {
                        bean.waitFreeChapterCanReadRealEndTime = eventWait.waitFreeChapterEndRealTime;
                        bean.waitFreeChapterCanReadLeftDay = DateTimeUtils.formatDuration(bean.waitFreeChapterCanReadRealEndTime);
                    }
                }
            }


        }
    }

    /**
     * 分享后解锁章节
     */
    public void setShareLocksData(EventshareLocks shareLocks) {
        if (!mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {

                // Refreshes every chapter's unlock countdown before the shared chapter is updated.
                bean.getUnlockChapterCanReadLeftDay();
                if (TextUtils.equals(bean.chapter_id, shareLocks.chapterId)) {
                    if (shareLocks.share_unlock_period == 0) {//永久解锁
                        bean.setPayed();
                    } else {//非永久解锁
                        bean.unLockChapterCanReadRealEndTime = shareLocks.unlockChapterEndRealTime;
                        bean.unlockChapterCanReadLeftDay = DateTimeUtils.formatDuration(bean.unLockChapterCanReadRealEndTime);
                    }
                }
            }
        }
    }

    /**
     * 解锁章节后刷新数据
     */
    public void setOrderLocksData(EventOrderedLocks orderedLocks) {
        if (!mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {

                bean.getUnlockChapterCanReadLeftDay();
                // Order unlocks have no end time here: the matching chapter is simply marked paid.
                if (TextUtils.equals(bean.chapter_id, orderedLocks.chapterId)) {
                    bean.setPayed();
                }
            }
        }
    }

    /**
     * 看广告解锁章节
     */
    public void setAdvLocksData(EventAdvLocks eventAdvLocks) {
        if (!mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {

                bean.getUnlockChapterCanReadLeftDay();
                if (TextUtils.equals(eventAdvLocks.chapterId, bean.chapter_id)) {
                    if (eventAdvLocks.isLockSus) {//解锁成功
                        if (eventAdvLocks.defaultUnlockTime == 0) {//默认正常解锁（全部永久解锁）
                            bean.setPayed();
                        } else {
                            bean.unLockChapterCanReadRealEndTime = eventAdvLocks.unlockChapterEndRealTime;
                            bean.unlockChapterCanReadLeftDay = DateTimeUtils.formatDuration(bean.unLockChapterCanReadRealEndTime);
                        }
                    }
                }
                // setCpmCount runs for every chapter, whether the unlock succeeded or not.
                bean.setCpmCount(eventAdvLocks.cpmId,eventAdvLocks.isLockSus);
            }
        }
    }

    public void setOpenVipSuccess() {
        // Forwards to every chapter; the null check covers the list itself.
        if (mChapterArray != null && !mChapterArray.isEmpty()) {
            for (ChapterBean bean : mChapterArray) {
                bean.setOpenVipSuccess();
            }
        }
    }


    public String mCateString() {
        // Joins category names with " \ ", so A, B and C give "A \ B \ C"; returns null, not an
        // empty string, when there are no categories.
        if (mCateArray != null && mCateArray.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mCateArray.size(); i++) {
                builder.append(mCateArray.get(i).cate_cn_name);
                if (i != mCateArray.size() - 1) {
                    builder.append(" \\ ");
                }
            }
            return builder.toString();
        }
        return null;
    }

    public boolean pay(EventPay event) {
        if (event != null) {
            // A null event counts as not applied.
            return pay(event.comicId, event.objectId, event.autoBuyState);
        }
        return false;
    }

    public boolean pay(String comicId, String chapterIds, String autoBuyState) {
        // comicId must be non-null; the payment applies only to this comic, and only when ids are
        // given and chapters are loaded.
        if (comicId.equals(mComic.comic_id) && !TextUtils.isEmpty(chapterIds)) {
            if (!mChapterArray.isEmpty()) {
                // autobuy_status is updated before chapter matching, so it changes even when no
                // chapter id matches.
                mComic.autobuy_status = autoBuyState;
                //设置已购买条目状态
                if (mPayStatus != null) {
                    // mPayStatus receives the raw, unsplit id string.
                    mPayStatus.pay(chapterIds);
                }
                //设置章节条目状态状态
                String[] split = chapterIds.split("\\|");
                if (split.length > 0) {
                    List<String> strings = Arrays.asList(split);
                    for (ChapterBean bean : mChapterArray) {
                        if (strings.contains(bean.chapter_id)) {
                            bean.setPayed();
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 是否收藏
     */
    public boolean isFav() {
        // Not logged in always counts as not favourited, whatever the stored flag says.
        return LoginHelper.isLogin() && mComic.isFavComic;
    }

    /**
     * 是否为条漫式连续显示
     */
    public boolean isLinearDisplay() {
        return mComic.isLinearDisplay();
    }
}
