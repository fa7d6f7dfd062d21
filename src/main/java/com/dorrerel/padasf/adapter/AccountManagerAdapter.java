/*
 * Backs a fixed two-row settings list: row 0 shows the current account name and row 1 a
 * set-password label. Tapping row 0 opens ChangeUserActivity with app_type 4, and tapping row 1
 * opens it with app_type 5. Rows reuse inflated views through a Holder kept as the view's tag, and
 * each row's position is stored under a separate tag key for the click handler to read.
 */
package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.ui.ChangeUserActivity;

public class AccountManagerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    private UserInfoManager mUserInfoManager;

    public AccountManagerAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Always two rows, so positions are only 0 and 1, and bindData's else branch serves only
        // row 1.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_name_arrow, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind, so a reused view's click handler reads the position the view shows
        // now, not the one it was first built for.
        convertView.setTag(R.id.tag_position, postion);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows open the same activity; only the app_type extra, 4 or 5, differs
                // between them.
                switch((int)view.getTag(R.id.tag_position)){
                    case 0: {                         // 切换账户
                        Intent intentUseName = new Intent();
                        intentUseName.putExtra("app_type", 4);
                        intentUseName.setClass(mContext, ChangeUserActivity.class);
                        mContext.startActivity(intentUseName);
                        break;
                    }
                    case 1: {                         // 修改密码
                        Intent intent = new Intent();
                        intent.putExtra("app_type", 5);
                        intent.setClass(mContext, ChangeUserActivity.class);
                        mContext.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }

        });
        bindData(postion, holder);
        return convertView;
    }

    private void bindData(int postion,Holder holder) {
        if(postion == 0) {
            // Reads the user name from the UserInfoManager singleton on every bind, so the row
            // shows the name current at bind time.
            mUserInfoManager = UserInfoManager.getInstance();
            String accountName = mUserInfoManager.getPadaUserInfo().getUserInfo().getUserName();
            holder.textName.setText(accountName);
        }else{
            holder.textName.setText(mContext.getString(R.string.set_password));
        }
    }

    private class Holder {
        public View frame;
        public TextView textName;
        public Holder(View v){
            frame = v;
            textName = (TextView)v.findViewById(R.id.itemName);
        }
    }
}
