/*
 * Holds one comic chapter and decides, from the server's payment status, how the user may read,
 * preload, download or screenshot it. parse fills the fields from a chapter JSON object, the
 * parent comic and a PayStatus. It turns each server deadline given in seconds into an
 * elapsedRealtime millisecond deadline, so later checks compare against
 * SystemClock.elapsedRealtime() rather than the wall clock. The boolean predicates build on one
 * another: isPay, isWaitFree, isFirstLook and isLock classify the chapter, and needPay,
 * canPreLoad, isDownloadable and isScreenshotEnable combine them with coupons and time windows. Ad
 * unlock data is parsed into a CpmBean list that getAdPlayInfo and setCpmCount later read and
 * update.
 */
package com.sina.anime.bean.comic;

import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.download.bean.DaoManager;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chapter Data Bean
 *
 */
public class ChapterBean extends Chapter {

    /**
     * Defaults stand until parse copies them from a PayStatus; with no status the chapter counts
     * as free and not charged, so isPay, isLock and isWaitFree all stay false.
     */
    private boolean isFreeComic = true;
    private boolean isChargeComic = false;
    public String chapter_pay_price;
    public int chapter_pay_vcoin;
    public int danmu_total_num;

    public boolean isDownloaded = false;
    public boolean isAddToDownload = false;
    public boolean isLike = false;

    public long zanNum;
    public int localLikeNumber;

    public boolean isSelected = false;

    /**
     * Set from PayStatus or by setPayed; isOrdered() also requires unlockSurplusChapterTime to be
     * zero.
     */
    public boolean isOrderd;
    /**
     * A trial chapter is exempt from isLock, and isScreenshotEnable returns true for it before
     * checking anything else.
     */
    public boolean isTry;
    //true表示是试看/已购买章节或会员可读
    public boolean isTryOrOrderd;
    /**
     * Millisecond deadline on the elapsedRealtime clock; it stays 0 when charge_end_time is
     * missing or not after server time, which keeps isFirstLook false.
     */
    public long firstLookEndRealTime;
    public String firstLookLeftDay;

    /**
     * 阅读类型 chapter_free: 章节限免 comic_free: 限免漫画 vip_comic_free: vip漫画限免 comic_exclusive: 包月独享
     */
    public String readType;

    public String waitFreeLeftDay;
    public String unlockSurplusChapterType;
    //免费等待读秒截止时间
    public long waitFreeChapterCanReadRealEndTime;
    //免费等待读秒所显示的时间
    public String waitFreeChapterCanReadLeftDay;

    //优惠券读秒截止时间
    public long payCouponsChapterCanReadRealEndTime;
    //优惠券读秒所显示的时间
    public String payCouponsChapterCanReadLeftDay;

    //解锁读秒截止时间
    public long unLockChapterCanReadRealEndTime;
    //解锁读秒所显示的时间
    public String unlockChapterCanReadLeftDay;
    //阅读券数量
    public int readPayCouponNum;
    //首看阅读券数量
    public int readFirstLookCouponNum;
    
    public String creatTime;
    public String updateTime;
    /**
     * read_status from JSON; 2 marks a wait-for-free chapter: isWaitFree requires 2, while isPay
     * and isLock require any other value.
     */
    public int chapterReadStatus;
    public String chapterCover;
    public String wait_days;
    /**
     * Raw server time in seconds; any non-zero value makes isOrdered() false even when isOrderd is
     * true.
     */
    public long unlockSurplusChapterTime;

    public boolean isReadFreeChapter;

    //等待免费结束时间(基于elapsedRealtime)
    public long waitFreeEndTime;
    /**
     * is_chapter_read from status; isExclusiveNeedPay only charges when this is 0.
     */
    public int isChapterRead;
    public boolean isReaded;
    /**
     * 2: 显示提示弹窗
     */
    public int waitStatus = 0;

    /**
     * 普通用户限免章节
     */
    public boolean userLimitChapter;

    /**
     * 月费vip用户限免章节
     */
    public boolean vipLimitChapter;
    //vip用户不免费
    public boolean vip_not_free;

    public boolean isRequest;
    public boolean isPullOff;
    //是否显示点赞数
    public boolean isShowZanNumber = false;
    int count;
    //锁章
    public boolean isLockChapter;
    //会员类型 0：非会员，1：体验会员，2：svip
    public int userVipType;
    //svip优惠信息
    public double svip_discount;
    //vip优惠信息
    public double vip_discount;

    public boolean isLastChapter;

    //阅读时长领章节截止时间
    public long readerOpenVipRealEndTime;
    public String readerOpenVipLeftDay;
    public int trigger_egg_time;

    //可跳过锁漫画的时长
    public long ad_unlock_period;
    /**
     * Both periods are stored in milliseconds, because parseCpmAdvInfo multiplies the server
     * seconds by 1000.
     */
    public long share_unlock_period;
    //广告漫画原始信息
    public String comicUnlockInfo = "";
    //CPM广告位信息
    public String cpmAdvInfoList = "";
    //CPM已领次数
    public String userCpmCountList = "";
    //CPM数据
    private List<CpmBean> cpmList = new ArrayList<>();
    //展示模式 0/1 取首个可展示 2 取领取次数最少的可展示
    private int play_type;
    //锁类型 1助力分享 2广告 3vip 4手机
    private String unlock_type = "";

    public ChapterBean() {

    }

    /**
     * Setting isTryOrOrderd as well makes isPay, isWaitFree, isFirstLook and every readType
     * predicate false, so each term of needPay becomes false at once.
     */
    public void setPayed() {
        isOrderd = true;
        isTryOrOrderd = true;
    }

    /**
     * Looks the chapter up in the download database; any entry marks it queued and its finish flag
     * sets isDownloaded, and with no entry both flags keep their values.
     */
    public void checkDownLoad() {
        ChapterEntry entry = DaoManager.queryChapterById(chapter_id);
        if (entry != null) {
            isAddToDownload = true;
            isDownloaded = entry.isFinish();
        }
    }

    /**
     * 开通vip 篇章可免费读
     */
    public void setOpenVipSuccess() {
        // Clears payment requirements through isTryOrOrderd like setPayed, but leaves isOrderd and
        // so isOrdered() unchanged.
        isTryOrOrderd = true;
    }

    //服务器漫画弹窗是否是默认弹窗
    public boolean isWaitFreeNeedShowDialog() {
        return waitStatus == 2;
    }

    //可提前加载
    public boolean canPreLoad() {
        // Preloading is allowed only when nothing is payable, no wait timer needs resetting, no
        // coupon applies, and no experience-vip restriction for exclusive or first-look chapters
        // holds.
        return !needPay()
                && !isWaitCanReadAndResetWaitFreeEndTime()
                && !hasFristLookReadCoupon()
                && !hasPayReadCoupon()
                && !hasWaitFreeReadCoupon()
                && !isExclusiveUnPre() && !isFristLookUnPre();
    }

    //需要弹窗
    public boolean needShowPayDialog() {
        // First-look chapters are not covered by needPay, so they are added here.
        return needPay() || isFristLookNeedPay();
    }

    //需要付费
    public boolean needPay() {
        // Downloaded chapters never need pay. A wait-free chapter needs pay while its timer runs
        // unless a coupon, an open coupon window or a reading-time grant covers it, and it always
        // needs pay for a logged-out user whatever the timer says.
        return !isDownloaded && (
                //仅仅独立付费需要付费
                isNormalPayNeedPay()
                        || isLimitNormalNeedPay()
                        || isNormalExclusive()
                        || isLimitNeedPay()
                        || isExclusiveNeedPay()
                        || isLockNeedPay()
                        || (isWaitFreeNeedPay() && !hasWaitFreeReadCoupon() && !isUseCouponHistoryCanRead() && !isReaderOpenVipFreeChapter())
                        ||( isWaitFree() && !LoginHelper.isLogin())
        );
    }

    //可下载
    public boolean isDownloadable() {
        // A logged-in svip whose vip benefit applies (vip_not_free false) can download any chapter
        // not yet queued, skipping every limit check below.
        if (!isAddToDownload && LoginHelper.isSvip() && !vip_not_free) {
            return true;
        }
        return !isAddToDownload
                && !isAllComicLimit()
                && !isNormalChapterLimit()
                && !isVipComicLimit()
                && !isVipChapterLimit()
                && !isWaitFree()
                && !isExclusiveUnDown()
                && !isFirstLook()
                && !isReaderOpenVipFreeChapter()
                ;
    }

    //未支付
    public boolean downLoadNeedPay() {
        return !isDownloaded && isPay();
    }

    //可截屏
    public boolean isScreenshotEnable() {
        // Order matters: local chapters are refused first, and a trial chapter then overrides
        // every later restriction.
        if (isLocal) {
            return false;
        }

        //只要是试看章节一定是可截屏
        if (isTry) {
            return true;
        }

        //限免不可截屏
        if ("comic_free".equals(readType)
                || "vip_comic_free".equals(readType)
                || "chapter_free".equals(readType)) {
            return false;
        }

        //包月独享一定不可截屏
        if ("comic_exclusive".equals(readType)) {
            return false;
        }

        //锁章
        if (isLockChapter) {
            return false;
        }

        //免费漫画首看
        if (isFreeComic && SystemClock.elapsedRealtime() < firstLookEndRealTime) {
            return false;
        }

        // Past all restrictions, only chapters of free comics may be captured.
        return isFreeComic;
    }

    public boolean isExperVip() {
        return userVipType == 1;
    }

    public boolean isSvip() {
        return userVipType == 2;
    }

    public boolean isNoVip() {
        return userVipType == 0;
    }

    //检查所有限免
    public boolean isLimitExemption() {
        // Each readType predicate already requires !isTryOrOrderd, so the final term repeats that
        // condition for the combined check.
        return (isAllComicLimit() || isVipComicLimit() || isChapterLimit()) && !isTryOrOrderd;
    }

    /**
     * 设置阅读券数量
     */
    private void getPayCouponsNum(int readPayCouponNum) {
        // Acts as a setter: the count is stored only for a charged, owned-by-nobody,
        // not-downloaded chapter; otherwise readPayCouponNum keeps its previous value, 0 for a new
        // bean.
        if (!isDownloaded && isChargeComic && !isTryOrOrderd) {
            this.readPayCouponNum = readPayCouponNum;
        }
    }

    //获取优惠券可读章节剩余时间
    public void getPayConpousChapterCanReadLeftDay() {
        // parse formats these texts once; the three refresh methods must be called again to update
        // the display as time passes.
        payCouponsChapterCanReadLeftDay = DateTimeUtils.formatDuration(payCouponsChapterCanReadRealEndTime);
    }

    //获取解锁章节剩余时间
    public void getUnlockChapterCanReadLeftDay() {
        unlockChapterCanReadLeftDay = DateTimeUtils.formatDuration(unLockChapterCanReadRealEndTime);
    }

    //获取等待免费章节剩余时间
    public void getwaitFreeChapterCanReadLeftDay() {
        waitFreeChapterCanReadLeftDay = DateTimeUtils.formatDuration(waitFreeChapterCanReadRealEndTime);
    }

    //获取等待读秒请求章节是否有效
    public boolean isWaitFreeHistoryCanRead() {
        return isWaitFree() && SystemClock.elapsedRealtime() < waitFreeChapterCanReadRealEndTime;
    }

    //获取优惠券请求章节是否有效
    public boolean isUseCouponHistoryCanRead() {
        // Unlike the wait-free and unlock checks, this has no chapter-type condition. A server
        // time at or before serverCurTime yields a deadline at or before now, so the window is
        // closed.
        return SystemClock.elapsedRealtime() < payCouponsChapterCanReadRealEndTime;
    }

    //获取解锁章节是否有效
    public boolean isUnlockHistoryCanRead() {
        return isLock() && SystemClock.elapsedRealtime() < unLockChapterCanReadRealEndTime;
    }

    //获取阅读时长领取章节是否有效
    public boolean isReaderOpenVipFreeChapter() {
        return SystemClock.elapsedRealtime() < readerOpenVipRealEndTime;
    }

    public boolean isExperVipFirstLook() {
        return isFirstLook() && isExperVip();
    }

    public boolean isNormalFirstLook() {
        return isFirstLook() && isNoVip();
    }

    public boolean isVipFirstLook() {
        return isFirstLook() && !isNoVip();
    }

    //首看需要付费
    public boolean isFristLookNeedPay() {
        // Svip first-look chapters are excluded, so only non-vip and experience-vip users without
        // a first-look coupon must pay.
        return (isNormalFirstLook() || isExperVipFirstLook()) && !hasFristLookReadCoupon();
    }

    //首看不可提前加载
    public boolean isFristLookUnPre() {
        return isFirstLook() && isExperVip();
    }

    public boolean isNormalPayNeedPay() {
        // Ad-locked chapters are left out here because isLockNeedPay handles them, and svip
        // vip-lock chapters are free.
        return isPay()
                && !isLimitExemption() //限免不需要付
                && !isVipExclusive()  //独享包月不需要付(独享包月漫画)
                && !hasPayReadCoupon()
                && !isUseCouponHistoryCanRead()
                && !isReaderOpenVipFreeChapter()
                && !isVipLockFree()
                && !isAdvLock()
                ;
    }

    //检查是否是普通限免
    public boolean isAllComicLimit() {
        // All four readType predicates turn false once the chapter is owned, trial, vip-covered or
        // downloaded.
        return "comic_free".equals(readType) && !isTryOrOrderd && !isDownloaded;
    }

    public boolean isVipComicLimit() {
        return "vip_comic_free".equals(readType) && !isTryOrOrderd && !isDownloaded;
    }

    public boolean isVipExclusive() {
        return "comic_exclusive".equals(readType) && !isTryOrOrderd && !isDownloaded;
    }

    public boolean isChapterLimit() {
        return "chapter_free".equals(readType) && !isTryOrOrderd && !isDownloaded;
    }

    //普通章内限免不需要付钱
    public boolean isNormalChapterLimit() {
        return isChapterLimit() && userLimitChapter;
    }
    //vip章内限免不需要付钱
    public boolean isVipChapterLimit() {
        return isChapterLimit() && vipLimitChapter;
    }

    //检查普通章节独享
    public boolean isNormalExclusive() {
        return isVipExclusive() && isNoVip();
    }

    //检查普通用户需要支付的漫币
    public boolean isLimitNormalNeedPay() {
        // A limited-free charged chapter still costs coins when the user is on neither the normal
        // nor the vip free list and no coupon or grant covers it.
        return isLimitExemption() && isPay() && !isVipChapterLimit() && !isNormalChapterLimit() && !hasPayReadCoupon() && !isUseCouponHistoryCanRead() && !isReaderOpenVipFreeChapter();
    }

    //检查vip月成员需要支付的钱
    public boolean isLimitNeedPay() {
        // Vip-only limited-free applies to vip members, so non-vip users must pay.
        return (isVipComicLimit() || isVipChapterLimit()) && isNoVip();
    }

    //检查包月是需要支付的钱
    public boolean isExclusiveNeedPay() {
        // An experience vip pays for an exclusive chapter only when is_chapter_read is 0 and the
        // chapter is not on the exclusive free-read list.
        return isVipExclusive() && isChapterRead == 0 && !isReadFreeChapter && isExperVip();
    }

    //独享包月不应该提前加载
    public boolean isExclusiveUnPre() {
        return isVipExclusive() && isExperVip();
    }

    //独享包月非svip不可下载
    public boolean isExclusiveUnDown() {
        return isVipExclusive() && !isSvip();
    }

    public boolean isFirstLook() {
        // True only inside the first-look window: elapsedRealtime must be below
        // firstLookEndRealTime, so a 0 deadline never matches.
        return !isDownloaded && isFreeComic && !isTryOrOrderd && SystemClock.elapsedRealtime() < firstLookEndRealTime;
    }

    public boolean isOrdered() {
        return isOrderd && unlockSurplusChapterTime == 0;
    }

    public boolean isPay() {
        return !isDownloaded && isChargeComic && !isTryOrOrderd && chapterReadStatus != 2;
    }

    //检查普通漫画锁
    public boolean isLock() {
        // Every listed condition must hold. Any open coupon window or reading-time grant lifts the
        // lock, and isLockChapter comes from the server's share-lock list.
        return !isOrdered() && !isDownloaded && !isTry && isChargeComic && chapterReadStatus != 2
                && !isLimitExemption() && !isWaitFree() && isLockChapter
                && !isUseCouponHistoryCanRead() && !isReaderOpenVipFreeChapter();

    }

    //检查vip锁
    public boolean isVIPLock() {
        // unlock_type is matched by containing the digit anywhere, so a value such as "2,3" makes
        // both isAdvLock and isVIPLock true; the default empty string matches none.
        return isLock() && unlock_type.indexOf("3") != -1 ;
    }

    //检查广告锁
    public boolean isAdvLock() {
        return isLock() && unlock_type.indexOf("2") != -1 ;
    }

    //检查助力分享锁
    public boolean isHelpShareLock() {
        return isLock() && unlock_type.indexOf("1") != -1 ;
    }

    //检查是否是手机漫画锁
    public boolean isMobiLock() {
        return isLock() && unlock_type.indexOf("4") != -1 ;
    }

    public boolean isVipLockFree() {
        return isVIPLock() && isSvip();
    }

    //检查是否需要付钱
    public boolean isLockNeedPay() {
     // A lock costs money unless an svip meets a vip lock or the unlock window is still open.
     return !isTryOrOrderd && isLock()
             && !isVipLockFree()
             && !isUnlockHistoryCanRead();
    }

    public boolean isWaitFree() {
        return !isDownloaded && isChargeComic && !isTryOrOrderd && chapterReadStatus == 2;
    }

    public boolean isWaitFreeNeedPay() {
        // For a wait-free chapter outside its history window, exactly one of this and the next
        // method holds: before waitFreeEndTime the user must pay, and from then on the chapter is
        // readable and the timer should be reset.
        return isWaitFree() && SystemClock.elapsedRealtime() < waitFreeEndTime && !isWaitFreeHistoryCanRead();
    }

    public boolean isWaitCanReadAndResetWaitFreeEndTime() {
        return isWaitFree() && SystemClock.elapsedRealtime() >= waitFreeEndTime && !isWaitFreeHistoryCanRead();
    }

    public boolean hasFristLookReadCoupon() {
        return isFirstLook() && readFirstLookCouponNum > 0;
    }

    public boolean hasPayReadCoupon() {
        return isPay() && readPayCouponNum > 0;
    }

    /**
     * Uses the same readPayCouponNum as paid chapters; getPayCouponsNum stores it for wait-free
     * chapters too, because its conditions do not check read_status.
     */
    public boolean hasWaitFreeReadCoupon() {
        return isWaitFree() && readPayCouponNum > 0;
    }

    //已下架且未下载
    public boolean isPullOffChapterAndNotDownload() {
        return isPullOff && !isOrdered() && !isDownloaded ;
    }

    public int getChapterPayVcoin() {
        return chapter_pay_vcoin;
    }

    public String getChapterPayPrice() {
        return chapter_pay_price;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only chapter_id, which must not be null on this object.
        if (this == o) return true;

        if (o == null) return false;

        return o instanceof ChapterBean && chapter_id.equals(((ChapterBean) o).chapter_id);
    }

    /**
     * Returns this unchanged unless obj is a JSONObject; a missing chapter_id throws JSONException
     * from getString.
     */
    public ChapterBean parse(Object obj, ComicBean mComic, PayStatus status, long serverCurTime, JSONObject chapterLike) throws JSONException {
        if (obj instanceof JSONObject) {
            final JSONObject data = (JSONObject) obj;
            chapter_id = data.getString("chapter_id");
            chapter_name = data.optString("chapter_name");
            if (!TextUtils.isEmpty(chapter_name)) {
                try {
                    // Decodes HTML entities and tags in the name; any failure keeps the raw
                    // string.
                    chapter_name = Html.fromHtml(chapter_name).toString();
                } catch (Exception ex) {
                }
            }
            if (null != mComic) {
                comic_id = mComic.comic_id;
            } else {
                comic_id = data.optString("comic_id");
            }
            chapter_pay_vcoin = data.optInt("chapter_pay_vcoin");
            // A zero or negative coin price falls back to the comic's default when the comic is
            // known.
            if (chapter_pay_vcoin <= 0 && null != mComic) {
                chapter_pay_vcoin = mComic.chapter_default_vcoin;
            }
            chapter_pay_price = data.optString("chapter_pay_price");
            if (StringUtils.isEmpty(chapter_pay_price) || "0.00".equals(chapter_pay_price)) {
                if (null != mComic) {
                    chapter_pay_price = mComic.chapter_default_price;
                }
            }
            image_num = data.optInt("image_num");
            // Times are in seconds and default to now when absent.
            create_time = data.optLong("create_time", System.currentTimeMillis() / 1000);
            creatTime = DateTimeUtils.formatDate(create_time);
            update_time = data.optLong("update_time", System.currentTimeMillis() / 1000);
            updateTime = DateTimeUtils.formatDate(update_time);
            // A missing like-count key hides the count and forces zanNum to 0.
            isShowZanNumber = data.has("comic_chapter_like_num");
            zanNum = data.optLong("comic_chapter_like_num");
            zanNum = isShowZanNumber ? zanNum : 0;
            //首看截止时间(秒)，换算为基于elapsedRealtime的毫秒
            final long chargeEndTime = data.optLong("charge_end_time");
            // Converts the server deadline to the device's monotonic clock, e.g. charge_end_time
            // 1000 with serverCurTime 400 leaves 600 s, so the deadline is elapsedRealtime() +
            // 600000 ms.
            if (chargeEndTime > 0 && chargeEndTime > serverCurTime) {
                firstLookEndRealTime = SystemClock.elapsedRealtime() + (chargeEndTime - serverCurTime) * 1000;
                firstLookLeftDay = DateTimeUtils.formatCountdown(firstLookEndRealTime, false);
            }

            chapterReadStatus = data.optInt("read_status");
            if (null != status) {
                vip_not_free = status.vip_not_free;
                isOrderd = status.isOrderedChapter(chapter_id);
                isTry = status.isTryChaper(chapter_id);
                // Any vip user (user_vip_type > 0) counts as owning the chapter unless
                // vip_not_free is set.
                isTryOrOrderd = isOrderd || isTry || (status.user_vip_type > 0 && !vip_not_free);
                isFreeComic = status.isFree();
                isChargeComic = status.isCharge();
                // No check for a past wait_time: it gives a deadline before now, so
                // isWaitFreeNeedPay is false and isWaitCanReadAndResetWaitFreeEndTime is true.
                waitFreeEndTime = SystemClock.elapsedRealtime() + (status.wait_time - serverCurTime) * 1000;
                waitFreeLeftDay = DateTimeUtils.formatDuration(waitFreeEndTime);
                waitFreeChapterCanReadRealEndTime = SystemClock.elapsedRealtime() + (status.getWaitFreeSurplusChapterTime(chapter_id) - serverCurTime) * 1000;
                waitFreeChapterCanReadLeftDay = DateTimeUtils.formatDuration(waitFreeChapterCanReadRealEndTime);
                payCouponsChapterCanReadRealEndTime = SystemClock.elapsedRealtime() + (status.getCouponsSurplusChapterTime(chapter_id) - serverCurTime) * 1000;
                payCouponsChapterCanReadLeftDay = DateTimeUtils.formatDuration(payCouponsChapterCanReadRealEndTime);
                unlockSurplusChapterTime = status.getUnlockSurplusChapterTime(chapter_id);
                unlockSurplusChapterType = status.getUnlockChapterType(chapter_id);
                unLockChapterCanReadRealEndTime = SystemClock.elapsedRealtime() + (unlockSurplusChapterTime - serverCurTime) * 1000;
                unlockChapterCanReadLeftDay = DateTimeUtils.formatDuration(unLockChapterCanReadRealEndTime);
                readerOpenVipRealEndTime = SystemClock.elapsedRealtime() + (status.getReaderOpenVipChapterTime(chapter_id) - serverCurTime) * 1000;
                readerOpenVipLeftDay = DateTimeUtils.formatDaysHours(readerOpenVipRealEndTime);
                wait_days = status.wait_days;
                waitStatus = status.wait_status;
                readFirstLookCouponNum = status.readFirstLookCouponNum;
                isReaded = status.getChapterIsRead(chapter_id);
                readType = status.read_type;
                userVipType = status.user_vip_type;
                userLimitChapter = status.isUserFreeChapter(chapter_id);
                vipLimitChapter = status.isVipUserFreeChapter(chapter_id);
                isChapterRead = status.is_chapter_read;
                isReadFreeChapter = status.isExclusiveReadFreeChapter(chapter_id);
                svip_discount = status.svip_discount;
                vip_discount = status.vip_discount;
                isLockChapter = status.isShareLockChapter(chapter_id);
                comicUnlockInfo = status.comicUnlockInfo;
                cpmAdvInfoList = status.cpmAdvInfoList;
                userCpmCountList = status.userCpmCountList;
                // Must run after the three CPM strings are copied, since it parses them.
                parseCpmAdvInfo();
                // Runs after isChargeComic and isTryOrOrderd are set, because it checks them;
                // isDownloaded still holds its prior value here since checkDownLoad runs last.
                getPayCouponsNum(status.readPayCouponNum);
            }
            isLike = (null != chapterLike && chapterLike.has(chapter_id)) ? true : false;
            chapterCover = data.optString("chapter_cover");
            // An empty cover falls back to the comic's cover, and a given one gets the comic image
            // host prepended; without a comic the raw value is kept.
            if(null != mComic && TextUtils.isEmpty(chapterCover)){
                chapterCover = mComic.hcover;
            }else if(null != mComic){
                chapterCover = ImageUrlUtils.prependHost(chapterCover,mComic.site_image);
            }
            // Runs last, so the downloaded state comes from the local database rather than the
            // server.
            checkDownLoad();
        }
        return this;
    }

    /**
     * comicUnlockInfo supplies unlock_type, play_type, a comma-separated cpm_ids list and unlock
     * periods. Each id is looked up as a key in cpmAdvInfoList, with its claimed count taken from
     * userCpmCountList. Any exception is printed, and whatever was parsed before it is kept.
     */
    private void parseCpmAdvInfo() {
        if(TextUtils.isEmpty(comicUnlockInfo)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(comicUnlockInfo);
            unlock_type = jsonObject.optString("unlock_type");
            play_type = jsonObject.optInt("play_type");
            String cpm_ids = jsonObject.optString("cpm_ids");
            ad_unlock_period = jsonObject.optLong("ad_unlock_period") * 1000;
            share_unlock_period = jsonObject.optLong("share_unlock_period") * 1000;

            if (TextUtils.isEmpty(cpm_ids)) {
                return;
            }
            String[] cpmIds = cpm_ids.split(",");
            if (cpmIds == null || cpmIds.length <= 0) {
                return;
            }
            JSONObject cpmList = null;
            if(!TextUtils.isEmpty(cpmAdvInfoList)){
                cpmList = new JSONObject(cpmAdvInfoList);
            }
            JSONObject countMap = null;
            if(!TextUtils.isEmpty(userCpmCountList)){
                countMap = new JSONObject(userCpmCountList);
            }
            for (int i = 0; i < cpmIds.length; i++) {
                String cpmId = cpmIds[i];
                if(cpmList != null){
                    // Beans are added in cpm_ids order, which getAdPlayInfo relies on for its
                    // "first" choice.
                    CpmBean cpmBean = new CpmBean().parse(cpmList.optJSONObject(cpmId));
                    if(countMap != null){
                        JSONObject countJson = countMap.optJSONObject(cpmId);
                        if(countJson != null){
                            cpmBean.setReceive_count(countJson.optInt("count"));
                        }
                    }
                    this.cpmList.add(cpmBean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * play_type 0 or 1 picks the first showable entry and falls back to entry 0 when none is
     * showable. Play_type 2 starts from entry 0 and switches to any showable entry with a lower
     * count. For counts [3 (not showable), 1, 2] it returns index 1. Any other play_type, or an
     * empty list, returns null.
     */
    public CpmBean getAdPlayInfo(){
        CpmBean cpmBean = null;
        if(play_type == 1 || play_type == 0 ){
            if(cpmList != null && cpmList.size() > 0){
                cpmBean = cpmList.get(0);
                for(int i=0;i<cpmList.size();i++){
                    CpmBean cpmBeanTemp = cpmList.get(i);
                    if(cpmBeanTemp.shouldShowCpm() ){
                        cpmBean =  cpmBeanTemp;
                        break;
                    }
                }
            }
        }else if(play_type == 2){
            if(cpmList != null && cpmList.size() > 0){
                cpmBean = cpmList.get(0);
                for(int i=0;i<cpmList.size();i++){
                    if(cpmList.get(i).shouldShowCpm() && cpmBean.receive_count > cpmList.get(i).receive_count){
                        cpmBean = cpmList.get(i);
                    }
                }
            }
        }
        return cpmBean;
    }

    /**
     * Every entry with a matching id is updated: a claim adds one, and anything else sets the
     * count equal to receive_limit.
     */
    public void setCpmCount(String cpm_id,boolean isReceive){
        if(cpmList != null && cpmList.size() > 0){
            for(int i=0;i<cpmList.size();i++){
                CpmBean cpmBean = cpmList.get(i);
                if(TextUtils.equals(cpm_id,cpmBean.cpm_id)){
                    if(isReceive){
                        cpmBean.receive_count = cpmBean.receive_count + 1;
                    }else{
                        cpmBean.receive_count = cpmBean.receive_limit;
                    }
                }
            }
        }
    }

}
