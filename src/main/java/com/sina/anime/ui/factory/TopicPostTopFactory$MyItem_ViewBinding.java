/*
 * Binds the views that TopicPostTopFactory.MyItem declares by looking each one up by id in the
 * row's root view and storing it in the item's fields, then clears those fields again in unbind.
 * The constructor and unbind work as a pair over one shared reference, target, which is non-null
 * only between them. unbind may be called once; a second call throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.FolderTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.view.vote.group.VoteMultipleGroupView;
import com.sina.anime.view.vote.group.VoteTwoGroupView;
import com.sina.anime.view.vote.group.VoteTwoImageGroupView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.sina.anime.widget.topic.TopicAudioPlayerView;

/**
 * One instance serves one MyItem; the constructor must run before any of the item's view fields
 * are read.
 */
public class TopicPostTopFactory$MyItem_ViewBinding implements Unbinder {
    /**
     * The item being bound; set in the constructor and nulled in unbind, so null here means the
     * bindings were already cleared.
     */
    private TopicPostTopFactory.MyItem target;

    /**
     * Runs every lookup in source's hierarchy; the quoted field description is only used in the
     * exception thrown when an id is absent, which stops binding at that field.
     */
    @UiThread
    public TopicPostTopFactory$MyItem_ViewBinding(TopicPostTopFactory.MyItem target, View source) {
        this.target = target;

        // Each call both finds the view and checks it against the given class, so a layout that
        // puts a different widget type under the same id fails here rather than at first use.
        target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
        target.avatarVipHead = Utils.findRequiredViewAsType(source, R.id.avatarVipHead, "field 'avatarVipHead'", AvatarFrameView.class);
        target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", FolderTextView.class);
        target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
        target.textData = Utils.findRequiredViewAsType(source, R.id.textData, "field 'textData'", TextView.class);
        target.textLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'textLike'", TextView.class);
        target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", ImageView.class);
        target.mBgLike = Utils.findRequiredViewAsType(source, R.id.bgLike, "field 'mBgLike'", RelativeLayout.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
        target.zanBtn = Utils.findRequiredViewAsType(source, R.id.id_zan_view, "field 'zanBtn'", LinearLayout.class);
        // The three audio players occupy fixed slots that MyItem.initAudios fills in order with
        // the first three audio entries of a post.
        target.mTopicAudioPlayerView1 = Utils.findRequiredViewAsType(source, R.id.player_audio1, "field 'mTopicAudioPlayerView1'", TopicAudioPlayerView.class);
        target.mTopicAudioPlayerView2 = Utils.findRequiredViewAsType(source, R.id.player_audio2, "field 'mTopicAudioPlayerView2'", TopicAudioPlayerView.class);
        target.mTopicAudioPlayerView3 = Utils.findRequiredViewAsType(source, R.id.player_audio3, "field 'mTopicAudioPlayerView3'", TopicAudioPlayerView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'mUserLevel'", UserLevelView.class);
        target.llMedal = Utils.findRequiredViewAsType(source, R.id.llMedal, "field 'llMedal'", UserMedalIconsView.class);
        target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", TextView.class);
        target.tv_day_role_rank = Utils.findRequiredViewAsType(source, R.id.tv_day_role_rank, "field 'tv_day_role_rank'", TextView.class);
        target.star_role_group = Utils.findRequiredViewAsType(source, R.id.star_role_group, "field 'star_role_group'", ConstraintLayout.class);
        target.img_role = Utils.findRequiredViewAsType(source, R.id.img_role, "field 'img_role'", ImageView.class);
        target.tv_role_name = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tv_role_name'", TextView.class);
        // Bound as a plain View because the item only sets a background resource on it, so no type
        // check is requested.
        target.star_role_card_bg = Utils.findRequiredView(source, R.id.star_role_card_bg, "field 'star_role_card_bg'");
        target.iv_star_role_arrow = Utils.findRequiredViewAsType(source, R.id.iv_star_role_arrow, "field 'iv_star_role_arrow'", ImageView.class);
        target.iv_post_best = Utils.findRequiredViewAsType(source, R.id.iv_post_best, "field 'iv_post_best'", ImageView.class);
        target.ivSuperVip = Utils.findRequiredViewAsType(source, R.id.ivSuperVip, "field 'ivSuperVip'", SuperVipLogoView.class);
        target.twoGroupView = Utils.findRequiredViewAsType(source, R.id.vote_two_group, "field 'twoGroupView'", VoteTwoGroupView.class);
        target.multipleGroupView = Utils.findRequiredViewAsType(source, R.id.vote_multiple_group, "field 'multipleGroupView'", VoteMultipleGroupView.class);
        target.twoImageGroupView = Utils.findRequiredViewAsType(source, R.id.vote_two_image_view, "field 'twoImageGroupView'", VoteTwoImageGroupView.class);
    }

    /**
     * Detaches the item from its views so the item no longer holds references to them.
     */
    @Override
    @CallSuper
    public void unbind() {
        TopicPostTopFactory.MyItem target = this.target;
        // Fails fast on a second unbind instead of silently nulling an already cleared item.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the state reads as unbound even while the fields below are
        // being reset.
        this.target = null;

        // Every field set in the constructor is reset here; a view added to one list must be added
        // to the other.
        target.mImgUserAvatar = null;
        target.avatarVipHead = null;
        target.ivBigV = null;
        target.mTvUserName = null;
        target.mTextContent = null;
        target.mNineGrid = null;
        target.textData = null;
        target.textLike = null;
        target.stateAuthor = null;
        target.mBgLike = null;
        target.imgLike = null;
        target.zanBtn = null;
        target.mTopicAudioPlayerView1 = null;
        target.mTopicAudioPlayerView2 = null;
        target.mTopicAudioPlayerView3 = null;
        target.mUserLevel = null;
        target.llMedal = null;
        target.topicName = null;
        target.tv_day_role_rank = null;
        target.star_role_group = null;
        target.img_role = null;
        target.tv_role_name = null;
        target.star_role_card_bg = null;
        target.iv_star_role_arrow = null;
        target.iv_post_best = null;
        target.ivSuperVip = null;
        target.twoGroupView = null;
        target.multipleGroupView = null;
        target.twoImageGroupView = null;
    }
}
