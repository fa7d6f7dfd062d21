package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.ui.AccountManagerActivity;
import com.dorrerel.padasf.ui.ConsumeHistoryActivity;
import com.dorrerel.padasf.ui.RechargeHistoryActivity;
import com.dorrerel.padasf.util.LogUtils;

/**
 * pada账户中心适配器
 */

public class PadaAccountCenterAdapter extends GeneralSuperAdapter {

    private final LayoutInflater inflater;
    private Context mContext;
    private Handler mHandler;


    /**
     * Entry tables indexed by piece position 0..1. Each piece shows two entries: position 0 is
     * recharge and consume records, position 1 is account manager and game center. These arrays
     * must stay in step with getAllCount().
     */
    private final int[] icon_fir = {
            R.drawable.icon_recharge_record,
            R.drawable.icon_account_manager
    };

    private final int[] icon_sec = {
            R.drawable.icon_consume_record,
            R.drawable.icon_game_center
    };
    /**
     * Labels are read from the application context when the adapter is built and are not reloaded
     * later.
     */
    private final String[] name_fir = {
            App.getAppContext().getString(R.string.title_section1), //充值记录
            App.getAppContext().getString(R.string.account_manager)  //账号管理
    };
    private final String[] name_sec = {
            App.getAppContext().getString(R.string.title_section3), //消费记录
            App.getAppContext().getString(R.string.game_center)
    };

    public PadaAccountCenterAdapter(Context context, int columnCount, int appType) {
        super(context, columnCount, appType);
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public int getAllCount() {
        // Two pieces, each holding two entries, make four entries in all.
        return 2;
    }

    @Override
    public View getPeaceView(int positionInTotal, View old, ViewGroup parent) {
        View view = old;
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_pada_account_center_item, null);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both entries are tagged with the piece position on every bind, since a recycled view may
        // now show the other piece. The listeners read the tag at click time.
        holder.item_fir.setTag(R.id.tag_position, positionInTotal);
        holder.item_sec.setTag(R.id.tag_position, positionInTotal);
        bindData(holder, positionInTotal);
        LogUtils.d("positionInTotal : " + positionInTotal);
        return view;
    }

    private class Holder {

        private final View frame;
        private ImageView icon_fir, icon_sec, arrows_fir, arrows_sec;
        private TextView name_fir, name_sec;
        private View item_fir, item_sec;

        public Holder(View view) {
            frame = view;
            icon_fir = (ImageView) view.findViewById(R.id.icon1);
            name_fir = (TextView) view.findViewById(R.id.item_name1);
            arrows_fir = (ImageView) view.findViewById(R.id.arrows1);
            item_fir = (View) view.findViewById(R.id.item1);

            icon_sec = (ImageView) view.findViewById(R.id.icon2);
            name_sec = (TextView) view.findViewById(R.id.item_name2);
            arrows_sec = (ImageView) view.findViewById(R.id.arrows2);
            item_sec = (View) view.findViewById(R.id.item2);
        }
    }

    private void bindData(Holder holder, int position) {

        // One Intent is shared by both listeners of this bind; setClass replaces its target on
        // each click.
        final Intent intent = new Intent();
        holder.icon_fir.setImageResource(icon_fir[position]);
        holder.name_fir.setText(name_fir[position]);

        holder.icon_sec.setImageResource(icon_sec[position]);
        holder.name_sec.setText(name_sec[position]);

        holder.item_fir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nPosition = (Integer) v.getTag(R.id.tag_position);
                switch (nPosition) {
                    case 0:
                        intent.setClass(mContext, RechargeHistoryActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(mContext, AccountManagerActivity.class);
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        holder.item_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nPosition = (Integer) v.getTag(R.id.tag_position);
                switch (nPosition) {
                    case 0:
                        intent.setClass(mContext, ConsumeHistoryActivity.class);
                        mContext.startActivity(intent);
                        break;
                    // mHandler must have been set through setmHandler before this entry is
                    // clicked; it is used without a null check.
                    case 1:
                        // 2011: open the game center
                        mHandler.sendEmptyMessage(2011);
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
