/*
 * Supplies wide-cover comic cards for RecommendComicBean items in ranking-style lists. Each card
 * shows the bean's cover and title, optional author and watching-focus lines, and a medal image on
 * the first three positions when pageType is one of two board names. A tap logs according to the
 * listType and rankType given to the constructor and the location set through setLocation, then
 * opens the comic's detail screen. Each bind resets the badge and medal first, so a recycled card
 * does not keep an earlier bean's medal.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.RecommendComicBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.control.log.ClickLogHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ComicNormalListHcoverFactory extends AssemblyRecyclerItemFactory {

    /**
     * Stays 0 unless the two-argument constructor sets it; only the value 3 changes click logging.
     */
    private int listType = 0;
    /**
     * Null until setLocation is called.
     */
    private String locationId, locationCn;
    /**
     * Compared against three fixed keys on tap; any other value, including null, logs no board
     * event.
     */
    private String rankType;

    // 创建条目视图
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup finder) {
        return createItem(finder);
    }

    public ComicNormalListHcoverFactory.MyItem createItem(ViewGroup finder) {
        return new ComicNormalListHcoverFactory.MyItem(R.layout.e3, finder);
    }

    /**
     * Leaves listType at 0, so factories built this way never send the listType 3 event.
     */
    public ComicNormalListHcoverFactory(String rankType) {
        super();
        this.rankType = rankType;
    }

    public ComicNormalListHcoverFactory(int listType, String rankType) {
        super();
        this.listType = listType;
        this.rankType = rankType;
    }

    /**
     * Returns the factory so the call can be chained after construction.
     */
    public ComicNormalListHcoverFactory setLocation(String locationId, String locationCn) {
        this.locationId = locationId;
        this.locationCn = locationCn;
        return this;
    }

    // 匹配数据类型
    @Override
    public boolean isTarget(Object data) {
        return data instanceof RecommendComicBean;
    }

    /**
     * Inner class so tap handlers read listType, rankType and the location from the factory.
     */
    class MyItem extends AssemblyRecyclerItem<RecommendComicBean> {
        @BindView(R.id.a5f)
        TextView textTitle;
        @BindView(R.id.a58)
        TextView textAuthor;
        @BindView(R.id.a_f)
        TextView textUpdateProgress;
        @BindView(R.id.og)
        ImageView newView;
        @BindView(R.id.vx)
        ImageView rankNum;
        @BindView(R.id.o_)
        ImageView imgBg;

        public MyItem(int $layoutResId, ViewGroup $parent) {
            super($layoutResId, $parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setBackgroundResource(R.drawable.hq);
            getItemView().setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    // When listType is 3 a location-tagged event is sent, and a board event may
                    // follow in the same tap.
                    if (listType == 3) {
                        // The index sent is the adapter position minus one, so the card at adapter
                        // position 1 logs index 0.
                        PointLog.upload(
                                new String[]{"comic_id", "index", "location_id", "location_cn"},
                                new String[]{getData().comicId, String.valueOf(getAdapterPosition() - 1), locationId, locationCn},
                                "02", "010", "001");
                    }
                    //榜单日志上报
                    if ("rank_read".equals(rankType)) {
                        // The toast's board name and the log's last code both follow rankType:
                        // rank_read gives 001, rank_share gives 002 and rank gives 003.
                        ClickLogHelper.showToast("阅读榜" + context.getString(R.string.h2));
                        // Uses the same minus-one index as the location event.
                        PointLog.uploadComic(getData().comicId, getAdapterPosition() - 1,
                                new String[]{"02", "007", "001"});
                    } else if ("rank_share".equals(rankType)) {
                        ClickLogHelper.showToast("新作榜" + context.getString(R.string.h2));
                        PointLog.uploadComic(getData().comicId, getAdapterPosition() - 1,
                                new String[]{"02", "007", "002"});
                    } else if ("rank".equals(rankType)) {
                        ClickLogHelper.showToast("综合榜" + context.getString(R.string.h2));
                        PointLog.uploadComic(getData().comicId, getAdapterPosition() - 1,
                                new String[]{"02", "007", "003"});
                    }

                    // The detail screen opens after the logs, for every accepted tap whatever the
                    // list or rank type.
                    ComicDetailActivity.launcher(context, getData().comicId);
                }
            });
        }

        @Override
        protected void onSetData(int position, RecommendComicBean rankBean) {
            // Clears the badge and any medal first, since only the pageType branch below sets a
            // medal again.
            newView.setVisibility(View.GONE);
            // Resource 0 removes the image, so cards past the third show no medal.
            rankNum.setImageResource(0);
            // The cover comes from hcover, with the placeholder shown until it loads.
            ImageLoader.loadSimple(getItemView().getContext(), rankBean.hcover, R.mipmap.ck, imgBg);
            textTitle.setText(rankBean.comicName);
            // The author line appears only for a non-empty nickname, after a fixed label.
            if (!StringUtils.isEmpty(rankBean.sina_nickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + rankBean.sina_nickname);
            } else {
                textAuthor.setVisibility(View.GONE);
            }
            // The watching-focus line is hidden when empty, so the card leaves no blank row.
            if (!StringUtils.isEmpty(rankBean.watching_focus)) {
                textUpdateProgress.setVisibility(View.VISIBLE);
                textUpdateProgress.setText(rankBean.watching_focus);
            } else {
                textUpdateProgress.setVisibility(View.GONE);
            }

            // A null pageType skips medals; the null check must come first because equals is
            // called on pageType.
            if (rankBean.pageType != null && (rankBean.pageType.equals("漫画热卖榜")
                    || rankBean.pageType.equals("漫画排行榜"))) {
                // position is zero-based: position 0 gives case 1 and the first medal, position 2
                // gives the third, and position 3 or more leaves rankNum cleared.
                if (position + 1 < 4) {
                    switch (position + 1) {
                        case 1:
                            rankNum.setImageResource(R.mipmap.e2);
                            break;
                        case 2:
                            rankNum.setImageResource(R.mipmap.e3);
                            break;
                        case 3:
                            rankNum.setImageResource(R.mipmap.e4);
                            break;
                    }
                }
            }
        }
    }
}
