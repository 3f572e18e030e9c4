/*
 * Connects a TopicPostCommentFactory.MyItem to the views of its row layout and later releases
 * them. The constructor looks up fifteen views by id in the source view and stores each in the
 * matching field of the item. unbind clears the stored item and then sets the same fifteen fields
 * back to null. Construction must come first, and unbind may run only once per instance.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.ExpandableTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.widget.like.LikeCommentView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class TopicPostCommentFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * The item whose fields are filled in. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private TopicPostCommentFactory.MyItem target;

  @UiThread
  public TopicPostCommentFactory$MyItem_ViewBinding(TopicPostCommentFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the requested class. The row layout must therefore contain every id listed
    // here, with a matching view type.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.avatarVipHead = Utils.findRequiredViewAsType(source, R.id.avatarVipHead, "field 'avatarVipHead'", AvatarFrameView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", ExpandableTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextReplyNum = Utils.findRequiredViewAsType(source, R.id.textReplyNum, "field 'mTextReplyNum'", TextView.class);
    target.mLlReplyContent = Utils.findRequiredViewAsType(source, R.id.llReplyContent, "field 'mLlReplyContent'", LinearLayout.class);
    // option is declared as a plain View, so it is looked up without a type check.
    target.option = Utils.findRequiredView(source, R.id.option, "field 'option'");
    target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", ImageView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.likeView, "field 'mLikeView'", LikeCommentView.class);
    target.mTvCommentNo = Utils.findRequiredViewAsType(source, R.id.tv_comment_no, "field 'mTvCommentNo'", TextView.class);
    target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.ivSuperVip, "field 'ivSuperVip'", SuperVipLogoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPostCommentFactory.MyItem target = this.target;
    // A second unbind on the same instance throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field bound in the constructor drops the item's references to the row's views.
    target.mImgAvatar = null;
    target.avatarVipHead = null;
    target.ivBigV = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mTextContent = null;
    target.mRecyclerView = null;
    target.mTextReplyNum = null;
    target.mLlReplyContent = null;
    target.option = null;
    target.stateAuthor = null;
    target.mUserLevel = null;
    target.mLikeView = null;
    target.mTvCommentNo = null;
    target.ivSuperVip = null;
  }
}
