package com.sina.anime.bean.user;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 修改生日接口的返回
 */
public class BirthParserBean extends ParserBean<BirthBean> {
}
