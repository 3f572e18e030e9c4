/*
 * Adds or removes a product favourite through `AggApi` and reports the outcome to a callback whose
 * methods match the action taken.
 */
package com.tortetor.agg.control;

import com.tortetor.agg.http.api.AggApi;
import com.tortetor.common.bean.app.ObjectBean;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 商品收藏：已收藏则取消，未收藏则收藏。
 */
public class FavoriteController {
    private final AggApi api;

    public FavoriteController() {
        // The default constructor builds an `AggApi` with a null host.
        this(new AggApi(null));
    }

    public FavoriteController(AggApi api) {
        this.api = api;
    }

    public void toggleFavorite(String spuId, boolean isFavorite, FavoriteCallback callback) {
        // A true `isFavorite` means the item is currently favourited, so the call cancels it and
        // reports through the cancel methods.
        if (isFavorite) {
            api.cancelFavorite(new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(ObjectBean bean, CodeMsgBean codeMsgBean) {
                    callback.onFavoriteCancelSuccess(bean, codeMsgBean);
                }

                @Override
                protected void onError(ApiException e) {
                    callback.onFavoriteCancelError(e);
                }
            }, spuId);
        } else {
            // Otherwise the item is added, with success or error reported through
            // `onFavoriteSuccess` or `onFavoriteError`.
            api.addFavorite(new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(ObjectBean bean, CodeMsgBean codeMsgBean) {
                    callback.onFavoriteSuccess(bean, codeMsgBean);
                }

                @Override
                protected void onError(ApiException e) {
                    callback.onFavoriteError(e);
                }
            }, spuId);
        }
    }

    public interface FavoriteCallback {
        void onFavoriteSuccess(ObjectBean object, CodeMsgBean result);

        void onFavoriteError(ApiException e);

        void onFavoriteCancelSuccess(ObjectBean object, CodeMsgBean result);

        void onFavoriteCancelError(ApiException e);

        void onFavoriteFinish(ApiException e);
    }
}
