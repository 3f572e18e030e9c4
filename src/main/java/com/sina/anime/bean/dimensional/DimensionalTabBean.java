package com.sina.anime.bean.dimensional;

/**
 * 次元页tab数据
 */
public class DimensionalTabBean {
}
