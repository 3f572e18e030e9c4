/*
 * Parses a chapter role response into mRelatedList. role_list and role_rank_list are first turned
 * into maps keyed by role id. Then each comic_role_map entry becomes a RelatedAuthorBean built
 * with both maps, and is kept only with a non-empty role_name and a positive rank_no.
 */
package com.sina.anime.bean.comic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ChapterRoleListBean implements Parser<ChapterRoleListBean> {
    public List<RelatedAuthorBean> mRelatedList = new ArrayList<>();
    @Override
    public ChapterRoleListBean parse(Object obj, Object... objects) throws Exception {
        // obj must be a JSONObject or the cast throws.
        JSONObject dataJsonObject = (JSONObject) obj;
        String imageHost = dataJsonObject.optString("site_image");
        JSONArray comicRoleArray = dataJsonObject.optJSONArray("comic_role_map");
        // Without comic_role_map the list stays empty and the maps are never built.
        if (null == comicRoleArray) return this;

        JSONObject roleListObject = dataJsonObject.optJSONObject("role_list");
        JSONObject roleRankObject = dataJsonObject.optJSONObject("role_rank_list");
        // A map stays null when its JSON object is absent, and the null is passed on to
        // RelatedAuthorBean.parse.
        HashMap<String, RelatedRoleBean> mRoleMap = null;
        HashMap<String, Integer> mRoleRankMap = null;
        if (null != roleListObject) {
            Iterator<String> roleListIter = roleListObject.keys();
            mRoleMap = new HashMap<>();
            while (roleListIter.hasNext()) {
                String roleId = roleListIter.next();
                mRoleMap.put(roleId, new RelatedRoleBean().parse(roleListObject.optJSONObject(roleId), imageHost));
            }
        }

        if (null != roleRankObject) {
            Iterator<String> roleRankIter = roleRankObject.keys();
            mRoleRankMap = new HashMap<>();
            while (roleRankIter.hasNext()) {
                String roleId = roleRankIter.next();
                JSONObject rankObject = roleRankObject.optJSONObject(roleId);
                // Rank entries that are not objects are skipped, and missing rank_no yields 0.
                if (rankObject != null) mRoleRankMap.put(roleId, rankObject.optInt("rank_no"));
            }
        }

        for (int i = 0; i < comicRoleArray.length(); i++) {
            JSONObject objectTmp = comicRoleArray.optJSONObject(i);
            if (objectTmp != null) {
                RelatedAuthorBean bean = new RelatedAuthorBean().parse(objectTmp, mRoleMap, mRoleRankMap);
                // Filtering here means any bean without a name or with rank 0 or below never
                // reaches the list.
                if (bean != null && !TextUtils.isEmpty(bean.role_name) && bean.rank_no > 0) {
                    mRelatedList.add(bean);
                }
            }
        }
        return this;
    }
}
