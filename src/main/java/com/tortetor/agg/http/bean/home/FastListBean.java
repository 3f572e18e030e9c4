/*
 * Wraps a list of limited-time-buy image beans as one home block.
 */
package com.tortetor.agg.http.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FastListBean implements Serializable {

    public List<FastBean> mFastList = new ArrayList<>();
}
