/*
 * Holds the state of the VIP free-reading activity. SvipMineBean fills it and sets schedule to the
 * number of comma-separated IDs in free_map_ids.
 */
package com.sina.anime.bean.svip.mine;

import java.io.Serializable;

/**
 * Des: VIP漫画免费阅读活动
 */
public class SVipFreeLogBean implements Serializable {

    public String log_id;
    public int free_status;//1:未开始（未领取超免券）；2:进行中（已领取超免券）
    public String free_map_ids;//阅读的漫话ID转译成数组的长度是进度，长度若是该期活动需要阅读漫话的数量，活动完成；
    public int consume_times = 0;
    public int schedule = 0;
}
