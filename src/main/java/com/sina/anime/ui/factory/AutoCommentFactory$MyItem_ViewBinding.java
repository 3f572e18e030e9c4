/*
 * Binds each view field of an AutoCommentFactory.MyItem row holder to the child view with the
 * matching id in the row's view, and later clears those fields. The constructor looks up all
 * sixteen views in one pass, and ButterKnife's required lookup fails naming the quoted field if a
 * view is missing or has the wrong type. unbind must run at most once per binding, because it
 * nulls the stored target and a second call finds it null and throws.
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

public class AutoCommentFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets it to null, which also serves as the marker
   * that the bindings were already cleared.
   */
  private AutoCommentFactory.MyItem target;

  @UiThread
  public AutoCommentFactory$MyItem_ViewBinding(AutoCommentFactory.MyItem target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.avatarVipHead = Utils.findRequiredViewAsType(source, R.id.avatarVipHead, "field 'avatarVipHead'", AvatarFrameView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", ExpandableTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextReplyNum = Utils.findRequiredViewAsType(source, R.id.textReplyNum, "field 'mTextReplyNum'", TextView.class);
    target.mLlReplyContent = Utils.findRequiredViewAsType(source, R.id.llReplyContent, "field 'mLlReplyContent'", LinearLayout.class);
    // option is fetched without a type argument, so any View at that id is accepted and no cast
    // check applies.
    target.option = Utils.findRequiredView(source, R.id.option, "field 'option'");
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", ImageView.class);
    target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
    target.tvJumpPost = Utils.findRequiredViewAsType(source, R.id.tvJumpPost, "field 'tvJumpPost'", TextView.class);
    target.mLikeView = Utils.findRequiredViewAsType(source, R.id.likeView, "field 'mLikeView'", LikeCommentView.class);
    target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.ivSuperVip, "field 'ivSuperVip'", SuperVipLogoView.class);
    target.mTvCommentNo = Utils.findRequiredViewAsType(source, R.id.tv_comment_no, "field 'mTvCommentNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCommentFactory.MyItem target = this.target;
    // The target is read into a local and the field is nulled before the clearing, so a repeated
    // unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer reaches the row's views through any of the
    // sixteen bound fields.
    target.mImgAvatar = null;
    target.avatarVipHead = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mTextContent = null;
    target.mRecyclerView = null;
    target.mTextReplyNum = null;
    target.mLlReplyContent = null;
    target.option = null;
    target.ivBigV = null;
    target.mStateAuthor = null;
    target.mUserLevel = null;
    target.tvJumpPost = null;
    target.mLikeView = null;
    target.ivSuperVip = null;
    target.mTvCommentNo = null;
  }
}
