package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

public interface IPayAdapter {
    /**
     * The channel's pay page; the player's choice (infullType, packageData) reaches onConfirm.
     * orderInfo is null when the game opens the page without an order.
     */
    void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener listener);

    void pay(Activity activity, OrderInfo orderInfo, ReunionPayListener listener);
}
