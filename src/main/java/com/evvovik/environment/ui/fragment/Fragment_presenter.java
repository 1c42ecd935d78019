/*
 * Shows the focused participant's video, a shared whiteboard room or a screen-share surface in one
 * fragment, switching which of three containers (relative, relaWhite, screen) is visible.
 * onCreateView binds the views and fetches the whiteboard room token. Later calls to foucs join
 * the room when the stored isscreen flag is set. Both the join's result callback and foucs then
 * run modifyWhiteboard, which picks broadcaster or follower mode and uses up any pending PPT or
 * image URL stored in SPCache. room, isJoinRoom, uuid and roomToken are shared across these steps,
 * so the token must arrive before the join, and the join must resolve before any whiteboard
 * command runs.
 */
package com.evvovik.environment.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.herewhite.sdk.AbstractRoomCallbacks;
import com.herewhite.sdk.Converter;
import com.herewhite.sdk.ConverterCallbacks;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.ConversionInfo;
import com.herewhite.sdk.domain.ConvertException;
import com.herewhite.sdk.domain.ConvertedFiles;
import com.herewhite.sdk.domain.ImageInformationWithUrl;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;
import com.herewhite.sdk.domain.ViewMode;
import com.evvovik.environment.MainActivity;
import com.evvovik.environment.base.BaseFragment;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.config.DemoAPI;
import com.evvovik.environment.utils.SPCache;
import com.evvovik.environment.utils.StringUtil;

import plus.H5009A411.R;

public class Fragment_presenter extends BaseFragment implements View.OnClickListener {
    private RelativeLayout relative;
    private View view;
    private WhiteboardView whiteboardView;
    //进入房间需要用到的 uuid 和 roomToken
    private String uuid;
    private String roomToken;
    //要用到的 room 对象
    Room room;
    final String EVENT_NAME = "WhiteCommandCustomEvent";
    final String SCENE_DIR = "/dir";
    final String ROOM_INFO = "room info";
    final String ROOM_ACTION = "room action";

    final DemoAPI demoAPI = new DemoAPI();
    LinearLayout clean;
    LinearLayout eraser;
    ImageView next;
    ImageView last;
    /**
     * Read once in initView and used only to size images inserted by message 666.
     */
    DisplayMetrics dm;
    RelativeLayout screen;
    SurfaceView screenSurface;
    LinearLayout full_top;
    RelativeLayout framge;
    RelativeLayout rl_back;
    RelativeLayout relaWhite;
    ImageView rotate;
    /**
     * Holds an image URL between modifyWhiteboard and the handler's 666 message, which resets it
     * to empty.
     */
    private String imageUrl = "";
    /**
     * Set by showScreen and cleared by hiddenScreen; while it is true, foucs shows the screen
     * container instead of the video or the whiteboard.
     */
    private boolean isShareScreen = false;
    /**
     * True from the moment the join promise resolves until canceShare; foucs joins only while it
     * is false, and modifyWhiteboard does nothing while it is false.
     */
    private boolean isJoinRoom = false;

    /**
     * Kept so that hiddenScreen can restore full_top to match the current orientation.
     */
    boolean isHorizontalScreen = false;
    private String whiteid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated fragment view reuses it, while
        // initView and initDate still run each time and rebind the listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_presenter, container, false);
        }
        initView();
        initDate();
        return view;
    }

    public void initView() {
        relative = (RelativeLayout) view.findViewById(R.id.relative);
        whiteboardView = (WhiteboardView) view.findViewById(R.id.white);
        clean = (LinearLayout) view.findViewById(R.id.clean);
        eraser = (LinearLayout) view.findViewById(R.id.eraser);
        next = (ImageView) view.findViewById(R.id.next);
        last = (ImageView) view.findViewById(R.id.last);
        screen = (RelativeLayout) view.findViewById(R.id.screen);
        screenSurface = (SurfaceView) view.findViewById(R.id.screenSurface);
        relaWhite = (RelativeLayout) view.findViewById(R.id.rela_white);
        clean.setOnClickListener(this);
        eraser.setOnClickListener(this);
        next.setOnClickListener(this);
        last.setOnClickListener(this);
        dm = this.getActivity().getResources().getDisplayMetrics();
        rotate = (ImageView) view.findViewById(R.id.rotate);
        full_top = (LinearLayout) view.findViewById(R.id.full_top);
        framge = (RelativeLayout) view.findViewById(R.id.framge);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rotate.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean:
                // Clears the board with false and hides both page arrows; message 777 shows them
                // again after the next PPT conversion.
                room.cleanScene(false);
                last.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                break;
            case R.id.eraser:
                // Unlike clean, passes true and leaves the page arrows as they are.
                room.cleanScene(true);
                break;
            case R.id.next:

                // Moves one scene forward from the current index, e.g. index 2 requests 3; both
                // promise callbacks are empty, so the outcome is not acted on.
                int ppt = room.getSceneState().getIndex() + 1;
                room.setSceneIndex(ppt, new Promise<Boolean>() {
                    @Override
                    public void then(Boolean aBoolean) {

                    }

                    @Override
                    public void catchEx(SDKError t) {

                    }
                });
                break;
            case R.id.last:
                // Same as next but one scene back, e.g. index 2 requests 1.
                int ppt2 = room.getSceneState().getIndex() - 1;
                room.setSceneIndex(ppt2, new Promise<Boolean>() {
                    @Override
                    public void then(Boolean aBoolean) {

                    }

                    @Override
                    public void catchEx(SDKError t) {

                    }
                });
                break;
            case R.id.rotate:
                toHorizontalScreen();
                break;
            case R.id.rl_back:
                toVerticalScreen();
                break;
        }
    }

    //横屏
    public void toHorizontalScreen() {
        ((MainActivity) getActivity()).setHorizontalScreen(getActivity());
        // Landscape hides rotate and shows full_top; toVerticalScreen, reached through rl_back,
        // reverses both.
        rotate.setVisibility(View.GONE);
        full_top.setVisibility(View.VISIBLE);
        isHorizontalScreen = true;
    }

    //竖屏
    public void toVerticalScreen() {
        ((MainActivity) getActivity()).setVerticalScreen(getActivity());
        rotate.setVisibility(View.VISIBLE);
        full_top.setVisibility(View.GONE);
        isHorizontalScreen = false;
    }

    public void initDate() {
        whiteid = SPCache.getInstance().getRoomInfo().getRtcRoom().getWhiteuuid();
        // The token is fetched only when a whiteboard id is stored and no room exists yet, so
        // repeated onCreateView calls after a join do not fetch it again.
        if (!StringUtil.isEmpty(whiteid)) {
            if (room == null) {
                getRoomToken();
            }
        }
    }

    private void getRoomToken() {
        demoAPI.getRoomToken(whiteid, new DemoAPI.Result() {
            @Override
            public void success(final String rUuid, final String rRoomToken) {
                // The token result is only stored here, on the UI thread, and no room is joined.
                // Joining happens later in foucs through joinRoom(uuid, roomToken), so uuid and
                // roomToken must be filled in before that point. The fragment's own handler is used
                // because getActivity() is null once the user has left the screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uuid = rUuid;
                        roomToken = rRoomToken;
                    }
                });
            }

            @Override
            public void fail(String reason) {
                // On failure uuid and roomToken keep their earlier values, which are null if no
                // fetch has succeeded, and a later join in foucs uses them as they are.
                Log.d("开发者测试***获取房间 token 失败", reason);
            }
        });
    }

    private void joinRoom(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
        Log.d("开发者测试****加入白板房间", "加入成功" + uuid);
        // A new SDK instance is built for every join and bound to whiteboardView; the URL
        // interrupter returns each URL unchanged.
        WhiteSdkConfiguration configuration = new WhiteSdkConfiguration("YOUR_APP_IDENTIFIER", true);
        WhiteSdk whiteSdk = new WhiteSdk(whiteboardView, getActivity(), configuration, new UrlInterrupter() {
            @Override
            public String urlInterrupter(String sourceUrl) {
                return sourceUrl;
            }
        });
        RoomParams params = new RoomParams(uuid, roomToken);
        //加入房间
        whiteSdk.joinRoom(params, new AbstractRoomCallbacks() {
            @Override
            public void onPhaseChanged(RoomPhase phase) {
            }

            @Override
            public void onRoomStateChanged(RoomState modifyState) {
            }

        }, new Promise<Room>() {
            @Override
            public void then( final Room wRoom) {
                // isJoinRoom is set before modifyWhiteboard runs below, because that method
                // returns early without it.
                isJoinRoom = true;
                room = wRoom;
                final MemberState memberState = new MemberState();
                // RGB stroke colour; the stroke width 3 and the text size 8 are passed as doubles.
                int[] mColor = {66, 146, 246};
                memberState.setStrokeColor(mColor);
                memberState.setCurrentApplianceName("pencil");
                //设置画笔粗细
                memberState.setStrokeWidth(3 * 1.0d);
                //设置字体大小
                memberState.setTextSize(8 * 1.0d);

                room.setMemberState(memberState);
                // The local user broadcasts, may draw and gets clean instead of eraser only when
                // the stored focusid equals the room info's uuid; anyone else follows read-only
                // without the clean button.
                if (SPCache.getInstance().getIntValue("focusid") == SPCache.getInstance().getRoomInfo().getUuid()) {
                    room.disableOperations(false);
                    room.setViewMode(ViewMode.Broadcaster);
                    eraser.setVisibility(View.GONE);
                    clean.setVisibility(View.VISIBLE);
                } else {
                    room.disableOperations(true);
                    room.setViewMode(ViewMode.Follower);
                    clean.setVisibility(View.GONE);
                }
                // foucs called modifyWhiteboard before the room was set: put a pending PPT/image now.
                modifyWhiteboard();
            }

            @Override
            public void catchEx(SDKError t) {

            }
        });
    }

    public void staticConvert(String url) {
        showProgress("正在解析PPT文件", true);
        // The converter is built from roomToken, so this needs the token that getRoomToken has
        // already stored.
        Converter convert = new Converter(roomToken);
        convert.startConvertTask(url, Converter.ConvertType.Static, new ConverterCallbacks() {
            @Override
            public void onFinish(final ConvertedFiles ppt, ConversionInfo conversionInfo) {
                cancelProgress();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs through the handler: 777 shows the page arrows, then the converted
                        // pages go into the scene directory /static from index 0, and /static/1 is
                        // opened.
                        handler.sendEmptyMessage(777);
                        room.putScenes("/static", ppt.getScenes(), 0);
                        room.setScenePath("/static/1");
                    }
                });

            }

            @Override
            public void onProgress(Double progress, ConversionInfo conversionInfo) {
                // Every progress report also dismisses the dialog, so it stays up only until the
                // first report, finish or failure.
                cancelProgress();
            }


            @Override
            public void onFailure(ConvertException e) {
                cancelProgress();
            }
        });
    }

    public void foucs() {
        // The focused participant's video surface replaces any earlier one in relative; the stored
        // isscreen flag then decides whether the whiteboard is shown instead.
        RtcBean focusRtc = ((MainActivity) getActivity()).getFocus();
        // Earlier surfaces are removed first, so relative holds only the current focus.
        relative.removeAllViews();
        Log.d("开发者测试***数据打印", "" + focusRtc.getName() + "******" + focusRtc.getUid());
        final SurfaceView surfaceView = focusRtc.getSurfaceView();
        if (surfaceView != null) {
            // A view can have only one parent at a time, and addView throws if the surface is
            // still attached elsewhere, so it is detached first.
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(surfaceView);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relative.addView(surfaceView);
                }
            });
        }
        // The stored isscreen flag chooses the whiteboard over the focused video.
        if (SPCache.getInstance().getBoolean("isscreen")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Joins only once; uuid and roomToken come from the earlier result of
                    // getRoomToken.
                    if (!isJoinRoom) {
                        joinRoom(uuid, roomToken);
                    }
                    relative.setVisibility(View.GONE);
                    relaWhite.setVisibility(View.VISIBLE);
                    screen.setVisibility(View.GONE);
                    modifyWhiteboard();
                    // Message 888 is handled after foucs returns, so while isscreen is set it
                    // shows the whiteboard and hides screen even if the share branch below made
                    // screen visible.
                    handler.sendEmptyMessage(888);
                }
            });
        } else {
            relative.setVisibility(View.VISIBLE);
            relaWhite.setVisibility(View.GONE);
            screen.setVisibility(View.GONE);
        }
        // The share flag is applied last, so its visibility settings override the branch above.
        if (isShareScreen) {
            relative.setVisibility(View.GONE);
            relaWhite.setVisibility(View.GONE);
            screen.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
        } else {
            if (SPCache.getInstance().getBoolean("isscreen")) {
                relative.setVisibility(View.GONE);
                relaWhite.setVisibility(View.VISIBLE);
            }
            screen.setVisibility(View.GONE);
        }
    }

    public void modifyWhiteboard() {
        // Nothing happens until joinRoom has resolved and room is set; after canceShare room is the
        // disconnected one until the next join resolves.
        if (room == null || !isJoinRoom) return;
        // Resizes the board to its view before the mode and any pending content are applied.
        room.refreshViewSize();
        if (SPCache.getInstance().getIntValue("focusid") == SPCache.getInstance().getRoomInfo().getUuid()) {
            room.disableOperations(false);
            room.setViewMode(ViewMode.Broadcaster);
            eraser.setVisibility(View.GONE);
            clean.setVisibility(View.VISIBLE);
        } else {
            room.disableOperations(true);
            room.setViewMode(ViewMode.Follower);
            clean.setVisibility(View.GONE);
        }

        // A pending PPT URL is converted once: the key is removed as soon as the conversion
        // starts, so the next call does not repeat it.
        if (!StringUtil.isEmpty(SPCache.getInstance().getString("pptUrl"))) {
            staticConvert(SPCache.getInstance().getString("pptUrl"));
            SPCache.getInstance().removePre("pptUrl");
        }
        if (!StringUtil.isEmpty(SPCache.getInstance().getString("imageUrl"))) {
            Log.d("开发者测试***图片地址", SPCache.getInstance().getString("imageUrl"));
            imageUrl = SPCache.getInstance().getString("imageUrl");
            // The image itself is inserted by message 666 on the handler, which reads imageUrl and
            // clears both it and the stored key.
            handler.sendEmptyMessage(666);
        }
        relative.setVisibility(View.GONE);
        relaWhite.setVisibility(View.VISIBLE);
        screen.setVisibility(View.GONE);
    }

    public void canceShare() {
        relative.setVisibility(View.VISIBLE);
        relaWhite.setVisibility(View.GONE);
        // Disconnecting and resetting isJoinRoom make the next foucs with isscreen set build a new
        // SDK and join again.
        if (room != null) {
            room.cleanScene(false);
            room.disconnect();
            isJoinRoom = false;
        }
    }

    /**
     * 销毁白板
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The board view is emptied and destroyed before the room is disconnected; room and
        // isJoinRoom are left as they are.
        whiteboardView.removeAllViews();
        whiteboardView.destroy();
        if (room != null) {
            room.disconnect();
        }
    }

    public void showScreen() {
        isShareScreen = true;
        screen.setVisibility(View.VISIBLE);
        // The layout's screenSurface is replaced by the activity's surface, which is detached from
        // any old parent and then added to framge.
        screenSurface = ((MainActivity) getActivity()).getScreen();
        if (screenSurface != null) {
            ViewGroup parent = (ViewGroup) screenSurface.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(screenSurface);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    framge.addView(screenSurface);
                }
            });
        }
    }

    public void hiddenScreen() {
        isShareScreen = false;
        screen.setVisibility(View.GONE);
        // Restores full_top to the orientation last recorded by toHorizontalScreen or
        // toVerticalScreen.
        if (isHorizontalScreen) {
            full_top.setVisibility(View.VISIBLE);
        } else {
            full_top.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; messages 888, 777 and 666 carry the whiteboard UI work there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    relative.setVisibility(View.GONE);
                    relaWhite.setVisibility(View.VISIBLE);
                    screen.setVisibility(View.GONE);
                    break;
                case 777:
                    last.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                    break;
                case 666:
                    // For example, on a 1080×1920 display the image is sized 980 by 1720 px and
                    // placed at 0,0; the URL and the stored key are then cleared, so the image is
                    // inserted only once.
                    room.insertImage(new ImageInformationWithUrl(0.0d, 0.0d, dm.widthPixels - 100.0, dm.heightPixels - 200.0, imageUrl));
                    imageUrl = "";
                    SPCache.getInstance().removePre("imageUrl");
                    break;
            }
        }
    };
}
