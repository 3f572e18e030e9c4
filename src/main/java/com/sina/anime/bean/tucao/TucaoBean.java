/*
 * Fills the inherited msg, x, y and avatar fields from a JSON comment object and an optional
 * user-info object.
 */
package com.sina.anime.bean.tucao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.anime.utils.StringHelper;
import com.sina.app.comicreader.tucao.TcMessage;
import com.tortetor.common.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TucaoBean extends TcMessage {


    public TucaoBean parse(@NonNull JSONObject joTucao, @Nullable JSONObject joUserInfo, String imageSite){

        if(joTucao != null){
            msg = StringHelper.setEscapedString(joTucao.optString("tucao_content"));

            // For both tucao_x and tucao_y, optString gives an empty string for a missing key,
            // which maps to 0; any other non-numeric text makes Float.parseFloat throw
            // NumberFormatException.
            String x = joTucao.optString("tucao_x");
            if(x != null && x.length() > 0){
                this.x = Float.parseFloat(x);
            }else{
                this.x = 0;
            }

            String y = joTucao.optString("tucao_y");
            if(y != null && y.length() > 0){
                this.y = Float.parseFloat(y);
            }else{
                this.y = 0;
            }
        }

        if (null != joUserInfo) {
            avatar = joUserInfo.optString("user_avatar");
            avatar = ImageUrlUtils.prependHost(avatar, imageSite);
            // An avatar that does not start with http after prependHost is set to null.
            if (!avatar.startsWith("http")) {
                avatar = null;
            }
        }
        return this;
    }
}
