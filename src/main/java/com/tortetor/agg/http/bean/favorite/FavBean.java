/*
 * Represents one favorite entry and links it to its parsed SPU or xdan bean. The link is looked up
 * by obj_id in maps built beforehand by the list parser.
 */
package com.tortetor.agg.http.bean.favorite;

import com.tortetor.agg.http.bean.agg.XDanInfoBean;
import com.tortetor.agg.http.bean.spu.SpuBean;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class FavBean implements Serializable {

    public String id;//    string    是    主键Id
    public String user_id;//    string    是    用户Id
    public int obj_type;//    int    是    对象类型 1表示SPU
    public String obj_id;//    string    是    根据对象类型显示对象的 id

    public SpuBean mSpuBean;
    public XDanInfoBean mXdanBean;
    /**
     * Not set by parse and starts false.
     */
    public boolean isChecked;

    /**
     * Type 1 links an SPU and type 2 an xdan. Any other type leaves both links null, as does an
     * obj_id absent from the matching map.
     */
    public void parse(JSONObject item, HashMap<String, SpuBean> spuMap, HashMap<String, XDanInfoBean> xdanMap) {

        this.id = item.optString("id");
        this.user_id = item.optString("user_id");
        this.obj_type = item.optInt("obj_type");
        this.obj_id = item.optString("obj_id");

        // 取出对应 bean
        if (obj_type == 1 ) {
            this.mSpuBean = spuMap.get(obj_id);
        } else if (obj_type == 2) {
            this.mXdanBean = xdanMap.get(obj_id);
        }

    }


}
