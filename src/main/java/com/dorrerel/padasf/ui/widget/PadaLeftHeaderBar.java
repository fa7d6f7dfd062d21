/*
 * Header bar whose title TextView also serves as the back button. Title text, left-button
 * visibility and line style come from the HeaderBar styled attributes. By default, tapping the
 * title finishes the hosting Activity with a slide-out animation; callers can replace that through
 * setOnLeftClickListener. The left icon can be toggled later with setLeftBtnVisibility.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * 左头header，有种风格，有点击左边的时候的返回事件
 *
 */
public class PadaLeftHeaderBar extends RelativeLayout {

	private Context mContext;
	private final TextView title;
	private final boolean isShowLeftBtn;
	private final boolean showDeepLine;
	private final String mHeaderTitle;

	/**
	 * The view's context must be an Activity, since it is cast to finish it;
	 * overridePendingTransition comes after finish so the slide animation applies to this exit.
	 */
	private OnClickListener onLeftClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity act = (Activity) v.getContext();
			act.finish();
			act.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	};

	public OnClickListener getOnLeftClickListener() {
		return onLeftClickListener;
	}

	/**
	 * Rebinds the title's click listener straight away, even if the left button was hidden by
	 * attribute.
	 */
	public void setOnLeftClickListener(OnClickListener onLeftClickListener) {
		this.onLeftClickListener = onLeftClickListener;
		title.setOnClickListener(onLeftClickListener);
	}

	public PadaLeftHeaderBar(Context context) {
		this(context, null);
	}

	public PadaLeftHeaderBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.HeaderBarStyle);

	}

	public PadaLeftHeaderBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// 读取属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar, defStyle, 0);
		mHeaderTitle = typedArray.getString(2);
		isShowLeftBtn = typedArray.getBoolean(6, true);
		showDeepLine = typedArray.getBoolean(9, false);
		
		// 设置布局
		LayoutInflater.from(context).inflate(R.layout.item_title_left, this);
		// 初始化标题
		title = (TextView) this.findViewById(R.id.tv_title);
		title.setText(mHeaderTitle);
		if (isShowLeftBtn) {
			title.setOnClickListener(onLeftClickListener);
		} else {
			// When the left button is hidden, the return icon and its padding are removed and no
			// click listener is attached.
			title.setCompoundDrawablePadding(0);
			title.setCompoundDrawables(null, null, null, null);
		}
		//画线
		if (showDeepLine) {
			findViewById(R.id.light_line).setVisibility(View.GONE);
			findViewById(R.id.deep_line).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.light_line).setVisibility(View.VISIBLE);
			findViewById(R.id.deep_line).setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setTitleText(String title) {
		this.title.setText(title);
	}

	public void setTitleText(int resId) {
		setTitleText(getContext().getResources().getString(resId));
	}

	/**
	 * Only VISIBLE and GONE are handled, and INVISIBLE is ignored. This changes only the icon, not
	 * the click listener.
	 */
	public void setLeftBtnVisibility(int visibility) {
		switch (visibility) {
		case VISIBLE:
			title.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin_left_header_between_icon_text));
			Drawable drawable = getResources().getDrawable(R.drawable.btn_jui_return_selector);
			// setCompoundDrawables draws nothing unless the bounds are set, so they are set to the
			// drawable's intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			title.setCompoundDrawables(drawable, null, null, null);
			break;
		case GONE:
			title.setCompoundDrawablePadding(0);
			title.setCompoundDrawables(null, null, null, null);
			break;
		default:
			break;
		}
	}
}
