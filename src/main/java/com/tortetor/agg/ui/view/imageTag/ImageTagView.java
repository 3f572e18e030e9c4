/*
 * Draws a tag made of a pulsing dot, a connecting line and a text label, and flips the dot between
 * the left and right ends when the dot background is tapped or setPointLeft asks for the other
 * side. A flip cancels the pulse and hides line and text during a 500 ms scale bump. It then
 * rewires the RelativeLayout rules of the four children and shifts this view's own FrameLayout
 * leftMargin by its width minus the dot background width. When the bump ends, the pulse restarts
 * and line and text reappear, and each setLayoutParams call reports the new bounds and side to an
 * optional listener on a later message.
 */
package com.tortetor.agg.ui.view.imageTag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetor.agg.R;
import com.tortetor.common.utils.ScreenUtils;

public class ImageTagView extends FrameLayout {

	/**
	 * Receives this view's edges and current side, read inside a posted runnable rather than
	 * during the setLayoutParams call itself.
	 */
	public interface OnLayoutParamsChangeListener{
		void onLayoutChanged(int left,int top, int right, int bottom,boolean pointLeft);
	}

	/**
	 * Starts true; togglePoint inverts it before choosing which layout method to apply.
	 */
	private boolean pointLeft = true;
	private TextView textView;
	private View pointView,pointBgView,lineView,rootView;
	/**
	 * Kept so playToggleAnimation can cancel it during a flip and restart it when the bump ends.
	 */
	private AnimatorSet pulseAnimator;// 呼吸动画
	private Context context;

	private OnLayoutParamsChangeListener layoutParamsListener;

    /**
     * When false, togglePoint does nothing, so neither taps on the dot nor setPointLeft can flip
     * the side.
     */
    private boolean canChangeDirection = true;
    public void setCanChangeDirecation(boolean changeble){
        canChangeDirection = changeble;
    }


	/**
	 * Only acts when the requested side differs, and goes through togglePoint, so it is ignored
	 * while direction changes are disabled and still plays the toggle animation.
	 */
	public  void setPointLeft(boolean pointLeft){
	    if(this.pointLeft != pointLeft){
	        togglePoint();
        }
    }


	/**
	 * Null or empty text is ignored, leaving the previous label in place.
	 */
	public  void setText(String text){
		if(textView != null && !TextUtils.isEmpty(text)){
			textView.setText(text);
		}
	}

	


	public ImageTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImageTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ImageTagView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Inflates the layout as children of this view, caches the four children, makes the dot
	 * background toggle the side on click and starts the pulse at once; the layout methods cast
	 * their params, so these children must sit in a RelativeLayout.
	 */
	private void init(Context context){
		this.context = context;
		 rootView = inflate(context, R.layout.agg_image_tag_view, ImageTagView.this);
		pointView = rootView.findViewById(R.id.viewPoint);
		pointBgView = rootView.findViewById(R.id.viewPointBg);
		lineView = rootView.findViewById(R.id.viewLine);
		textView = (TextView) rootView.findViewById(R.id.text);
		
		pointBgView.setOnClickListener((v)->{
			togglePoint();	
		});
		startPulseAnimation();
		
	}
	
	
	/**
	 * Puts background and dot at the parent's left (dot inset 5 dp), the line right of the dot and
	 * the text right of the line; the removeRule calls undo what layoutPointRight added, because
	 * addRule leaves earlier rules in place.
	 */
	private void layoutPointLeft(){
		RelativeLayout.LayoutParams pointBgParams = (RelativeLayout.LayoutParams) pointBgView.getLayoutParams();
		pointBgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		pointBgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		pointBgParams.removeRule(RelativeLayout.RIGHT_OF);
		pointBgParams.leftMargin = 0;
		pointBgView.setLayoutParams(pointBgParams);
		
		RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		pointParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		pointParams.leftMargin = ScreenUtils.dpToPx(5);
		pointParams.removeRule(RelativeLayout.RIGHT_OF);
		pointView.setLayoutParams(pointParams);
		
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		lineParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewPoint);
		lineView.setLayoutParams(lineParams);
		
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewLine);
		textParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textView.setLayoutParams(textParams);
	}
	
	/**
	 * Reverses the chain: text at the parent's left, line right of it, dot right of the line, and
	 * the background right of the dot pulled back 10 dp so it overlaps the dot.
	 */
	private void layoutPointRight(){
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		textParams.removeRule(RelativeLayout.RIGHT_OF);
		textView.setLayoutParams(textParams);
		
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		lineParams.addRule(RelativeLayout.RIGHT_OF,R.id.text);
		lineView.setLayoutParams(lineParams);
		
		RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
		pointParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		pointParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewLine);
		pointParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointParams.leftMargin = 0;
		pointView.setLayoutParams(pointParams);
		
		RelativeLayout.LayoutParams pointBgParams = (RelativeLayout.LayoutParams) pointBgView.getLayoutParams();
		pointBgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		pointBgParams.addRule(RelativeLayout.RIGHT_OF,R.id.viewPoint);
		pointBgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointBgParams.leftMargin = -ScreenUtils.dpToPx(10);
		pointBgView.setLayoutParams(pointBgParams);
	}

	/**
	 * Shrinks the dot background to 40% and back on both axes every 2 seconds, repeating without
	 * end and restarting each cycle.
	 */
	public void startPulseAnimation() {
		ObjectAnimator pulseXAnimator = ObjectAnimator.ofFloat(pointBgView, "scaleX", new float[] { 1f, 0.4f, 1f });
		pulseXAnimator.setDuration(2000);
		pulseXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseXAnimator.setRepeatMode(ValueAnimator.RESTART);
		pulseXAnimator.setInterpolator(new DecelerateInterpolator());

		ObjectAnimator pulseYAnimator = ObjectAnimator.ofFloat(pointBgView, "scaleY", new float[] { 1f, 0.4f, 1f });
		pulseYAnimator.setDuration(2000);
		pulseYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		pulseYAnimator.setRepeatMode(ValueAnimator.RESTART);
		pulseYAnimator.setInterpolator(new DecelerateInterpolator());

		pulseAnimator = new AnimatorSet();
		pulseAnimator.playTogether(pulseXAnimator, pulseYAnimator);

		pulseAnimator.start();

	}
	
	/**
	 * The bump starts before the flag flips and the children move, so line and text are already
	 * hidden while the rules change; updateLeftMargin must follow the flip because it branches on
	 * the new side.
	 */
	private void togglePoint(){
		if(canChangeDirection) {
            playToggleAnimation();
            pointLeft = !pointLeft;
            if (pointLeft) {
                layoutPointLeft();
            } else {
                layoutPointRight();
            }
            updateLeftMargin();
        }
	}

	/**
	 * Example for a switch to the left: width 300, background 40, leftMargin 500 on a 1080 screen
	 * gives right-hand room 1080-500-300 = 280, not below the shift 260, so leftMargin becomes 760
	 * and the right edge lands at 1060.
	 */
	private void updateLeftMargin(){
		FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
		// Nothing moves while no layout params are set; the cast assumes the parent is a
		// FrameLayout.
		if(params != null){
			// The dot went right but the margin is smaller than the shift, so subtracting would go
			// negative; the view is pinned at leftMargin 0 instead.
			if(!pointLeft && params.leftMargin < getWidth() - pointBgView.getWidth()){//向右切换，左边间距不够
				params.leftMargin = 0;
				this.setLayoutParams(params);
				return;
			}
			// There is not enough room on the right for the shift, so the right edge is placed at
			// ScreenUtils.getScreenWidth().
			if(pointLeft &&  ScreenUtils.getScreenWidth() - params.leftMargin - getWidth() < getWidth() - pointBgView.getWidth()){//向左切换，右边间距不够
				params.leftMargin = ScreenUtils.getScreenWidth() - getWidth();
				this.setLayoutParams(params);
				return;
			}
			if(pointLeft){
				params.leftMargin += getWidth() - pointBgView.getWidth();
				this.setLayoutParams(params);
			}else{
				params.leftMargin -= (getWidth() - pointBgView.getWidth());
				this.setLayoutParams(params);
			}
		}
	}

	
	/**
	 * Cancelling the pulse first keeps two animations from driving the background's scale at once;
	 * then background grows to 1.2x and dot to 1.5x and back over 500 ms.
	 */
	private void playToggleAnimation(){
		
		if(pulseAnimator != null && pulseAnimator.isRunning()){
			pulseAnimator.cancel();
		}
		hideViews(lineView,textView);
		
		ObjectAnimator bgAnimX = ObjectAnimator.ofFloat(pointBgView,"scaleX",new float[]{1f,1.2f,1f});
		ObjectAnimator bgAnimY = ObjectAnimator.ofFloat(pointBgView,"scaleY",new float[]{1f,1.2f,1f});
		ObjectAnimator pointAnimX = ObjectAnimator.ofFloat(pointView,"scaleX",new float[]{1f,1.5f,1f});
		ObjectAnimator pointAnimY = ObjectAnimator.ofFloat(pointView,"scaleY",new float[]{1f,1.5f,1f});
		
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.playTogether(bgAnimX,bgAnimY,pointAnimX,pointAnimY);
		animatorSet.start();
		
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Resumes the breathing pulse and brings line and text back once the bump
				// finishes.
				pulseAnimator.start();
				showViews(lineView,textView);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
	}
	
	private void showViews(View... views){
		for(int i=0;i<views.length;i++){
			views[i].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps line and text taking space, so the children's arrangement
	 * does not collapse during the bump.
	 */
	private void hideViews(View... views){
		for(int i=0;i<views.length;i++){
			views[i].setVisibility(INVISIBLE);
		}
	}

	public void setOnLayoutParamsChangeListener(OnLayoutParamsChangeListener listener) {
		this.layoutParamsListener = listener;
	}

	/**
	 * Each call, including those from updateLeftMargin, posts the report so the edges are read
	 * after the new params are applied; the listener is checked when the runnable runs.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		post(()->{
			if(layoutParamsListener != null){
				layoutParamsListener.onLayoutChanged(getLeft(),getTop(),getRight(),getBottom(),pointLeft);
			}
		});
	}
	
	/**
	 * Returns the dot's centre in screen coordinates, e.g. a 10x10 dot at screen (100, 400) gives
	 * (105, 405); null when pointView is null.
	 */
	public int[] getPointLocation(){
		if(pointView != null){
			int[] result = new int[2];
			int[] location = new int[2];
			pointView.getLocationOnScreen(location);
			result[0] = location[0] + pointView.getWidth()/2;
			result[1] = location[1] + pointView.getHeight()/2;
			return result;
		}
		return null;
	}

	/**
	 * Returns 0 before the background has been laid out or when it is null.
	 */
	public int getBgPointWidth(){
		if(pointBgView != null){
			return pointBgView.getWidth();
		}
		return 0;
	}
}
