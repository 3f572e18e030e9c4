/*
 * A Parser that keeps the raw response object unchanged in mObject and returns itself.
 */
package com.tortetor.common.bean.app;

import sources.retrofit2.bean.customparser.Parser;

public class ObjectBean implements Parser<ObjectBean> {
    public Object mObject;

    @Override
    public ObjectBean parse(Object response, Object... args) throws Exception {
        mObject = response;
        return this;
    }
}
