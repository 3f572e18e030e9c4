package com.sina.anime.bean.app;

import sources.retrofit2.bean.customparser.Parser;

/**
 * Answer of a call whose data the caller does not read; only the code counts.
 */
public class NullBean implements Parser<NullBean> {

    @Override
    public NullBean parse(Object json, Object... extra) throws Exception {
        return this;
    }
}
