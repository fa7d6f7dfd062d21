/*
 * Builds two full-size panels in code inside one frame, a spinner with a loading caption and a
 * no-network caption with a retry button, and switches between them with showLoading and
 * showNoNetwork. The retry button calls the listener set through setOnRetryListener, if there is
 * one, and the view starts in the loading state.
 */
package pada.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * 加载视图：加载中显示进度条，无网络时显示提示和重试按钮
 */
public class PadaLoadingView extends FrameLayout {

    /**
     * 重试监听接口
     */
    public interface IPadaListViewLoadingRetry {
        public void onRetry();
    }

    /**
     * After construction only these two panels' visibility changes; the two show methods set them
     * opposite to each other.
     */
    private final LinearLayout mLoadingLayout;
    private final LinearLayout mNoNetworkLayout;
    private IPadaListViewLoadingRetry mOnRetryListener;

    public PadaLoadingView(Context context) {
        this(context, null);
    }

    public PadaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.VERTICAL);
        mLoadingLayout.setGravity(Gravity.CENTER);
        mLoadingLayout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.pl_loading);
        mLoadingLayout.addView(loadingText);
        // Both panels fill the frame and overlap, so visibility alone decides which one is seen.
        addView(mLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNoNetworkLayout = new LinearLayout(context);
        mNoNetworkLayout.setOrientation(LinearLayout.VERTICAL);
        mNoNetworkLayout.setGravity(Gravity.CENTER);
        TextView noNetworkText = new TextView(context);
        noNetworkText.setText(R.string.pl_error_msg_net_refresh);
        mNoNetworkLayout.addView(noNetworkText);
        Button retryBtn = new Button(context);
        retryBtn.setText(R.string.pl_refresh_retry_btn);
        retryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set does nothing.
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        mNoNetworkLayout.addView(retryBtn);
        addView(mNoNetworkLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs last so the no-network panel, added visible, starts hidden behind nothing.
        showLoading();
    }

    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden panel also drops out of layout.
        mNoNetworkLayout.setVisibility(View.GONE);
    }

    public void showNoNetwork() {
        mLoadingLayout.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.VISIBLE);
    }

    public void setOnRetryListener(IPadaListViewLoadingRetry listener) {
        mOnRetryListener = listener;
    }
}
