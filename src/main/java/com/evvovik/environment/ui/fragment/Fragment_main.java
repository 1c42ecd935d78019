/*
 * Runs one meeting screen. It logs into the messaging client under the numeric id from the
 * launching intent, joins the messaging channel named by the room id and reads its attributes.
 * Only after that does it create the audio/video engine and join the call. Participants are
 * RtcBean rows split between rtclist, shown in a two-column video grid, and bottomlist, shown in a
 * horizontal strip for anyone whose camera and microphone are both off; addBottom and delectBottom
 * move rows between the two after every camera or microphone change. Channel text messages are
 * JSON objects with a numeric code: 101 is chat, and other codes change muting, focus,
 * screen-share state or remove the local user. MainActivity is reached through casts to keep its
 * toolbar buttons in step, and leaving runs engine leave, channel leave, logout and activity
 * finish in that order.
 */
package com.evvovik.environment.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvovik.environment.MainActivity;
import com.evvovik.environment.adapter.ChatMessageAdapter;
import com.evvovik.environment.adapter.RtcAdapter;
import com.evvovik.environment.adapter.UserAdapter;
import com.evvovik.environment.base.BaseFragment;
import com.evvovik.environment.bean.AttributeBean;
import com.evvovik.environment.bean.GetMsgBean;
import com.evvovik.environment.bean.MemberBean;
import com.evvovik.environment.bean.MessageBean;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.bean.UserBean;
import com.evvovik.environment.config.NetURL;
import com.evvovik.environment.netUtil.NoCallServer;
import com.evvovik.environment.netUtil.NoHttpListener;
import com.evvovik.environment.rtc.AgoraEventHandler;
import com.evvovik.environment.rtm.ChatManager;
import com.evvovik.environment.ui.activity.MemberActivity;
import com.evvovik.environment.utils.FileUtil;
import com.evvovik.environment.utils.SPCache;
import com.evvovik.environment.utils.StringUtil;
import com.evvovik.environment.utils.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.ss.ScreenSharingClient;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmAttribute;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import plus.H5009A411.R;

public class Fragment_main extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Rows for participants whose camera and microphone are both off; userAdapter shows them in
     * the horizontal strip instead of the video grid.
     */
    List<RtcBean> bottomlist = new ArrayList<>();
    /**
     * Snapshot of bottomlist taken before a loop, so delectBottom and removeRemoteUser can remove
     * from bottomlist while iterating over a list that does not change under them.
     */
    List<RtcBean> copybottomlist = new ArrayList<>();
    /**
     * Created in joinChannel only once the channel attributes have arrived, so it is null before
     * that point; stopBroadcast, onStop and onDestroy check it for that reason.
     */
    public RtcEngine mRtcEngine;
    private RtmClient mRtmClient;

    RecyclerView myrecyclerview;
    RecyclerView recycleview;
    private RtmChannel mRtmChannel;
    private VideoEncoderConfiguration mVEC;

    /**
     * numberid is the local user id from the intent, used both as the messaging login name (as a
     * string) and as the engine uid; focusid is the uid holding focus, taken from the channel
     * attributes or from code 1000 messages.
     */
    private int numberid=0,focusid=0;
    /**
     * Name of both the messaging channel and the engine channel.
     */
    private String  roomid="";
    /**
     * hostid is the uid whose row gets the teacher name with the host suffix and whose leaving
     * ends the meeting here; screenuid is the uid the screen-sharing client joins under, and its
     * arrival or departure drives MainActivity instead of creating a row.
     */
    private int hostid=0,screenuid=0;
    private ScreenSharingClient mSSClient;


    EditText message_edittiext;
    RecyclerView message_list;
    RtcAdapter rtcAdapter;
    UserAdapter userAdapter;

    /**
     * Parsed from the first channel attribute in getChannelAttributes; stays null when the channel
     * has none, and serves as the payload for the share broadcasts until a code 1000 message has
     * been received.
     */
    AttributeBean attributeBean;
    /**
     * Rows in the video grid. The adapter is given this same list, so every add or remove here
     * must be followed by the matching notify call with the same index.
     */
    List<RtcBean> rtclist =new ArrayList<>();
    /**
     * Snapshot of rtclist used by addBottom, removeRemoteUser and getFocus so they can remove from
     * rtclist while looping.
     */
    List<RtcBean> rtclistcopy =new ArrayList<>();
    /**
     * Every row created so far, from both lists; addFocus searches it to put the focus row back.
     * onUserJoined rebuilds it from bottomlist and rtclist, and startBroadcast appends the local
     * row.
     */
    List<RtcBean> backups =new ArrayList<>();

    /**
     * Row taken out of the grid by getFocus; addFocus reads it and resets it to null, and
     * startMemberActivity lists it while it is set.
     */
    RtcBean focusRtc;
    /**
     * Called from onCreateView each time a view is created. The chat manager is built first
     * because initView takes the messaging client from it. The permission checks are chained:
     * storage is checked only when both audio and camera are already granted. Any failing check
     * requests all three permissions at once, and initView runs whatever the outcome.
     */
    public void initialization() {

        mChatManager = new ChatManager(getActivity());
        mChatManager.init();

        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) && checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
            checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID);
        }

        initView();
    }

    /**
     * Channel-wide flags saying whether the microphone and camera are allowed. They start true,
     * are set from the channel attributes and from code 1000 messages, and decide the local row's
     * initial mute state in startBroadcast. The code 1000 handler compares the new values with
     * these to see whether anything changed.
     */
    boolean audioState=true,videoState=true;

    /**
     * Returns true when the permission is granted. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS array and returns false at once, without waiting for the user's
     * answer.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }



    /**
     * Reads numberid (0 when the extra is absent) and roomid from the activity intent, binds the
     * views and starts the asynchronous login. Everything that depends on the login (publishing
     * this user's attributes, then joining the channel) happens in the login callback. The grid,
     * chat list and send button are set up in the lines after the login call.
     */
    public void initView(){

        numberid=getActivity().getIntent().getIntExtra("numberid",0);
        roomid=getActivity().getIntent().getStringExtra("roomid");
        recycleview=(RecyclerView)view.findViewById(R.id.recycleview);
        lin_chat=(LinearLayout)view.findViewById(R.id.lin_chat);
        message_list=(RecyclerView)view.findViewById(R.id.message_list);
        message_edittiext=(EditText)view.findViewById(R.id.message_edittiext);
        selection_chat_btn=(TextView)view.findViewById(R.id.selection_chat_btn);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleview.setLayoutManager(manager);
        userAdapter = new UserAdapter(getActivity());
        recycleview.setAdapter(userAdapter);

        // Login uses no token and the id as a string. On success, setUserdata publishes the name
        // and avatar and createAndJoinChannel starts the channel chain. A failure is only logged,
        // and the screen then never joins a channel.
        mRtmClient = mChatManager.getRtmClient();
        mRtmClient.login(null, numberid+"", new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试***登陆成功","成功");
                // The follow-up calls touch views and the shared lists, so they run on the UI
                // thread rather than in the callback's thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserdata();
                        createAndJoinChannel();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d("开发者测试***登陆失败","失败");
            }
        });

        // Connection state changes from the messaging client go to MyRtmClientListener, which
        // leaves the channel on reason 8.
        mClientListener = new MyRtmClientListener();
        mChatManager.registerListener(mClientListener);


        myrecyclerview=(RecyclerView)view.findViewById(R.id.myrecycleview);
        // Two-column grid whose row widths depend on the adapter's item view type. ITEM_THREE
        // takes one column. ITEM_TWO takes the full row only at position 0 and one column
        // elsewhere. Any other type takes the full row. For example, with three ITEM_TWO rows, row
        // 0 spans both columns and rows 1 and 2 sit side by side below it.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = myrecyclerview.getAdapter().getItemViewType(position);
                if (type==RtcAdapter.ITEM_THREE){
                    return 1;
                }else if (type==RtcAdapter.ITEM_TWO){
                    // only the first item of this type spans the full row
                    if (position==0){
                        return 2;
                    }else {
                        return 1;
                    }
                }else {
                    return 2;
                }
            }
        });
        myrecyclerview.setLayoutManager(gridLayoutManager);
        rtcAdapter = new RtcAdapter(getActivity());
        myrecyclerview.setAdapter(rtcAdapter);
        // The adapter gets rtclist itself, not a copy, so later changes to rtclist are what it
        // shows.
        rtcAdapter.setRtclist(rtclist);
        // With no item animator, the frequent partial updates (each volume report refreshes every
        // grid row) redraw rows in place instead of animating.
        myrecyclerview.setItemAnimator(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageAdapter = new ChatMessageAdapter(getActivity(),mMessageList);
        message_list.setLayoutManager(linearLayoutManager);
        message_list.setAdapter(mMessageAdapter);
        // Empty text is ignored, but the field is cleared either way. A non-empty message is first
        // added to the local list as the user's own message and scrolled into view, then sent to
        // the channel as JSON. Because userbean starts as an empty entry rather than null, the
        // null checks pass and name and avatar may be null until a member lookup fills userbean.
        selection_chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message=message_edittiext.getText().toString();
                if (!message.equals("")){
                    GetMsgBean msgBean = new GetMsgBean();
                    msgBean.setMsg(message);
                    msgBean.setBeSelf(true);
                    if (userbean!=null){
                        msgBean.setName(userbean.getName());
                        msgBean.setAvatar(userbean.getAvatar());
                    }
                    mMessageList.add(msgBean);
                    mMessageAdapter.notifyItemInserted(mMessageList.size()-1);
                    message_list.scrollToPosition(mMessageList.size()-1);

                    // Payload read by the receivers' code 101 branch; the code is put as the
                    // string "101", while the share broadcasts put an integer.
                    HashMap map = new HashMap();
                    map.put("code","101");
                    map.put("msg",message);
                    if(userbean!=null){
                        map.put("name",userbean.getName());
                        map.put("avatar",userbean.getAvatar());
                    }
                    String s = JSONObject.toJSONString(map);
                    sendMessage(s);
                }
                message_edittiext.setText("");
            }
        });
    }
    /**
     * Publishes name and avatar as this user's messaging attributes, which other clients read
     * through getUserAttributes. Both come from the cached room info, and an empty avatar is
     * replaced by a fixed default image address. The result is ignored on success and on failure.
     */
    public void setUserdata(){
        List<RtmAttribute> list = new ArrayList<>();
        list.add(new RtmAttribute("name",SPCache.getInstance().getRoomInfo().getName()));
        if(!StringUtil.isEmpty(SPCache.getInstance().getRoomInfo().getAvatar())) {
            list.add(new RtmAttribute("avatar",SPCache.getInstance().getRoomInfo().getAvatar()));
        }else {
            list.add(new RtmAttribute("avatar","https://gw.alipayobjects.com/zos/rmsportal/BiazfanxmamNRoxxVxka.png"));
        }
        mRtmClient.setLocalUserAttributes(list, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden chat panel gives its layout space back.
     */
    public void showChat(boolean isShow){
        if(isShow){
            lin_chat.setVisibility(View.VISIBLE);
        }else {
            lin_chat.setVisibility(View.GONE);
        }
    }


    LinearLayout lin_chat;
    /**
     * Needs the engine, which exists only after getChannelAttributes has called joinChannel.
     */
    public void switchCamera(){
        mRtcEngine.switchCamera();
    }
    /**
     * Key 0 unmutes every remote audio stream and any other value mutes them all; only playback
     * changes, and the local microphone keeps its state.
     */
    public void closeOrOpenSpaker(int key){
        if(key==0){//打开
            Log.d("开发者测试***","开启全部声音");
            mRtcEngine.muteAllRemoteAudioStreams(false);
        }else{
            Log.d("开发者测试***","关闭全部声音");
            mRtcEngine.muteAllRemoteAudioStreams(true);
        }
    }

    /**
     * isHostoperation marks a close forced by a host command. It is consumed here and leaves
     * isVideoState, the user's own choice, untouched, so a later unlock can restore that choice. A
     * user-driven close records isVideoState as false. Only a local row in the grid is muted and
     * marked camera-off, and addBottom then moves it to the strip if the microphone is off too.
     */
    public void setVideoClose(){
        Log.d("开发者测试***打印操作","关闭摄像头");

        if(isHostoperation){
            isHostoperation=false;
        }else {
            isVideoState=false;
        }

        for(int i=0;i<rtclist.size();i++){
            if(rtclist.get(i).getUid()==numberid){
                mRtcEngine.muteLocalVideoStream(true);
                rtclist.get(i).setCanvideo(false);
                rtcAdapter.notifyItemChanged(i,"camera");
            }
        }
        addBottom();
    }
    /**
     * Same isHostoperation handling as setVideoClose. The local row is updated wherever it is. In
     * bottomlist only its flag is set, because there is no grid view to refresh. In rtclist the
     * flag is set and the row gets a "camera" refresh. delectBottom then lifts the row back into
     * the grid now that one device is on.
     */
    public void setVideoOpen(){
        Log.d("开发者测试***打印操作","打开摄像头");

        if(isHostoperation){
            isHostoperation=false;
        }else {
            isVideoState=true;
        }

        for(RtcBean rtcBean:bottomlist){
            if(rtcBean.getUid()==numberid){
                mRtcEngine.muteLocalVideoStream(false);
                rtcBean.setCanvideo(true);
            }
        }
        for (int i=0;i<rtclist.size();i++){
            if(rtclist.get(i).getUid()==numberid){
                mRtcEngine.muteLocalVideoStream(false);
                rtclist.get(i).setCanvideo(true);
                rtcAdapter.notifyItemChanged(i,"camera");
            }
        }
        delectBottom();
    }
    /**
     * Microphone counterpart of setVideoClose, using isAudioState and the "estoppel" refresh
     * payload.
     */
    public void setAudioClose(){
        Log.d("开发者测试***打印操作","关闭麦克风");
        if(isHostoperation){
            isHostoperation=false;
        }else {
            isAudioState=false;
        }
        for(int i=0;i<rtclist.size();i++){
            if(rtclist.get(i).getUid()==numberid){
                mRtcEngine.muteLocalAudioStream(true);
                rtclist.get(i).setCanaudio(false);

                rtcAdapter.notifyItemChanged(i,"estoppel");
            }
        }
        addBottom();
    }
    /**
     * Microphone counterpart of setVideoOpen: updates the local row in either list, then lets
     * delectBottom move it back into the grid.
     */
    public void setAudioOpen(){
        Log.d("开发者测试***打印操作","打开麦克风");
        if(isHostoperation){
            isHostoperation=false;
        }else {
            isAudioState=true;
        }

        for(RtcBean rtcBean:bottomlist){
            if(rtcBean.getUid()==numberid){
                mRtcEngine.muteLocalAudioStream(false);
                rtcBean.setCanaudio(true);
            }
        }

        for(int i=0;i<rtclist.size();i++){
            if(rtclist.get(i).getUid()==numberid){
                mRtcEngine.muteLocalAudioStream(false);
                rtclist.get(i).setCanaudio(true);
                rtcAdapter.notifyItemChanged(i,"estoppel");
            }
        }
        delectBottom();
    }


    /**
     * Moves every grid row with both camera and microphone off into bottomlist. It loops over a
     * snapshot and looks each row up again with indexOf, because earlier removals shift positions.
     * For example, with rows A, B, C where A and B are both off, A is removed at index 0, and B is
     * then found at index 0 as well, not 1. The range refresh after each removal lets rows behind
     * the gap recompute their position-dependent spans.
     */
    public void addBottom(){

        rtclistcopy.clear();
        rtclistcopy.addAll(rtclist);

        for(int i=0;i<rtclistcopy.size();i++){
            if(rtclistcopy.get(i).isCanvideo()==false&&rtclistcopy.get(i).isCanaudio()==false){

                int j = rtclist.indexOf(rtclistcopy.get(i));
                rtclist.remove(j);
                bottomlist.add(rtclistcopy.get(i));

                rtcAdapter.notifyItemRemoved(j);
                rtcAdapter.notifyItemRangeChanged(j, rtclist.size()-j);

            }
        }
        userAdapter.setDatas(bottomlist);
    }
    /**
     * Reverse of addBottom: any strip row with camera or microphone on is appended to the grid,
     * but only while the grid holds fewer than 17 rows. A row that does not fit stays in the strip
     * with its flag on and is tried again on the next call. For example, with 16 grid rows and two
     * rows returning, the first is appended, making 17, and the second stays in the strip.
     */
    public void delectBottom(){
        copybottomlist.clear();
        copybottomlist.addAll(bottomlist);

        for(int i=0;i<copybottomlist.size();i++){

            if(copybottomlist.get(i).isCanaudio()==true||copybottomlist.get(i).isCanvideo()==true){
                if (rtclist.size()<17){
                    rtclist.add(copybottomlist.get(i));
                    rtcAdapter.notifyItemInserted(rtclist.size()-1);
                    rtcAdapter.notifyItemChanged(rtclist.size()-1);
                    bottomlist.remove(copybottomlist.get(i));
                }
            }
        }
        userAdapter.setDatas(bottomlist);
    }
    /**
     * Creates the engine with the app id from the cached room info and mHandler as its event
     * handler. It sets the broadcaster role, turns on video and dual-stream mode, and asks for a
     * volume report every 500 ms with smoothing 3 and local voice detection. Registering this
     * fragment with mHandler is what routes the engine events to the overrides below. Creation
     * errors are only printed.
     */
    private void joinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getActivity(), SPCache.getInstance().getRoomInfo().getAppId(), mHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            mRtcEngine.enableVideo();

            mRtcEngine.enableDualStreamMode(true);
            mRtcEngine.setLogFile(FileUtil.initializeLogFile(getActivity()));
            mRtcEngine.enableAudioVolumeIndication(500, 3, true);
            mHandler.addHandler(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        configVideo();
        // Joins without a token under numberid, so the engine uid matches the messaging login id;
        // onJoinChannelSuccess then creates the local row.
        mRtcEngine.joinChannel(null, roomid, "", numberid);
        // The screen-sharing client is prepared here; startScreenSharing uses mVEC, which
        // setupVideoProfile fills in on the next line. Applying mVEC also replaces the encoder
        // settings that configVideo set.
        mSSClient = ScreenSharingClient.getInstance();
        mSSClient.setListener(mListener);

        setupVideoProfile();
    }
    /**
     * Second step of the start-up chain. The member list and channel attributes are requested only
     * after the join succeeds, and both run on the UI thread. A failed join ends the chain with
     * nothing logged.
     */
    private void createAndJoinChannel() {
        // step 1: create a channel instance
        mRtmChannel = mRtmClient.createChannel(roomid, new MyChannelListener());

        // step 2: join the channel
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试***加入房间状态","加入房间成功");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getChannelMemberList();
                        getChannelAttributes();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * userids holds engine uids as strings: the local uid and each remote that joined the call.
     * joinedids holds the messaging channel members present at join time and supplies the ids for
     * the member lookup in getMember. joinedids is filled only once; members who join later reach
     * the directory through getUserAttributes.
     */
    List<String> userids = new ArrayList<>();
    List<String> joinedids = new ArrayList<>();
    /**
     * Either this callback or onJoinChannelSuccess can arrive first, and getMember runs only after
     * both. If the engine join came first, getMember found joinedids empty and returned, and
     * userids already holds the local uid, so it is called again here.
     */
    private void getChannelMemberList() {
        mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> responseInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0;i<responseInfo.size();i++) {
                          joinedids.add(responseInfo.get(i).getUserId());
                        }
                        // the RTC join came first and found no ids to ask for
                        if (!userids.isEmpty()) {
                            getMember();
                        }
                    }
                });

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("开发者测试**", "failed to get channel members, err: " + errorInfo.getErrorCode());
            }
        });
    }


    /**
     * Engine callback moved to the UI thread. Only two cases act. State 0 with reason 5 marks the
     * remote grid row camera-off and may move it to the strip. State 2 with reason 6 or 0 marks
     * the row camera-on in either list and may move it back. State 1 and all other combinations
     * are ignored.
     */
    @Override
    public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, final int elapsed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("开发者测试*****打印远端视频状态变化",uid+"***"+state+"&&&&&"+reason+"$$$$$$$"+elapsed);

                switch (state){
                    case 0:
                        // reason 5：远端用户停止发送视频流
                        if (reason==5){


                            for(int i=0;i<rtclist.size();i++){
                                if(rtclist.get(i).getUid()==uid){
                                    rtclist.get(i).setCanvideo(false);
                                    rtcAdapter.notifyItemChanged(i,"camera");
                                }
                            }

                            addBottom();

                        }
                        break;
                    case 1:
                        break;
                    case 2://解码
                        if(reason==6|| reason==0) {
                            // Strip rows have no grid view to refresh, so only their flag is set;
                            // delectBottom then moves them up.
                            for (RtcBean rtcBean : bottomlist) {
                                if (rtcBean.getUid() == uid) {
                                    rtcBean.setCanvideo(true);
                                }
                            }
                            for (int i = 0; i < rtclist.size(); i++) {
                                if (rtclist.get(i).getUid() == uid) {
                                    rtclist.get(i).setCanvideo(true);
                                    rtcAdapter.notifyItemChanged(i, "camera");
                                }
                            }
                            delectBottom();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Microphone counterpart of onRemoteVideoStateChanged, with the same state and reason cases
     * and the "estoppel" refresh payload.
     */
    @Override
    public void onRemoteAudioStateChanged(final int uid, final int state, final int reason, final int elapsed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("开发者测试*****打印远端音频状态变化",uid+"***"+state+"&&&&&"+reason+"$$$$$$$"+elapsed);

                switch (state){
                    case 0:
                        // reason 5：远端用户停止发送音频流
                        if (reason==5){

                            for(int i=0;i<rtclist.size();i++){
                                if(rtclist.get(i).getUid()==uid){
                                    rtclist.get(i).setCanaudio(false);
                                    rtcAdapter.notifyItemChanged(i,"estoppel");
                                }
                            }
                            addBottom();

                        }
                        break;
                    case 1:
                        break;
                    case 2://解码
                        if(reason==6|| reason==0) {

                            // As for video, a strip row only has its flag set here and is lifted
                            // by the delectBottom call below.
                            for (RtcBean rtcBean : bottomlist) {
                                if (rtcBean.getUid() == uid) {
                                    rtcBean.setCanaudio(true);
                                }
                            }
                            for (int i = 0; i < rtclist.size(); i++) {
                                if (rtclist.get(i).getUid() == uid) {
                                    rtclist.get(i).setCanaudio(true);
                                    rtcAdapter.notifyItemChanged(i, "estoppel");
                                }
                            }
                            delectBottom();
                        }
                        break;
                }
            }
        });
    }


    /**
     * The screen-sharing uid is not a participant: its arrival makes MainActivity show the shared
     * screen, and nothing is recorded. Any other uid is added to userids and starts in the strip,
     * then moves into the grid once a stream state callback sets a flag on and delectBottom runs.
     * backups is rebuilt from both lists so addFocus can find the new row. getUserAttributes then
     * fetches the name and avatar.
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(uid==screenuid){
                    ((MainActivity)getActivity()).showScreen();
                    return;
                }
                userids.add(uid+"");
                Log.d("开发者测试****新的观众加入","观众id"+uid);

                RtcBean rtcBean = new RtcBean();
                // Binds a new renderer view to this remote uid now, so video appears as soon as
                // the row reaches the grid.
                rtcBean.setSurfaceView(prepareRtcVideo(uid, false));
                rtcBean.setUid(uid);

                if (uid==focusid){
                    rtcBean.setFocus(true);
                }else {
                    rtcBean.setFocus(false);
                }
                bottomlist.add(rtcBean);
                userAdapter.setDatas(bottomlist);

                backups.clear();
                backups.addAll(bottomlist);
                backups.addAll(rtclist);

                getUserAttributes(uid+"");
            }
        });
    }

    /**
     * Creates a new renderer view bound to the screen-sharing uid in fit mode (see
     * prepareRtcVideo); each call binds a fresh view.
     */
    public SurfaceView getSurface(){
        return prepareRtcVideo(screenuid,false);
    }
    /**
     * Three outcomes. The screen-sharing uid closes the shared screen in MainActivity. The host's
     * uid shows a toast and, 2 seconds later, stopBroadcast ends the meeting for this client. Any
     * other uid is removed by removeRemoteUser.
     */
    @Override
    public void onUserOffline(final int uid, int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("开发者测试***打印退出用户id",uid+"");
                userids.remove(uid+"");
                if(uid==screenuid){
                    ((MainActivity)getActivity()).closeScreen();
                }else
                if (uid==hostid){

                    ToastUtils.getIntance().showToast("会议已结束");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopBroadcast();
                        }
                    },2000);
                }else {
                    removeRemoteUser(uid);
                }
            }
        });
    }

    /**
     * An empty report changes nothing, so the speaking marks stay as they were. Otherwise each
     * grid row is cleared and then marked speaking if any report entry for its uid has a volume
     * above 10. For example, the reports [{uid 0, volume 40}, {uid 7, volume 5}] mark only the
     * local row (uid numberid) speaking and leave uid 7 and all other rows cleared.
     */
    @Override
    public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfos, int i) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(audioVolumeInfos.length>0) {
                    for(int i=0;i<rtclist.size();i++) {
                        rtclist.get(i).setSpeak(false);
                        for (IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo : audioVolumeInfos) {
                            // the local user is reported with uid 0
                            if ((rtclist.get(i).getUid() == audioVolumeInfo.uid || rtclist.get(i).getUid() == numberid && audioVolumeInfo.uid == 0) && audioVolumeInfo.volume>10){
                                rtclist.get(i).setSpeak(true);
                            }

                            rtcAdapter.notifyItemChanged(i,"speak");
                        }
                    }
                }
            }
        });

    }

    /**
     * Local join completed: records the local uid and creates the local row in startBroadcast.
     * getMember sends its request only if the messaging member list has already arrived.
     */
    @Override
    public void onJoinChannelSuccess(String s, final int uid, int i) {
        super.onJoinChannelSuccess(s, uid, i);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userids.add(uid+"");
                startBroadcast();
                getMember();
            }
        });

    }

    /**
     * Unbinds the uid's remote video if it has a grid row, then removes its rows from rtclist and
     * bottomlist. Both removals work from snapshots so the loops are not upset, and the strip list
     * is then passed back to userAdapter. Member directory entries are removed separately by
     * delectUser.
     */
    private void removeRemoteUser(int uid) {

        userids.remove(uid+"");

        Iterator<RtcBean> iterator = rtclist.iterator();
        while (iterator.hasNext()){
            if (iterator.next().getUid()==uid){
                removeRtcVideo(uid, false);
            }
        }

        rtclistcopy.clear();
        rtclistcopy.addAll(rtclist);

        for(int i=0;i<rtclistcopy.size();i++){
            if (rtclistcopy.get(i).getUid()==uid){
                rtclist.remove(i);

                rtcAdapter.notifyItemRemoved(i);
                rtcAdapter.notifyItemRangeChanged(i, rtclist.size()-1);
            }
        }

        copybottomlist.clear();
        copybottomlist.addAll(bottomlist);

        for (RtcBean rtcBean:copybottomlist){
            if (rtcBean.getUid()==uid){
                bottomlist.remove(rtcBean);
            }
        }
        userAdapter.setDatas(bottomlist);

    }

    /**
     * Builds the local row from the channel-wide audioState and videoState. A false flag mutes
     * that local stream and sets the matching toolbar button to checked, which here means off.
     * With both flags off the row goes to the strip, otherwise to the grid, and in both cases into
     * backups. prepareRtcVideo has already unmuted both streams, so the mute calls after it decide
     * the final state.
     */
    public void startBroadcast(){
        SurfaceView surface = prepareRtcVideo(numberid, true);
        RtcBean rtcBean = new RtcBean();
        rtcBean.setSurfaceView(surface);
        rtcBean.setUid(numberid);
        rtcBean.setSelf(true);

        if(videoState==true){
            rtcBean.setCanvideo(true);
            mRtcEngine.muteLocalVideoStream(false);
            ((MainActivity)getActivity()).setVideoUnchecked();
        }else {
            rtcBean.setCanvideo(false);
            mRtcEngine.muteLocalVideoStream(true);
            ((MainActivity)getActivity()).setVideoChecked();
        }
        if(audioState==true){
            rtcBean.setCanaudio(true);
            mRtcEngine.muteLocalAudioStream(false);
            ((MainActivity)getActivity()).setAudioUnchecked();
        }else {
            rtcBean.setCanaudio(false);
            mRtcEngine.muteLocalAudioStream(true);
            ((MainActivity)getActivity()).setAudioChecked();
        }

        if(numberid==focusid){
            rtcBean.setFocus(true);
        }else {
            rtcBean.setFocus(false);
        }

        if (videoState==false&&audioState==false){
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.muteLocalAudioStream(true);

            bottomlist.add(rtcBean);
            userAdapter.setDatas(bottomlist);
        }else {
            rtclist.add(rtcBean);
            rtcAdapter.setRtclist(rtclist);
        }
        backups.add(rtcBean);

        // Only the participant holding focus may start a share; every other participant gets the
        // share button disabled.
        if(focusid==numberid){
            ((MainActivity)getActivity()).setShareCanClick(1);
        }else {
            ((MainActivity)getActivity()).setShareCanClick(0);
        }

    }
    /**
     * Leaves and destroys the engine, then leaves the messaging channel; rtmLeave continues with
     * logout and finishing the activity. leaveChannel is called a second time inside the log
     * statement to record its return code.
     */
    public void stopBroadcast(){
        if(mRtcEngine!=null){

            mRtcEngine.leaveChannel();
            Log.d("开发者测试****打印退出结果",""+mRtcEngine.leaveChannel());

            RtcEngine.destroy();
        }


        if(mRtmChannel!=null){
            rtmLeave();
        }

    }

    /**
     * Any running screen share is stopped first, because stopScreenSharing sends its code 601
     * notice over this channel before leaving. Logout is posted to handler only after a successful
     * leave; a failed leave ends the chain.
     */
    public void rtmLeave(){

        if(mSS){
            stopScreenSharing();
        }

        mRtmChannel.leave(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mRtmClient!=null){
                            rtmLogout();
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }
    /**
     * Removes the fragment from the engine event dispatcher before logging out, so no further
     * engine callbacks reach it; the activity is finished on the main thread only after a
     * successful logout.
     */
    public void rtmLogout(){
        mHandler.removeHandler(this);
        mRtmClient.logout(new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试****打印trm退出状态","退出成功");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // null when the leave came from onDestroy: the screen is gone already
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d("开发者测试****打印trm退出状态","退出失败");
            }
        });
    }

    /**
     * Each case has an empty body, so a click routed here has no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mute_local:
                break;
            case R.id.closevideo:
                break;
            case R.id.close_speaker:
                break;
        }
    }
    /**
     * Third step of the start-up chain, and the point where the engine is created. joinChannel
     * runs before the attributes are read, so the engine exists when the open and close calls
     * below use it. Only the first attribute's value is parsed, as AttributeBean. With no
     * attributes the defaults stay: audio and video allowed, focusid, hostid and screenuid all 0,
     * and attributeBean null.
     */
    public void getChannelAttributes(){
        mRtmClient.getChannelAttributes(roomid, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(final List<RtmChannelAttribute> responseInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        joinChannel();

                        if(responseInfo!=null&&responseInfo.size()>0) {
                            Log.d("开发者测试***打印频道属性",responseInfo.get(0).getValue());

                            attributeBean = JSONObject.parseObject(responseInfo.get(0).getValue(), AttributeBean.class);
                            // These values are set in this UI-thread task, before the posted
                            // onJoinChannelSuccess task can run startBroadcast, which reads
                            // audioState and videoState to set up the local row.
                            audioState = attributeBean.isIsaudio();
                            videoState=attributeBean.isIsvideo();
                            focusid = attributeBean.getFocus();
                            hostid= attributeBean.getUid();
                            screenuid=attributeBean.getScreenuid();
                            isscreen = attributeBean.isIsscreen();

                            // Saved under the same keys that the code 1000 handler writes.
                            SPCache.getInstance().saveBoolean("isscreen",isscreen);
                            SPCache.getInstance().saveInt("focusid",focusid);

                            // isHostoperation is false here, so these open and close calls also
                            // set isAudioState and isVideoState to match the channel flags.
                            if(audioState){
                                ((MainActivity)getActivity()).setAudioUnchecked();
                                ((MainActivity)getActivity()).setAudioCanClick(1);
                                setAudioOpen();
                            }else {
                                ((MainActivity)getActivity()).setAudioChecked();
                                ((MainActivity)getActivity()).setAudioCanClick(0);
                                setAudioClose();
                            }
                            if(videoState){
                                ((MainActivity)getActivity()).setVideoUnchecked();
                                ((MainActivity)getActivity()).setVideoCanClick(1);
                                setVideoOpen();
                            }else {
                                ((MainActivity)getActivity()).setVideoChecked();
                                ((MainActivity)getActivity()).setVideoCanClick(0);
                                setVideoClose();
                            }
                            // isexistence records that the share is already shown, so the next
                            // code 1000 message with the screen flag on does not open it a second
                            // time. The focus holder gets share state 0 and every other
                            // participant gets 1.
                            if(isscreen){
                                if(attributeBean.getFocus()==numberid){
                                    ((MainActivity)getActivity()).setShareIsChecked(0);

                                    // (1)本机
                                }else {
                                    ((MainActivity)getActivity()).setShareIsChecked(1);
                                    // (2)通知打开
                                }
                                isexistence=true;
                            }
                        }else {
                            Log.d("开发者测试****获取房间属性","获取失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * Unless rowsBeans already has this id, it adds a member entry built from the user's name and
     * avatar attributes. It then copies names and avatars from rowsBeans to matching rows in both
     * lists; host rows get the teacher name with the host suffix. Last, it refreshes userbean and
     * the member count. An empty attribute list does nothing. Integer.parseInt needs userid to be
     * numeric.
     */
    public void getUserAttributes(final String userid){
        mRtmClient.getUserAttributes(userid, new ResultCallback<List<RtmAttribute>>() {
            @Override
            public void onSuccess(final List<RtmAttribute> responseInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(responseInfo!=null&&responseInfo.size()>0) {

                            boolean known=false;

                            // Duplicate check, so a member already loaded by getMember or seen
                            // before is not counted twice in the member total.
                            for (MemberBean.RowsBean rowsBean:rowsBeans){
                                if(rowsBean.getId()==Integer.parseInt(userid)){
                                    known=true;
                                }
                            }

                            if (known==false){
                                MemberBean.RowsBean bean = new MemberBean.RowsBean();
                                bean.setId(Integer.parseInt(userid));
                                for (RtmAttribute rt:responseInfo){
                                    Log.d("开发者测试",rt.getValue());
                                    if(rt.getKey().equals("name")){
                                        bean.setName(rt.getValue());
                                    }
                                    if(rt.getKey().equals("avatar")){
                                        bean.setAvatar(rt.getValue());
                                    }
                                }
                                rowsBeans.add(bean);
                            }

                            for (int i=0;i<rtclist.size();i++){
                                for (MemberBean.RowsBean rowsBean:rowsBeans){
                                    if (rtclist.get(i).getUid()==rowsBean.getId()){
                                        // Host rows show the teacher name from the cached room
                                        // info with a suffix, not the name from the directory.
                                        if (rtclist.get(i).getUid()==hostid) {
                                            rtclist.get(i).setName(SPCache.getInstance().getRoomInfo().getRtcRoom().getTeacherName() + "(主持人)");
                                        }else {
                                            rtclist.get(i).setName(rowsBean.getName());
                                        }
                                        rtclist.get(i).setAvatar(rowsBean.getAvatar());
                                        rtcAdapter.notifyItemChanged(i,"name");
                                    }
                                }
                            }

                            for(RtcBean rtc:bottomlist){
                                for (MemberBean.RowsBean rowsBean:rowsBeans){
                                    if (rtc.getUid()==rowsBean.getId()){
                                        if (rowsBean.getId()==hostid) {
                                            rtc.setName(SPCache.getInstance().getRoomInfo().getRtcRoom().getTeacherName() + "(主持人)");
                                        }else {
                                            rtc.setName(rowsBean.getName());
                                        }
                                        rtc.setAvatar(rowsBean.getAvatar());
                                    }
                                }
                            }

                            for(MemberBean.RowsBean rb:rowsBeans){
                                if(rb.getId()==numberid){
                                    userbean=rb;
                                }
                            }
                            userAdapter.setDatas(bottomlist);

                            ((MainActivity)getActivity()).setMember(rowsBeans.size()+"");
                        }
                    }
                });

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * Removes every directory entry with that id, looping over a copy so rowsBeans can be changed,
     * and then updates the member count. Participant rows are removed separately by onUserOffline.
     */
    public void delectUser(String userid){
       List<MemberBean.RowsBean> list = new ArrayList<>();
        list.addAll(rowsBeans);
        for (MemberBean.RowsBean rowsBean:list){
            if(rowsBean.getId()==Integer.parseInt(userid)){
                rowsBeans.remove(rowsBean);
            }
        }
        ((MainActivity)getActivity()).setMember(rowsBeans.size()+"");
    }

    /**
     * Sends the text to the whole channel; the result is only logged.
     */
    private void sendMessage(String msg) {

        RtmMessage message = mRtmClient.createMessage();
        message.setText(msg);
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试**打印结果","成功");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d("开发者测试**错误结果",errorInfo.getErrorCode()+"");
            }
        });
    }

    /**
     * Broadcasts the room state with the screen flag set, wrapped as {code 1000, msg}. It reuses
     * the last code 1000 payload received (sendmessage) and uses attributeBean when none has
     * arrived. Other clients then run their code 1000 handling, which opens the share. On success
     * MainActivity switches to page 0 and marks sharing as checked. The "isscreen" flag is saved
     * before sending.
     */
    public void sendChannelMessage(){
        SPCache.getInstance().saveBoolean("isscreen",true);

        Object msg =null;
        if(sendmessage!=null){
            sendmessage.setIsscreen(true);
            msg = JSONObject.toJSON(sendmessage);
        }else {
            attributeBean.setIsscreen(true);
            msg = JSONObject.toJSON(attributeBean);
        }

        HashMap map = new HashMap();
        map.put("code",1000);
        map.put("msg",msg);

        RtmMessage message = mRtmClient.createMessage();
        message.setText(JSONObject.toJSONString(map));
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试**打印结果","fragment****发送成功");

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).changeViewpage(0);
                        ((MainActivity)getActivity()).setShareIsChecked(0);
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });

    }
    /**
     * Only the focus holder may cancel; anyone else returns at once. Otherwise it sends the same
     * code 1000 broadcast as sendChannelMessage with the screen flag cleared, so receivers whose
     * isexistence is set close their share.
     */
    public void sendcancelShare(){
        if(focusid!=numberid){
            return;
        }
        SPCache.getInstance().saveBoolean("isscreen",false);
        Object msg =null;
        if(sendmessage!=null){
            sendmessage.setIsscreen(false);
            msg = JSONObject.toJSON(sendmessage);
        }else {
            attributeBean.setIsscreen(false);
            msg = JSONObject.toJSON(attributeBean);
        }

        HashMap map = new HashMap();
        map.put("code",1000);
        map.put("msg",msg);

        RtmMessage message = mRtmClient.createMessage();
        message.setText(JSONObject.toJSONString(map));
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试**打印结果","发送成功");
                ((MainActivity)getActivity()).setShareIsChecked(1);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Shows a full-screen popup asking whether to turn the camera on, with the activity window
     * dimmed to half alpha until dismissal restores it. Confirm checks the camera button off,
     * opens the camera and re-enables the button; cancel only dismisses.
     */
    public void showVideoDialog(){
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.notice_popupwindow, null);
        //初始化控件
        notice_title = (TextView) inflate.findViewById(R.id.notice_title);
        notice_message = (TextView) inflate.findViewById(R.id.notice_message);
        cancel = (Button) inflate.findViewById(R.id.cancel);
        confirm = (Button) inflate.findViewById(R.id.confirm);
        //设置宽高
        videoPopWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        //设置contentView
        videoPopWindow.setContentView(inflate);

        //让APP变的灰色
        backgroundAlpha(0.5f);

        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, null);
        //设置不可获取焦点
        videoPopWindow.setFocusable(false);
        // 显示PopupWindow
        videoPopWindow.showAtLocation(inflate1, Gravity.CENTER, 0,0);
        //实现popwindow的关闭
        videoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //给控件赋值
        notice_title.setText("摄像头已被主持人开启");
        notice_message.setText("是否打开摄像头");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setVideoUnchecked();
                // Runs with isHostoperation as it stands; when false it records isVideoState as
                // true, the user's own choice.
                setVideoOpen();
                //摄像头可点击
                ((MainActivity)getActivity()).setVideoCanClick(1);
                videoPopWindow.dismiss();
            }
        });
    }

    //控制弹出框的的显示
    private PopupWindow videoPopWindow;

    private PopupWindow audioPopWindow;
    //弹出框的参数
    TextView notice_title;
    TextView notice_message;

    Button cancel;
    Button confirm;
    /**
     * Microphone counterpart of showVideoDialog: confirm checks the microphone button off, opens
     * the microphone and re-enables its button.
     */
    public void showAudioDialog(){

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.notice_popupwindow, null);
        //初始化控件
        notice_title = (TextView) inflate.findViewById(R.id.notice_title);
        notice_message = (TextView) inflate.findViewById(R.id.notice_message);
        cancel = (Button) inflate.findViewById(R.id.cancel);
        confirm = (Button) inflate.findViewById(R.id.confirm);
        //设置宽高
        audioPopWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        //设置contentView
        audioPopWindow.setContentView(inflate);

        //让APP变的灰色
        backgroundAlpha(0.5f);

        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, null);
        //设置不可获取焦点
        audioPopWindow.setFocusable(false);
        // 显示PopupWindow
        audioPopWindow.showAtLocation(inflate1, Gravity.CENTER, 0,0);
        //实现popwindow的关闭
        audioPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //给控件赋值
        notice_title.setText("麦克风已被主持人开启");
        notice_message.setText("是否打开麦克风");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPopWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).setAudioUnchecked();
                // Like the camera dialog, this records isAudioState as true unless a host
                // operation is pending.
                setAudioOpen();
                //麦克风可点击
                ((MainActivity)getActivity()).setAudioCanClick(1);
                audioPopWindow.dismiss();
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while a popup is open, and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    MemberBean memberBean;
    /**
     * Member directory used for names, avatars and the member count. getMember replaces it from
     * the server, getUserAttributes appends to it and delectUser removes from it.
     */
    List<MemberBean.RowsBean> rowsBeans = new ArrayList<>();
    /**
     * Returns at once while joinedids is empty. Otherwise it sends a GET with the joined ids,
     * comma-separated, appended to NetURL.GETMEMBER; for example, ids ["12", "7", "30"] give the
     * suffix "12,7,30". The response replaces rowsBeans entirely, which is left empty when parsing
     * yields null. Names and avatars are then copied onto rows in both lists as getUserAttributes
     * does. The log line counts userids, not the ids sent.
     */
    public void getMember(){
        Log.d("开发者测试***打印请求","获取成员详细信息"+userids.size());
        if (joinedids.isEmpty()) {
            return;
        }

        String content=""+joinedids.get(0);
        for(int i=1;i<joinedids.size();i++){
            content=content+","+joinedids.get(i);
        }


        Request<String> request = NoHttp.createStringRequest(NetURL.GETMEMBER+content, RequestMethod.GET);
        NoCallServer.getInstance().requestWithHeader(getActivity(), 0, request, new NoHttpListener() {
            @Override
            public void onSucceed(int what, String  s) {
                memberBean = JSONObject.parseObject(s, MemberBean.class);
                rowsBeans.clear();
                if(memberBean!=null){
                    rowsBeans.addAll(memberBean.getRows());
                }

                for (int i=0;i<rtclist.size();i++){
                    for (MemberBean.RowsBean rowsBean:rowsBeans){
                        if (rtclist.get(i).getUid()==rowsBean.getId()){
                            if (rtclist.get(i).getUid()==hostid) {
                                rtclist.get(i).setName(SPCache.getInstance().getRoomInfo().getRtcRoom().getTeacherName() + "(主持人)");
                            }else {
                                rtclist.get(i).setName(rowsBean.getName());
                            }
                            rtclist.get(i).setAvatar(rowsBean.getAvatar());
                            rtcAdapter.notifyItemChanged(i,"name");
                        }
                    }
                }

                for(RtcBean rtc:bottomlist){
                    for (MemberBean.RowsBean rowsBean:rowsBeans){
                        if (rtc.getUid()==rowsBean.getId()){
                            if (rowsBean.getId()==hostid) {
                                rtc.setName(SPCache.getInstance().getRoomInfo().getRtcRoom().getTeacherName() + "(主持人)");
                            }else {
                                rtc.setName(rowsBean.getName());
                            }
                            rtc.setAvatar(rowsBean.getAvatar());
                        }
                    }
                }

                // userbean becomes this user's directory entry, which the chat send button reads
                // for name and avatar.
                for(MemberBean.RowsBean rb:rowsBeans){
                    if(rb.getId()==numberid){
                        userbean=rb;
                    }
                }

                userAdapter.setDatas(bottomlist);

                ((MainActivity)getActivity()).setMember(rowsBeans.size()+"");
            }

            @Override
            public void onFailed(int what, Response response) {
                Log.d("开发者测试****打印成员数据",response.toString());
            }

            @Override
            public void onOver(int what) {

            }
        });
    }

    /**
     * Flattens grid rows, then strip rows, then the focus row if getFocus has taken it out, into
     * UserBean copies in that order. The local user's name gets a self marker. The list goes to
     * MemberActivity as a serializable extra.
     */
    public void startMemberActivity(){
        List<UserBean> members = new ArrayList<>();
        members.clear();
        for (RtcBean rtcBean:rtclist){
            UserBean bean = new UserBean();
            bean.setAvatar(rtcBean.getAvatar());
            if(rtcBean.getUid()==numberid){
                bean.setName(rtcBean.getName()+"(我)");
            }else {
                bean.setName(rtcBean.getName());
            }
            bean.setCanaudio(rtcBean.isCanaudio());
            bean.setCanvideo(rtcBean.isCanvideo());
            bean.setUid(rtcBean.getUid());
            members.add(bean);
        }
        for (RtcBean rtcBean:bottomlist){
            UserBean bean = new UserBean();
            bean.setAvatar(rtcBean.getAvatar());
            if(rtcBean.getUid()==numberid){
                bean.setName(rtcBean.getName()+"(我)");
            }else {
                bean.setName(rtcBean.getName());
            }
            bean.setCanaudio(rtcBean.isCanaudio());
            bean.setCanvideo(rtcBean.isCanvideo());
            bean.setUid(rtcBean.getUid());
            members.add(bean);
        }
        if (focusRtc!=null){
            UserBean bean = new UserBean();
            bean.setAvatar(focusRtc.getAvatar());
            if(focusRtc.getUid()==numberid){
                bean.setName(focusRtc.getName()+"(我)");
            }else {
                bean.setName(focusRtc.getName());
            }
            bean.setCanaudio(focusRtc.isCanaudio());
            bean.setCanvideo(focusRtc.isCanvideo());
            bean.setUid(focusRtc.getUid());
            members.add(bean);
        }
        Intent intent = new Intent(getActivity(), MemberActivity.class);
        intent.putExtra("member", (Serializable) members);
        startActivity(intent);
    }

    /**
     * Takes the focus holder's row out of the grid and returns it so the caller can show it on its
     * own; addFocus puts it back. If no grid row has focusid, the result is a new empty RtcBean,
     * and focusRtc is non-null anyway.
     */
    public RtcBean getFocus(){
        rtclistcopy.clear();
        rtclistcopy.addAll(rtclist);

        focusRtc= new RtcBean();
        for (int i=0;i<rtclistcopy.size();i++){
            if (rtclistcopy.get(i).getUid()==focusid){
                focusRtc =rtclistcopy.get(i);
                rtclist.remove(i);

                rtcAdapter.notifyItemRemoved(i);
                rtcAdapter.notifyItemRangeChanged(i, rtclist.size()-1);

            }
        }
        return focusRtc;
    }

    /**
     * Looks up focusRtc's uid in backups, appends that row to the end of the grid with its focus
     * flag recomputed from the current focusid, and resets focusRtc to null. For example, if focus
     * moved after getFocus, the row comes back unfocused. When focusRtc is null, the first pass of
     * the loop returns before any change; with an empty backups list only the adapter is reset.
     */
    public void addFocus(){
        for (RtcBean rtcBean:backups){
            if(focusRtc==null){
                return;
            }
            if(rtcBean.getUid()==focusRtc.getUid()){
                if(focusRtc.getUid()==focusid){
                    rtcBean.setFocus(true);
                }else {
                    rtcBean.setFocus(false);
                }
                rtclist.add(rtcBean);
            }
        }
        rtcAdapter.setRtclist(rtclist);
        focusRtc=null;
    }


    /**
     * Same teardown as stopBroadcast, then the fragment is removed from the engine event
     * dispatcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRtcEngine!=null){
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if(mRtmChannel!=null){
            rtmLeave();
        }
        mHandler.removeHandler(this);

    }


    /*
    视频
     */

    private void configVideo() {
        // 640x480 at 24 fps with adaptive orientation. setupVideoProfile, called later in
        // joinChannel, applies its own configuration to the engine, which replaces this one.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        );
        configuration.mirrorMode = 0;

        mRtcEngine.setVideoEncoderConfiguration(configuration);

    }

    /**
     * Creates a renderer view and binds it. The local preview uses hidden (cropping) mode and also
     * unmutes both local streams. A remote uid uses hidden mode too, except the screen-sharing
     * uid, which uses fit mode so the whole shared screen stays visible.
     */
    protected SurfaceView prepareRtcVideo(int uid, boolean local) {
        SurfaceView surface = RtcEngine.CreateRendererView(getActivity());
        if (local) {

            mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0, 0));
            mRtcEngine.muteLocalVideoStream(false);
            mRtcEngine.muteLocalAudioStream(false);

        } else {
            if (uid==screenuid){
                mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_FIT, uid, 0));
            }else {
                mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid, 0));
            }
        }
        return surface;
    }

    /**
     * Binding a null view stops rendering for that uid without leaving the call.
     */
    protected void removeRtcVideo(int uid, boolean local) {
        if (local) {
            mRtcEngine.setupLocalVideo(null);
        } else {
            mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }


    /**
     * With no screen share running, every local and remote stream is muted while the fragment is
     * stopped. During a share, all of them are unmuted explicitly, so the call keeps running while
     * the user is in another screen; this also overrides earlier mute choices.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(mSS==false&&mRtcEngine!=null){
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.muteLocalAudioStream(true);
            mRtcEngine.muteAllRemoteAudioStreams(true);
            mRtcEngine.muteAllRemoteVideoStreams(true);
        }

        if (mSS==true&&mRtcEngine!=null){
            mRtcEngine.muteLocalVideoStream(false);
            mRtcEngine.muteLocalAudioStream(false);
            mRtcEngine.muteAllRemoteAudioStreams(false);
            mRtcEngine.muteAllRemoteVideoStreams(false);
        }
    }

    /**
     * Skipped while rtclist is empty. Otherwise everything is unmuted, and then the local row's
     * saved camera and microphone flags are applied again: from its grid row if it has one, or
     * both muted if the local row is in the strip.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(rtclist!=null&&rtclist.size()!=0) {
            mRtcEngine.muteLocalVideoStream(false);
            mRtcEngine.muteLocalAudioStream(false);
            mRtcEngine.muteAllRemoteAudioStreams(false);
            mRtcEngine.muteAllRemoteVideoStreams(false);

            for (int i = 0; i < rtclist.size(); i++) {
                if (rtclist.get(i).getUid() == numberid) {
                    if (rtclist.get(i).isCanvideo()) {
                        mRtcEngine.muteLocalVideoStream(false);

                    } else {
                        mRtcEngine.muteLocalVideoStream(true);
                    }
                    if (rtclist.get(i).isCanaudio()) {
                        mRtcEngine.muteLocalAudioStream(false);
                    } else {
                        mRtcEngine.muteLocalAudioStream(true);
                    }
                }
            }
            // camera and microphone both off: the own row is in the bottom list
            for (RtcBean rtcBean : bottomlist) {
                if (rtcBean.getUid() == numberid) {
                    mRtcEngine.muteLocalVideoStream(true);
                    mRtcEngine.muteLocalAudioStream(true);
                }
            }
        }
    }

    /**
     * Announces the share with a code 600 message carrying a 360x640 size and a recipient list
     * holding only hostid, then starts the screen-sharing client under screenuid with mVEC. The
     * body is converted with toJSON before to is cleared, which copies hostid into the payload;
     * building the string after the clear still carries it. Receivers of this fragment ignore
     * codes 600 and 601.
     */
    public void startScreenSharing() {
        to.add(hostid);
        HashMap map = new HashMap();
        HashMap size = new HashMap();
        size.put("width", 360);
        size.put("height", 640);
        map.put("size", JSONObject.toJSON(size));
        map.put("to", to);
        HashMap mapall = new HashMap();
        mapall.put("code", 600);
        mapall.put("msg", JSONObject.toJSON(map));
        to.clear();

        String msg = JSONObject.toJSONString(mapall);
        sendAttributesMessage(msg);
        Log.d("开发者测试*****打印分享屏幕",msg);

        mSSClient.start(getActivity(), SPCache.getInstance().getRoomInfo().getAppId(), null, roomid, screenuid, mVEC);
        mSS = true;
    }
    /**
     * Same pattern as startScreenSharing with code 601 and no size, then stops the client and
     * clears mSS so onStop mutes again.
     */
    public void stopScreenSharing() {
        to.add(hostid);
        HashMap mapall = new HashMap();
        mapall.put("code", 601);
        HashMap map = new HashMap();
        map.put("to", to);
        mapall.put("msg", JSONObject.toJSON(map));
        to.clear();

        String msg = JSONObject.toJSONString(mapall);
        sendAttributesMessage(msg);
        Log.d("开发者测试*****打印取消分享屏幕",msg);
        mSSClient.stop(getActivity());
        mSS = false;
    }




    /**
     * Sends the text to the whole channel like sendMessage; only success is logged.
     */
    @SuppressWarnings("ConstantConditions")
    public void sendAttributesMessage(String msg){

        RtmMessage message = mRtmClient.createMessage();
        message.setText(msg);
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("开发者测试**打印结果","发送频道消息成功");
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }


    /**
     * Builds mVEC at 640x360, 15 fps, fixed portrait; startScreenSharing passes it to the sharing
     * client. Applying it to the engine also becomes the camera's encoder setting.
     */
    private void setupVideoProfile() {
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableVideo();
        mVEC = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        mRtcEngine.setVideoEncoderConfiguration(mVEC);
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
    }

    /**
     * Hands rtclist to the adapter again and redraws all rows; does nothing before initView has
     * created the adapter.
     */
    public void refreshList(){
        if(rtcAdapter!=null){
            rtcAdapter.setRtclist(rtclist);
            rtcAdapter.notifyDataSetChanged();
        }
    }



    class MyChannelListener implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int i) {

        }

        /**
         * Channel attribute changes after joining are not applied; the same fields are updated
         * from code 1000 messages.
         */
        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        /**
         * Every message is parsed as a JSON object with an integer code. Code 101 appends a chat
         * entry. Codes 600 and 601, the share notices sent by startScreenSharing and
         * stopScreenSharing, are dropped. Any other code is parsed again as MessageBean and
         * dispatched.
         */
        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final RtmChannelMember member) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = rtmMessage.getText();
                    Log.d("开发者测试****打印频道消息",msg);

                    JSONObject datasJson = JSONObject.parseObject(msg);
                    int code = datasJson.getInteger("code");

                    if(code==101){
                        GetMsgBean getMsgBean = JSONObject.parseObject(msg,GetMsgBean.class);
                        mMessageList.add(getMsgBean);
                        mMessageAdapter.notifyItemInserted(mMessageList.size()-1);
                        message_list.scrollToPosition(mMessageList.size()-1);
                    }else if(code==600||code==601){
                        return;
                    }else {
                        messageBean = JSONObject.parseObject(msg, MessageBean.class);
                        switch (messageBean.getCode()) {
                            // If the recipient list names this user, the engine channel is left at
                            // once. After a toast, the messaging channel is left 2 seconds later,
                            // which leads to logout and finishing the activity.
                            case 113:
                                to = messageBean.getMsg().getTo();
                                if(to.contains(numberid)){

                                    if (mRtcEngine!=null){
                                        mRtcEngine.leaveChannel();
                                        Log.d("开发者测试****打印退出结果",""+mRtcEngine.leaveChannel());
                                    }

                                    if(mRtmChannel!=null){
                                        ToastUtils.getIntance().showToast("您被移出了会议");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rtmLeave();
                                            }
                                        },2000);
                                    }


                                }
                                break;
                            case 500:
                                ((MainActivity)getActivity()).cancelShare();
                                break;
                            // Full room state. The payload is kept in sendmessage so this client's
                            // own share broadcasts start from it, and screenuid is updated. Audio
                            // and video are compared with the previous channel flags before those
                            // are overwritten.
                            case 1000:
                                msgBean = messageBean.getMsg();
                                sendmessage=msgBean;
                                screenuid=msgBean.getScreenuid();
                                // A flag turning true re-enables the button and turns the device
                                // back on only if the user had it on (isAudioState). A flag
                                // turning false sets isHostoperation first, so the forced close
                                // keeps the user's choice. For example, with the mic on
                                // (isAudioState true), a disable runs setAudioClose, isAudioState
                                // stays true, and the next enable reopens the mic.
                                if (msgBean.isIsaudio()!=audioState){
                                    if(msgBean.isIsaudio()){
                                        //麦克风可点击
                                        ((MainActivity)getActivity()).setAudioCanClick(1);
                                        ToastUtils.getIntance().showLongToast("主持人已取消麦克风的禁用");
                                        if(isAudioState){
                                            setAudioOpen();
                                            ((MainActivity)getActivity()).setAudioUnchecked();
                                        }
                                    }else {
                                        isHostoperation=true;
                                        setAudioClose();
                                        ((MainActivity)getActivity()).setAudioCanClick(0);
                                        ((MainActivity)getActivity()).setAudioChecked();
                                    }
                                }
                                 if (msgBean.isIsvideo()!=videoState){
                                    if(msgBean.isIsvideo()){
                                        //摄像头可点击
                                        ((MainActivity)getActivity()).setVideoCanClick(1);
                                        ToastUtils.getIntance().showLongToast("主持人已取消摄像头的禁用");
                                        if(isVideoState){
                                            setVideoOpen();
                                            ((MainActivity)getActivity()).setVideoUnchecked();
                                        }
                                    }else {
                                        isHostoperation=true;
                                        setVideoClose();
                                        ((MainActivity)getActivity()).setVideoCanClick(0);
                                        ((MainActivity)getActivity()).setVideoChecked();
                                    }
                                }
                                audioState = msgBean.isIsaudio();
                                videoState = msgBean.isIsvideo();
                                 int focus = msgBean.getFocus();

                                 // On a focus change, a running local screen share is stopped
                                 // through MainActivity, and every grid row's focus flag is
                                 // recomputed and refreshed.
                                 if (focus!=focusid){
                                     focusid=focus;

                                     if(mSS){
                                         ((MainActivity)getActivity()).stop();
                                     }

                                     for(int i=0;i<rtclist.size();i++){
                                         if (rtclist.get(i).getUid()==msgBean.getFocus()){
                                             rtclist.get(i).setFocus(true);
                                         }else {
                                             rtclist.get(i).setFocus(false);
                                         }
                                         rtcAdapter.notifyItemChanged(i,"focus");
                                     }
                                 }

                                // Only the focus holder can start a share.
                                if (focusid==numberid){
                                    ((MainActivity)getActivity()).setShareCanClick(1);
                                }else {
                                    ((MainActivity)getActivity()).setShareCanClick(0);
                                }

                                isscreen = msgBean.isIsscreen();

                                SPCache.getInstance().saveBoolean("isscreen",isscreen);
                                SPCache.getInstance().saveInt("focusid",focusid);

                                // isexistence tracks whether the share is already open here, so
                                // each change is acted on once: on to off cancels it, and off to
                                // on opens it, with state 0 for the focus holder and 1 for others.
                                // Repeated messages with the same flag do nothing.
                                if(isexistence&&isscreen==false){
                                    ((MainActivity)getActivity()).cancelShare();
                                    Log.d("开发者测试***","关闭了白板分享");
                                    isexistence=false;
                                }

                                if(isscreen&&isexistence==false){
                                    if(numberid==msgBean.getFocus()){
                                        // (1)本机
                                        ((MainActivity)getActivity()).setShareIsChecked(0);
                                    }else {
                                        // (2)通知打开
                                        ((MainActivity)getActivity()).setShareIsChecked(1);
                                    }
                                    isexistence = true;
                                }

                                break;
                            // Camera unlock for the listed users, with the same restore rule as
                            // code 1000: the camera turns on again only if isVideoState is true.
                            // videoState is left as it was.
                            case 4021:
                                to.clear();
                                to.addAll(messageBean.getMsg().getTo());
                                for (Integer i:to){
                                    if(i==numberid){
                                        //摄像头可点击
                                        ((MainActivity)getActivity()).setVideoCanClick(1);
                                        ToastUtils.getIntance().showLongToast("主持人已取消摄像头的禁用");
                                        if(isVideoState){
                                            setVideoOpen();
                                            ((MainActivity)getActivity()).setVideoUnchecked();
                                        }
                                    }
                                }
                                break;
                            // Microphone unlock for the listed users; the microphone turns on
                            // again only if isAudioState is true, and audioState is left as it
                            // was.
                            case 4031:
                                to.clear();
                                to.addAll(messageBean.getMsg().getTo());
                                for (Integer i:to){
                                    if(i==numberid){
                                        //麦克风可点击
                                        ((MainActivity)getActivity()).setAudioCanClick(1);
                                        ToastUtils.getIntance().showLongToast("主持人已取消麦克风的禁用");
                                        if(isAudioState){
                                            setAudioOpen();
                                            ((MainActivity)getActivity()).setAudioUnchecked();
                                        }
                                    }
                               }
                            break;
                            // Camera disable for the listed users, done as a host operation so
                            // that isVideoState keeps the user's own choice for a later unlock.
                            case 402:
                                to.clear();
                                to.addAll(messageBean.getMsg().getTo());
                                for (Integer i:to){
                                    if(i==numberid){
                                        ToastUtils.getIntance().showToast("主持人已禁用你的摄像头");

                                        isHostoperation=true;
                                        setVideoClose();
                                        ((MainActivity)getActivity()).setVideoChecked();
                                        ((MainActivity)getActivity()).setVideoCanClick(0);
                                    }
                                }


                                break;
                            // Microphone disable for the listed users, done as a host operation so
                            // that isAudioState keeps the user's own choice.
                            case 403:
                                to.clear();
                                to.addAll(messageBean.getMsg().getTo());
                                for (Integer i:to){
                                    if(i==numberid){
                                        ToastUtils.getIntance().showToast("主持人已禁用你的麦克风");
                                        isHostoperation=true;
                                        setAudioClose();
                                        ((MainActivity)getActivity()).setAudioChecked();
                                        ((MainActivity)getActivity()).setAudioCanClick(0);
                                    }
                                }

                                break;
                        }
                    }
                }
            });

        }

        /**
         * A new messaging member is added to the directory through its attributes; its video row
         * is created separately by onUserJoined.
         */
        @Override
        public void onMemberJoined(final RtmChannelMember member) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("开发者测试****打印成员变化","新成员加入"+member.getUserId());
                    getUserAttributes(member.getUserId());
                }
            });
        }

        /**
         * Drops the member's id from userids and its directory entry; the video row is removed
         * separately by onUserOffline.
         */
        @Override
        public void onMemberLeft(final RtmChannelMember member) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("开发者测试****打印成员变化","成员退出"+member.getUserId());
                    userids.remove(member.getUserId());
                    delectUser(member.getUserId());
                }
            });
        }
    }




    //白板分享
    private final ScreenSharingClient.IStateListener mListener = new ScreenSharingClient.IStateListener() {
        // Sharing errors are ignored.
        @Override
        public void onError(int error) {

        }

        @Override
        public void onTokenWillExpire() {
            // Renews with a null token, matching the token-less start of the share.
            mSSClient.renewToken(null);
        }
    };



    class MyRtmClientListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Log.d("开发者测试***打印rtm",state+"@@@@@"+reason);
            // Only reason 8 is acted on: a toast through handler message 111, then, if a channel
            // was joined, leaving it 2 seconds later, which logs out and finishes the activity.
            switch (reason){
                case 8://账号在其他地方登录
                    handler.sendEmptyMessage(111);

                    if(mRtmChannel!=null){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rtmLeave();
                            }
                        },2000);
                    }

                    break;
            }
        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String s) {

        }

        @Override
        public void onTokenExpired() {

        }
    }
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the delayed leave
     * steps and the posted logout and finish. It shows a toast for what 111 and ignores every
     * other what value.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 111:
                    ToastUtils.getIntance().showToast("您已经在其他地方登录");
                    break;
            }
        }
    };



    /**
     * The user's own camera and microphone choice. Only open and close calls that are not host
     * operations change it, and an unlock uses it to decide whether to turn the device back on.
     * Both start false until the first such call.
     */
    private boolean isVideoState=false,isAudioState=false;
    /**
     * One-shot flag set just before a host-forced close and cleared by the next open or close
     * call, whichever runs first.
     */
    private boolean isHostoperation = false;
    /**
     * True between startScreenSharing and stopScreenSharing; decides what onStop does and whether
     * rtmLeave must stop a share first.
     */
    private boolean mSS = false;

    /**
     * Recipient list reused by incoming host commands and outgoing share notices; code 113
     * replaces it with the message's own list, while the other codes copy into it.
     */
    List<Integer> to = new ArrayList<>();
    /**
     * isscreen mirrors the channel's share flag; isexistence says whether this client has already
     * acted on the share being on.
     */
    private boolean isscreen=false,isexistence=false;



    private ChatManager mChatManager;
    private RtmClientListener mClientListener;
    private ChatMessageAdapter mMessageAdapter;
    /**
     * Order matters: indexes 0 and 1 are checked first, and index 2 only when both are granted.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int PERMISSION_REQ_ID = 22;



    /**
     * Engine event dispatcher: joinChannel adds this fragment, and rtmLogout and onDestroy remove
     * it.
     */
    public AgoraEventHandler mHandler = new AgoraEventHandler();


    /**
     * The view is inflated once and kept, but initialization runs on every call, so a recreated
     * view logs in and joins again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
        }
        initialization();
        return view;
    }


    /**
     * Shared with the chat adapter, which reads it directly; each add must be followed by
     * notifyItemInserted.
     */
    private List<GetMsgBean> mMessageList = new ArrayList<>();

    MessageBean messageBean;
    MessageBean.MsgBean msgBean;
    /**
     * Starts as an empty entry, not null; getMember and getUserAttributes replace it with this
     * user's directory entry.
     */
    MemberBean.RowsBean userbean=new MemberBean.RowsBean();

    /**
     * Last code 1000 payload received; the share broadcasts flip its screen flag and send it back.
     */
    MessageBean.MsgBean sendmessage;

    TextView selection_chat_btn;

}
