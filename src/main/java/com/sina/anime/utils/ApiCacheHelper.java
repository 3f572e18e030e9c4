/*
 * Caches whole API responses as files in the page cache directory, one file per bean class, and
 * rebuilds a bean from its file. savePageData writes the raw string, getPageData reads it back
 * through parse, and deletePageData removes it. All three map the class to a file name through
 * getPageName, so a save and a later read of the same class meet in one file.
 */
package com.sina.anime.utils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.recommend.home.HomeRecommendDataListBean;
import com.sina.anime.control.FileHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;

public class ApiCacheHelper {

    public static final String PAGE_SEARCH_HOT = "search_hot";
    public static final String PAGE_HOME_INDEX_MALE = "PAGE_HOME_INDEX_MALE";
    public static final String PAGE_HOME_INDEX_FEMALE = "PAGE_HOME_INDEX_FEMALE";
    public static final String PAGE_FOLLOW_FAN = "PAGE_FOLLOW_FAN";
    public static final String PAGE_FOLLOW_BLOG = "PAGE_FOLLOW_BLOG";

    public static void savePageData(String data,Class clazz) {
        String fileName = getPageName(clazz);
        FileUtils.writeData(FileHelper.getPageComicPath(WeiBoAnimeApplication.gContext)+fileName,data);
    }

    public static <T extends Parser> T getPageData(Class<T> t) {
        String fileName = getPageName(t);
        return parse(FileHelper.getPageComicPath(WeiBoAnimeApplication.gContext)+fileName,t);
    }

    public static void deletePageData(Class clazz) {
        String fileName = getPageName(clazz);
        FileUtils.deleteFile(FileHelper.getPageComicPath(WeiBoAnimeApplication.gContext)+fileName);
    }

    /**
     * isAssignableFrom is true when clazz is the bean class or one of its supertypes, and the
     * branches are tried in order. The home page name also depends on SexSkinUtils.isBoys() at
     * call time, so the male and female feeds are kept in separate files.
     */
    private static String getPageName(Class clazz){
        if(clazz.isAssignableFrom(HomeRecommendDataListBean.class)){
            return SexSkinUtils.isBoys()? PAGE_HOME_INDEX_MALE:PAGE_HOME_INDEX_FEMALE;
        }else if(clazz.isAssignableFrom(FollowFanListBean.class)){
            return PAGE_FOLLOW_FAN;
        }else if(clazz.isAssignableFrom(BlogAuthorListBean.class)){
            return PAGE_FOLLOW_BLOG;
        }

        return "";
    }

    /**
     * The file must hold the full response envelope. It is decoded as UTF-8, its code and message
     * must report success, and only a non-null data field is handed to a new instance made by
     * newInstance, which needs an accessible no-argument constructor. A missing file, a failed
     * check or any exception yields null.
     */
    private static <T extends Parser> T parse(String fileName,Class<T> c){
        byte[] data = FileUtils.readData(fileName);
        if(data == null)return null;
        String dataStr;
        try {
            dataStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            dataStr = new String(data);
        }
        try {
            JSONObject json = new JSONObject(dataStr);
            CodeMsgBean codeMsgBean = new CodeMsgBean();
            if(codeMsgBean.parse(json).isSuccess()){
                Object object = json.opt("data");
                if(object!=null){
                    T t = c.newInstance();
                    t.parse(object);
                    return t;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
