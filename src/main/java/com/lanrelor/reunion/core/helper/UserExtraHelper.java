/*
 * Fetches the user's spending and play-time totals from the server with an AckMessage and gives
 * them to a ChannelUserExtraListener as a UserExtraInfo; the response is converted only when the
 * request succeeds.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.network.RequestParams;
import com.lanrelor.reunion.network.RequestSender;
import com.lanrelor.reunion.message.request.AckMessage;
import com.lanrelor.reunion.message.response.PlayTimeResponse;
import com.lanrelor.reunion.utils.ReunionLog;

public class UserExtraHelper {


    public static void getUserExtraInfo(final ChannelUserExtraListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.setFuncMsg(new AckMessage());
        RequestSender.send(requestParams, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The cast assumes the server answers AckMessage with a PlayTimeResponse; any
                // other type throws ClassCastException.
                PlayTimeResponse response = (PlayTimeResponse) baseResponse;
                // Integer division truncates to whole minutes: 119 becomes 1 and 59 becomes 0.
                int onlineTimeMinutes = response.getOnlineTime() / 60;
                int gameTimeMinutes = response.getGameTime() / 60;
                UserExtraInfo extraInfo = new UserExtraInfo(response.getDailyInfullAmount(), response.getMonthInfullAmount(), onlineTimeMinutes, gameTimeMinutes);
                listener.onSuccess(extraInfo);
            }

            @Override
            public void onFail(int ret, String msg) {
                // The failure is logged and then forwarded with the same code and message.
                ReunionLog.error(String.format("[ret : %d, msg : %s]", ret, msg));
                listener.onFailed(ret, msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
