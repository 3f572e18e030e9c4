package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.e_2;
import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.ParserBean;

public class PicZanApi extends BaseApi {

    /**
     * The service is built once per PicZanApi instance from the shared Retrofit provider.
     */
    private PicZanService api = RetrofitProvider.getRetrofit().d(PicZanService.class);

    public PicZanApi(@Nullable DisposableHost disposableHost) {
        super(disposableHost);
    }

    /**
     * The subscriber comes first and picId second, the reverse of the other API classes here.
     */
    public a_2 addPicZan(ParserSubscriber<ZanBean> subscriber,String picId) {
        return subscribe(api.addPicZanRequest(picId), subscriber);
    }

    /**
     * Unliking goes through picture/zan_del and returns the same ZanBean type as liking.
     */
    public a_2 removePicZan(ParserSubscriber<ZanBean> subscriber,String picId) {
        return subscribe(api.deletePicZan(picId), subscriber);
    }

    /**
     * picId is sent as query key pic_id to picture/show.
     */
    public a_2 getPicDetails(ParserSubscriber<PicDetailsBean> subscriber, String picId) {
        return subscribe(api.getPicShow(picId), subscriber);
    }

    public interface PicZanService {

        @o("picture/zan_add")
        @retrofit2.q.e_2
        e_2<ParserBean<ZanBean>> addPicZanRequest(@c_2("pic_id") String pic_id
        );

        @o("picture/zan_del")
        @retrofit2.q.e_2
        e_2<ParserBean<ZanBean>> deletePicZan(@c_2("pic_id") String pic_id
        );

        @f("picture/show")
        e_2<ParserBean<PicDetailsBean>> getPicShow(@t("pic_id") String pic_id);

    }
}
