/*
 * Maps a channel classification flag to its display-name and icon resources. It also filters or
 * scans a list of charge denominations against a minimum. The name lookup uses case-insensitive
 * equality, and the icon lookup uses a case-sensitive suffix match.
 */
package com.dorrerel.padasf.global;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.protocol.PayScheme;

import java.util.ArrayList;
import java.util.List;

public class SchemeUtils {

    public static final String FLAG_BANKCARD = "bankCard"; // 银联
    public static final String FLAG_ALIPAY = "alipay"; // 支付宝
    public static final String FLAG_MO9 = "Mo9"; // mo9
    public static final String FLAG_PHONE_BALANCE = "phoneBalance"; // 话费
    public static final String FLAG_PHONECARD = "phoneCard";// 手机卡

    public static int getNameResourseId(String channelClassifyFlag) {
        // The flag must not be null. An unknown flag returns -1 instead of a resource id.
        if (channelClassifyFlag.equalsIgnoreCase(FLAG_ALIPAY)) {
            return R.string.recharge_channel_alipay;
        } else if (channelClassifyFlag.equalsIgnoreCase(FLAG_BANKCARD)) {
            return R.string.recharge_bank;
        } else if (channelClassifyFlag.equalsIgnoreCase(FLAG_PHONECARD)) {
            return R.string.recharge_phone_card;
        } else if (channelClassifyFlag.equalsIgnoreCase(FLAG_PHONE_BALANCE)) {
            return R.string.recharge_mobile_balance;
        } else if (channelClassifyFlag.equalsIgnoreCase(FLAG_MO9)) {
            return R.string.recharge_mo9;
        }
        return -1;
    }

    public static int getDrawResourseIdByFlay(String channelClassifyFlag) {

        // endsWith lets a prefixed flag such as "x_alipay" match, but "Alipay" does not, because
        // the test is case-sensitive. Unmatched flags get a transparent background.
        if (channelClassifyFlag.endsWith(FLAG_ALIPAY)) {
            return R.drawable.jui_pay_alipay;
        } else if (channelClassifyFlag.endsWith(FLAG_BANKCARD)) {
            return R.drawable.jui_pay_unionpay;
        } else if (channelClassifyFlag.endsWith(FLAG_PHONECARD)) {
            return R.drawable.jui_pay_phonecard;
        } else if (channelClassifyFlag.endsWith(FLAG_PHONE_BALANCE)) {
            return R.drawable.jui_pay_phonefare;
        } else if (channelClassifyFlag.endsWith(FLAG_MO9)) {
            return R.drawable.jui_pay_game;
        }
        return R.drawable.transparent_background;
    }

    /**
     * 剔除所有小于某个面值的档位
     * 
     * @param list
     *            档位
     * @param limit
     *            最小面值
     */
    public static List<PayScheme.ChargePar> exceptMinValue(List<PayScheme.ChargePar> list, int limit) {
        // A null list gives null back. Otherwise a new list is returned and the input is left as
        // it is.
        if (list == null) {
            return null;
        }
        List<PayScheme.ChargePar> newList = new ArrayList<PayScheme.ChargePar>();
        for (PayScheme.ChargePar chargePar : list) {
            // The limit is multiplied by 10 before comparing it with the coin value, so limit 5
            // keeps entries with at least 50 coins.
            if (chargePar.getPaCoin() >= limit * 10) {
                newList.add(chargePar);
            }
        }
        return newList;
    }

    public static int getMinValue(List<PayScheme.ChargePar> list, int limit) {
        // A null list gives 0, but a list with no entry passing the filter gives
        // Integer.MAX_VALUE, so the two cases differ.
        if (list == null) {
            return 0;
        }
        int min = Integer.MAX_VALUE;
        for (PayScheme.ChargePar chargePar : list) {
            // Filters by coin value the same way as exceptMinValue, then keeps the smallest getPar
            // among the entries left. Example: limit 2 with entries (coins 10, par 1) and (coins
            // 30, par 3) returns 3.
            if (chargePar.getPaCoin() >= limit * 10 && chargePar.getPar() < min) {
                min = chargePar.getPar();
            }
        }
        return min;

    }
}
