/*
 * Holds a user's payment and unlock state for one comic's chapters, built by parse from a server
 * JSON object and a server time. parse fills scalar flags, collects chapter ids into sets, and
 * keeps several nested objects as JSON strings. The query methods then test a chapter id against a
 * set, or re-parse one of those strings on every call. serverTime decides whether the partner card
 * and VIP status are still current, and pay records newly ordered chapters locally so
 * isOrderedChapter sees them without another parse.
 */
package com.sina.anime.bean.comic;

import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayStatus implements Serializable {
    /***********************************************------购买-----**************************************************/
    /**
     * 当前章节的价格
     */
    public String currentChapterPrice;
    /**
     * 章节是否收过费
     */
    public boolean chapterBuy;

    //章节阅读状态
    private boolean isChapterRead = true;
    /**
     * Raw is_chapter_read value from the last parse; the private isChapterRead flag is true only
     * when it equals 1.
     */
    public int is_chapter_read;

    public String read_type;
    /**
     * JSON text of user_free_chapter_list, re-parsed by getReaderOpenVipChapterTime on each call;
     * null until a parse finds that object.
     */
    private String userFreeChapterList;

    //user_coupon code_type = 1 首刷券 code_type = 2 抵用券
    private String userReadCodeLogList;
    /**
     * Remaining count taken from the user_read_code_list entry with code_type 2;
     * readFirstLookCouponNum takes code_type 1, and a later entry of the same type overwrites an
     * earlier one.
     */
    public int readPayCouponNum;
    public int readFirstLookCouponNum;

    //单章节购买的时候 单章节漫画列表
    private String chapterReadLogList;

    /**
     * Chapter ids from comic.try_read_chapters; isTryChaper checks them unless the partner flag
     * lets every chapter pass.
     */
    private Set<String> tryReadChaptersList = new HashSet<>();
    /**
     * Filled from chapter_order.chapter_id_arr by parse and extended by pay; ids are never
     * removed.
     */
    private Set<String> chapterOrderIdList = new HashSet<>();
    /**
     * Comic-level pay status string: "2" makes isCharge true, "0" or "1" makes isFree true,
     * anything else neither.
     */
    public String payStatus;
    public boolean comicBuy;
    /**
     * 漫画的价格
     */
    public String comicPayPrice;

    //vip当前状态，是否是vip,vip过期时间
    public int user_vip_type = 0;
    /**
     * Compared with serverTime in parse to drop user_vip_type to 0 after expiry.
     */
    private long vip_end_time;
    public long vip_create_time;
    /**
     * Both discounts default to 1 when the user_vip object lacks them, and stay 0 when there is no
     * user_vip object.
     */
    public double vip_discount;
    public double svip_discount;
    private Set<String> userFreeChapterIdList = new HashSet<>();
    /**
     * Chapters from vip_free_chapter; a non-empty set also lets isVipLimit hold for the
     * chapter_free read type.
     */
    private Set<String> vipUserFreeChapterIdList = new HashSet<>();
    //是否是已解锁的漫画
    public Set<String> readChapterIdList = new HashSet<>();
    //分享用户的解锁漫画
    public Set<String> shareLockIdList = new HashSet<>();
    /**
     * These three start as empty strings and are replaced by the JSON text of comic_unlock_info,
     * cpm_adv_info_list and user_cpm_count_list when parse finds them.
     */
    public String comicUnlockInfo = "";
    public String cpmAdvInfoList = "";
    public String userCpmCountList = "";
    public String unlockedChapterExtraList;//已解锁的章节的额外信息 json(string)： {"10000": {"unlock_type": "unlock_ad", "expire_time": 1543431941}}
    /**
     * JSON text of wait_chapter.chapter_list, read per chapter by getWaitFreeSurplusChapterTime.
     */
    private String waitChapterList;
    public long wait_time; //等待时间
    public String wait_days;//等待天数
    public int wait_status; //等待状态
    /**
     * Set by parse while the partner card has not expired; once true, a later parse does not reset
     * it.
     */
    public boolean isComicPartner = false;
    /**
     * True only when vip_not_free is 1; a missing key gives false.
     */
    public boolean vip_not_free=false;
    public PayStatus() {

    }

    /**
     * 是否是Vip限免的
     *
     * @return
     */
    public boolean isVipLimit() {
        // Holds for read_type "vip_comic_free", or for "chapter_free" when at least one VIP free
        // chapter id was parsed; "chapter_free" with an empty set gives false.
        return "vip_comic_free".equals(read_type) ||
                ("chapter_free".equals(read_type)
                        && vipUserFreeChapterIdList != null && vipUserFreeChapterIdList.size() > 0);
    }

    /**
     * 章节是否是收过费的
     *
     * @return
     */
    public boolean isCharge() {
        return payStatus != null && "2".equals(payStatus);
    }

    /**
     * 是否免费漫画
     *
     * @return
     */
    public boolean isFree() {
        return payStatus != null && ("0".equals(payStatus) || "1".equals(payStatus));
    }

    /**
     * 改章节是否被用户免费劵处理了
     *
     * @return
     */
    public boolean isUserFreeChapter(String chapterId) {
        return userFreeChapterIdList != null && userFreeChapterIdList.contains(chapterId);
    }

    public boolean isVipUserFreeChapter(String chapterId) {
        return vipUserFreeChapterIdList != null && vipUserFreeChapterIdList.contains(chapterId);
    }

    public boolean isExclusiveReadFreeChapter(String chapterId) {
        // Tests the ids parsed from read_chapter_id.
        return (readChapterIdList != null && readChapterIdList.contains(chapterId));
    }

    /**
     * 章节是否在已下单的章节中
     *
     * @return
     */
    public boolean isOrderedChapter(String nextChapterId) {
        return chapterOrderIdList != null && chapterOrderIdList.contains(nextChapterId);
    }

    /**
     * Splits on a literal '|', so "101|102" records chapters 101 and 102 as ordered; a null
     * argument throws.
     */
    public void pay(String nextChapterId) {
        String[] idArray = nextChapterId.split("\\|");
        if (idArray != null && idArray.length > 0) {
            for (String chapterId : idArray) {
                chapterOrderIdList.add(chapterId);
            }
        }
    }


    public boolean isTryChaper(String tryChapterId) {
        // A comic partner may try every chapter; otherwise only ids from try_read_chapters pass.
        return isComicPartner || ((tryReadChaptersList != null) && tryReadChaptersList.contains(tryChapterId));
    }

    /**
     * 章节是否经分享解锁了
     *
     * @param chapterId
     * @return
     */
    public boolean isShareLockChapter(String chapterId) {
        return shareLockIdList != null && shareLockIdList.contains(chapterId);
    }

    /**
     * Re-parses chapterReadLogList on each call and only checks whether the chapter id is a key;
     * an empty or malformed log returns false, the latter after printing the stack trace.
     */
    public boolean getChapterIsRead(String chapterId) {
        if (!TextUtils.isEmpty(chapterReadLogList)) {
            try {
                JSONObject chapterReadLogJson = null;
                chapterReadLogJson = new JSONObject(chapterReadLogList);
                return chapterReadLogJson.has(chapterId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取用户的购买券过期时间
     *
     * @return
     */
    public long getCouponsSurplusChapterTime(String chapterId) {
        // Looks up the chapter in user_read_code_log_list and returns its expire_time; returns 0
        // when the log is empty, malformed, or has no entry for the chapter.
        if (!TextUtils.isEmpty(userReadCodeLogList)) {
            try {
                JSONObject userReadCodeChapterLogJson = new JSONObject(userReadCodeLogList);
                JSONObject chapterJson = userReadCodeChapterLogJson.optJSONObject(chapterId);
                if (chapterJson != null) {
                    return chapterJson.optLong("expire_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 获取用户开通Vip过期时间
     *
     * @param chapterId
     * @return
     */
    public long getReaderOpenVipChapterTime(String chapterId) {
        // Returns free_end_time only for entries whose free_type is "vip_recharge"; any other free
        // type, a missing entry or bad JSON gives 0.
        if (!TextUtils.isEmpty(userFreeChapterList)) {
            try {
                JSONObject userReadCodeChapterLogJson = new JSONObject(userFreeChapterList);
                JSONObject chapterJson = userReadCodeChapterLogJson.optJSONObject(chapterId);
                if (chapterJson != null) {
                    if ("vip_recharge".equals(chapterJson.optString("free_type"))) {
                        return chapterJson.optLong("free_end_time");
                    } else {
                        return 0;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * With unlockedChapterExtraList as in its field comment, chapter "10000" yields "unlock_ad";
     * an absent chapter or unparsable text yields an empty string.
     */
    public String getUnlockChapterType(String chapterId) {
        if (!TextUtils.isEmpty(unlockedChapterExtraList)) {
            try {
                JSONObject userReadCodeChapterLogJson = new JSONObject(unlockedChapterExtraList);
                JSONObject chapterJson = userReadCodeChapterLogJson.optJSONObject(chapterId);
                if (chapterJson != null) {
                    return chapterJson.optString("unlock_type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Same lookup as getUnlockChapterType but returns expire_time, 1543431941 for the sample
     * entry, or 0 when nothing matches.
     */
    public long getUnlockSurplusChapterTime(String chapterId) {
        if (!TextUtils.isEmpty(unlockedChapterExtraList)) {
            try {
                JSONObject userReadCodeChapterLogJson = new JSONObject(unlockedChapterExtraList);
                JSONObject chapterJson = userReadCodeChapterLogJson.optJSONObject(chapterId);
                if (chapterJson != null) {
                    return chapterJson.optLong("expire_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Reads the key "expired_time", unlike the "expire_time" key read by the other expiry lookups;
     * returns 0 when nothing matches.
     */
    public long getWaitFreeSurplusChapterTime(String chapterId) {
        if (!TextUtils.isEmpty(waitChapterList)) {
            try {
                JSONObject userReadCodeChapterLogJson = new JSONObject(waitChapterList);
                JSONObject chapterJson = userReadCodeChapterLogJson.optJSONObject(chapterId);
                if (chapterJson != null) {
                    return chapterJson.optLong("expired_time");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Repeated calls add to the chapter-id sets rather than replacing them. read_type,
     * is_chapter_read and vip_not_free are overwritten every time, and the other scalars only when
     * their objects appear. A null jsonObject changes nothing.
     */
    public PayStatus parse(JSONObject jsonObject, long serverTime) {
        if (jsonObject != null) {
            int int_vip_not_free = jsonObject.optInt("vip_not_free");
            vip_not_free = int_vip_not_free == 1;

            JSONObject comic_partner_log_obj = jsonObject.optJSONObject("comic_partner_log");
            if(comic_partner_log_obj!=null){
                long card_end_time = comic_partner_log_obj.optLong("card_end_time");
                // Must be strictly later than serverTime: a card ending exactly at serverTime does
                // not make the user a partner.
                if(card_end_time>serverTime){
                    isComicPartner = true;
                }
            }

            read_type = jsonObject.optString("read_type");
            //章节阅读状态信息
            is_chapter_read = jsonObject.optInt("is_chapter_read");
            isChapterRead = this.is_chapter_read == 1;
            //currentChapterPrice
            JSONObject chapterObj = jsonObject.optJSONObject("chapter");
            if (chapterObj != null) {
                currentChapterPrice = chapterObj.optString("current_chapter_price");
                // Only the string "2" counts as bought, both here and for comic_buy below.
                chapterBuy = "2".equals(chapterObj.optString("chapter_buy"));
            }

            //chapter_order
            JSONObject chapterOrderObj = jsonObject.optJSONObject("chapter_order");
            if (chapterOrderObj != null) {
                JSONArray chapter_id_array = chapterOrderObj.optJSONArray("chapter_id_arr");
                if (chapter_id_array != null && chapter_id_array.length() > 0) {
                    // A null set is rebuilt before adding, here and for the other id sets below.
                    if (chapterOrderIdList == null) {
                        chapterOrderIdList = new HashSet<>();
                    }
                    for (int i = 0; i < chapter_id_array.length(); i++) {
                        chapterOrderIdList.add(chapter_id_array.optString(i));
                    }
                }
            }

            JSONObject comicObj = jsonObject.optJSONObject("comic");
            if (comicObj != null) {
                comicPayPrice = comicObj.optString("pay_price");
                payStatus = comicObj.optString("pay_status");
                comicBuy = "2".equals(comicObj.optString("comic_buy"));
                //try_read_chapters
                Object tryReadObject = comicObj.opt("try_read_chapters");
                // A try_read_chapters value that is not an array, such as an object or string,
                // leaves the set untouched.
                if (tryReadObject != null && tryReadObject instanceof JSONArray) {
                    JSONArray tryReadArray = (JSONArray) tryReadObject;

                    if (tryReadArray == null) {
                        tryReadChaptersList = new HashSet<>();
                    }

                    for (int i = 0; i < tryReadArray.length(); i++) {
                        tryReadChaptersList.add(tryReadArray.optString(i));
                    }
                }
            }

            JSONObject waitChapterObj = jsonObject.optJSONObject("wait_chapter");
            if (waitChapterObj != null) {
                wait_time = waitChapterObj.optLong("wait_time");
                wait_days = waitChapterObj.optString("wait_days");
                wait_status = waitChapterObj.optInt("wait_status");
                JSONObject chapterListObj = waitChapterObj.optJSONObject("chapter_list");
                if (chapterListObj != null) {
                    // Only chapter_list is kept as text; wait_time, wait_days and wait_status are
                    // copied even when it is absent.
                    waitChapterList = chapterListObj.toString();
                }
            }


            //优惠券数量
            JSONArray userReadCodeArray = jsonObject.optJSONArray("user_read_code_list");
            if (userReadCodeArray != null && userReadCodeArray.length() > 0) {
                for (int i = 0; i < userReadCodeArray.length(); i++) {
                    JSONObject userReadCodeJson = userReadCodeArray.optJSONObject(i);
                    if (userReadCodeJson != null) {
                        int codeType = userReadCodeJson.optInt("code_type");
                        // Types other than 1 and 2 are ignored.
                        if (codeType == 2) {
                            //抵用劵
                            readPayCouponNum = userReadCodeJson.optInt("code_remain_num");
                        } else if (codeType == 1) {
                            readFirstLookCouponNum = userReadCodeJson.optInt("code_remain_num");
                        }
                    }
                }
            }

            //用户单刷券过期时间
            JSONObject userReadCodeLogObj = jsonObject.optJSONObject("user_read_code_log_list");
            if (userReadCodeLogObj != null) {
                // Kept as text; getCouponsSurplusChapterTime parses it again for each lookup.
                userReadCodeLogList = userReadCodeLogObj.toString();
            }

            JSONObject payLogObj = jsonObject.optJSONObject("chapter_read_log_list");
            if (payLogObj != null) {
                // Stored as text for getChapterIsRead, which only checks its keys.
                chapterReadLogList = payLogObj.toString();
            }

            JSONObject userFreeChapterListObj = jsonObject.optJSONObject("user_free_chapter_list");
            if (userFreeChapterListObj != null) {
                userFreeChapterList = userFreeChapterListObj.toString();
            }

            //用户vip状态
            JSONObject userVipObj = jsonObject.optJSONObject("user_vip");
            if (userVipObj != null) {
                user_vip_type = userVipObj.optInt("user_vip_type");
                vip_create_time = userVipObj.optLong("vip_create_time");
                vip_end_time = userVipObj.optLong("vip_end_time");

                try {
                    // Receives the VIP type before the expiry check below, together with both
                    // times; any exception is swallowed so the discounts are still read.
                    LoginHelper.setUserVipType(user_vip_type, vip_end_time, serverTime);
                } catch (Exception e) {

                }

                // With vip_end_time 1000 and serverTime 1001 the type becomes 0; equal times keep
                // it.
                if (vip_end_time < serverTime) {
                    user_vip_type = 0;
                }

                //vip折扣
                this.vip_discount = userVipObj.optDouble("vip_discount", 1);
                this.svip_discount = userVipObj.optDouble("svip_discount", 1);
            }

            //用户单刷券使用过的章节
            JSONArray userFreeChapterJsonArray = jsonObject.optJSONArray("user_free_chapter");
            if (userFreeChapterJsonArray != null && userFreeChapterJsonArray.length() > 0) {

                if (userFreeChapterIdList == null) {
                    userFreeChapterIdList = new HashSet<>();
                }

                for (int i = 0; i < userFreeChapterJsonArray.length(); i++) {
                    userFreeChapterIdList.add(userFreeChapterJsonArray.optString(i));
                }
            }

            //vip免费的章节
            JSONArray vipFreeChapterJsonArray = jsonObject.optJSONArray("vip_free_chapter");
            if (vipFreeChapterJsonArray != null && vipFreeChapterJsonArray.length() > 0) {

                if (vipUserFreeChapterIdList == null) {
                    vipUserFreeChapterIdList = new HashSet<>();
                }

                for (int i = 0; i < vipFreeChapterJsonArray.length(); i++) {
                    vipUserFreeChapterIdList.add(vipFreeChapterJsonArray.optString(i));
                }
            }
            //解锁章节
            JSONArray readChapterIdArray = jsonObject.optJSONArray("read_chapter_id");
            if (readChapterIdArray != null && readChapterIdArray.length() > 0) {
                if (readChapterIdList == null) {
                    readChapterIdList = new HashSet<>();
                }
                for (int i = 0; i < readChapterIdArray.length(); i++) {
                    readChapterIdList.add(readChapterIdArray.optString(i));
                }
            }

            //分享者专享的经过分享解锁的章节 unlock_chapter_list
            JSONArray unlockChapterList = jsonObject.optJSONArray("unlock_chapter_list");
            if (unlockChapterList != null && unlockChapterList.length() > 0) {
                if (shareLockIdList == null) {
                    shareLockIdList = new HashSet<>();
                }
                for (int i = 0; i < unlockChapterList.length(); i++) {
                    shareLockIdList.add(unlockChapterList.optString(i));
                }
            }
        }

        // A second null check; these four objects are stored as JSON text, and an absent key keeps
        // the previous string.
        if (jsonObject != null) {
            JSONObject comicUnlockObj = jsonObject.optJSONObject("comic_unlock_info");
            if (comicUnlockObj != null) {
                comicUnlockInfo = comicUnlockObj.toString();
            }

            JSONObject comicCpmAdvUnlock = jsonObject.optJSONObject("cpm_adv_info_list");
            if (comicCpmAdvUnlock != null) {
                cpmAdvInfoList = comicCpmAdvUnlock.toString();
            }

            JSONObject userCpmUnlock = jsonObject.optJSONObject("user_cpm_count_list");
            if (userCpmUnlock != null) {
                userCpmCountList = userCpmUnlock.toString();
            }

            JSONObject unlockChapterExtra = jsonObject.optJSONObject("unlocked_chapter_extra");
            if (unlockChapterExtra != null) {
                unlockedChapterExtraList = unlockChapterExtra.toString();
            }
        }

        return this;
    }

}
