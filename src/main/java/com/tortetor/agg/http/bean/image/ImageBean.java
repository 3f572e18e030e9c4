/*
 * Holds an image path or URL; getLoadModle returns a File when isLocal is set and the raw string
 * otherwise.
 */
package com.tortetor.agg.http.bean.image;

import java.io.File;
import java.io.Serializable;

/*
* 可本地上传的图片bean
* */
public class ImageBean implements Serializable{
    public boolean isLocal;
    public String img_url;


    public Object getLoadModle(){
        return isLocal ? new File(img_url) :img_url;
    }
}
