/*
 * Runs a live classroom screen for one user. It logs into Agora RTM with the numeric id from the
 * intent, then joins a messaging channel and an RTC media channel, both named by the room id. It
 * shows chat, a member list, an HTML room description and a read-only whiteboard. The channel's
 * first attribute supplies the host uid and the whiteboard id, and DemoAPI exchanges that id for a
 * room token before the whiteboard room is joined. Raising a hand and co-hosting use numeric codes
 * in JSON peer messages to the host, and the wheat button's text holds the current step. Callbacks
 * post their view changes to the main thread through runOnUiThread.
 */
package com.evvovik.environment.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.herewhite.sdk.AbstractRoomCallbacks;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.DeviceType;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.GlobalState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;
import com.herewhite.sdk.domain.ViewMode;
import com.herewhite.sdk.domain.WhiteDisplayerState;
import com.evvovik.environment.AgoraApplication;
import com.evvovik.environment.adapter.MemberAdapter;
import com.evvovik.environment.adapter.ChatMessageAdapter;
import com.evvovik.environment.base.RtcBaseActivity;
import com.evvovik.environment.bean.RoomBean;
import com.evvovik.environment.bean.MemberBean;
import com.evvovik.environment.bean.GetMsgBean;
import com.evvovik.environment.bean.AttributeBean;
import com.evvovik.environment.bean.UserBean;
import com.evvovik.environment.config.DemoAPI;
import com.evvovik.environment.config.NetURL;
import com.evvovik.environment.review.MyListView;
import com.evvovik.environment.review.VideoGridContainer;
import com.evvovik.environment.rtm.ChatManager;
import com.evvovik.environment.utils.SPCache;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import plus.H5009A411.R;

/**
 * Relies on RtcBaseActivity for rtcEngine(), prepareRtcVideo, removeRtcVideo and
 * removeRtcEventHandler, and overrides its onUserOffline and onFirstRemoteVideoDecoded callbacks,
 * whose bodies hop to the main thread before touching any view.
 */
public class ClassRoomActivity extends RtcBaseActivity {
    private final String TAG = ClassRoomActivity.class.getSimpleName();
    /**
     * Request code shared by every permission request; onRequestPermissionsResult reacts only to
     * results that carry it.
     */
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0], [1] and [2] as audio,
     * camera and storage, and checkSelfPermission always asks for this whole array at once.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    /**
     * The chat manager comes from the application object and supplies the RtmClient;
     * mClientListener is kept in a field so onDestroy can unregister the same instance.
     */
    private ChatManager mChatManager;
    private RtmClient mRtmClient;
    private RtmClientListener mClientListener;
    /**
     * Messaging channel named classid; it stays null until createAndJoinChannel runs after RTM
     * login, and sendChannelMessage and getChannelMemberList both dereference it.
     */
    private RtmChannel mRtmChannel;
    @BindView(R.id.message_edittiext)
    EditText messageEdittiext;
    @BindView(R.id.selection_chat_btn)
    TextView selectionChatBtn;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_room)
    RadioButton btnRoom;
    @BindView(R.id.btn_member)
    RadioButton btnMember;
    @BindView(R.id.btn_introduce)
    RadioButton btnIntroduce;
    @BindView(R.id.live_video_grid_layout)
    VideoGridContainer liveVideoGridLayout;
    @BindView(R.id.wheat)
    Button wheat;
    @BindView(R.id.refused)
    Button refused;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.lin_romm)
    LinearLayout linRomm;
    @BindView(R.id.message_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.lin_member)
    LinearLayout linMember;
    @BindView(R.id.lin_introduce)
    LinearLayout linIntroduce;
    /**
     * Backs the chat RecyclerView; items are appended for locally typed messages and for received
     * channel messages, each time followed by notifyItemInserted on the last index.
     */
    private List<GetMsgBean> mMessageBeanList = new ArrayList<>();
    private ChatMessageAdapter
            mMessageAdapter;
    /**
     * Starts at 1, is set to the fetched member count, then goes up and down on join and leave
     * events.
     */
    private int mChannelMemberCount = 1;
    /**
     * Room id from the intent; it names both the RTM channel and the RTC channel and keys the
     * channel attribute lookup.
     */
    private String classid = "";
    /**
     * Numeric user id from the intent, kept as text; it is the RTM login id, and Integer.parseInt
     * turns it back into the uid that is compared with RTC uids.
     */
    private String studentid = "";
    /**
     * RTC room id read from the cached room info, used only to build the introduction URL.
     */
    private String introduceid = "";
    /**
     * Sent as the Cookie header of the introduction request; joinChannel declares a local with the
     * same name that hides it.
     */
    private String token = "";
    /**
     * Host's RTC uid, also used as the RTM peer id in sendMessage; it stays 0 until
     * getChannelAttributes parses the first channel attribute.
     */
    private int hostid =0;
    /**
     * Whiteboard id read from the channel attribute; createRoom exchanges it for a whiteboard uuid
     * and room token.
     */
    private String whiteid ="";
    /**
     * RTM user ids of channel members in arrival order; getMember joins them into one
     * comma-separated query.
     */
    List<String>membersids = new ArrayList<>();
    /**
     * Parsed first channel attribute, replaced by both getChannelAttributes and
     * onAttributesUpdated.
     */
    public AttributeBean valueBean;
    MemberBean memberBean;
    RoomBean introduceBean;
    RoomBean.RtcRoomBean rtcRoomBean;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * rowslist holds the fetched member rows and userlist the UserBean copies that MemberAdapter
     * displays; getMember clears and refills both on each fetch.
     */
    List<MemberBean.RowsBean> rowslist = new ArrayList<>();
    List<UserBean> userlist = new ArrayList<>();
    MemberAdapter memberAdapter;
    @BindView(R.id.member_list)
    MyListView memberList;
    /**
     * 白板
     */
    @BindView(R.id.white)
    WhiteboardView white;
    /**
     * Created once in initData; joinRoom builds a separate WhiteSdk with a fuller configuration,
     * and that instance joins the room.
     */
    WhiteSdk whiteSdk;
    /**
     * uuid and roomToken keep the last whiteboard credentials so onFirstRemoteVideoDecoded can
     * rejoin after disconnecting.
     */
    private String uuid;
    private String roomToken;
    /**
     * Current whiteboard room, null until the join promise resolves; several paths disconnect it
     * and join again.
     */
    Room room;
    /**
     * The current user's own member row, matched by studentid in getMember, which supplies the
     * name and avatar for outgoing chat; until that match it is an empty row, not null.
     */
    MemberBean.RowsBean userbean = new MemberBean.RowsBean();
    /**
     * RTC uids known to have video: remote uids on their first decoded frame and the local uid on
     * startBroadcast. Whether hostid is in this list is the test for a live class.
     */
    private List<Integer> joinIds = new ArrayList<>();
    /**
     * Registered in joinRoom as the whiteboard SDK's global state class, so that state carries one
     * extra string field, one.
     */
    class MyGlobalState extends GlobalState {
        String one;
        public String getOne() { return one; }
        public void setOne(String one) { this.one = one; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // Views must be bound before initView, which reads title, webview and the other bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){

        // getIntExtra falls back to 0, so a missing extra gives "0" and studentid is never null;
        // the null test below therefore depends only on classid.
        studentid = String.valueOf(getIntent().getIntExtra("numberid", 0));
        classid = getIntent().getStringExtra("roomid");
        // The cached room info is read twice: once here for the RTC room id and once for the
        // cookie token.
        introduceid= SPCache.getInstance().getRoomInfo().getRtcRoom().getRtcRoomId();
        token = SPCache.getInstance().getRoomInfo().getToken();
        title.setText(getIntent().getStringExtra("roomname"));
        // The description loaded later is HTML, so DOM storage and JavaScript are on and zoom is
        // off; text zoom 100 keeps text at its authored size whatever the system font scale.
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true); // enable javascript
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
// 文字缩放比例
        webSettings.setTextZoom(100);
// 设置字体大小,1~72
        webSettings.setDefaultFixedFontSize(16);
//设置字体样式
        webSettings.setStandardFontFamily("sans-serif");
        if (studentid!= null&&classid!=null){
            // The && short-circuits, so the first missing permission requests all three and ends
            // the check. The body is empty, so initData and getClassIntroduce run either way, and
            // the grant result only leads to toasts in onRequestPermissionsResult.
            if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                    checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)&&
                    checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID))
            {

            }

        initData();
        getClassIntroduce();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled or partial request delivers fewer than three results; returning here avoids
        // indexing past the array.
        if (grantResults.length < REQUESTED_PERMISSIONS.length) {
            return;
        }
        // Each denial only shows a warning; nothing is retried and the class keeps running.
        if (requestCode == PERMISSION_REQ_ID && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast("未获取录音权限,连麦时主播将无法听到您的声音");
        }
        if (requestCode == PERMISSION_REQ_ID && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            showToast("未获取摄像头权限,连麦时主播将无法听到您的画面");
        }
        if (requestCode == PERMISSION_REQ_ID && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
            showToast("未获取数据读取权限");
        }
    }
    /**初始化数据*/
    public   void  initData(){
        mChatManager = AgoraApplication.getInstance().getChatManager();
        mRtmClient = mChatManager.getRtmClient();

        // Logs in with a null token and studentid as the RTM user id. Channel creation and the RTC
        // join are posted to the main thread only after login succeeds, so the channel is created
        // on a logged-in client. If login fails, neither starts and only a log line is written.
        mRtmClient.login(null, studentid, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("王五**登陆成功", "成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        createAndJoinChannel();
                        joinChannel();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("王五**登陆失败", "失败");
            }
        });
        // The listener, adapters and first WhiteSdk are set up right after the login call returns,
        // without waiting for its result.
        mClientListener = new MyRtmClientListener();
        mChatManager.registerListener(mClientListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageAdapter = new ChatMessageAdapter(this, mMessageBeanList);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mMessageAdapter);
        whiteSdk = new WhiteSdk(white, this,  new WhiteSdkConfiguration(DeviceType.touch, 10, 0.1));
        memberAdapter = new MemberAdapter(this,userlist);
        memberList.setAdapter(memberAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume hostid is 0 and joinIds is empty, so the screen starts in the
        // not-started state with the whiteboard hidden until the host's video is decoded.
        if (!joinIds.contains(hostid)) {
            state.setText("直播尚未开始");
            state.setVisibility(View.VISIBLE);
            white.setVisibility(View.GONE);
        }
    }
    public  void  rtmLogout(){
        // Both outcomes are ignored; onDestroy calls this and does not wait for it.
        mRtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {


            }
        });
    }

    /**
     * 初始化音频连接*/
    private void joinChannel() {
        // Both tests compare literals, and TextUtils.isEmpty("") is true, so token is always null
        // and the RTC join is made without a token.
        String token = TextUtils.isEmpty("")
                || TextUtils.equals("", "#YOUR ACCESS TOKEN#") ? null : "";

        // Joins the RTC channel named classid with uid 0 and an empty info string; remote users
        // then arrive through onFirstRemoteVideoDecoded and leave through onUserOffline.
        rtcEngine().joinChannel(token, classid, "", 0);
    }
    private boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only if the permission is already granted; otherwise it requests the whole
        // REQUESTED_PERMISSIONS array, not just the one checked, and returns false before any
        // answer arrives.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }
    private void createAndJoinChannel() {
        // createChannel can return null, and then the screen cannot chat, so it shows a toast and
        // closes itself.
        mRtmChannel = mRtmClient.createChannel(classid, new MyChannelListener());
        if (mRtmChannel == null) {
            showToast("加入班级失败");
            finish();
            return;
        }

        // After the join, the member list and the channel attributes are requested one after the
        // other without waiting, and each posts its view work to the main thread. A failure is
        // also posted there before the toast and finish.
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("王五**" + TAG, "加入成功");
                getChannelMemberList();
                getChannelAttributes();

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("王五**" + TAG, "join channel failed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加入班级失败");
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Single click handler that ButterKnife binds to the back button, the send button, the three
     * tab buttons and the two co-host buttons.
     */
    @OnClick({R.id.rl_back, R.id.selection_chat_btn,R.id.btn_room,R.id.btn_member,R.id.btn_introduce,R.id.wheat,R.id.refused})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.selection_chat_btn:
                String message = messageEdittiext.getText().toString();
                // Empty input sends nothing, but the field is still cleared below. The message is
                // added to the local list with beSelf set before it is sent, so it shows even if
                // the send later fails.
                if (!message.equals("")) {
                    GetMsgBean msgBean = new GetMsgBean();
                    msgBean.setMsg(message);
                    msgBean.setBeSelf(true);
                    if (userbean!=null){
                        msgBean.setName(userbean.getName());
                        msgBean.setAvatar(userbean.getAvatar());
                    }
                    mMessageBeanList.add(msgBean);
                    mMessageAdapter.notifyItemInserted(mMessageBeanList.size() - 1);
                    mRecyclerView.scrollToPosition(mMessageBeanList.size() - 1);
                    // Chat wire format: JSON with code 101, the text, and the sender's name and
                    // avatar; MyChannelListener parses the same shape into GetMsgBean.
                    HashMap<String,String>map = new HashMap<>();
                    map.put("code","101");
                    map.put("msg",message);
                    if (userbean!=null){
                        map.put("name",userbean.getName());
                        map.put("avatar",userbean.getAvatar());
                    }
                    sendChannelMessage(JSONObject.toJSONString(map));
                }
                messageEdittiext.setText("");
                break;
            // The three tabs switch between the room, member and introduction panels; each case
            // shows one panel and hides the other two.
            case R.id.btn_room:
                linIntroduce.setVisibility(View.GONE);
                linRomm.setVisibility(View.VISIBLE);
                linMember.setVisibility(View.GONE);
                break;
            case R.id.btn_member:
                linIntroduce.setVisibility(View.GONE);
                linRomm.setVisibility(View.GONE);
                linMember.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_introduce:
                linIntroduce.setVisibility(View.VISIBLE);
                linRomm.setVisibility(View.GONE);
                linMember.setVisibility(View.GONE);
                break;
            // The button's displayed text is the co-host state, so these literals must match
            // exactly the texts set here and in MyRtmClientListener. Example: text "举手" sends code
            // 201 to the host and becomes "取消举手"; a second tap sends 202 and returns it to "举手".
            case R.id.wheat:
                if (wheat.getText().equals("举手")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "201");
                    sendMessage(JSONObject.toJSONString(map));
                    wheat.setText("取消举手");
                }else if (wheat.getText().equals("取消举手")){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "202");
                    sendMessage(JSONObject.toJSONString(map));
                    wheat.setText("举手");
                } else if (wheat.getText().equals("取消连麦")) {
                    stopBroadcast(Integer.parseInt(studentid));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", "401");
                    sendMessage(JSONObject.toJSONString(map));
                    wheat.setText("举手");
                    stopBroadcast(Integer.parseInt(studentid));
                } else if (wheat.getText().equals("同意连麦邀请")) {
                    startBroadcast(Integer.parseInt(studentid));
                    wheat.setText("取消连麦");
                    refused.setVisibility(View.GONE);
                }
                break;
            // Declining an invitation sends code 304 to the host and returns the button to the
            // hand-raise state.
            case R.id.refused:
                refused.setVisibility(View.GONE);
                wheat.setText("举手");
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "304");
                sendMessage(JSONObject.toJSONString(map));
                break;
        }
    }
    /**
     * Reads only the first attribute, parsed as AttributeBean JSON, which gives hostid and
     * whiteid. A non-null whiteid starts the whiteboard join. The wheat button shows only if the
     * host's video is already in joinIds, and reads "取消连麦" when the local uid is also there. An
     * empty list or a failed call shows a toast and leaves hostid at 0.
     */
    public void getChannelAttributes() {
        mRtmClient.getChannelAttributes(classid, new ResultCallback<List<RtmChannelAttribute>>() {
            @Override
            public void onSuccess(final List<RtmChannelAttribute> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list!=null&&list.size()>0){
                            // Each parse yields a new AttributeBean that replaces valueBean;
                            // hostid from it drives both the live check and the peer id of
                            // sendMessage.
                            valueBean = JSONObject.parseObject(list.get(0).getValue(),AttributeBean.class);
                            hostid = valueBean.getUid();
                            whiteid = valueBean.getWhiteid();
                            Log.d("王五**打印白板id",whiteid + "");
                            if (whiteid!=null){
                                createRoom();
                            }
                                if (joinIds.contains(hostid)) {
                                    wheat.setVisibility(View.VISIBLE);
                                    if (joinIds.contains(Integer.parseInt(studentid))){
                                        wheat.setText("取消连麦");
                                    }
                                } else {
                                    wheat.setVisibility(View.GONE);
                                }
                                Log.d("王五**获取某指定频道的全部属性", list.get(0).getValue()+"白板id"+whiteid);
                        }else {
                           showToast("获取白板失败");
                        }
                    }
                });
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取白板失败");
                    }
                });
            }
        });

    }
    public void createRoom(){
        // Asks DemoAPI to turn whiteid into a whiteboard uuid and room token, then joins on the
        // main thread; a failure is dropped, which leaves room unchanged.
        new DemoAPI().getRoomToken(whiteid, new DemoAPI.Result() {
            @Override
            public void success(String uuid,String roomToken) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinRoom(uuid,roomToken);
                    }
                });
            }

            @Override
            public void fail(String message) {

            }
        });
    }
    /**
     * Stores the credentials for later rejoins, builds a new WhiteSdk with user cursors and a font
     * map, and joins. On success the room is kept in the field, user operations are disabled, the
     * view mode is Follower, and setWritable(true) is requested with its outcome ignored. Join
     * errors are dropped, so room keeps its previous value.
     */
    public void joinRoom(String uuid,String roomToken){
        this.uuid = uuid;
        this.roomToken = roomToken;
        WhiteSdkConfiguration configuration = new WhiteSdkConfiguration(DeviceType.touch,10,0.1,true);
        configuration.setUserCursor(true);
        HashMap<String,String> fontFaces = new HashMap<>();
        // Font map from a face name to a TTF URL, handed to the SDK through setFonts.
        fontFaces.put("宋体","https://your-cdn.com/Songti.ttf");
        configuration.setFonts(fontFaces);

        // The URL interrupter returns each source URL unchanged.
        WhiteSdk sdk =  new WhiteSdk(white, this, configuration, new UrlInterrupter() {
                    @Override
                    public String urlInterrupter(String sourceUrl) {
                        return  sourceUrl;
                    }
                });

        // Set before the join so the SDK builds the room's global state as MyGlobalState.
        WhiteDisplayerState.setCustomGlobalStateClass(MyGlobalState.class);

        RoomParams roomParams = new RoomParams(uuid, roomToken);

        //加入房間
        sdk.joinRoom(roomParams, new AbstractRoomCallbacks() {
            @Override
            public void onPhaseChanged(RoomPhase phase) {}
            @Override
            public void onRoomStateChanged(RoomState modifyState) {}
        }, new Promise<Room>() {
            @Override
            public void then(Room room) {
              ClassRoomActivity.this.room= room;
                room.disableOperations(true);
                room.setViewMode(ViewMode.Follower);
                room.setWritable(true, new Promise<Boolean>() {
                    @Override
                    public void then(Boolean aBoolean) {

                    }

                    @Override
                    public void catchEx(SDKError t) {

                    }
                });
                // The custom event listener is attached only after the room exists, since
                // addCustomEventListener dereferences room.
                addCustomEventListener();
            }

            @Override
            public void catchEx(SDKError t) {

            }
        });
    }

    private void getChannelMemberList() {
        // Adds each current member's user id to membersids without clearing the list first, then
        // fetches their profiles through getMember. Failure is only logged, and the member panel
        // stays empty until a join or leave event triggers another fetch.
        mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(final List<RtmChannelMember> responseInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChannelMemberCount=responseInfo.size();
                        for (int j = 0; j < responseInfo.size(); j++) {
                            membersids.add(responseInfo.get(j).getUserId());
                        }
                        getMember();
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("王五**" + TAG, "failed to get channel members, err: " + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * Every call in this class comes from the main thread, either directly or through
     * runOnUiThread.
     */
    private void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * 发送一对一消息
     * @param str
     */
    private void sendMessage(final String str){
        // Sends a peer message to the host, with hostid as the RTM peer id; while hostid is still
        // 0 the peer id is "0". Offline messaging is enabled. Results are only logged, so the
        // button text changes even when the send fails.
        RtmMessage message = mRtmClient.createMessage();
        message.setText(str);
        SendMessageOptions option = new  SendMessageOptions();
        option.enableOfflineMessaging= true;
        mRtmClient.sendMessageToPeer(hostid + "", message,option, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("王五**打印申请连麦", "成功");
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d("王五**打印申请连麦", "失败");
            }
        });
    }
    /**
     * 发送频道内消息
     * @param str
     */
    private void sendChannelMessage(final String str) {
        // Sends to the whole classid channel; only error codes 1 and 2 show a toast, and any other
        // failure is only logged.
        RtmMessage message = mRtmClient.createMessage();
        message.setText(str);
        mRtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("王五**打印结果", "成功");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                final int errorCode= errorInfo.getErrorCode();
                Log.d("王五**错误结果", errorCode+"");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (errorCode) {
                            case 1:
                            case 2:
                                showToast("发送失败");
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * When the host leaves, every video tile is torn down, including the local one if
     * broadcasting, and the screen returns to the not-started state. Any other uid only loses its
     * tile and stays in joinIds.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uid==hostid){
                    wheat.setVisibility(View.GONE);
                    removeAllUser();
                    white.setVisibility(View.GONE);
                    state.setText("直播尚未开始");
                    state.setVisibility(View.VISIBLE);
                    wheat.setVisibility(View.GONE);
                }else {
                    removeRemoteUser(uid);
                }
            }
        });
    }

    /**
     * Runs for each remote uid's first decoded video frame: the tile is shown and the uid recorded
     * without duplicates. If the host is among joinIds, the status is hidden, the board and button
     * are shown, and an existing whiteboard room is disconnected and rejoined with the stored uuid
     * and token. Example: a classmate's video arriving before the host's leaves "直播尚未开始" visible.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderRemoteUser(uid);
                if (!joinIds.contains(uid)) {
                    joinIds.add(uid);
                }
                if (joinIds.contains(hostid)) {
                    state.setVisibility(View.GONE);
                    wheat.setVisibility(View.VISIBLE);
                    white.setVisibility(View.VISIBLE);
                    // With no room yet, nothing is rejoined here; the join started by createRoom
                    // brings the board up instead.
                    if (room!=null){
                        room.disconnect(new Promise<Object>() {
                            @Override
                            public void then(Object o) {
                                joinRoom(uuid,roomToken);
                            }

                            @Override
                            public void catchEx(SDKError t) {

                            }
                        });

                    }
                } else {
                    state.setVisibility(View.VISIBLE);
                    state.setText("直播尚未开始");
                }
                // Sets the leave-co-host text whenever the local uid is already among joinIds,
                // whoever's frame triggered this call.
                if (joinIds.contains(Integer.parseInt(studentid))) {
                    wheat.setText("取消连麦");
                }
            }
        });
    }

    /**
     * The grid's boolean marks the tile as the local user's, decided by comparing uid with
     * studentid.
     */
    private void renderRemoteUser(int uid) {
        SurfaceView surface = prepareRtcVideo(uid, false);
        if (uid==Integer.parseInt(studentid)){
            liveVideoGridLayout.addUserVideoSurface(uid, surface,true);
        }else {
            liveVideoGridLayout.addUserVideoSurface(uid, surface,false);
        }
    }

    /**
     * The local uid stops broadcasting before its tile is removed, while other uids only lose
     * their tiles. joinIds is cleared after the loop, not inside it, because removing during a
     * for-each loop throws ConcurrentModificationException.
     */
    public void removeAllUser() {
        for (int it : joinIds) {
            if (it==Integer.parseInt(studentid)){
                stopBroadcast(it);
            }
            removeRemoteUser(it);
        }
        joinIds.clear();
        state.setVisibility(View.VISIBLE);
        Log.d("王五***移除所有用户","移除了所有的用户");
    }
    /**
     * removeRtcVideo is always told the uid is remote, while the grid gets the local flag when uid
     * matches studentid.
     */
    private void removeRemoteUser(int uid) {
        removeRtcVideo(uid, false);
        if (uid==Integer.parseInt(studentid)){
            liveVideoGridLayout.removeUserVideo(uid, true);
        }else {
            liveVideoGridLayout.removeUserVideo(uid, false);
        }

    }

    /**
     * Records the local uid in joinIds without duplicates, switches to the broadcaster role so the
     * engine publishes, and adds a local preview tile.
     */
    private void startBroadcast(int uid) {
        if (!joinIds.contains(uid)) {
            joinIds.add(uid);
        }
        rtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        SurfaceView surface = prepareRtcVideo(uid, true);
        liveVideoGridLayout.addUserVideoSurface(uid, surface, true);


    }
    /**
     * Switches back to the audience role and removes the local preview; joinIds keeps the uid, and
     * only removeAllUser clears it.
     */
    private void stopBroadcast(int uid) {
        rtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        removeRtcVideo(uid, true);
        liveVideoGridLayout.removeUserVideo(uid, true);
    }

    /**
     * Overrides the base callback with an empty body, so RTC connection state changes lead to no
     * action here.
     */
    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    /**
     * Teardown order: video tiles and the RTC handler first, then the whiteboard room, then the
     * RTM channel (leave, then release), then the RTM listener and login, and finally the RTC
     * channel. The null checks cover a screen closed before channel creation, the whiteboard join
     * or client setup finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("王五**打印","页面关闭");
        removeAllUser();
        removeRtcEventHandler(this);
        if (room != null) {
            room.disconnect();
        }
        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel.release();
        }
        if (mRtmClient != null) {
            mChatManager.unregisterListener(mClientListener);
            rtmLogout();
        }
        if(rtcEngine()!=null){
            rtcEngine().leaveChannel();
        }
    }

    /**
     * 成员列表
     */

    public  void getMember(){
        // An empty id list skips the request, so the member panel keeps whatever it showed before.
        if (membersids==null||membersids.size()==0){
            return;
        }

        // Example: membersids ["12","15","7"] builds "12,15,7", which is appended directly after
        // NetURL.GETMEMBER.
        String ids = membersids.get(0);
        for (int i=1;i<membersids.size();i++){
            ids=ids+","+membersids.get(i);
        }
        Log.d("王五**打印成员id",ids);
        // Each call builds a new OkHttpClient and enqueues the request asynchronously; network
        // failures are ignored.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(NetURL.GETMEMBER+ids) // 请求的url
                .get()
                .build();
        // 创建Call
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, while parsing and list changes run on the
                // main thread because the lists back MemberAdapter.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        memberBean = JSONObject.parseObject(body,MemberBean.class);
                        if (memberBean!=null){
                            rowslist.clear();
                            rowslist.addAll(memberBean.getRows());
                            userlist.clear();
                            for (MemberBean.RowsBean row : rowslist) {
                                UserBean user = new UserBean();
                                user.setName(row.getName());
                                user.setAvatar(row.getAvatar());
                                user.setUid(row.getId());
                                userlist.add(user);
                            }
                            // The adapter is notified only when rows exist.
                            if (rowslist!=null&&rowslist.size()>0){
                                memberAdapter.notifyDataSetChanged();
                            }
                            // Picks the row whose id equals studentid as the sender profile used
                            // for outgoing chat.
                            for (MemberBean.RowsBean bean : rowslist) {
                                if (bean.getId()==Integer.parseInt(studentid)){
                                    userbean = bean;
                                }
                            };
                        }
                    }
                });
            }
        });
    }
    /**
     * Fetches the RTC room's display info with the cached token as the Cookie header. Parsing and
     * field assignment run on the OkHttp thread, and only loadData is posted to the main thread. A
     * room without a description leaves the web view empty.
     */
    public void getClassIntroduce(){
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(NetURL.GETSIGINLIST+introduceid+"/displayInfo")
                .addHeader("Cookie", token)
                .get()
                .build();
        // 创建Call
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                introduceBean = JSONObject.parseObject(body,RoomBean.class);
                if (introduceBean!=null){
                    rtcRoomBean = introduceBean.getRtcRoom();
                    if (rtcRoomBean!=null&&rtcRoomBean.getDescription()!=null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webview.loadData(rtcRoomBean.getDescription(), "text/html", "UTF-8");
                            }
                        });

                    }
                }
            }
        });
    }
    /**
     * Registers a handler for the WhiteCommandCustomEvent magix event on the joined room; the
     * handler's body is empty.
     */
    private void addCustomEventListener(){
        room.addMagixEventListener("WhiteCommandCustomEvent", new EventListener() {
            @Override
            public void onEvent(EventEntry message) {

            }
        });
    }

    /**
     * Handles peer messages from the host, which drive the co-host state shown on the wheat
     * button.
     */
    class MyRtmClientListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Each peer message is parsed as GetMsgBean JSON and dispatched on its code: 203 resets
         * after a refused hand-raise, 204 starts broadcasting at once, 301 offers an invitation
         * with accept and refuse buttons, and 302 withdraws it. Other codes are only logged, and
         * peerId is not compared with hostid.
         */
        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String text = rtmMessage.getText();
                    GetMsgBean msgBean = JSONObject.parseObject(text,GetMsgBean.class);
                    switch (msgBean.getCode()){
                        case 203:
                            showToast("主播拒绝了举手请求");
                            wheat.setText("举手");
                            break;
                        case 204:
                            showToast("主播同意了举手请求");
                            startBroadcast(Integer.parseInt(studentid));
                            wheat.setText("取消连麦");
                            break;
                        case 301:
                            wheat.setText("同意连麦邀请");
                            refused.setVisibility(View.VISIBLE);
                            refused.setText("拒绝连麦邀请");
                            break;
                        case 302:
                            showToast("主播取消连麦邀请");
                            wheat.setText("举手");
                            refused.setVisibility(View.GONE);
                            break;
                    }
                    Log.d("王五**打印连麦返回数据",text);
                }
            });

        }

        /**
         * Empty body, so an expired RTM token leads to no action.
         */
        @Override
        public void onTokenExpired() {
        }
    }

    /**
     * Receives channel-wide events: attribute changes, chat messages and membership changes.
     */
    class MyChannelListener implements RtmChannelListener {
        @Override
        public void onMemberCountUpdated(int i) {
        }

        /**
         * Reads only the first attribute and leaves hostid unchanged, so the check below uses the
         * host from getChannelAttributes. If the host is live, the new whiteid replaces the old
         * one, the current room is disconnected and the whiteboard rejoined; otherwise the button
         * is hidden and the local role forced back to audience.
         */
        @Override
        public void onAttributesUpdated(final List<RtmChannelAttribute> list) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list.size() == 0) {
                        return;
                    }
                     valueBean = JSONObject.parseObject(list.get(0).getValue(),AttributeBean.class);
                    if (joinIds.contains(hostid)) {
                        wheat.setVisibility(View.VISIBLE);
                        whiteid = valueBean.getWhiteid();
                        if (room != null) {
                            room.disconnect();
                        }
                        createRoom();
                    } else {
                        wheat.setVisibility(View.GONE);
                        rtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                    }
                    Log.d("王五**监听频道变化之后的数据", list.get(0).getValue().toString()+"白板id"+whiteid);
                }
            });
        }

        /**
         * Each channel message is parsed as GetMsgBean and appended to the chat whatever its code;
         * the user's own messages are added locally in onViewClicked.
         */
        @Override
        public void onMessageReceived(final RtmMessage message, final RtmChannelMember fromMember) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String account = fromMember.getUserId();
                    String msg = message.getText();
                    Log.i("王五**"+TAG, "onMessageReceived account = " + account + " msg = " + msg + fromMember.getUserId());
                        GetMsgBean msgBean = JSONObject.parseObject(msg,GetMsgBean.class);
                    mMessageBeanList.add(msgBean);
                    mMessageAdapter.notifyItemInserted(mMessageBeanList.size() - 1);
                    mRecyclerView.scrollToPosition(mMessageBeanList.size() - 1);
                }
            });



        }
        /**
         * A join appends the new id and refetches the whole member list, not just the newcomer.
         */
        @Override
        public void onMemberJoined(final RtmChannelMember member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChannelMemberCount++;
                    membersids.add(member.getUserId());
                    getMember();
                }
            });

        }
        /**
         * List.remove(Object) drops only the first matching id before the refetch; if the last
         * member leaves, getMember returns early and the panel keeps its old rows.
         */
        @Override
        public void onMemberLeft(final RtmChannelMember member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChannelMemberCount--;
                    membersids.remove(member.getUserId());
                    getMember();
                }
            });

        }
    }


}
