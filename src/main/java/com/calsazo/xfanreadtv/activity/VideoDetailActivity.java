/*
 * Shows one book's video detail screen on a TV and plays its clips, with D-pad focus handling and
 * membership prompts. onCreate parses the book and video JSON from the intent extras, fills the
 * detail views, wires focus and click handling, and asks the API client for a signed play URL.
 * preparePlayer feeds that URL to the shared ExoPlayer instance. Clicking the player area enters
 * full screen, and BACK leaves it by restoring the saved margins and focusability. When a clip
 * ends, the login state and the cached or fetched UserInfo decide which prompt the single reusable
 * LoginPromptDialog shows.
 */
package com.calsazo.xfanreadtv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;

import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.model.CoreModel;

import com.calsazo.xfanreadtv.model.shell.BaseResultShell;

import app.util.JsonUtils;

import com.calsazo.xfanreadtv.utils.CacheUtil;

import com.calsazo.xfanreadtv.utils.EventUtil;

import com.calsazo.xfanreadtv.lib.ToastManager;

import com.cn.tv_focusborder.FocusBorder;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.calsazo.xfanreadtv.DimensionUtil;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.fragment.BaseFragment;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.UserInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;
import com.calsazo.xfanreadtv.model.bean.VideoPlayInfo;
import com.calsazo.xfanreadtv.widget.MyPlayerView;
import com.calsazo.xfanreadtv.widget.ErrorDialog;
import com.calsazo.xfanreadtv.widget.LoginPromptDialog;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FocusProvider by handing out its one FocusBorder, so hosted fragments can draw focus
 * highlights with the same border.
 */
public class VideoDetailActivity extends BaseActivity implements BaseFragment.FocusProvider{


    @BindView(R.id.iv_bookcover)
    ImageView iv_bookcover;
    @BindView(R.id.tv_booktitle)
    TextView tv_booktitle;
    @BindView(R.id.tv_bookage)
    TextView tv_bookage;
    @BindView(R.id.tv_readtimes)
    TextView tv_readtimes;
    @BindView(R.id.rl_gushiban)
    RelativeLayout rl_gushiban;
    @BindView(R.id.rl_jiangduban)
    RelativeLayout rl_jiangduban;
    @BindView(R.id.tv_booktype)
    TextView tv_booktype;
    @BindView(R.id.tv_storedate)
    TextView tv_storedate;
    @BindView(R.id.tv_bookbrief)
    TextView tv_bookbrief;
    @BindView(R.id.iv_bookstore)
    ImageView iv_bookstore;
    @BindView(R.id.playerview)
    MyPlayerView playerview;
    @BindView(R.id.ll_videobooks)
    LinearLayout ll_videobooks;
    @BindView(R.id.ll_player_view)
    LinearLayout llplayer_view;
    @BindView(R.id.rl_videodetail)
    RelativeLayout rl_videodetail;

    /**
     * Created once in initPlayer and set to null in releasePlayer; every later use checks for
     * null, so calls after onDestroy do nothing.
     */
    private ExoPlayer exoPlayer;

    /**
     * Starting values handed to the player in initPlayer; playback starts as soon as a source is
     * prepared, from window 0 at position 0.
     */
    private boolean playWhenReady = true;
    private int windowIndex = 0;
    private long positionMs = 0;
    /**
     * Mirrors the icon shown on iv_bookstore; it is seeded from the video info and flips only
     * after a successful collect request.
     */
    private boolean collected=false;
    /**
     * True while the player fills the screen; dispatchKeyEvent reads it to decide whether BACK
     * leaves full screen or goes to the default handling.
     */
    private boolean fullScreen=false;
    /**
     * Stays -1 until the first play URL arrives, so the first request for either version is never
     * skipped by the same-type check in playAudioVideo.
     */
    int playingType=-1;//1是故事版，2是讲读版

    /**
     * Corner radius in pixels for the two version buttons' highlight, taken from 10sp so it scales
     * with the device's font settings.
     */
    float focusRadius;
    private FocusBorder focusBorder;
    VideoInfo videoInfo;
    BookInfo bookInfo;
    CoreModel apiClient;

    /**
     * Kept after each prepare so onResume can hand the same source back to the player after
     * onPause has stopped it.
     */
    MediaSource mediaSource;

    LoginPromptDialog loginPrompt;

    /**
     * Set only when onPause actually stops a player, so onResume re-prepares only after a real
     * pause and not on the first resume after onCreate.
     */
    boolean pausedByActivity=false;
    @BindView(R.id.bookdetails_spl_1)
    ImageView bookdetails_spl_1;

    @BindView(R.id.bookdetails_spl_2)
    ImageView bookdetails_spl_2;

    /**
     * Last visibility reported by the player's controller, or -1 before any report; full-screen
     * D-pad handling shows the controls only when this equals GONE.
     */
    int controllerVisibility=-1;


    /**
     * Cached membership info; null means it has not been fetched yet or the server reported the
     * user as logged out.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        ButterKnife.bind(this);
        apiClient=new CoreModel();
        // An extra that is absent becomes the empty string, which makes new JSONObject throw; both
        // beans then stay null and bindBookData and playAudioVideo return without doing anything.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            String videoJson=getIntent().getExtras().getString("videoinfo","");
            String bookJson=getIntent().getExtras().getString("bookinfo","");
            try {
                videoInfo=JsonUtils.fromJson(new JSONObject(videoJson).toString(), VideoInfo.class);
                bookInfo=JsonUtils.fromJson(new JSONObject(bookJson).toString(),BookInfo.class);
            }catch (JSONException e){
                videoInfo=null;
                bookInfo=null;
            }
        }
        // White border 2 wide with a 16-wide white shadow, built once and shared through
        // getFocusBorder.
        if(focusBorder == null){
            focusBorder = new FocusBorder.Builder()
                    .withDefaults()
                    .borderColor(R.color.white)
                    .borderWidth(1, 2f)
                    .shadowColor(R.color.white)
                    .shadowWidth(1, 16f)
                    .build(this);
        }
        focusRadius=DimensionUtil.getInstance().spToPx(10.0F);
        // The calls below must keep this order: setupClickListeners registers on exoPlayer, so
        // initPlayer has to run first. setupFocusOrder reads rl_jiangduban's visibility, which
        // bindBookData may already have set to INVISIBLE.
        initPlayer();
        bindBookData();
        setupFocusOrder();
        setupFocusListeners();
        setupClickListeners();
        // Requests the type 1 version right away; the player was created with playWhenReady true,
        // so it starts once the URL arrives.
        playAudioVideo(1);
        // One dialog serves both the login prompt and the membership prompt; showMemberPrompt only
        // swaps its texts. Confirm always opens UserInfoActivity and closes this screen.
        loginPrompt=new LoginPromptDialog(this, new LoginPromptDialog.UpdatePromptListener() {
            @Override
            public void onConfirm() {
                if (loginPrompt!=null){
                    loginPrompt.dismiss();
                    Intent intent=new Intent(VideoDetailActivity.this,UserInfoActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancel() {
                if (loginPrompt!=null){
                    loginPrompt.dismiss();
                }
            }
        });
        // Focus is requested 100 ms later rather than at once, which gives the views a chance to
        // be laid out before rl_gushiban takes focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_gushiban.requestFocus();
            }
        },100);

    }

    /**
     * Builds an explicit D-pad map: player area on top, the version buttons below it, and the
     * collect icon on the right. Edges point back to the view itself so focus cannot leave these
     * views. When rl_jiangduban is not VISIBLE, the links skip over it and join rl_gushiban
     * directly to iv_bookstore.
     */
    public void setupFocusOrder(){
        llplayer_view.setNextFocusUpId(R.id.ll_player_view);
        llplayer_view.setNextFocusDownId(R.id.rl_gushiban);
        llplayer_view.setNextFocusLeftId(R.id.ll_player_view);
        llplayer_view.setNextFocusRightId(R.id.iv_bookstore);

        iv_bookstore.setNextFocusUpId(R.id.ll_player_view);
        iv_bookstore.setNextFocusDownId(R.id.iv_bookstore);
        if(rl_jiangduban!=null && rl_jiangduban.getVisibility()==View.VISIBLE){
            iv_bookstore.setNextFocusLeftId(R.id.rl_jiangduban);
        }else{
            iv_bookstore.setNextFocusLeftId(R.id.rl_gushiban);
        }
        iv_bookstore.setNextFocusRightId(R.id.iv_bookstore);

        rl_gushiban.setNextFocusUpId(R.id.ll_player_view);
        rl_gushiban.setNextFocusDownId(R.id.rl_gushiban);
        rl_gushiban.setNextFocusLeftId(R.id.rl_gushiban);
        if(rl_jiangduban!=null && rl_jiangduban.getVisibility()==View.VISIBLE){
            rl_gushiban.setNextFocusRightId(R.id.rl_jiangduban);
        }else{
            rl_gushiban.setNextFocusRightId(R.id.iv_bookstore);
        }

        if(rl_jiangduban!=null && rl_jiangduban.getVisibility()==View.VISIBLE) {
            rl_jiangduban.setNextFocusUpId(R.id.ll_player_view);
            rl_jiangduban.setNextFocusDownId(R.id.rl_jiangduban);
            rl_jiangduban.setNextFocusLeftId(R.id.rl_gushiban);
            rl_jiangduban.setNextFocusRightId(R.id.iv_bookstore);
        }
    }

    /**
     * Each listener runs on both gaining and losing focus, since hasFocus is ignored, and passes a
     * fixed scale and radius for its own view. The player area and the collect icon keep scale
     * 1.0, and the two version buttons grow to 1.2.
     */
    public void setupFocusListeners(){
        llplayer_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(v, 1.0F, DimensionUtil.getInstance().spToPx(1.0F));
            }
        });

        iv_bookstore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(v, 1.0F, DimensionUtil.getInstance().spToPx(3.0F));
            }
        });

        rl_gushiban.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(v, 1.2F, focusRadius);
            }
        });

        rl_jiangduban.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusScale(v, 1.2F, focusRadius);
            }
        });
    }

    /**
     * Sets up the end-of-clip membership check, entering full screen, collecting, and switching
     * between the two versions.
     */
    public void setupClickListeners(){
        exoPlayer.addListener(new Player.DefaultEventListener(){
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // A non-empty token means the user is logged in. With cached info, a status other
                // than 2 shows the membership prompt and status 2 shows nothing. With no cached
                // info, checkMembership(2) fetches it first and then prompts. Without a token, the
                // login prompt is shown.
                if (playbackState==Player.STATE_ENDED){//播放结束，给出播放超时弹框
                    if (CacheUtil.getToken()!=null && CacheUtil.getToken().length()>=1){
                        if (userInfo!=null && userInfo.getMemberStatus()!=2){
                            showMemberPrompt(2);
                        }else if (userInfo==null){
                            checkMembership(2);
                        }
                    }else {
                        showMemberPrompt(1);
                    }
                }
            }
        });

        // Only enters full screen; leaving it is handled by BACK in dispatchKeyEvent. Clicks while
        // already in full screen do nothing.
        llplayer_view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (!fullScreen){
                     ll_videobooks.setVisibility(View.GONE);
                     rl_videodetail.setVisibility(View.GONE);
                     fullScreen=true;
                     playerview.requestFocus();
                     playerview.showControls();
                     focusBorder.setVisible(false);
                     // The detail views lose focusability so D-pad keys stay on the player view
                     // while it fills the screen.
                     rl_gushiban.setFocusable(false);
                     rl_jiangduban.setFocusable(false);
                     iv_bookstore.setFocusable(false);
                     rl_gushiban.setFocusableInTouchMode(false);
                     rl_jiangduban.setFocusableInTouchMode(false);
                     iv_bookstore.setFocusableInTouchMode(false);
                     // The current margins are saved before being zeroed so that BACK in
                     // dispatchKeyEvent can put them back exactly.
                     RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) llplayer_view.getLayoutParams();
                     savedMarginTop=layoutParams.topMargin;
                     savedMarginBottom=layoutParams.bottomMargin;
                     savedMarginLeft=layoutParams.leftMargin;
                     savedMarginRight=layoutParams.rightMargin;

                     layoutParams.setMargins(0,0,0,0);
                     llplayer_view.setLayoutParams(layoutParams);

                }
             }
         });

        iv_bookstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the state before the toggle. The local flag and icon flip only on success,
                // and a failure leaves them unchanged. Without a book there is nothing to collect.
                if (bookInfo==null){
                    return;
                }
                String collectFlag=collected?"true":"false";
                apiClient.handleCollect("https://api.kidsbooks.example/api/book/collect",""+bookInfo.getBookId(),collectFlag, new OnResponseWithLogin<BaseResultShell>() {
                    @Override
                    public void onUnLogin() {
                        ToastManager.INSTANCE.showToast("您尚未登录。");
                    }

                    @Override
                    public void onSucceed(BaseResultShell response, int code) {
                        if (collected){
                            collected=false;
                            Glide.with(VideoDetailActivity.this).load(R.drawable.tv_coll).into(iv_bookstore);
                            ToastManager.INSTANCE.showToast("取消收藏");

                        }else {
                            collected=true;
                            Glide.with(VideoDetailActivity.this).load(R.drawable.tv_coll_click).into(iv_bookstore);
                            ToastManager.INSTANCE.showToast("收藏成功");
                        }
                        // Posted only after a successful toggle, so listeners elsewhere are told
                        // only about changes the server accepted.
                        EventUtil.postRefreshCollectDataEvent();
                    }
                });
                }
        });

        rl_gushiban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudioVideo(1);
            }
        });

        rl_jiangduban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudioVideo(2);
            }
        });
    }

    /**
     * Does nothing unless both beans were parsed. Any exception thrown while filling the views is
     * swallowed.
     */
    public void bindBookData(){
        if (videoInfo!=null &&bookInfo!=null){
            try {
                tv_booktitle.setText(videoInfo.getName());
                // Picks the age label from the two bounds, where 0 means no bound. For example,
                // min 3 and max 0 give "3岁以上", min 0 and max 6 give "0～6岁", and min 3 and max 6
                // give "3～6岁". With both at 0, the label is hidden.
                if (videoInfo.getAgeMax()==0 && videoInfo.getAgeMin()==0){
                    tv_bookage.setVisibility(View.INVISIBLE);
                    tv_bookage.setText("0--xx岁");
                }else if (videoInfo.getAgeMax()==0 && videoInfo.getAgeMin()!=0){
                    tv_bookage.setText(videoInfo.getAgeMin()+"岁以上");
                }else if (videoInfo.getAgeMax()!=0 && videoInfo.getAgeMin()==0){
                    tv_bookage.setText("0～"+videoInfo.getAgeMax()+"岁");
                }else {
                    tv_bookage.setText(videoInfo.getAgeMin()+"～"+videoInfo.getAgeMax()+"岁");
                }

                // Counts of 10000 and above are shown in units of 10000, rounded half-up to two
                // decimals. For example, 123456 becomes 12.3456, then 12.35, shown as "12.35w次";
                // exactly 10000 gives "1.0w次".
                if (videoInfo.getPlaySum()<10000){
                    tv_readtimes.setText(videoInfo.getPlaySum()+"次");
                }else {
                    double d = videoInfo.getPlaySum()/10000.00;
                    BigDecimal bd = new BigDecimal(d);
                    double d2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_readtimes.setText(String.valueOf(d2+"w次"));
                }
                // The type code maps to a category label, and any code other than 2 or 3 falls
                // back to the type 1 label.
                String audioBookType="绘本";
                if (videoInfo.getType()==1){
                    audioBookType="绘本";
                }else if (videoInfo.getType()==2){
                    audioBookType="儿童文学";
                }else if (videoInfo.getType()==3){
                    audioBookType="百科新知";
                }
                tv_booktype.setText(audioBookType);
                tv_storedate.setText(bookInfo.getPutonTime());
                tv_bookbrief.setText(bookInfo.getBrief());
                collected=videoInfo.isIsCollected();
                if (collected){
                    Glide.with(this).load(R.drawable.tv_coll_click).into(iv_bookstore);
                }else{
                    Glide.with(this).load(R.drawable.tv_coll).into(iv_bookstore);
                }

                // With exactly one clip, the rl_jiangduban button is made INVISIBLE. It keeps its
                // space, and setupFocusOrder routes around it because it is not VISIBLE.
                if (videoInfo.getAudioVideos()!=null && videoInfo.getAudioVideos().size()==1){
                    rl_jiangduban.setVisibility(View.INVISIBLE);
                }

                Glide.with(this).load(videoInfo.getFaceThumbUrl()).into(iv_bookcover);
            }catch (Exception e){

            }
        }
    }


    /**
     * Player margins saved when entering full screen and applied again when BACK leaves it.
     */
    private int savedMarginTop,savedMarginBottom,savedMarginLeft,savedMarginRight;

        @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the prompt is showing, any key event closes it and is consumed, so the key never
        // reaches the player or the focus system.
        if (loginPrompt!=null && loginPrompt.isShowing()){
            loginPrompt.dismiss();
            return true;
        }
            if (fullScreen){
                // BACK undoes each step of the full-screen click handler: it shows the panels,
                // restores focusability and the border, hides the controls and puts back the saved
                // margins. The event is consumed, so BACK here never finishes the activity.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    ll_videobooks.setVisibility(View.VISIBLE);
                    rl_videodetail.setVisibility(View.VISIBLE);
                    fullScreen=false;
                    playerview.clearFocus();
                    ll_videobooks.requestFocus();
                    focusBorder.setVisible(true);
                    playerview.hideControls();
                    rl_gushiban.setFocusable(true);
                    rl_jiangduban.setFocusable(true);
                    iv_bookstore.setFocusable(true);
                    rl_gushiban.setFocusableInTouchMode(true);
                    rl_jiangduban.setFocusableInTouchMode(true);
                    iv_bookstore.setFocusableInTouchMode(true);
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) llplayer_view.getLayoutParams();
                    layoutParams.setMargins(savedMarginLeft,savedMarginTop,savedMarginRight,savedMarginBottom);
                    llplayer_view.setLayoutParams(layoutParams);
                    return true;
                }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if (controllerVisibility==View.GONE){
                        playerview.showControls();
                        return true;
                    }else {
                        return super.dispatchKeyEvent(event);
                    }
                }
            }
        return super.dispatchKeyEvent(event);
    }



    @Override
    public FocusBorder getFocusBorder() {
        return focusBorder;
    }

    /**
     * Does nothing when no border exists; scale is applied to both axes.
     */
    public void applyFocusScale(View view, float scale, float radius){
        if(focusBorder != null){
            focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scale, scale, radius));
        }
    }


    /**
     * Needs at least one clip. Type 1 uses the second clip when there are two or more and the
     * first otherwise, and type 2 always uses the first. playingType and the splash image change
     * only when the URL request succeeds.
     */
    public void playAudioVideo(int type){
        if (videoInfo==null || videoInfo.getAudioVideos()==null || videoInfo.getAudioVideos().size()<1){
            return;
        }
        // Clicking the version that is already playing does not restart it.
        if (playingType==type){
            return;
        }
        if (type==1){
            if (videoInfo.getAudioVideos().size()>1){
                apiClient.getVideoPlayUrl("https://api.kidsbooks.example/api/audiovideo/playurl",""+videoInfo.getAudioVideos().get(1).getAudioVideoId(), new OnDefaultResponse<VideoPlayInfo>() {
                    @Override
                    public void onSucceed(VideoPlayInfo response, int code) {
                        playingType=1;
                        preparePlayer(response.getSignDownloadUrl());

                        showSplash(1);
                    }
                });
            }else {
                apiClient.getVideoPlayUrl("https://api.kidsbooks.example/api/audiovideo/playurl",""+videoInfo.getAudioVideos().get(0).getAudioVideoId(), new OnDefaultResponse<VideoPlayInfo>() {
                    @Override
                    public void onSucceed(VideoPlayInfo response, int code) {
                        playingType=1;
                        preparePlayer(response.getSignDownloadUrl());
                        showSplash(1);
                    }
                });
            }

        }else if (type==2){
            apiClient.getVideoPlayUrl("https://api.kidsbooks.example/api/audiovideo/playurl",""+videoInfo.getAudioVideos().get(0).getAudioVideoId(), new OnDefaultResponse<VideoPlayInfo>() {
                @Override
                public void onSucceed(VideoPlayInfo response, int code) {
                    playingType=2;
                    preparePlayer(response.getSignDownloadUrl());
                    showSplash(2);
                }
            });
        }

    }


    /**
     * Shows the splash image for the chosen version and hides the other; values other than 1 or 2
     * leave both unchanged.
     */
    private void showSplash(int which){
        if (which==1){
            bookdetails_spl_1.setVisibility(View.VISIBLE);
            bookdetails_spl_2.setVisibility(View.GONE);
        }else if (which==2){
            bookdetails_spl_1.setVisibility(View.GONE);
            bookdetails_spl_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the UI thread so the player is driven from the main thread whichever thread
     * delivers the response. Passing resetPosition true makes each new clip start from its default
     * position.
     */
    private void preparePlayer(String url){
        runOnUiThread(new Runnable() {
            public void run() {
                if (exoPlayer!=null){
                    Uri uri=Uri.parse(url);
                    mediaSource=buildMediaSource(uri);
                    exoPlayer.prepare(mediaSource, true, false);
                }
            }
        });
    }

    /**
     * Holds only the most recent dialog; showError builds a new one each time, so dismissError can
     * close only the latest.
     */
    private ErrorDialog errorDialog;

    private void showError(String msg){
        errorDialog=new ErrorDialog(this, new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onConfirm() {
                dismissError();
            }

            @Override
            public void onCancel() {
                dismissError();
            }
        });
        errorDialog.setErrorInfo(msg);
        errorDialog.show();
    }

    public void dismissError(){
        if (errorDialog!=null && errorDialog.isShowing()){
            errorDialog.dismiss();
        }
    }

    /**
     * Runs only when no player exists yet. It builds the player, sends its errors to showError,
     * links it to the view with controls hidden, and tracks the controller's visibility.
     */
    private void initPlayer(){
        if (exoPlayer==null){
            exoPlayer= ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(), new DefaultLoadControl());
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The error dialog shows the error type, the renderer index, the message and
                    // the full toString joined together.
                    int type=error.type;
                    int rendererIndex=error.rendererIndex;
                    String messsage = error.getMessage();
                    String formatError=error.toString();
                    showError("type="+type+"rendererIndex="+rendererIndex+"messsage="+messsage+formatError);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            // The player is linked to the view before the start state is applied, so the view
            // shows this player's output once a source is prepared.
            playerview.setPlayer(exoPlayer);
            exoPlayer.setPlayWhenReady(playWhenReady);
            exoPlayer.seekTo(windowIndex, positionMs);
            playerview.hideControls();
            playerview.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    controllerVisibility=visibility;
                }
            });
            playerview.setShutterBackground(R.drawable.background_video);
        }
    }

    /**
     * Builds a progressive media source that loads the URL over HTTP with the given user-agent
     * string.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer-codelab"))
                .createMediaSource(uri);
    }

    /**
     * Nulling the field makes the null checks in preparePlayer, onPause and onResume skip all
     * later work.
     */
    private void releasePlayer(){
        if (exoPlayer!=null){
            exoPlayer.release();
            exoPlayer=null;
        }
    }


    /**
     * Always caches the result: null on logout, or the response when it is not null. Only type 2
     * goes on to prompt, with the login prompt when logged out and the membership prompt when the
     * status is not 2.
     */
    private void checkMembership(int type){
        apiClient.getUserInfo("https://api.kidsbooks.example/api/member/getInfo", new OnResponseWithLogin<UserInfo>() {
            @Override
            public void onUnLogin() {
                userInfo=null;
                if (type==2){
                    showMemberPrompt(1);
                }
            }

            @Override
            public void onSucceed(UserInfo response, int code) {
                if (response!=null){
                    userInfo=response;
                    if (userInfo.getMemberStatus()!=2){
                        if (type==2){
                            showMemberPrompt(2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only types 1 and 2 set texts; any other value shows the dialog with whatever texts it last
     * had.
     */
    private void showMemberPrompt(int type){
        if (loginPrompt!=null){
            if (type==1){
                loginPrompt.setContentText("您还没有登录，登录\n\n之后可以观看更多精彩内容！");
                loginPrompt.setConfirmText("去登录");
                loginPrompt.setCancelText("我再想想");
            }else if (type==2){
                loginPrompt.setContentText("该视频为5分钟体验视频");
                loginPrompt.setConfirmText("开通会员");
                loginPrompt.setCancelText("我再想想");
            }
            loginPrompt.show();
        }
    }

    @Override
    protected void onPause() {
        if (exoPlayer!=null){
            // stop releases the loaded media; resuming needs the prepare call in onResume.
            exoPlayer.stop();
            pausedByActivity=true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exoPlayer!=null){
            // Controls are shown again in full screen and kept hidden on the detail layout, as
            // they were before the pause.
            if (playerview!=null && pausedByActivity){
                if (fullScreen){
                    playerview.showControls();
                }else {
                    playerview.hideControls();
                }
                // nothing to resume until a play URL has been loaded
                if (mediaSource!=null){
                    // resetPosition is false, so the player is not told to jump to the default
                    // position of the source.
                    exoPlayer.prepare(mediaSource, false, false);
                }
                pausedByActivity=false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        // Closing the dialog before the activity is destroyed keeps it from outliving its window.
        if (loginPrompt!=null){
            loginPrompt.dismiss();
        }
        super.onDestroy();
    }
}
