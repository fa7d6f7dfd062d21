/*
 * Supplies the cells of a selector that lists cloud storage upgrade products. Each position in the
 * inherited data list is read as a CloudStorage.CloudStorageProductInfo, displayed as its
 * formatted size together with its price and no icon, and selecting it reports that product's
 * code.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.dorrerel.padasf.protocol.CloudStorage;
import com.dorrerel.padasf.util.StringUtil;
import com.dorrerel.padasf.util.ViewUtils;

public class UpdateCloudStorageSelectorView extends BaseParSelector {
    
    public UpdateCloudStorageSelectorView(Context context, String titile, int column) {
        super(context, titile, column);
    }

    public UpdateCloudStorageSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public UpdateCloudStorageSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected SpannableString getContentText(int position) {
    	SpannableString text = null;
    	
    	if(mDatas == null || mDatas.size() <= position) {
    		return text;
    	}
    	
    	final CloudStorage.CloudStorageProductInfo productInfo = (CloudStorage.CloudStorageProductInfo) mDatas.get(position);
    	
    	text = ViewUtils.createUpdateStorageParText(mContext, StringUtil.formatStroageSpace(productInfo.getSize()), productInfo.getPrice());
    	return text;
    }

    @Override
    protected String getIconText(int position) {
        return null;
    }

	@Override
	protected int getSelectedValue(int position) {
		int code = 0;
		
		if(mDatas == null || mDatas.size() <= position) {
    		return code;
    	}
		
		final CloudStorage.CloudStorageProductInfo productInfo = (CloudStorage.CloudStorageProductInfo) mDatas.get(position);
		
		code = productInfo.getCode();
		return code;
	}
}
