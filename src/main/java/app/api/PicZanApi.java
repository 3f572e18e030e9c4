/*
 * Sends picture likes and unlikes, and loads picture lists and picture details. Each public method
 * takes the ParserSubscriber first, forwards its ids and paging values to a PicZanService call,
 * and returns the DisposableSubscriber from the inherited subscribe. Like and unlike are two
 * separate POSTs that both answer with a ZanBean; the caller decides which to send.
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.pic.PicDetailBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.pic.PicListBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.ParserBean;

public class PicZanApi extends BaseApi {

    /**
     * The proxy is created once per instance from the shared Retrofit and reused by every method
     * below.
     */
    private PicZanService api = RetrofitProvider.getRetrofit().create(PicZanService.class);

    public PicZanApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    public DisposableSubscriber addPicZan(ParserSubscriber<ZanBean> subscriber,String picId) {
        // picId goes to the pic_id form field of picture/zan_add.
        return subscribe(api.addPicZanRequest(picId), subscriber);
    }

    public DisposableSubscriber removePicZan(ParserSubscriber<ZanBean> subscriber,String picId) {
        // Mirrors addPicZan against picture/zan_del, with the same pic_id field and ZanBean
        // response.
        return subscribe(api.deletePicZan(picId), subscriber);
    }

    /**
     * 作者的图片列表
     */
    public DisposableSubscriber getAuthorPicList(ParserSubscriber<PicListBean> subscriber, int page, int rows, String authorId) {
        // The argument order changes here: authorId is passed first to fill author_user_id, then
        // page and rows.
        return subscribe(api.getAuthorPicList(authorId, page, rows), subscriber);
    }

    public DisposableSubscriber getPicDetails(ParserSubscriber<PicDetailsBean> subscriber, String picId) {
        // Hits the same picture/show endpoint as requestPicDetail but reads the response into
        // PicDetailsBean.
        return subscribe(api.getPicShow(picId), subscriber);
    }

    /**
     * 看图详情 for the older detail page, parsed as PicDetailBean (info, pictures, pic_list).
     */
    public DisposableSubscriber requestPicDetail(ParserSubscriber<PicDetailBean> subscriber, String picId) {
        return subscribe(api.getPicDetail(picId), subscriber);
    }

    /**
     * 图片专区列表 for the older picture tab; userId marks the viewer's likes and follows.
     */
    public DisposableSubscriber getPicList(ParserSubscriber<PicListBean> subscriber, int page, int rows, String userId) {
        // page and rows are sent unchanged as page_num and rows_num, so the caller picks the page
        // size.
        return subscribe(api.getPicList(page, rows, userId), subscriber);
    }

    public interface PicZanService {

        @POST("picture/zan_add")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<ZanBean>> addPicZanRequest(@Field("pic_id") String pic_id
        );

        @POST("picture/zan_del")
        @retrofit2.http.FormUrlEncoded
        Flowable<ParserBean<ZanBean>> deletePicZan(@Field("pic_id") String pic_id
        );

        @GET("picture/show")
        Flowable<ParserBean<PicDetailsBean>> getPicShow(@Query("pic_id") String pic_id);

        /**
         * A second declaration of picture/show, which lets one endpoint's response be parsed as
         * either detail bean.
         */
        @GET("picture/show")
        Flowable<ParserBean<PicDetailBean>> getPicDetail(@Query("pic_id") String pic_id);

        @GET("picture/pic_list")
        Flowable<ParserBean<PicListBean>> getPicList(@Query("page_num") int page,
                                                     @Query("rows_num") int rows,
                                                     @Query("user_id") String userId);

        @GET("picture/author_pic_list")
        Flowable<ParserBean<PicListBean>> getAuthorPicList(@Query("author_user_id") String authorId,
                                                          @Query("page_num") int page,
                                                          @Query("rows_num") int rows);

    }
}
