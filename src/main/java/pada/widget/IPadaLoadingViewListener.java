/*
 * Callbacks for loading data while empty and for retrying a request.
 */
package pada.widget;

public interface IPadaLoadingViewListener {
    /**
     * 无数据的状态，等待请求数据
     */
    public void onInitRequestData();

    /**
     * 重试请求数据
     */
    public void onRetryRequestData();
}
