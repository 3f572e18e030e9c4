/*
 * Loads and posts danmaku comments on comic images. getDanmakuList asks for one page of comments
 * across a set of image ids. sendDanmaku posts one comment with its style and its x and y
 * position. Both pass the Retrofit request and the caller's callback to the inherited subscribe
 * and return its DisposableSubscriber.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.danmaku.ComicDanmakuListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class DanmakuApi extends BaseApi {

    /**
     * Final, so the proxy built at construction is the only one this instance ever uses.
     */
    private final DanmakuService service = RetrofitProvider.getRetrofit().create(DanmakuService.class);

    public DanmakuApi(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 弹幕
     */
    public io.reactivex.subscribers.DisposableSubscriber getDanmakuList(String imageIds, int rows, int pageNum, ParserSubscriber<ComicDanmakuListBean> parserSubscriber) {
        // imageIds travels as one image_ids query value, so joining several ids into that string
        // is left to the caller. rows is sent under the name row_num, not rows_num as in the other
        // list endpoints.
        return subscribe(service.fetchDanmakuBatch(imageIds, rows, pageNum), parserSubscriber);
    }

    public io.reactivex.subscribers.DisposableSubscriber sendDanmaku(String imageId, String content, int dmStyle, int dmX, int dmY, ParserSubscriber<ObjectBean> parserSubscriber) {
        // All five values go in the POST form body; dmStyle, dmX and dmY are sent as plain ints.
        return subscribe(service.sendDanmaku(imageId, content, dmStyle, dmX, dmY), parserSubscriber);
    }

    public interface DanmakuService {

        /**
         * 批量获取弹幕
         *
         * @param imageIds 图片ID集合
         */
        @GET("comic/danmu_batch_list")
        io.reactivex.Flowable<ParserBean<ComicDanmakuListBean>> fetchDanmakuBatch(@Query("image_ids") String imageIds,
                                                                @Query("row_num") int rowsNum,
                                                                @Query("page_num") int pageNum);

        /**
         * 弹幕发送
         *
         * @param imageId   图片id
         * @param dmContent 弹幕内容
         * @param dmStyle   弹幕样式
         * @param dmX       弹幕显示位置 x轴
         * @param dmY       弹幕显示位置 y轴
         */
        @POST("comic/danmu_send")
        @FormUrlEncoded
        io.reactivex.Flowable<ParserBean<ObjectBean>> sendDanmaku(@Field("image_id") String imageId, @Field("dm_content") String dmContent,
                                                @Field("dm_style") int dmStyle, @Field("dm_x") int dmX, @Field("dm_y") int dmY);
    }
}
