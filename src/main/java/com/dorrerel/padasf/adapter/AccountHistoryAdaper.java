/*
 * Shows a list of account names, each row with a delete button, backed by a list of names from the
 * caller, and narrows that list by prefix through a Filter. The adapter keeps two lists. arraylist
 * is the full set. mObjects is what the rows show: at first the first five names at most, later
 * each filter result. Deleting a row removes the name from the user-info content provider and from
 * both lists.
 */
package com.dorrerel.padasf.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;

import java.util.ArrayList;
import java.util.List;

import com.dorrerel.padasf.util.LogUtils;

public class AccountHistoryAdaper extends BaseAdapter implements Filterable {

    /**
     * getView, getCount and getItem all index into this list, and publishResults swaps it for each
     * filter result.
     */
    private List<String> mObjects;

    private final Object mLock = new Object();

    /**
     * The full set of names, held as the caller's own list object; the filter searches it and a
     * delete shrinks it.
     */
    private ArrayList<String> arraylist;

    /**
     * Upper limit on prefix matches; a value of zero or less turns the limit off.
     */
    private int maxMatch = 5;

    private ArrayFilter mFilter;


    private LayoutInflater inflater;

    public AccountHistoryAdaper(Context context, ArrayList<String> arrList) {
        inflater = LayoutInflater.from(context);
        arraylist = arrList;

        if (arrList.size() <= 5) {
            mObjects = arrList;
        } else {
            // mObjects is a copy of the first five names, so removing from it leaves arrList
            // untouched; the later arraylist.remove drops the name from arrList.
            mObjects = new ArrayList<String>(arrList.subList(0, 5));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_history_list_item, null);
        }

        TextView accountName = (TextView) convertView.findViewById(R.id.account_item);
        accountName.setText(mObjects.get(position));

        ImageView delBnt = (ImageView) convertView.findViewById(R.id.del_account);
        // The name goes in the button's tag so the shared click handler knows which name to
        // delete, even after the view is reused for another position.
        delBnt.setTag(mObjects.get(position));
        delBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.e("USER_NAME : " + v.getTag());

                ContentResolver cr = App.getAppContext().getContentResolver();
                // Deletes every stored row whose name column equals the tagged name, passed as a
                // bound argument.
                cr.delete(PadaSFContentProvider.USERINFO_CONTENT_URI,
                        "(" + "name" + " == ?" + ")", new String[]{String.valueOf(v.getTag())});

                // getTag returns Object, so these calls use List.remove(Object) and drop the first
                // equal name, not the item at an index.
                mObjects.remove(v.getTag());
                arraylist.remove(v.getTag());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every getFilter call returns the same filter.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }


    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // 用户输入参数为空
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    LogUtils.e("mOriginalValues.size=" + arraylist.size());
                    ArrayList list = new ArrayList(arraylist);
                    // The result is arraylist itself, so after publishing mObjects is the same
                    // list as arraylist and shows every name, with no five-name limit.
                    results.values = arraylist;
                    results.count = arraylist.size();
                }
            } else {
                // Both sides are lower-cased with the default locale, so matching ignores case:
                // "Bo" matches both "bob" and "BOB".
                String prefixString = prefix.toString().toLowerCase();
                final int count = arraylist.size();
                final ArrayList newValues = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    final String value = arraylist.get(i);
                    final String valueText = value.toLowerCase();
                    // 关键字有效，且以其开头
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    }
                    if (maxMatch > 0) {
                        // 关键字有效，且超过最大匹配数
                        if (newValues.size() > maxMatch - 1) {
                            break;
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // noinspection unchecked
            mObjects = (List<String>) results.values;
            // An empty result invalidates the list rather than just refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
