/*
 * Parser that ignores every argument and returns itself unchanged.
 */
package com.tortetor.agg.http.bean;

import sources.retrofit2.bean.customparser.Parser;

public class EmptyBean implements Parser<EmptyBean> {
    @Override
    public EmptyBean parse(Object object, Object... objects) throws Exception {
        return this;
    }
}
