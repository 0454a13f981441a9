/*
 * Fetches one game's detail record over HTTP and hands the parsed result to a listener supplied by
 * the caller. The constructor stores the listener, and getData posts the game id as the "id" form
 * field. BaseJson.isSuccess checks the response envelope and passes on its data part, which
 * fastjson turns into a GameDetailResponseData delivered through onSuccess.
 */
package com.talvebex.yyb.app.gamedetail.task;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.base.BaseActionListener;
import com.talvebex.yyb.entity.response.GameDetailResponseData;
import com.talvebex.yyb.net.http.BaseJson;
import com.talvebex.yyb.net.http.CallBack;
import com.talvebex.yyb.net.http.HttpRequest;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;

public class GameDetailTask {

    /**
     * Abstract so that subclasses must supply onSuccess from BaseActionListener. The start, finish
     * and failure callbacks are no-ops here, and getData calls none of them.
     */
    public abstract static class OnGameDetailListener implements BaseActionListener<GameDetailResponseData> {
        @Override
        public void onFailure(String msg) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Set once in the constructor and called from inside the HTTP callback, so it has to be
     * non-null before getData is used.
     */
    private OnGameDetailListener mOnGameDetailListener;

    public GameDetailTask(OnGameDetailListener onGameDetailListener) {
        mOnGameDetailListener = onGameDetailListener;
    }

    public void getData(String gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", gameId);
        HttpRequest.post("https://app.gamehub.example/app.php/game/game_detail", params, new CallBack() {
            @Override
            public void onSuccess(String response, Call call) {
                try {
                    // The onSuccess callback below declares JSONException, so a parse error raised
                    // there ends up in the catch block, where it is only printed.
                    BaseJson.isSuccess(response, new BaseJson.OnResponseListener() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            // Only the envelope's data string is mapped onto
                            // GameDetailResponseData, not the whole response.
                            GameDetailResponseData detailData = JSON.parseObject(data, GameDetailResponseData.class);
                            mOnGameDetailListener.onSuccess(detailData);
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
