/*
 * Passes the end of a wheel scroll to an Android Handler as an empty message whose what is 0, and
 * ignores scroll starts.
 */
package pada.wheel.widget;

import android.os.Handler;

/**
 * 将wheelview 的事件，监听后，通过 handler 传递出来
 */
public class WheelViewOnWheelScrollListener implements OnWheelScrollListener{
    private Handler handler;
    
    /**
     * Leaves the handler null, so finished scrolls send nothing.
     */
    public WheelViewOnWheelScrollListener(){
    }
    
    public WheelViewOnWheelScrollListener(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onScrollingStarted(WheelView wheel) {
        // nothing to do now.
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        /*
         * pass an empty message
         */
        if (null != handler)
            handler.sendEmptyMessage(0);
    }

}
