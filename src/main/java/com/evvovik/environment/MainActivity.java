/*
 * Runs a two-page meeting screen whose ViewPager shows a Fragment_presenter page at index 0 and a
 * Fragment_main page at index 1. Most toolbar clicks are forwarded to Fragment_main. Sharing
 * starts from the share checkbox, which opens a popup offering screen sharing or a whiteboard
 * channel message, while showShare offers picking a PPT file or an image. A picked file's path is
 * stored in a field, and a Handler message builds an object key and uploads the file on a worker
 * thread through the OSS client. A success message then stores the resulting URL in SPCache and
 * asks Fragment_main to send a channel message. The OSS client must be built by initOSSClient
 * (reached through getAuth) before any upload, and chat or landscape mode hides the bars and locks
 * paging with setScanScroll until restored.
 */
package com.evvovik.environment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evvovik.environment.base.BaseActivity;
import com.evvovik.environment.bean.AuthBean;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.config.NetURL;
import com.evvovik.environment.netUtil.NoCallServer;
import com.evvovik.environment.netUtil.NoHttpListener;
import com.evvovik.environment.player.NiceUtil;
import com.evvovik.environment.review.CustomViewPager;
import com.evvovik.environment.ui.fragment.Fragment_main;
import com.evvovik.environment.ui.fragment.Fragment_presenter;
import com.evvovik.environment.utils.ActivityCollector;
import com.evvovik.environment.utils.GetFilePath;
import com.evvovik.environment.utils.SPCache;
import com.evvovik.environment.utils.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import plus.H5009A411.R;

public class MainActivity extends BaseActivity {
    /**
     * Index order matters: onCreate checks all three entries, while the share popups check only
     * index 2, the storage write permission. Any failed check requests the whole array at once.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Request code passed to ActivityCompat.requestPermissions for every permission check in this
     * class.
     */
    private static final int PERMISSION_REQ_ID = 22;

    private BasePagerAdapter basePagerAdapter;
    /**
     * Order defines page positions: index 0 is the presenter fragment and index 1 the main
     * fragment. The adapter returns pages straight from this list by index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * setScanScroll(false) is called while chat, whiteboard sharing or landscape mode own the
     * screen, and setScanScroll(true) when they end or the main page is selected.
     */
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.first)
    ImageView first;
    @BindView(R.id.second)
    ImageView second;
    @BindView(R.id.member)
    TextView member;
    @BindView(R.id.rel_top)
    RelativeLayout relTop;
    @BindView(R.id.live_btn_mute_audio)
    CheckBox liveBtnMuteAudio;
    @BindView(R.id.live_btn_mute_video)
    CheckBox liveBtnMuteVideo;
    @BindView(R.id.live_btn_mute_share)
    CheckBox liveBtnMuteShare;
    @BindView(R.id.lin_video)
    LinearLayout linVideo;
    @BindView(R.id.lin_audio)
    LinearLayout linAudio;
    @BindView(R.id.lin_share)
    LinearLayout linShare;
    @BindView(R.id.lin_chat)
    LinearLayout linChat;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    @BindView(R.id.lin_group)
    LinearLayout linGroup;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.stop)
    TextView stop;
    @BindView(R.id.spaker)
    CheckBox spaker;
    @BindView(R.id.switchcamera)
    ImageView switchcamera;
    @BindView(R.id.rel_screen_share)
    RelativeLayout relScreenShare;
    @BindView(R.id.stop_screen_share)
    TextView stopScreenShare;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;

    /**
     * Holds whichever popup was shown last by showTypeShare or showShare. Its option listeners
     * dismiss through this field, so a newer popup replaces the reference.
     */
    private PopupWindow bootomPup;

    private Fragment_main fragmentMain;
    private Fragment_presenter fragmentPresenter;
    /**
     * Filled from getAuth's response; its upload section supplies the credentials and URLs copied
     * into the string fields below.
     */
    AuthBean authBean;
    AuthBean.UploadAuthBean uploadAuthBean;
    //OSSClient使用
    private OSS oss;
    /**
     * These five values stay empty until getAuth parses a non-null upload section. initOSSClient
     * reads the key pair and endpoint, uploads read bucketName, and the handler prefixes dataUrl
     * to object keys.
     */
    private String accessKeyId = "";
    private String dataUrl = "";
    private String bucketName = "";
    private String endpoint = "";
    private String accessKeySecret = "";
    /**
     * Object keys, local paths and result URLs for the current upload. Paths are set in
     * onActivityResult, keys are generated in the handler, and each URL is dataUrl plus "/" plus
     * the key.
     */
    private String imageName = "";
    private String imageUrl = "";
    private String pptName = "";
    private String pptPath = "";
    private String pptUrl = "";
    private String imagePath = "";
    private String roomname = "";
    /**
     * audioCanClick and videoCanClick mirror the clickable state set by setAudioCanClick and
     * setVideoCanClick, so a tap on the surrounding row can explain with a toast why the checkbox
     * did nothing.
     */
    private boolean audioCanClick = true;
    private boolean videoCanClick = true;
    /**
     * True from the chat button until rl_back or Back; while set, onBackPressed leaves chat mode
     * instead of running the exit check.
     */
    private boolean isChat = false;
    /**
     * Last selected pager position. It starts at 1 to match the page initView shows first.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initView, which reads bound views such as name and viewpager.
        ButterKnife.bind(this);
        // The && chain stops at the first missing permission, and that check requests all three
        // together. The empty body means initView runs whether or not the permissions are held.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
        }
        initView();
    }

    /**
     * Lets other code move the pager; the chat button uses it to jump to the main page.
     */
    public void changeViewpage(int position) {
        viewpager.setCurrentItem(position);
    }

    public void initView() {
        // The room name comes from the launching Intent's "roomname" extra and is shown again each
        // time chat mode ends.
        roomname = getIntent().getStringExtra("roomname");
        name.setText(roomname);
        // Clearing first keeps the list at exactly two fragments if initView runs again.
        if (fragmentList.size() > 0) {
            fragmentList.clear();
        }
        fragmentMain = new Fragment_main();
        fragmentPresenter = new Fragment_presenter();
        fragmentList.add(fragmentPresenter);
        fragmentList.add(fragmentMain);
        // The limit equals the list size (2), so neither page is destroyed while off screen and
        // the fragment references held here keep pointing at live pages.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(basePagerAdapter);
        // Opens on the main page, matching the initial value of page.
        viewpager.setCurrentItem(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so the chat button knows whether to switch. Page 0 focuses the
                // presenter and lights the first dot; any other page focuses the main fragment,
                // lights the second dot and re-enables swiping.
                page = position;
                if (position == 0) {
                    fragmentPresenter.foucs();
                    first.setBackground(getResources().getDrawable(R.drawable.piont));
                    second.setBackground(getResources().getDrawable(R.drawable.greypiont));
                } else {
                    fragmentMain.addFocus();
                    first.setBackground(getResources().getDrawable(R.drawable.greypiont));
                    second.setBackground(getResources().getDrawable(R.drawable.piont));
                    viewpager.setScanScroll(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts to NetURL.UPLOADAUTH and copies the upload credentials into fields, then builds the
     * OSS client. initOSSClient runs whenever authBean parses, even when the upload section is
     * null, in which case the fields keep their previous values (empty on a first call). The
     * failure and completion callbacks do nothing.
     */
    public void getAuth() {
        Request<String> request = NoHttp.createStringRequest(NetURL.UPLOADAUTH, RequestMethod.POST);
        NoCallServer.getInstance().requestNoHeader(MainActivity.this, 0, request, new NoHttpListener<String>() {
            @Override
            public void onSucceed(int what, String response) {
                authBean = JSONObject.parseObject(response, AuthBean.class);
                if (authBean != null) {
                    uploadAuthBean = authBean.getUploadAuth();
                    if (uploadAuthBean != null) {
                        accessKeyId = uploadAuthBean.getAccessKeyId();
                        dataUrl = uploadAuthBean.getDataUrl();
                        bucketName = uploadAuthBean.getBucketName();
                        endpoint = uploadAuthBean.getEndpoint();
                        accessKeySecret = uploadAuthBean.getAccessKeySecret();
                    }
                    initOSSClient();//集齐三大组件可以上传了
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onOver(int what) {

            }
        });
    }

    /**
     * Delegates to Fragment_main, so initView must have run first.
     */
    public RtcBean getFocus() {
        return fragmentMain.getFocus();
    }

    /**
     * Returns true when the permission is granted. Otherwise it requests the whole
     * REQUESTED_PERMISSIONS array, not just the one named, and returns false, so the caller skips
     * its action and the user must tap again after granting.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    public void setMember(String number) {
        // Wraps the count in the label, e.g. "5" is shown as 成员(5).
        member.setText("成员(" + number + ")");
    }

    /**
     * setVideoUnchecked, setVideoChecked, setAudioUnchecked and setAudioChecked keep state, text
     * and colour in step: checked pairs with red text, unchecked with white. onViewClicked repeats
     * the same pairs, so a text change here must be mirrored there.
     */
    public void setVideoUnchecked() {
        liveBtnMuteVideo.setChecked(false);
        liveBtnMuteVideo.setText("关闭视频");
        liveBtnMuteVideo.setTextColor(getResources().getColor(R.color.white));
    }

    public void setVideoChecked() {
        liveBtnMuteVideo.setChecked(true);
        liveBtnMuteVideo.setText("开启视频");
        liveBtnMuteVideo.setTextColor(getResources().getColor(R.color.red));
    }

    public void setAudioUnchecked() {
        liveBtnMuteAudio.setChecked(false);
        liveBtnMuteAudio.setText("静音");
        liveBtnMuteAudio.setTextColor(getResources().getColor(R.color.white));
    }

    public void setAudioChecked() {
        liveBtnMuteAudio.setChecked(true);
        liveBtnMuteAudio.setText("取消静音");
        liveBtnMuteAudio.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Zero disables the checkbox and clears videoCanClick so a tap on lin_video shows a toast; any
     * other value enables both. For example, setVideoCanClick(0) leaves videoCanClick false.
     */
    public void setVideoCanClick(int isRestrain) {
        if (isRestrain == 0) {
            liveBtnMuteVideo.setClickable(false);
            videoCanClick = false;
        } else {
            liveBtnMuteVideo.setClickable(true);
            videoCanClick = true;
        }
    }

    /**
     * Same rule as setVideoCanClick, applied to the audio checkbox and audioCanClick.
     */
    public void setAudioCanClick(int isRestrain) {
        if (isRestrain == 0) {
            liveBtnMuteAudio.setClickable(false);
            audioCanClick = false;
        } else {
            liveBtnMuteAudio.setClickable(true);
            audioCanClick = true;
        }
    }

    /**
     * Zero disables the share checkbox, and any other value enables it; unlike audio and video, no
     * flag is kept.
     */
    public void setShareCanClick(int isShare) {
        if (isShare == 0) {
            liveBtnMuteShare.setClickable(false);
        } else {
            liveBtnMuteShare.setClickable(true);
        }
    }

    /**
     * Inverted from setShareCanClick: zero checks the share box, and any other value unchecks it.
     */
    public void setShareIsChecked(int isShare) {
        if (isShare == 0) {
            liveBtnMuteShare.setChecked(true);
        } else {
            liveBtnMuteShare.setChecked(false);
        }
    }

    /**
     * A single ButterKnife handler for all toolbar views that branches on the view id. Because a
     * CompoundButton toggles itself before its click listener runs, the checkbox cases read the
     * new state from isChecked.
     */
    @OnClick({R.id.live_btn_mute_share, R.id.rl_back,
            R.id.lin_chat, R.id.live_btn_mute_video, R.id.lin_audio, R.id.lin_video, R.id.switchcamera,
            R.id.stop, R.id.spaker,R.id.stop_screen_share,R.id.live_btn_mute_audio, R.id.lin_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switchcamera:
                //切换摄像头
                fragmentMain.switchCamera();
                break;
            case R.id.stop:
                //停止直播
                fragmentMain.stopBroadcast();
                break;
            case R.id.spaker:
                // Passes 1 when the box is now checked and 0 otherwise.
                if (spaker.isChecked()){
                    fragmentMain.closeOrOpenSpaker(1);
                }else {
                    fragmentMain.closeOrOpenSpaker(0);
                }
                break;
            case R.id.rl_back:
                //返回
                viewpager.setScanScroll(true);
                linBottom.setVisibility(View.VISIBLE);
                linPoint.setVisibility(View.VISIBLE);
                stop.setVisibility(View.VISIBLE);
                spaker.setVisibility(View.VISIBLE);
                switchcamera.setVisibility(View.VISIBLE);
                rlBack.setVisibility(View.GONE);
                fragmentMain.showChat(false);
                name.setText(roomname);
                relTop.setBackgroundColor(getResources().getColor(R.color.black));
                isChat = false;
                break;
            case R.id.lin_audio:
                //麦克风操作
                if (!audioCanClick) {
                    ToastUtils.getIntance().showToast("主持人已关闭您的麦克风");
                }
                break;
            case R.id.live_btn_mute_audio:
                // isChecked already holds the new state, so setChecked re-applies it, and the
                // label, colour and fragment call follow it.
                if (liveBtnMuteAudio.isChecked()) {
                    liveBtnMuteAudio.setChecked(true);
                    liveBtnMuteAudio.setText("取消静音");
                    liveBtnMuteAudio.setTextColor(getResources().getColor(R.color.red));
                    fragmentMain.setAudioClose();
                } else {
                    liveBtnMuteAudio.setChecked(false);
                    liveBtnMuteAudio.setText("静音");
                    liveBtnMuteAudio.setTextColor(getResources().getColor(R.color.white));
                    fragmentMain.setAudioOpen();
                }
                break;
            case R.id.lin_video:
                //摄像头操作
                if (!videoCanClick) {
                    ToastUtils.getIntance().showToast("主持人已关闭您的摄像头");
                }
                break;
            case R.id.live_btn_mute_video:
                // Same pattern as the audio checkbox: checked turns video off and shows red text.
                if (liveBtnMuteVideo.isChecked()) {
                    liveBtnMuteVideo.setChecked(true);
                    liveBtnMuteVideo.setText("开启视频");
                    liveBtnMuteVideo.setTextColor(getResources().getColor(R.color.red));
                    fragmentMain.setVideoClose();
                } else {
                    liveBtnMuteVideo.setChecked(false);
                    liveBtnMuteVideo.setText("关闭视频");
                    liveBtnMuteVideo.setTextColor(getResources().getColor(R.color.white));
                    fragmentMain.setVideoOpen();
                }
                break;
            case R.id.live_btn_mute_share:
                //分享操作
                viewpager.setCurrentItem(1);
                if (liveBtnMuteShare.isChecked()) {
                    linPoint.setVisibility(View.GONE);
                    showTypeShare(view);
                } else {
                    cancelShare();
                }
                break;
            case R.id.stop_screen_share:
                //停止屏幕共享
                stop();
                break;
            case R.id.lin_chat:
                //聊天
                if (page != 1) {
                    changeViewpage(1);
                }
                // Swiping is locked and the bars hidden until rl_back or Back restores them.
                viewpager.setScanScroll(false);
                linBottom.setVisibility(View.GONE);
                linPoint.setVisibility(View.GONE);
                stop.setVisibility(View.GONE);
                spaker.setVisibility(View.GONE);
                switchcamera.setVisibility(View.GONE);
                rlBack.setVisibility(View.VISIBLE);
                fragmentMain.showChat(true);
                name.setText("讨论");
                relTop.setBackgroundColor(getResources().getColor(R.color.black));
                isChat = true;
                break;

            case R.id.lin_group:
                //成员
                fragmentMain.startMemberActivity();
                break;
        }
    }

    /**
     * Hides the screen-share banner, stops sharing in the main fragment and unchecks the box, so
     * the next tap opens the popup again.
     */
    public void stop() {
        relScreenShare.setVisibility(View.GONE);
        fragmentMain.stopScreenSharing();
        liveBtnMuteShare.setChecked(false);
    }

    /**
     * Unchecks the box, notifies both fragments and re-enables the swiping that the whiteboard
     * option locked.
     */
    public void cancelShare() {
        liveBtnMuteShare.setChecked(false);
        fragmentPresenter.canceShare();
        fragmentMain.sendcancelShare();
        viewpager.setScanScroll(true);
    }

    /**
     * Builds a full-screen focusable popup with three options. Each option closes it only after
     * its own checks pass.
     */
    public void showTypeShare(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_type, null);
        TextView baiban = view.findViewById(R.id.baiban);
        TextView screen = view.findViewById(R.id.screen);
        TextView cancel = view.findViewById(R.id.cancel);
        view.measure(0, 0);
        bootomPup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        bootomPup.setContentView(view);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // location receives the view's x and y on screen, and with NO_GRAVITY the popup's top-left
        // corner is placed there.
        bootomPup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        // Cancel restores the unchecked box and the dots that were hidden when the popup opened.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bootomPup.dismiss();
                liveBtnMuteShare.setChecked(false);
                linPoint.setVisibility(View.VISIBLE);
            }
        });
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Screen sharing needs the storage permission; while it is missing, the popup
                // stays open and a request is made.
                if (checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
                    bootomPup.dismiss();
                    linPoint.setVisibility(View.VISIBLE);
                    fragmentMain.startScreenSharing();
                    relScreenShare.setVisibility(View.VISIBLE);
                }
            }
        });
        baiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whiteboard option leaves the dots hidden and locks swiping before sending a
                // channel message through the main fragment.
                if (checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
                    bootomPup.dismiss();
                    viewpager.setScanScroll(false);
                    fragmentMain.sendChannelMessage();
                }
            }
        });
    }

    /**
     * Uses the same popup scheme as showTypeShare with a different layout. Its options start a PPT
     * or image picker whose result returns through onActivityResult.
     */
    public void showShare(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_popuwindow, null);
        TextView ppt = view.findViewById(R.id.ppt);
        TextView image = view.findViewById(R.id.image);
        TextView cancel = view.findViewById(R.id.cancel);
        view.measure(0, 0);
        bootomPup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        bootomPup.setContentView(view);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        bootomPup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bootomPup.dismiss();
                liveBtnMuteShare.setChecked(false);
                linPoint.setVisibility(View.VISIBLE);
            }
        });
        ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
                    bootomPup.dismiss();
                    linPoint.setVisibility(View.VISIBLE);
                    openFile();
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
                    bootomPup.dismiss();
                    linPoint.setVisibility(View.VISIBLE);
                    pickerImage();
                }
            }
        });
    }

    public void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Request code 1 routes the chosen document to the PPT branch of onActivityResult. The
        // single MIME type limits what the picker offers.
        intent.setType("application/vnd.ms-powerpoint");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }

    public void pickerImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 456 routes the chosen image to the image branch of onActivityResult.
        startActivityForResult(intent, 456);
    }

    /**
     * 初始化OSSClient
     */
    public void initOSSClient() {
        // Builds the client from whatever the credential fields hold at call time, so getAuth must
        // fill them first. A later call replaces the client.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(MainActivity.this, endpoint, credentialProvider, conf);
    }

    /*
     * 上传图片
     */
    public void uploadImg(String objectKey, String objectPath) {
        // imageName is the object key and is also what message 777 appends to dataUrl, so the
        // stored URL names the uploaded object.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey,objectPath);
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.sendEmptyMessage(777);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handler.sendEmptyMessage(555);
            }
        });
        // Waits on the calling thread (the worker started by message 666) until the put finishes.
        // Success is reported through message 777, a failure through 555.
        task.waitUntilFinished(); // 阻塞到上传完成
    }

    /*
     * 上传PPT
     */
    public void uploadPPT(String objectKey, String objectPath) {
        Log.d("开发者测试***上传",objectPath);
        // Same pattern as uploadImg; the key here is pptName, which message 999 appends to
        // dataUrl.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey,objectPath);
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("开发者测试***上传结果","成功");
                handler.sendEmptyMessage(999);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("开发者测试***上传结果","失败");
                handler.sendEmptyMessage(555);
            }
        });
        // Waits on the worker started by message 888 for the PPT put to end. Only success posts
        // 999, so on failure (555) no channel message goes out.
        task.waitUntilFinished(); // 阻塞到上传完成
    }

    /**
     * Message codes tie the upload flow together. 666 and 888 name a file and upload it on a
     * worker thread, 777 and 999 arrive after an image or PPT upload succeeds, and 555 after one
     * fails. The no-argument Handler binds to the looper of the thread that builds the activity,
     * so these cases run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 777:
                    // imageUrl becomes dataUrl + "/" + imageName and is saved under "imageUrl" in
                    // SPCache before sendChannelMessage runs.
                    imageUrl = dataUrl + "/" + imageName;
                    Log.d("开发者测试***打印图片地址",imageUrl);
                    SPCache.getInstance().saveString("imageUrl", imageUrl);
                    fragmentMain.sendChannelMessage();
                    break;
                case 999:
                    Log.d("开发者测试***打印ppt地址",dataUrl + "/" + pptName);
                    // Saved under "pptUrl" before the main fragment sends its channel message,
                    // following the same order as the image case.
                    pptUrl = dataUrl + "/" + pptName;
                    SPCache.getInstance().saveString("pptUrl", pptUrl);
                    fragmentMain.sendChannelMessage();
                    break;
                case 666:
                    // Random().nextInt(200) yields 0 to 199, so adding 100 gives a three-digit
                    // suffix from 100 to 299, e.g. 42 becomes 142. Together with the millisecond
                    // timestamp, this keeps successive keys distinct.
                    imageName = "livemode/android/" + System.currentTimeMillis() + "_" + (new Random().nextInt(200) + 100) + ".jpg";
                    // The upload blocks until it finishes, so it runs on a new thread rather than
                    // the handler's. The worker reads imageName and imagePath when it starts.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImg(imageName, imagePath);
                        }
                    }).start();
                    break;
                case 555:
                    // Handles failure for both image and PPT uploads by unchecking share and
                    // showing a toast.
                    liveBtnMuteShare.setChecked(false);
                    ToastUtils.getIntance().showToast("上传失败");
                    break;
                case 888:
                    // Same naming scheme as 666 with a .ppt extension; the worker reads pptName
                    // and pptPath.
                    pptName = "livemode/android/" + System.currentTimeMillis() + "_" + (new Random().nextInt(200) + 100) + ".ppt";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadPPT(pptName, pptPath);
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes match pickerImage (456) and openFile (1). A cancelled pick only unchecks
        // the share box. On success the Uri is turned into a local file path, because the put
        // request takes a path.
        super.onActivityResult(requestCode, resultCode, data);
        //image
        if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                imagePath = GetFilePath.getFilePathFromURI(MainActivity.this, data.getData());
                Log.d("开发者测试***打印图片地址",imagePath);
                // Posting the message hands key naming and the thread start to handleMessage.
                handler.sendEmptyMessage(666);
            } else {
                liveBtnMuteShare.setChecked(false);
            }
        }
        //ppt
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                pptPath = GetFilePath.getFilePathFromURI(MainActivity.this, uri);
                Log.d("开发者测试***打印地址",pptPath+"$$$$$$$$");
                Log.d("开发者测试***打印路径",GetFilePath.getFilePathFromURI(this,uri)+"&&&&&&&&&&&");
                // Starts the PPT flow: message 888 names the object and uploads it, then 999 or
                // 555 reports the result.
                handler.sendEmptyMessage(888);
            } else {
                liveBtnMuteShare.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In chat mode, Back restores the normal layout the same way rl_back does and returns;
        // otherwise it goes to the double-press exit check.
        if (isChat) {
            viewpager.setScanScroll(true);
            linBottom.setVisibility(View.VISIBLE);
            linPoint.setVisibility(View.VISIBLE);
            stop.setVisibility(View.VISIBLE);
            spaker.setVisibility(View.VISIBLE);
            switchcamera.setVisibility(View.VISIBLE);
            rlBack.setVisibility(View.GONE);
            fragmentMain.showChat(false);
            name.setText(roomname);
            relTop.setBackgroundColor(getResources().getColor(R.color.black));
            isChat = false;
            return;
        }
        exitApp();
    }

    private long exitTime = 0;

    // 退出app
    private void exitApp() {
        // exitTime starts at 0, so the first press shows the hint and records the time. A second
        // press within 2000 ms closes all collected activities; after more than 2000 ms the hint
        // shows again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            ToastUtils.getIntance().showToast("再按一次退出程序");
        } else {
            ActivityCollector.removeAllActivity();
            finish();
        }
    }

    /**
     * showScreen, closeScreen and getScreen let the fragments reach each other through the
     * activity.
     */
    public void showScreen() {
        fragmentPresenter.showScreen();
    }

    public void closeScreen() {
        fragmentPresenter.hiddenScreen();
    }

    public SurfaceView getScreen() {
        return fragmentMain.getSurface();
    }

    /**
     * Switches to landscape only if not already there, hides the top, bottom and dot bars and
     * locks swiping. setVerticalScreen reverses this.
     */
    public void setHorizontalScreen(Activity activity) {
        NiceUtil.hideActionBar(this);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        relTop.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        linPoint.setVisibility(View.GONE);
        viewpager.setScanScroll(false);
    }

    public void setVerticalScreen(Activity activity) {
        NiceUtil.showActionBar(this);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The view changes and refreshList go through runOnUiThread. Returning to portrait leaves
        // the dot row hidden rather than showing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                relTop.setVisibility(View.VISIBLE);
                linBottom.setVisibility(View.VISIBLE);
                linPoint.setVisibility(View.GONE);
                viewpager.setScanScroll(true);
                fragmentMain.refreshList();
            }
        });
    }

    /**
     * Serves pages from fragmentList by index. getCount comes from titles, whose two entries match
     * the two fragments initView adds.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {

        String[] titles = new String[]{"公告", "政策"};

        public BasePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // position is 0 or 1, indexing the two titles.
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
