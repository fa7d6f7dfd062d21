/*
 * Stacks a list and a loading view in one frame and shows one at a time. initRequestData hides the
 * list and asks the listener for data; the adapter's change notifications then reveal the list
 * once it has items, while an invalidation that leaves it empty shows the no-network state, whose
 * retry goes back to loading and asks the listener again. The observer reads mAdapter, so
 * setAdapter has to come before any notification.
 */
package pada.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带加载界面的列表：首次加载和重试时显示加载中，数据到达后显示列表，
 * 适配器在无数据时失效（网络错误）则显示无网络和重试
 */
public class PadaLoadingUIListView extends FrameLayout {

    private final ListView mListView;
    private final PadaLoadingView mLoadingView;
    private IPadaLoadingViewListener mPadaLoadingViewListener;
    private ListAdapter mAdapter;

    /**
     * Registered on the adapter setAdapter installs and unregistered from the old one when it is
     * replaced, so only the current adapter drives the loading UI.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change that leaves the adapter empty keeps the loading view up instead of showing
            // an empty list.
            if (mAdapter.getCount() > 0) {
                hideLoadingUI();
            }
        }

        @Override
        public void onInvalidated() {
            if (mAdapter.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNoNetwork();
            }
        }
    };

    public PadaLoadingUIListView(Context context) {
        this(context, null);
    }

    public PadaLoadingUIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new PadaLoadingView(context);
        // Added after the list so it draws on top of it while visible.
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView.setOnRetryListener(new PadaLoadingView.IPadaListViewLoadingRetry() {
            @Override
            public void onRetry() {
                mLoadingView.showLoading();
                if (mPadaLoadingViewListener != null) {
                    mPadaLoadingViewListener.onRetryRequestData();
                }
            }
        });
    }

    public void setPadaLoadingViewListener(IPadaLoadingViewListener listener) {
        mPadaLoadingViewListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mListView.setAdapter(adapter);
    }

    /**
     * 首次加载：显示加载中，由监听者加载数据
     */
    public void initRequestData() {
        mListView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();
        if (mPadaLoadingViewListener != null) {
            mPadaLoadingViewListener.onInitRequestData();
        }
    }

    public void hideLoadingUI() {
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }
}
