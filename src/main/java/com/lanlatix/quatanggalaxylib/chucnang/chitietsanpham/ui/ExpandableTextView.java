/*
 * A vertical LinearLayout that holds a content TextView and a toggle TextView, both found by id
 * after inflation, and shortens long text to maxCollapsedLines lines. setText flags a new measure.
 * The next onMeasure lays out every line, records the full text height and, when the text is over
 * the limit, caps the lines and shows the toggle. Clicking the toggle flips collapsed and runs
 * ExpandAnimation, which changes the view height and the content max height frame by frame while
 * raising the content alpha from minAlpha to 1. Touches are intercepted while animating, and
 * setText must run after inflation.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatix.quatanggalaxylib.R;

import java.util.regex.Pattern;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// A hidden toggle means the text fits within the line limit, so there is nothing to
		// expand.
		if (toggleTextView.getVisibility() != View.VISIBLE) return;

		collapsed = !collapsed;
		updateToggle();

		if (collapsedStates != null) {
			collapsedStates.put(position, collapsed);
		}

		animating = true;
		Animation animation;
		if (collapsed) {
			// Collapsing returns to collapsedHeight from the last measure. Expanding adds the
			// hidden part of the text; for example height 200, content 160 and full text 400 give
			// a target of 440.
			animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), collapsedHeight);
		}
		else {
			animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), getHeight() + fullTextHeight - contentTextView.getHeight());
		}

		// fillAfter keeps the last frame applied until onAnimationEnd clears the animation and
		// resets animating.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				animating = false;
				notifyListener();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				// Content drops to minAlpha at the start, then applyTransformation raises it back
				// toward 1 during the run.
				applyAlphaAnimation(contentTextView, minAlpha);
			}
		});

		clearAnimation();
		startAnimation(animation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Steals every touch from the children while animating, so the toggle cannot be clicked
		// again in the middle of a run.
		return animating;
	}

	public interface ExpandListener {
	}

	@Override
	protected void onFinishInflate() {
		contentTextView = findViewById(R.id.expandableTextContent);
		contentTextView.setScrollContainer(false);
		toggleTextView = findViewById(R.id.expandableTextToggle);
		updateToggle();
		toggleTextView.setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the first measure after setText, while visible, does the full-text pass; otherwise
		// the current maxLines and stored heights stay as they are.
		if (!needsRemeasure || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		needsRemeasure = false;

		// Hiding the toggle and lifting the line cap lets the first pass measure the whole text.
		toggleTextView.setVisibility(View.GONE);
		contentTextView.setMaxLines(Integer.MAX_VALUE);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Text within the limit leaves the toggle GONE and the text uncapped.
		if (contentTextView.getLineCount() <= maxCollapsedLines) {
			return;
		}

		TextView textView = contentTextView;
		// The top of the line after the last one is the bottom of the text; compound padding is
		// added to give the full content height used when expanding.
		int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
		textHeight += textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
		fullTextHeight = textHeight;

		if (collapsed) {
			contentTextView.setMaxLines(maxCollapsedLines);
		}

		toggleTextView.setVisibility(View.VISIBLE);

		// re-measure with new maxLines
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (collapsed) {
			// Posted so it runs after layout, when the real heights exist; the non-content part it
			// records is subtracted from the content max height during animation.
			contentTextView.post(new Runnable() {
				@Override
				public void run() {
					heightDifference = getHeight() - contentTextView.getHeight();
				}
			});
			// Taken from the second pass with the lines capped, and only while collapsed, so it
			// holds the target height for collapsing.
			collapsedHeight = getMeasuredHeight();
		}
	}

	// Constructors

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	// Other Public Method

	@Override
	public void setOrientation(int orientation) {
		// Horizontal is rejected because the height animation assumes stacked children;
		// initAttributes sets VERTICAL itself.
		if (HORIZONTAL == orientation) {
			throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
		}
		super.setOrientation(orientation);
	}

	public final void setText(CharSequence text) {
		// Forces the next onMeasure to recompute the full and collapsed heights for the new text.
		needsRemeasure = true;
		contentTextView.setText(text);
		contentTextView.setMovementMethod(null);
		contentTextView.setSoundEffectsEnabled(false);
		contentTextView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
		contentTextView.setLinkTextColor(Color.BLUE);
		Pattern pattern = Pattern.compile("[0-9]{7,}");
		Linkify.addLinks(contentTextView, pattern, "tel://");
		contentTextView.setTextIsSelectable(true);
		// Null or empty text hides the whole view.
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	// Private Method

	private void initAttributes(AttributeSet attrs) {
		final boolean isInEditMode = isInEditMode();

		TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		// Defaults apply when the attribute is absent: 8 lines, 300 ms and alpha 0.7.
		maxCollapsedLines = attributeArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
		animationDuration = attributeArray.getInt(R.styleable.ExpandableTextView_animationDuration, 300);
		minAlpha = attributeArray.getFloat(R.styleable.ExpandableTextView_minAlpha, 0.7f);
		expandIndicator = attributeArray.getDrawable(R.styleable.ExpandableTextView_expandIndicator);
		collapseIndicator = attributeArray.getDrawable(R.styleable.ExpandableTextView_collapseIndicator);
		expandText = attributeArray.getString(R.styleable.ExpandableTextView_expandText);
		collapseText = attributeArray.getString(R.styleable.ExpandableTextView_collapseText);

		// Falls back to bundled indicator drawables when the layout supplies none.
		if (null == expandIndicator) {
			expandIndicator = loadDrawable(getContext(), R.drawable.ic_expand_indicator);
		}

		if (null == collapseIndicator) {
			collapseIndicator = loadDrawable(getContext(), R.drawable.ic_collapse_indicator);
		}

		attributeArray.recycle();

		setOrientation(VERTICAL);
		// Starts hidden until setText supplies non-empty text.
		setVisibility(GONE);
	}

	private void notifyListener() {
		ExpandListener listener = this.listener;
		if (listener != null) {
			// ExpandListener declares no callbacks, so there is nothing to call
		}
	}

	private void updateToggle() {
		// A collapsed view offers the expand indicator and text, and an expanded one offers the
		// collapse pair.
		toggleTextView.setCompoundDrawablesWithIntrinsicBounds(collapsed ? expandIndicator : collapseIndicator, null, null, null);
		toggleTextView.setText(collapsed ? expandText : collapseText);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable loadDrawable(Context context, int resId) {
		Resources resources = context.getResources();
		// Uses the theme-aware getDrawable on API 21 and up, and the older overload below that.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				? resources.getDrawable(resId, context.getTheme())
				: resources.getDrawable(resId);
	}

	private static void applyAlphaAnimation(View view, float alpha) {
		// Sets alpha directly on API 11 and up; older versions use a zero-length AlphaAnimation
		// kept by fillAfter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(alpha);
		}
		else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			view.startAnimation(alphaAnimation);
		}
	}

	/**
	 * A height animation between two fixed pixel heights, running for animationDuration.
	 */
	final class ExpandAnimation extends Animation {

		// Member Value

		private final int startHeight;
		private final int endHeight;
		private final View view;

		// Constructor

		public ExpandAnimation(View view, int startHeight, int endHeight) {
			this.view = view;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animationDuration);
		}

		// Animation Method

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Linear between the two heights; for example 200 to 440 at time 0.5 gives 320.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			// The content is capped below the new height by heightDifference, so the non-content
			// part keeps its space.
			contentTextView.setMaxHeight(newHeight - heightDifference);

			// The alpha step is skipped when minAlpha is exactly 1, since it would not change
			// anything.
			if (Float.compare(minAlpha, 1f) != 0) {
				applyAlphaAnimation(contentTextView, minAlpha + (1 - minAlpha) * interpolatedTime);
			}

			// Writing the layout height and requesting layout on each frame resizes the view
			// itself, not just its drawing.
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the framework that the animation changes the view's bounds on each frame.
			return true;
		}

	}

	// Member Value

	protected static final String TAG = ExpandableTextView.class.getSimpleName();

	protected TextView toggleTextView;
	protected TextView contentTextView;

	private SparseBooleanArray collapsedStates;
	private ExpandListener listener;
	private Drawable expandIndicator;
	private Drawable collapseIndicator;
	private String expandText;
	private String collapseText;
	/**
	 * The part of the view height that is not content text, set after layout and subtracted in
	 * ExpandAnimation.
	 */
	private int heightDifference;
	private int fullTextHeight;
	private int collapsedHeight;

	private int position;
	private float minAlpha;
	private int maxCollapsedLines;
	private int animationDuration;

	/**
	 * Views start collapsed, so the first measure caps long text and shows the expand toggle.
	 */
	private boolean collapsed = true;
	private boolean animating;
	private boolean needsRemeasure;

}
