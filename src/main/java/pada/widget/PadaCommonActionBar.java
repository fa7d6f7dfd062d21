/*
 * A title bar inflated from its own layout, with the title taken from the XML attribute and
 * changeable through setTitle. Clicks reach the listener as the clicked view's integer tag; within
 * this class only the back button is wired, tagged with RETURN_BNT. Without a listener, clicks do
 * nothing.
 */
package pada.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * 通用ActionBar：左侧返回按钮和标题，点击通过OnActionBarClickListener回调
 */
public class PadaCommonActionBar extends LinearLayout implements View.OnClickListener {

	public interface OnActionBarClickListener {
		/**
		 * The tag value the back button carries, passed as the position to onActionBarClicked.
		 */
		public int RETURN_BNT = 5;

		void onActionBarClicked(int position);
	}

	private final TextView mTitleView;
	private OnActionBarClickListener mOnActionBarClickListener;

	public PadaCommonActionBar(Context context) {
		this(context, null);
	}

	public PadaCommonActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PadaCommonActionBar);
		String title = a.getString(R.styleable.PadaCommonActionBar_comm_title);
		// The title is read first because the TypedArray is unusable once recycled.
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.pl_pada_comm_actionbar, this);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mTitleView.setText(title);
		View returnBtn = findViewById(R.id.btn_back);
		returnBtn.setTag(OnActionBarClickListener.RETURN_BNT);
		returnBtn.setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void SetOnActionBarClickListener(OnActionBarClickListener listener) {
		mOnActionBarClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mOnActionBarClickListener != null) {
			// Any view wired to this listener needs an Integer tag, as the constructor gives the
			// back button, because the tag is unboxed here.
			mOnActionBarClickListener.onActionBarClicked((Integer) v.getTag());
		}
	}
}
