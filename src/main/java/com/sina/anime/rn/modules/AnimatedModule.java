/*
 * Lets React Native open native dialogs: the one built by SexDialogFactory, a share sheet for
 * pictures or posts, and a report dialog. Values are read from the JS map with empty-string
 * defaults for missing keys, then handed to native helpers. Dialog and share exceptions are caught
 * and printed rather than returned to JS. A post deleted from the share sheet is reported back as
 * a kNativeBlockPostSuccess event carrying its post_id.
 */
package com.sina.anime.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.bean.dialog.DialogMoudle;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rn.event.RnEventEmitter;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.ui.dialog.SexDialogFactory;
import com.sina.anime.utils.ContentChecker;

public class AnimatedModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "AnimatedModule";

    public AnimatedModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void showChangeSexDialog(String msg) {
        try {
            // An empty or null message shows nothing; otherwise the dialog is added to DialogQueue
            // and show is called on the queue.
            if (!TextUtils.isEmpty(msg)) {
                DialogMoudle dialogMoudle = SexDialogFactory.create(true, msg);
                DialogQueue.getInstance()
                        .add(dialogMoudle.mDialog)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showShareDialog(ReadableMap readableMap) {
        try {
            if (readableMap != null) {
                String id = readableMap.hasKey("id") ? readableMap.getString("id") : "";
                String userName = readableMap.hasKey("user_name") ? readableMap.getString("user_name") : "";
                String content = readableMap.hasKey("share_content") ? readableMap.getString("share_content") : "";
                String topicName = readableMap.hasKey("topic_name") ? readableMap.getString("topic_name") : "";

                String imgUrl = readableMap.hasKey("img_url") ? readableMap.getString("img_url") : "";
                String topicId = readableMap.hasKey("topic_id") ? readableMap.getString("topic_id") : "";
                String userId = readableMap.hasKey("user_id") ? readableMap.getString("user_id") : "";
                String frontType = readableMap.hasKey("type") ? readableMap.getString("type") : "";

                //picture 图文分享  post 帖子分享
                if (frontType.equals("picture")) {
                    // JS type "picture" is renamed to "news_picture" for the switch below; any
                    // type other than these two matches no case, and nothing is shared.
                    frontType = "news_picture";
                } else if (frontType.equals("post")) {
                    frontType = "post";
                }

                switch (frontType) {
                    case "news_picture": // 新闻图文
                        ShareManager.sharePicture(getCurrentActivity(), id, content, imgUrl, null);
                        break;
                    case "post": // 帖子
                        // Copies the JS fields into a new PostBean, the form the post share path
                        // takes.
                        PostBean postBean = new PostBean();
                        postBean.postId = id;
                        postBean.postContent = content;
                        postBean.topicName = topicName;
                        postBean.shareImgUrl = imgUrl;
                        postBean.userInfoBean.userId = userId;
                        postBean.topicId = topicId;
                        ShareManager.shareReactNativePost(getCurrentActivity(), postBean, new ShareManager.PostDeleteListener() {
                            @Override
                            public void postDelete(String r) {
                                WritableMap rMap = Arguments.createMap();
                                rMap.putString("post_id", r);
                                RnEventEmitter.send("kNativeBlockPostSuccess", rMap);
                            }
                        });
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void showReportDialog(ReadableMap postInfo) {
        // Nothing happens without a foreground activity or post info.
        if (getCurrentActivity() == null || postInfo == null) return;
        String postId = postInfo.hasKey("post_id") ? postInfo.getString("post_id") : "";
        String userId = postInfo.hasKey("user_id") ? postInfo.getString("user_id") : "";
        String postContent = postInfo.hasKey("post_content") ? postInfo.getString("post_content") : "";
        // The report dialog opens only when ContentChecker.check returns false for this post id,
        // content and user id; the report type is fixed to "topic_post".
        if(!ContentChecker.check(postId,postContent,userId)) {
            ShareReportHelper.reportDialog(
                    getCurrentActivity(),
                    postId,
                    postContent,
                    "topic_post",
                    userId);
        }
    }
}
