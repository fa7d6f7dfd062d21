/*
 * Turns an avatar id string into one of nine bundled head drawables, falling back to the first
 * one.
 */
package com.dorrerel.padasf.util;

import android.text.TextUtils;

import com.dorrerel.padasf.R;

public class HeadPicHelper {
    public static int getLocalHeadpic(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Integer.parseInt throws NumberFormatException for non-numeric text such as "a", so
            // only an empty or null id is guarded.
            switch (Integer.parseInt(id)) {
                case 1:
                    return R.drawable.local_head_1;
                case 2:
                    return R.drawable.local_head_2;
                case 3:
                    return R.drawable.local_head_3;
                case 4:
                    return R.drawable.local_head_4;
                case 5:
                    return R.drawable.local_head_5;
                case 6:
                    return R.drawable.local_head_6;
                case 7:
                    return R.drawable.local_head_7;
                case 8:
                    return R.drawable.local_head_8;
                case 9:
                    return R.drawable.local_head_9;
            }
        }
        // A null or empty id, or an out-of-range number such as "0" or "12", ends here and gets
        // the first head.
        return R.drawable.local_head_1;
    }

}
