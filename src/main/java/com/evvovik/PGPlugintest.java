/*
 * Exposes native methods that the JS layer calls by name. One takes room data, caches it and opens
 * a native screen; the other three turn four arguments back into a result. The room method reads
 * the room JSON from argument 1, saves it to SPCache and parses it into a RoomBean. When the live
 * state is set, it starts MainActivity or ClassRoomActivity with the room's ids and name. The
 * asynchronous method answers through JSUtil.execCallback with the callback id from argument 0,
 * while the two synchronous ones return a wrapped JS value directly, and onStart must run before
 * the room method because that method builds and starts its Intent from the stored Context.
 */
package com.evvovik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evvovik.environment.MainActivity;
import com.evvovik.environment.bean.RoomBean;
import com.evvovik.environment.ui.activity.ClassRoomActivity;
import com.evvovik.environment.utils.SPCache;
import com.evvovik.environment.utils.StringUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class PGPlugintest extends StandardFeature {
    /**
     * Set by onStart and used both as the Intent's source and to start the activity.
     */
    Context context;
    RoomBean roomBean;
    Intent intent;


    @Override
    public void onStart(Context context, Bundle savedInstanceState, String[] pRuntimeArgs) {
        this.context = context;
    }

    //解析JS层传入的房间信息，保存后按房间模式打开对应的页面
    public void PluginTestFunction(IWebview pWebview, JSONArray array) throws JSONException {

        // Argument 0 is the callback id, unused in this method. optString yields an empty string
        // for any missing index, so OutArray always holds four entries, but only entry 0, the room
        // JSON, is read.
        String callBackId = array.optString(0);
        JSONArray OutArray = new JSONArray();
        OutArray.put(array.optString(1));
        OutArray.put(array.optString(2));
        OutArray.put(array.optString(3));
        OutArray.put(array.optString(4));

        Log.d("开发者测试****检测", OutArray.get(0).toString());
        // The raw string is cached before it is parsed, so it is stored even if parsing then
        // fails.
        SPCache.getInstance().setRoomInfo(OutArray.get(0).toString());
        roomBean = JSONObject.parseObject(OutArray.get(0).toString(), RoomBean.class);

        // With no live state nothing is launched and no callback is sent back to JS.
        if (!StringUtil.isEmpty(roomBean.getRtcRoom().getLiveState())) {
            // The comparison is exact and case-sensitive: only "DISCUSSION" opens MainActivity,
            // and any other mode opens ClassRoomActivity. getMode() must not be null here.
            if (roomBean.getRtcRoom().getMode().equals("DISCUSSION")) {
                intent = new Intent(context, MainActivity.class);

            } else {
                intent = new Intent(context, ClassRoomActivity.class);
            }
            intent.putExtra("numberid", roomBean.getUuid());
            intent.putExtra("roomid", roomBean.getRtcRoom().getRtcRoomId());
            intent.putExtra("roomname", roomBean.getRtcRoom().getName());
            context.startActivity(intent);
        }
    }

    //模拟异步回调JS渲染层
    public void PluginTestFunctionArrayArgu(IWebview pWebview, JSONArray array) {
        String callBackId = array.optString(0);
        String RetStr = null;

        JSONArray OutArray = null;
        try {
            // Argument 1 is itself a JSON array string and needs at least four elements; on a
            // parse error the callback reports the error instead.
            OutArray = new JSONArray(array.optString(1));
            // For argument 1 ["a","b","c","d"] the result is "a-b-c-d"; elements past index 3 are
            // ignored.
            RetStr = OutArray.getString(0) + "-" + OutArray.getString(1) + "-" + OutArray.getString(2) + "-" + OutArray.getString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            JSUtil.execCallback(pWebview, callBackId, e.getMessage(), JSUtil.ERROR, false);
            return;
        }
        JSUtil.execCallback(pWebview, callBackId, RetStr, JSUtil.OK, false);
    }

    //同步调用并同步返回Native执行结果
    //在uni-app JS层synchornize方式调用：returnStr = PluginModule.PluginTestFunctionSyncArrayArgu(1,2,3,4);
    public String PluginTestFunctionSyncArrayArgu(IWebview pWebview, JSONArray array) {

        // Stays null if any of the four reads below throws, and that null is what gets wrapped and
        // returned.
        org.json.JSONObject RetObj = null;
        try {
            // The four values come as one array in argument 0, or as the four arguments themselves.
            JSONArray OutArray = array.optJSONArray(0);
            // optJSONArray gives null when argument 0 is not an array, as in the call (1,2,3,4),
            // so the whole argument list is read instead.
            if (OutArray == null) {
                OutArray = array;
            }
            String RetStr1 = OutArray.getString(0);
            String RetStr2 = OutArray.getString(1);
            String RetStr3 = OutArray.getString(2);
            String RetStr4 = OutArray.getString(3);
            RetObj = new org.json.JSONObject();
            //注意：RetObj.put("RetArgu1", RetStr1);和RetObj.putOpt("RetArgu1", RetStr1);的区别！
            RetObj.putOpt("RetArgu1", RetStr1);
            RetObj.putOpt("RetArgu2", RetStr2);
            RetObj.putOpt("RetArgu3", RetStr3);
            RetObj.putOpt("RetArgu4", RetStr4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return JSUtil.wrapJsVar(RetObj);
    }

    //同步调用并同步返回Native执行结果
    //在uni-app JS层synchornize方式调用：returnStr = PluginModule.PluginTestFunctionSync(1,2,3,4);
    public String PluginTestFunctionSync(IWebview pWebview, JSONArray array) {

        // Missing arguments become empty strings, so a call with (1,2) returns "1-2--".
        String RetStr1 = array.optString(0);
        String RetStr2 = array.optString(1);
        String RetStr3 = array.optString(2);
        String RetStr4 = array.optString(3);
        String RetStr = RetStr1 + "-" + RetStr2 + "-" + RetStr3 + "-" + RetStr4;

        return JSUtil.wrapJsVar(RetStr, true);
    }
}
