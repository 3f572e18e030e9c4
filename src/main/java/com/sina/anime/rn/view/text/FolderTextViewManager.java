/*
 * Bridges FolderTextView, a text view that can fold, to React Native. Props set from JS configure
 * its fold line count, text, fold token, colors, font size and line spacing, and two direct events
 * go back to JS. createViewInstance wires a measure callback that reports width and height as
 * onTextTriggerLayout. The data prop parses a post into topics, and a tapped topic is sent as
 * onTextClick through the reactContext field, which holds the context of the most recently created
 * view and is shared by every view this manager makes.
 */
package com.sina.anime.rn.view.text;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.view.FolderTextView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FolderTextViewManager extends SimpleViewManager<FolderTextView> {
    private static final String REACT_CLASS = "FolderTextView";
    private static final String CLICK_EVENT = "onTextClick";
    private static final String MEASURE_EVENT = "onTextTriggerLayout";

    /**
     * Last context passed to createViewInstance; only the topic click listener in setData reads
     * it, and clicks are dropped while it is still null.
     */
    private ThemedReactContext reactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FolderTextView createViewInstance(ThemedReactContext reactContext) {
        FolderTextView folderTextView = new FolderTextView(reactContext);
        // The anonymous listener captures the reactContext parameter, not the field, so each
        // measurement goes out through the context that created this view, tagged with the view's
        // id.
        folderTextView.setOnMeasureLayout(new FolderTextView.OnMeasureLayout() {
            @Override
            public void onMeasure(int w, int h) {
                if (reactContext != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("width", w);
                    writableMap.putInt("height", h);
                    reactContext.getJSModule(RCTEventEmitter.class)
                            .receiveEvent(folderTextView.getId(), MEASURE_EVENT, writableMap);
                }

            }
        });
        // Set after the listener is in place; setData's click handler is the only reader of this
        // field.
        this.reactContext = reactContext;
        return folderTextView;
    }

    /**
     * Registers both names as direct events whose registration name equals the event name, so JS
     * receives them on props called onTextClick and onTextTriggerLayout.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put(CLICK_EVENT, MapBuilder.of("registrationName", CLICK_EVENT));
        builder.put(MEASURE_EVENT, MapBuilder.of("registrationName", MEASURE_EVENT));
        return builder.build();
    }

    @ReactProp(name = "numberOfLines")
    public void setFolderLine(FolderTextView textView, int line) {
        textView.setFoldLine(line);
    }

    /**
     * Null or empty text is skipped, so clearing the prop leaves the previous text on screen.
     */
    @ReactProp(name = "text")
    public void setText(FolderTextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @ReactProp(name = "foldText")
    public void setFoldText(FolderTextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
        }
    }

    /**
     * An empty value, or one Color.parseColor does not recognise, leaves the color unchanged.
     */
    @ReactProp(name = "truncatedTokenColor")
    public void setTailTextColor(FolderTextView textView, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                textView.setTailColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactProp(name = "truncatedToken")
    public void setUnFolderText(FolderTextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setUnFoldText(text);
        }
    }

    /**
     * The JS value is passed to setTextSize with no unit conversion, unlike lineSpacing below,
     * which converts from dip.
     */
    @ReactProp(name = "fontSize")
    public void setFontSize(FolderTextView textView, int fontSize) {
        textView.setTextSize(fontSize);
    }

    /**
     * Accepts any string Color.parseColor understands, such as a hex color; null, empty or
     * unrecognised values are logged or skipped and the current color stays.
     */
    @ReactProp(name = "fontColor")
    public void setFontColor(FolderTextView textView, String fontColor) {
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                textView.setTextColor(Color.parseColor(fontColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactProp(name = "highLightStr")
    public void setHighlightedStr(FolderTextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
        }
    }

    /**
     * Converts the dip value to pixels for the added spacing and keeps the multiplier at 1, so a
     * value of 4 on a density-2 screen adds 8 pixels between lines.
     */
    @ReactProp(name = "lineSpacing")
    public void setLineSpace(FolderTextView textView, int spaces) {
        textView.setLineSpacing(PixelUtil.toPixelFromDIP(spaces), 1f);
    }

    /**
     * Reads the map through its string form and expects a top-level NativeMap object that holds
     * post_id, content_list, topic_post_map_list and topic_list.
     */
    @ReactProp(name = "data")
    public void setData(FolderTextView textView, ReadableMap map) {
        if (map != null) {
            try {
                String mapStr = map.toString();
                JSONObject json = new JSONObject(mapStr);
                JSONObject jsSon = json.optJSONObject("NativeMap");
                String post_id = jsSon.optString("post_id");
                JSONObject topicmap = jsSon.optJSONObject("topic_post_map_list");
                JSONObject topicList = jsSon.optJSONObject("topic_list");
                JSONObject contentList = jsSon.optJSONObject("content_list");
                // The post content and its topic id array are both looked up by post_id; a missing
                // content_list or topic_post_map_list causes a NullPointerException, which the
                // catch below logs, so initFolderText is not called and the view keeps its old
                // topics.
                JSONObject contentPost = contentList.optJSONObject(post_id);
                JSONArray topicMap = topicmap.optJSONArray(post_id);
                PostBean postBean = new PostBean();
                postBean.parseContent(contentPost);
                postBean.parseTopicList(topicMap, topicList);
               // Passes the parsed topics to the view; tapping a topic sends its topicName to JS
               // under the key text.
               textView.initFolderText(postBean.mTopicList, new FolderTextView.TopicClickListener() {
                    @Override
                    public void onTopicClick(TopicBean topicBean) {
                        if (reactContext != null) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("text", topicBean.topicName);
                            reactContext.getJSModule(RCTEventEmitter.class)
                                    .receiveEvent(textView.getId(), CLICK_EVENT, writableMap);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
