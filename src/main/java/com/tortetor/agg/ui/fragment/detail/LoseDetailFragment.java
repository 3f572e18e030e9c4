package com.tortetor.agg.ui.fragment.detail;

import androidx.fragment.app.Fragment;

/**
 * 捡漏商品的详情页。详情页的标签页用它的类名区分来源（d_lose_detail）。
 */
public class LoseDetailFragment extends Fragment {
}
