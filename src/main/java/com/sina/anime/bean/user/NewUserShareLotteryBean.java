package com.sina.anime.bean.user;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Reply of the new-user share lottery (activity/do_share_vcoin_lottery): callers act on success and on
 * the reply's message only, so the data carries nothing they read.
 */
public class NewUserShareLotteryBean implements Parser<NewUserShareLotteryBean> {

    @Override
    public NewUserShareLotteryBean parse(Object jsonObj, Object... extra) throws Exception {
        return this;
    }
}
