/*
 * Reads nothing from the reply: parse returns this unchanged, so the bean carries no data.
 */
package com.sina.anime.bean.user;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 领取注册期奖励的返回
 */
public class RegisteredAwardReceiveBean implements Parser<RegisteredAwardReceiveBean> {

    @Override
    public RegisteredAwardReceiveBean parse(Object object, Object... args) throws Exception {
        return this;
    }
}
