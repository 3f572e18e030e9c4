package com.sina.anime.control;

import org.json.JSONObject;

/**
 * Keeps an in-memory JSON object that counts, per key, how many times setWxQrShowData was called.
 * Counts start at zero, live only as long as the singleton, and clearWxQrData drops them all, so a
 * key set twice reads 2 until then.
 */
public class DataHelper {
    private static DataHelper dataHelper;
    private JSONObject wxQrData;
    public static DataHelper getInstance() {
        if (dataHelper == null) {
            dataHelper = new DataHelper();
        }
        return dataHelper;
    }

    public void clearWxQrData() {
        if (wxQrData != null) {
            wxQrData = null;
        }
    }

    public int getWxQrshowCount(String wxChapter) {
        return  wxQrData != null ? wxQrData.optInt(wxChapter) : 0;
    }

    public void setWxQrShowData(String wxChapter) {
        try {
            if (wxQrData == null) {
                wxQrData = new JSONObject();
            }
            int count = wxQrData.optInt(wxChapter,0) + 1;
            wxQrData.put(wxChapter,count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
