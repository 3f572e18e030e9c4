/*
 * Registers the native LikeView with React Native under the name LikeView. JavaScript passes a
 * data map, which setData turns into a new PostBean and binds to the view along with a TopicApi
 * and a tag. Two commands act on it: reset sets the bound bean's local like count to zero, and
 * clear clears LikeNumberHelper.
 */
package com.sina.anime.rn.view.likeView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.widget.like.LikeView;

import java.util.Map;

import app.api.TopicApi;

public class LikeViewManager extends SimpleViewManager<LikeView> {

    private static final String REACT_CLASS = "LikeView";
    private static final int RESET = 1;
    private static final int CLEAR = 2;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LikeView createViewInstance(ThemedReactContext reactContext) {
        return new LikeView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("reset", RESET, "clear", CLEAR);
    }

    @Override
    public void receiveCommand(LikeView root, int commandId, ReadableArray args) {
        // The base class handles the command first, then the two ids below are checked.
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case RESET:
                PostBean postBean = root.getPostBean();
                // Before any data is set there is no bean, so reset does nothing.
                if (postBean != null) {
                    postBean.localLikeNumber = 0;
                }
                break;
            case CLEAR:
                LikeNumberHelper.getInstance().clear();
                break;
            default:
                break;
        }
    }

    @ReactProp(name = "data")
    public void setData(LikeView view, ReadableMap readableMap) {
        // A null map leaves the view's current data as it is.
        if (readableMap != null) {
            boolean isZan = false;
            int postLikeNum = 0;
            String postID = "";
            String topicID = "";
            String tag = "";
            boolean needUpdateToNative = true;
            // Every key is optional and a missing one keeps its default. So {"postId":"9"} binds a
            // bean with isZan false, a count of 0, an empty topic id and tag, and
            // needUpdateToNative true.
            if (readableMap.hasKey("isZan")) {
                isZan = readableMap.getBoolean("isZan");
            }
            if (readableMap.hasKey("postLikeNum")) {
                postLikeNum = readableMap.getInt("postLikeNum");
            }
            if (readableMap.hasKey("postId")) {
                postID = readableMap.getString("postId");
            }
            if (readableMap.hasKey("topicId")) {
                topicID = readableMap.getString("topicId");
            }
            if (readableMap.hasKey("tag")) {
                tag = readableMap.getString("tag");
            }
            if (readableMap.hasKey("needUpdateToNative")) {
                needUpdateToNative = readableMap.getBoolean("needUpdateToNative");
            }
            PostBean data = new PostBean();
            data.isZan = isZan;
            // Negative counts are clamped, so -3 becomes 0.
            data.postLikeNum = Math.max(0,postLikeNum);
            data.postId = postID;
            data.topicId = topicID;
            // Each update binds a new PostBean, so a localLikeNumber on the previous bean is not
            // carried over. The tag goes to the view and is not stored on the bean.
            view.setTopicDataFromRN(data, new TopicApi(null), 0, tag, needUpdateToNative);
        }
    }
}
