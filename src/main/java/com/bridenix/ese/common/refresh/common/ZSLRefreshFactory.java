/*
 * Maps a RefreshEnum to the concrete BaseRefresh subclass for one screen's list, constructs it
 * with the given activity, and returns it as a Refresher. Callers then work only through the bind,
 * autoRefresh and stopRefresh methods.
 */
package com.bridenix.ese.common.refresh.common;

import android.app.Activity;

import com.bridenix.ese.common.refresh.BillListRefresher;
import com.bridenix.ese.common.refresh.CashRegisterRefresher;
import com.bridenix.ese.common.refresh.DispatchListRefresher;
import com.bridenix.ese.common.refresh.EquimentControlRefresher;
import com.bridenix.ese.common.refresh.MendListRefresher;
import com.bridenix.ese.common.refresh.MsgListRefresher;
import com.bridenix.ese.common.refresh.NewsListRefresher;
import com.bridenix.ese.common.refresh.QueryRecordRefresher;

/**
 * 列表数据项初始化工厂类
 */

public class ZSLRefreshFactory {
    //定义枚举用于建立工厂
    public enum RefreshEnum {
        re_equimentcontrol, // 设备控制列表
        re_message, // 消息列表
        re_news, // 新闻列表
        re_model, // 介绍列表
        re_receivesend, // 派单受理列表
        re_bill, // 缴费单查询
        re_cash, // 登记列表
        re_mendlist,//抢单列表
        re_os; // 抢单历史查询
    }

    /**
     * Each of the nine constants has its own case, so the default branch and its null return are
     * reached only by a constant that has no case; a null refreshEnum throws NullPointerException
     * at the switch.
     */
    public static Refresher create(RefreshEnum refreshEnum, Activity activity) {
        BaseRefresh refresh = null;
        switch (refreshEnum) {
            case re_bill:
                refresh = new BillListRefresher(activity);
                break;
            case re_equimentcontrol:
                refresh = new EquimentControlRefresher(activity);
                break;
            case re_cash:
                refresh = new CashRegisterRefresher(activity);
                break;
            case re_message:
                refresh = new MsgListRefresher(activity);
                break;
            case re_news:
                // re_news and re_model share NewsListRefresher and differ only in the string
                // passed to its constructor, "1" or "2".
                refresh = new NewsListRefresher(activity, "1");
                break;
            case re_model:
                refresh = new NewsListRefresher(activity, "2");
                break;
            case re_receivesend:
                refresh = new DispatchListRefresher(activity);
                break;
            case re_mendlist:
                refresh = new MendListRefresher(activity);
                break;
            case re_os:
                refresh = new QueryRecordRefresher(activity);
                break;


            default:
                break;
        }
        return refresh;
    }
}
