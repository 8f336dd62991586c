/*
 * Shows one group of screen resources in a swipeable gallery. For the selected item it shows the
 * title, a like count and download, apply, browse and try controls, and a side panel for choosing
 * a header or background. onCreate reads the position, group key and origin from saved state or
 * the launching intent, wires the views and registers a broadcast receiver for load, apply, browse
 * and delete events. setupGallery then fills the gallery from getResourceList, and showResource
 * paints the selected item. Clicks go through onClick to ScreenResources, ShareManager or the
 * sliding panel. onPanelOpened and onPanelClosed keep panelOpen, the arrow rotation and the
 * gallery visibility in step.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.AudioTool;
import com.fentalix.controler.tools.WifiTool;
import com.fentalix.controler.tools.datacollect.DataCollect;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.share.platform.SharePlatform;
import com.fentalix.controler.tools.share.util.ImageConverter;
import com.fentalix.da.wrapper.DaAgent;
import com.fentalix.da.wrapper.DaListener;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.controler.tools.NDKApplication;
import com.fentalix.screensaver.view.content.adapter.GalleryViewHolder;
import com.fentalix.screensaver.view.content.adapter.ResourceGalleryAdapter;
import com.fentalix.screensaver.view.content.install.InstallHelper;
import com.fentalix.screensaver.view.content.view.ExitPrompt;
import com.fentalix.screensaver.view.content.view.MessageHintView;
import com.fentalix.screensaver.view.content.view.NotifyImageView;
import com.fentalix.screensaver.view.content.view.ShareContentBuilder;
import com.fentalix.screensaver.view.content.view.SpMiddleView;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;
import com.fentalix.view.tools.view.OverlayView;
import com.fentalix.view.tools.view.PanGallery;
import com.fentalix.weather.weatherIf.WeatherService;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 生命周期：onCreate->onResume->onPause->onDestory
 */
public class SPDetailActivity extends DAActivity implements
        PanelListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * 主Gallery
     */
    protected PanGallery gallery;
    /**
     * 请求分享的图片
     */
    Bitmap shareBitmap;
    /**
     * Created in onCreate with the main layout and middleView; toggling it calls back into
     * onPanelOpened and onPanelClosed on this activity.
     */
    private SlidingPanel slidingPanel;
    /**
     * In init mode it plays an animation and opens MainActivity when clicked; otherwise a click
     * simply finishes this screen.
     */
    private NotifyImageView moreView;
    private ImageView settingsView;
    /**
     * 初始化资源还是普通资源
     */
    protected boolean isInit;
    /**
     * 是否展开侧滑板块
     */
    private boolean panelOpen = false;
    /**
     * 侧滑板块是否尚未打开过
     */
    private boolean firstOpen = true;
    /**
     * 选中的资源条目位置
     */
    private int position;

    /**
     * 存储点赞的SharedPreferences
     */
    private SharedPreferences likePrefs;
    private TextView titleText;
    /**
     * 当前选中的资源类别
     */
    protected String resourceType;
    /**
     * 从哪个Activity传来
     */
    private String fromClass;

    /**
     * Read once in onCreate; used for the side panel width, the gallery height and the values
     * forwarded by onActivityResult.
     */
    private int screenWidth, screenHeight;
    /**
     * 应用资源
     */
    private Button applyButton;
    /**
     * 浏览资源
     */
    private Button browserButton;
    /**
     * 试用资源
     */
    private Button tryButton;
    /**
     * 下载资源
     */
    private Button downloadButton;
    /**
     * 是否从入口页进入
     */
    private boolean fromEntrance = false;

    /** 信息面板 */
    private View messageLayout;
    /** 删除按钮 */
    private ImageView deleteButton;
    /** 分享按钮 */
    private ImageView enjoyButton;
    /** 喜爱按钮 */
    private ImageView likeImage;
    /** 喜爱次数文本 */
    private TextView likeCountText;
    /** 更换背景的提示图片 */
    private ImageView arrowImage;
    /** 喜爱布局 */
    private View likeLayout;
    /** 换背景布局 */
    private View changeBgLayout;
    /** 下载资源进度文本 */
    protected TextView processText;
    /** 下载资源进度条 */
    protected ProgressBar progressBar;
    /** toast帮助类 */
    protected ToastHelper toaster;

    /**
     * 当前选中的id
     */
    private String chosenId;

    /** 应用消息面板 */
    protected SpMiddleView middleView;

    /** 资源提示视图 */
    private MessageHintView messageHintView;
    /** 没有Wifi图标 */
    private ImageView unwifiImage;
    /** wifi状态控制器 */
    private WifiTool wifiTool;

    /** 通知栏的下载进度提示 */
    protected Notification downloadNotification;
    /** 通知实例 */
    protected NotificationManager notificationManager = null;

    protected OverlayView overlayView;

    /**
     * 网络类型码是否为2
     */
    boolean mobileNetwork = false;

    /**
     * 保存选中项的名称
     *
     * @param resource 选中项,为null时,保存清除壁纸名称
     * @param id              保存的id
     */
    private void saveChoice(CommonResource resource, String id) {
        // Holds the header and background choices in their own preferences file, separate from the
        // like_name file that stores like counts and the last selection.
        SharedPreferences shared = getSharedPreferences("bgs_choose_xml",
                MODE_PRIVATE);
        SharedPreferences.Editor ed = shared.edit();
        // A null resource or a null id writes the id to both keys, so (null, null) and (resource,
        // null) both clear the header and the background choice; a non-null id with a null
        // resource stores the same id under both keys.
        if (resource == null || id == null) {
            ed.putString("header_choose_id", id);
            ed.putString("bgs_choose_id", id);
        } else {
            // Header-changing resources win over background ones: the header key gets the id and
            // the background key is cleared, so only one of the two is set.
            if (resource.getHeaderChange()) {
                ed.putString("header_choose_id", id);
                ed.putString("bgs_choose_id", null);
            } else if (resource.getStaticBg()
                    || resource.getBgChangeStyle()!=-1
                    ) {
                // If neither flag applies, nothing is written and both previous values stay.
                ed.putString("bgs_choose_id", id);
                ed.putString("header_choose_id", null);
            }
        }
        // commit writes synchronously, so middleView.refresh below already reads the new values.
        ed.commit();
        // middleView.init only runs on the first panel open, so refresh is skipped until then.
        if (!firstOpen) {
            middleView.refresh();
        }

    }

    /**
     * 存曾选中的资源参数
     */
    private void saveSelection() {
        // The selection goes into the like_name file, next to the per-resource like counts, under
        // fixed keys that no resource id is expected to match.
        SharedPreferences.Editor editor = likePrefs.edit();
        // Also updates chosenId in memory, which the delete branch of onClick compares against to
        // refuse deleting the resource in use.
        editor.putString("choose_id_screen", (chosenId = getCurrentResource().getResourceId()));
        editor.putString("comResourceType", resourceType);
        editor.putString("com.from.class", fromClass);
        editor.commit();
    }

    /**
     * DP转PX
     *
     * @param dp dp
     * @return int
     */
    public int Dp2Px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 135 dp gives
        // 270.5, which becomes 270.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取当前选中的Resource
     *
     * @return 当前选中的Resource,空则finish
     */
    protected final CommonResource getCurrentResource() {
        CommonResource res = null;
        // A failed cast or any other error from the gallery is swallowed and treated like an empty
        // selection.
        try {
            res = (CommonResource) gallery.getSelectedItem();
        } catch (Exception e) {
        }
        if (res == null) {
            // finish only schedules closing, so this method still returns a blank resource and
            // callers never receive null.
            finish();
            res = new CommonResource();
        }
        return res;
    }

    /**
     * 设置资源
     */
    protected final void setupGallery() {
        // With no resources there is nothing to show, so the DaAgent connection is closed with no
        // listener and the screen exits before any adapter is built.
        if (getResourceList() == null || getResourceList().size() == 0) {
            DaAgent.getInstance(getApplicationContext()).close(
                    getApplicationContext(), (DaListener) null);
            finish();
            return;
        }
        ResourceGalleryAdapter adapter = new ResourceGalleryAdapter(this, 0, getResourceList());
        // Thumbnails are suppressed when the network type code was 2 at creation, or when the
        // "show_wifi_picture" setting is off.
        adapter.setNoImageMode(mobileNetwork || !SettingsManager.getInstance(SPDetailActivity.this).isEnabled("show_wifi_picture"));
        gallery.setAdapter(adapter);
        // position comes from saved state or the intent; selecting it first makes
        // getCurrentResource return that item for showResource.
        gallery.setSelection(position);
        showResource(getCurrentResource());

        if (getIntent().getExtras() != null) {
            String openClass = getIntent().getExtras().getString("com.open.class");
            // When launched with this open-class extra, the selected resource is browsed straight
            // away, without waiting for a click.
            if (openClass != null && "sp_detail_broswer".equals(openClass)) {
                createLoadingDialog();
                // loadingDialogShown keeps the dialog from being shown a second time while a
                // request is already pending.
                if (loadingDialog != null && !loadingDialogShown) {
                    loadingDialog.show();
                    loadingDialogShown = true;
                }
                // Unlike the browse button, this passes null for both the background and the
                // picture path instead of the WifiTool choices.
                ScreenResources.getInstance(this).applyResource(
                        getCurrentResource(), null, null, this);
            }
        }
    }

    /**
     * 显示选中图片
     */
    protected final void showResource(CommonResource resource) {
        // Resources without an id are ignored, so the views keep whatever they showed before.
        if (resource != null && resource.getResourceId() != null) {
            // Records the shown id so that payOver can check that the paid resource is still the
            // one on screen.
            payInfo.resourceId = resource.getResourceId();
            // The hint view is rebound only when its id differs, so calls from onResume or the
            // like handler for the same resource do not rebuild it.
            if (!messageHintView.getResourceId().equals(resource.getResourceId())) {
                messageHintView.bind(resource, !NetworkChecker.isNetworkAvailable(this), payInfo, resourceType.equals("-2"));
            }
            titleText.setText(resource.getResourceTitle());

            // A stored value of -1 means the user never liked this id; any stored count, even 0,
            // is treated as liked and shown instead of the server count.
            int like = likePrefs.getInt(resource.getResourceId(), -1);
            if (like < 0) {
                //未点赞
                like = resource.getLike();
                likeImage.setImageResource(ResourceUtil.getDrawableId(this, "image_like_off"));
                // Counts above 10000 are shown in units of ten thousand with integer division:
                // 25000 gives "2万", 19999 gives "1万", and exactly 10000 stays "10000".
                if (like > 10000) {
                    likeCountText.setText(like / 10000 + "万");
                } else {
                    likeCountText.setText(like + "");
                }
            } else {
                //点赞
                likeImage.setImageResource(ResourceUtil.getDrawableId(this, "image_like_on"));
                if (like > 10000) {
                    likeCountText.setText(like / 10000 + "万");
                } else {
                    likeCountText.setText(like + "");
                }
            }
            // Header resources set message type 1 and background resources set type 2; the else
            // branch leaves the arrow image and the message type as they were.
            if (resource.getHeaderChange()) {
                arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_can"));
                changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_header_on"));
                middleView.setMessageType(1);
            } else if (resource.getStaticBg() || resource.getBgChangeStyle() != -1) {
                arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_can"));
                changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_bg_on"));
                middleView.setMessageType(2);
            } else {
                changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_off"));
            }

            // isResourceCanUse returns a state string: "downloaded", "downloading", or anything
            // else, which is treated as not downloaded.
            if ("downloaded".equals(resource.isResourceCanUse())) {
                unwifiImage.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                processText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                browserButton.setVisibility(View.VISIBLE);
                // Even for a downloaded resource, the try button appears only while DaAgent allows
                // trial use.
                if (DaAgent.getInstance(this).canTryUse()) {
                    tryButton.setVisibility(View.VISIBLE);
                } else {
                    tryButton.setVisibility(View.GONE);
                }
            } else if ("downloading".equals(resource.isResourceCanUse())) {
                unwifiImage.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                processText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                browserButton.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
                // Progress starts at 0 here; later values arrive through the receiver's progress
                // action.
                progressBar.setProgress(0);
                processText.setText("正在下载...");
            } else {
                // KB sizes lose their fraction without rounding: "123.9KB" becomes "123KB"; MB and
                // other units are shown as given.
                String size = resource.getResourceSize();
                if (size.endsWith("KB")) {
                    int dotIndex = size.indexOf(".");
                    if (dotIndex >= 0) {
                        size = size.substring(0, dotIndex);
                        size += "KB";
                    }
                }
                // The onClick download branch looks for this text prefix, so it decides whether a
                // download may start.
                processText.setText("点击下载" + "   (" + size + ")");
                // The no-wifi icon is shown only when the network type code was not 2 at creation.
                if (!mobileNetwork) {
                    unwifiImage.setVisibility(View.VISIBLE);
                } else {
                    unwifiImage.setVisibility(View.GONE);
                }

                progressBar.setProgress(0);
                downloadButton.setVisibility(View.VISIBLE);
                processText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                browserButton.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当前资源列表,根据不同资源获取不同集合
     *
     * @return 当前资源列表
     */
    @SuppressWarnings("rawtypes")
    protected final List getResourceList() {
        List resourceList = null;
        // The "-2" check comes first, so fromEntrance has no effect on it; isInit chooses between
        // groups "-6" and "-2".
        if (resourceType.equals("-2")) {
            //初始化资源
            resourceList = isInit ? ScreenResources.getInstance(this).getGroupResources("-6")
                    : ScreenResources.getInstance(this).getGroupResources("-2");
        } else if (fromEntrance) {
            // Entrance launches look resources up by name, using resourceType as that name,
            // instead of by group key.
            resourceList = ScreenResources.getInstance(this).getResourceByName(resourceType);
        } else if (resourceType.equals("-4")) {
            resourceList = ScreenResources.getInstance(this).getGroupResources("-4");
        } else if (resourceType.equals("-3")) {
            resourceList = ScreenResources.getInstance(this).getGroupResources("-3");

        } else if (resourceType.equals("-11")) {
            resourceList = ScreenResources.getInstance(this).getGroupResources("-11");
        } else {
            //普通资源
            resourceList = ScreenResources.getInstance(this).getGroupResources(resourceType);
        }
        // The list is fetched again on every call and may be null or empty; each caller checks it.
        return resourceList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_sp_detail"));
        // The network type is read once here; mobileNetwork drives the thumbnail mode and the
        // no-wifi icon.
        mobileNetwork = (NetworkChecker.getNetworkType(this) == 2);
        wifiTool = new WifiTool(this);
        wifiTool.setListener(new WifiStateListener(this));
        // The default display's width and height are read once and cached for layout sizing.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        //选中图片参数在Intent中
        final Bundle bundle = getIntent().getExtras();
        // Saved state wins over the intent, so after recreation the position is the last gallery
        // selection rather than the launch position.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("com.resource.position");
            resourceType = savedInstanceState.getString("comResourceType");
            fromClass = savedInstanceState.getString("com.from.class");
            fromEntrance = savedInstanceState.getBoolean("comfromentrance", false);
        } else if (bundle != null) {
            //选中资源位置
            position = bundle.getInt("com.resource.position", 0);
            //选中资源类别
            resourceType = bundle.getString("comResourceType");
            fromClass = bundle.getString("com.from.class");

            // The intent passes this flag as the string "true", while saved state stores it as a
            // boolean under the same key.
            String fromEntrance = bundle.getString("comfromentrance");
            if (fromEntrance != null && "true".equals(fromEntrance)) {
                this.fromEntrance = true;
            } else {
                this.fromEntrance = false;
            }
        } else {
            // Without saved state or extras, resourceType and fromClass stay null.
            position = 0;
        }
        likePrefs = getSharedPreferences("like_name", MODE_PRIVATE);
        // The last selected resource id from an earlier try or payment; it guards deletion in
        // onClick.
        chosenId = likePrefs.getString("choose_id_screen", null);
        // Needed only by initNotification, which posts the download progress notification.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        toaster = new ToastHelper();
        IntentFilter filter = new IntentFilter();
        filter.addAction("screen_resource_load_start");
        filter.addAction("screen_resource_load_progress");
        filter.addAction("screen_resource_zip_loaded");
        filter.addAction("screen_err_bitmap_loaded");
        filter.addAction("screen_set_finish");
        filter.addAction("screen_set_err");
        filter.addAction("screen_resource_broswer_finish");
        filter.addAction("screen_resource_broswer_err");
        filter.addAction("screen_resource_deleted");
        filter.addAction("screen_resource_b_preview_loaded");
        // The receiver field is created at construction, before onCreate, so it exists here; it is
        // unregistered in onDestroy.
        registerReceiver(receiver, filter);
        //清除保存的
        saveChoice(null, null);
        //初始化侧滑板块
        slidingPanel = new SlidingPanel();

        // The layout that holds the gallery and the message panel; it is the main view passed to
        // slidingPanel.
        final View mainView = findViewById(ResourceUtil.getViewId(this, "sp_detail_main_layout_middle_main"));

        middleView = ((SpMiddleView) findViewById(ResourceUtil.getViewId(
                this, "sp_detail_main_view_middle")));
        // These full-size params are replaced below by slidingParams, so the final layout is the
        // 90 percent wide variant.
        middleView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Open and close take 300 ms.
        slidingPanel.duration = 300;
        //设置View参数,占满屏幕横向占90%后居右

        RelativeLayout.LayoutParams slidingParams = new RelativeLayout.LayoutParams(
                screenWidth * 9 / 10, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Integer math gives a width of 972 px on a 1080 px wide screen, aligned to the parent's
        // right edge.
        slidingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        middleView.setLayoutParams(slidingParams);
        // The panel moves the main view and middleView together; this activity is told when
        // opening or closing ends.
        slidingPanel.setViews(mainView, middleView);
        slidingPanel.setListener(this);

        // Only used when isInit is true, to animate moreView.
        final Animation myAnim = AnimationUtils.loadAnimation(this,
                ResourceUtil.getAnimId(this, "home_btn_anim"));

        //应用滑屏按钮和监听
        applyButton = (Button) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_apply_screen"));
        applyButton.setOnClickListener(this);
        //浏览滑屏按钮和监听
        browserButton = (Button) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_broswer"));
        browserButton.setOnClickListener(this);
        //试用滑屏按钮和监听
        tryButton = (Button) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_try_use"));
        tryButton.setOnClickListener(this);
        //为免wifi图标
        unwifiImage = (ImageView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_image_unwifi"));

        // The delete, share, like and change-background controls all live inside the message
        // layout, so they are looked up there.
        messageLayout = mainView.findViewById(ResourceUtil.getViewId(this, "spdetail_main_middle_layout_message"));
        deleteButton = (ImageView) messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_delete"));
        enjoyButton = (ImageView) messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_enjoy"));
        likeImage = (ImageView) messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_like"));
        likeCountText = (TextView) messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_text_like_time"));
        arrowImage = (ImageView) messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_arrow_to_right"));
        likeLayout = messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_layout_like"));
        changeBgLayout = messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_layout_change_bg"));
        deleteButton.setOnClickListener(this);
        enjoyButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        changeBgLayout.setOnClickListener(this);
        messageHintView = (MessageHintView) mainView.findViewById(ResourceUtil.getViewId(this, "spdetail_main_middle_message"));

        gallery = (PanGallery) mainView.findViewById(ResourceUtil.getViewId(this, "spdetail_main_middle_gallery"));
        //设置选项高度为屏幕高度减去其余栏的高度
        LinearLayout.LayoutParams galleryParams = (LinearLayout.LayoutParams) gallery.getLayoutParams();
        // The gallery gets the screen height minus 135 dp and 38 px: at 1920 px height and density
        // 3.0 that is 1920 - 405 - 38 = 1477 px.
        galleryParams.height = screenHeight - Dp2Px(135) - 38;
        gallery.setTag(false);
        gallery.setChangeListener(new GalleryListener(this));
        gallery.setFadingEdgeLength(0);
        // Items next to the selection are drawn at half opacity.
        gallery.setUnselectedAlpha(0.5f);
        gallery.setOnItemSelectedListener(this);
        moreView = (NotifyImageView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_view_more"));
        moreView.setOnClickListener(this);
        settingsView = (ImageView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_image_settings"));
        settingsView.setOnClickListener(this);
        
        titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_title"));
        downloadButton = (Button) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_download"));
        downloadButton.setOnClickListener(this);
        processText = (TextView) findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_process"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(this, "sp_deytail_main_progressbar_down"));
        // The download bar uses a 0 to 100 percent scale.
        progressBar.setMax(100);
        //初始化判断
        if (resourceType.equals("-2")) {
            // Likes are hidden for group "-2"; isInit reads the extras directly, so this path
            // assumes the intent carries extras.
            likeLayout.setVisibility(View.GONE);
            isInit = getIntent().getExtras().getBoolean("com.spdetail.init", false);
            if (isInit) {
                // In init mode moreView animates and switches to the "image_more_1" drawable; the
                // click handler then opens MainActivity.
                moreView.playAnimation(myAnim, 1000);
                moreView.setImageDrawable(this.getResources().getDrawable(ResourceUtil.getDrawableId(this, "image_more_1")));
                LauncherManager.getInstance(this);
                //检测到旧版本残留时提示卸载
                if(ResourceManager.collectInstalledPackages(this)
                        &&(  this.getApplication().getPackageName().equals("com.fentalix.screensaver.publish")
                        		|| this.getApplication().getPackageName().equals("com.fentalix.screensaver.lafeng"))
                  ){
                	// Shown when collectInstalledPackages returns true and the app runs under one
                	// of two hard-coded package names.
                	new UninstallDialog(SPDetailActivity.this, SPDetailActivity.this, "删除应用", "检测到有旧的版本残留，建议卸载旧版本。", "卸载", "取消").show();
                }
            }
        }
        // The same list is fetched again later in setupGallery.
        final List resourceList = getResourceList();
        //非常规资源
        if (resourceList == null || resourceList.size() == 0) {
            // For entrance launches with no local resources, a preview load is started with
            // EntranceLoadCallback; in every empty case onCreate returns before setupGallery.
            if (fromEntrance) {
                ScreenResources.getInstance(this)
                        .loadPreviewInto("-12", 1, 1, resourceType,
                                new EntranceLoadCallback(this));
            }
            return;
        }
        if (fromClass != null && fromClass.equals("welcome_activity")) {
            // Coming from the welcome screen without research opened, the application opens it and
            // InstallHelper gets its first-launch hook.
            if (!researchOpened) {
                ((NDKApplication) getApplicationContext()).openInstallResearch();
                InstallHelper.onFirstLaunch(this);
            }

            if (!NetworkChecker.isNetworkAvailable(this) && !researchOpened) {
                // Offline on that first launch, the screen saver is set to automatic.
                ScreenSaverManager.getInstance(this).setAuto(true);
            }
        }
        //设置资源，显示选中图片
        setupGallery();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // The list is fetched again because it may have changed while paused; a selected position
        // past its end skips the refresh.
        if (getResourceList() != null) {
            if (getResourceList().size() > gallery.getSelectedItemPosition()) {
                showResource(getCurrentResource());
            }
        }
        // Keeps the side panel in sync with choices made elsewhere, but only once init has run on
        // the first open.
        if (!firstOpen) {
            middleView.refresh();
        }
    }

    /**
     * 保存选中图片参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match what onCreate reads from savedInstanceState; the position is the
        // current gallery selection, not the launch position.
        outState.putInt("com.resource.position", gallery.getSelectedItemPosition());
        outState.putString("comResourceType", resourceType);
        outState.putString("com.from.class", fromClass);
        outState.putBoolean("comfromentrance", fromEntrance);
        // LauncherManager adds its weather data to the same bundle before the superclass saves
        // view state.
        LauncherManager.getInstance(this).sendWeatherBundle(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 点击事件，显示图片信息按钮、下载、设置滑屏、抠屏
     */
    @Override
    public void onClick(View view) {
        // While AudioTool reports the lock, every click on this screen is ignored.
        if (AudioTool.isLocked()) return;
        // getCurrentResource never returns null, so in practice this checks that the selected item
        // has an id.
        if (getCurrentResource() != null
                && getCurrentResource().getResourceId() != null) {
            if(view == settingsView) {
                SPDetailActivity.this.startActivity(new Intent(SPDetailActivity.this, SettingsActivity.class));
            } else if (view == applyButton) {
                if (getCurrentResource().isResourceCanUse().equals(
                        "downloaded")) {
                    // Applying goes through payStart; the apply itself happens later in payOver
                    // once payment is done.
                    payStart(getCurrentResource());
                }
            } else if (view == browserButton) {
                if (getCurrentResource() != null
                        && getCurrentResource().isResourceCanUse().equals(
                        "downloaded")) {
                    // Browsing uses the WifiTool background and picture choices for this resource,
                    // not the options from the hint view.
                    createLoadingDialog();
                    if (loadingDialog != null && !loadingDialogShown) {
                        loadingDialog.show();
                        loadingDialogShown = true;
                    }
                    ScreenResources.getInstance(this).applyResource(
                            getCurrentResource(),
                            WifiTool.getChosenBackground(this,
                                    getCurrentResource()),
                            WifiTool.getChosenPicturePath(
                                    SPDetailActivity.this,
                                    getCurrentResource()), this);
                }
            } else  if (view == tryButton) {
                // The selection is saved before the request, so chosenId already names this
                // resource while it loads.
                saveSelection();
                createLoadingDialog();
                if (loadingDialog != null && !loadingDialogShown) {
                    loadingDialog.show();
                    loadingDialogShown = true;
                }
                // Trying also passes the option and extra chosen in messageHintView.
                ScreenResources.getInstance(this).applyResourceWithOptions(getCurrentResource(),
                        WifiTool.getChosenBackground(this, getCurrentResource()),
                        WifiTool.getChosenPicturePath(this, getCurrentResource()),
                        messageHintView.getOption(),
                        messageHintView.getExtra(), this);
            } else
            if (view == deleteButton) {
                //选中项非空
                if (getCurrentResource() != null) {
                    //选中项是出厂自带资源,提示不能删除
                    if (getCurrentResource().isIsAssets()) {
                        // Built-in resources can never be deleted.
                        toaster.show(this,
                                getString(ResourceUtil.getStringId(this, "toast_del_resource_inside")), Toast.LENGTH_LONG);
                    }
                    //选中项是已经下载好的资源
                    else if (getCurrentResource().isResourceCanUse() != null
                            && getCurrentResource().isResourceCanUse().equals(
                            "downloaded")) {
                        //选中项正在使用的资源,提示不能删除
                        if (chosenId != null
                                && chosenId.equals(getCurrentResource()
                                .getResourceId())) {
                            // The resource equal to chosenId, which saveSelection records, is
                            // refused because it is treated as in use.
                            Toast.makeText(
                                    this,
                                    getResources()
                                            .getString(
                                                    ResourceUtil.getStringId(this,
                                                            "toast_del_resource_using")),
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // For any other downloaded resource the request is handed to
                            // ScreenResources with this resource; the receiver also listens for a
                            // deleted event.
                            ScreenResources.getInstance(
                                    this)
                                    .isDownloaded(
                                            getCurrentResource());
                        }
                    } else {
                        // Resources that are not downloaded cannot be deleted either; the same
                        // toast as for an undownloaded background change is used.
                        toaster.show(this,
                                getString(ResourceUtil.getStringId(this, "toast_bg_cannt_change_undown")), Toast.LENGTH_LONG);

                    }
                }
            } else
            if (view == moreView) {
                // In init mode "more" opens MainActivity on the combined resource tab and keeps
                // this screen; otherwise it closes this screen.
                if (isInit) {
                    Intent intent = new Intent(
                            SPDetailActivity.this,
                            MainActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("com.from.class",
                            "sp_detail");
                    extras.putString("com.open.class",
                            "tab_combain_resource");
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    finish();
                }
            } else if (downloadButton == view) {
                // Only the "点击下载" text set by showResource for an undownloaded resource starts a
                // download; switching to "正在下载..." stops repeat clicks from starting it again.
                if (processText.getText() != null
                        && processText.getText().toString()
                        .startsWith("点击下载")) {
                    processText.setText("正在下载...");
                    progressBar.setVisibility(View.VISIBLE);
                    ScreenResources.getInstance(this)
                            .cacheResource(getCurrentResource());
                }
            } else if (enjoyButton == view) {
                // The bitmap is kept in shareBitmap so that onDestroy can recycle it after
                // sharing.
                shareBitmap = ScreenResources.getInstance(this)
                        .loadBitmapFlagged(getCurrentResource(), -1, -1, true);
                if (shareBitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(shareBitmap);
                    String title = getCurrentResource().getResourceTitle();
                    ShareContent systemContent = new ShareContentBuilder(
                            getApplicationContext()).build("software_spread", title);
                    systemContent.setImage(ImageConverter.convert(drawable));
                    // With a bitmap, the title and image are shared with code 9; without one, a
                    // plain detail text goes to the default platform with code 3.
                    ShareManager.getInstance(this).share(systemContent, 9, false);
                } else {
                    ShareContent systemContent = new ShareContentBuilder(
                            getApplicationContext()).build("software_detail", "");
                    ShareManager.getInstance(this).shareWithPlatform(systemContent, SharePlatform.DEFAULT, 3);
                }
            } else if (likeLayout == view) {
                // A like is accepted only when no positive count is stored; the first like stores
                // the server count plus one, for example 41 becomes 42.
                int like = likePrefs.getInt(getCurrentResource()
                        .getResourceId(), -1);
                if (like <= 0) {
                    like = (getCurrentResource().getLike()) + 1;
                    SharedPreferences.Editor editor = likePrefs
                            .edit();
                    editor.putInt(
                            getCurrentResource().getResourceId(),
                            like);
                    editor.commit();
                    // Besides counting the like, this sets the resource as wallpaper, then
                    // repaints so the "on" icon and the new count appear.
                    ScreenSaverManager.getInstance(this).setAsWallpaper(getCurrentResource(), this);
                    showResource(getCurrentResource());
                }
            } else if (changeBgLayout == view) {
                CommonResource resource = getCurrentResource();
                // Only header-changing or background resources can open the panel, and only once
                // downloaded.
                if (resource.getHeaderChange() || resource.getStaticBg() || resource.getBgChangeStyle() != -1) {
                    if (!getCurrentResource().isResourceCanUse().equals(
                            "downloaded")) {
                        toaster.show(this,
                                getResources().getString(ResourceUtil.getStringId(this,
                                        "toast_bg_cannt_change_undown")), Toast.LENGTH_LONG);
                        return;
                    }
                    // The gallery is made visible before toggling; onPanelOpened hides it again
                    // when the panel opens.
                    gallery.setVisibility(View.VISIBLE);
                    slidingPanel.toggle();
                } else {
                    toaster.show(this,
                            getResources().getString(ResourceUtil.getStringId(this,
                                    "toast_bg_cannt_change")), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 充值完成回调
     */
    @Override
    public void payOver() {
        //加载对话框未显示时
        if ((loadingDialog == null || !loadingDialogShown)) {
            //选中资源与正在充值资源一致
            if (payInfo.resourceId != null
                    && payInfo.resourceId.equals(getCurrentResource().getResourceId())) {
                // Runs only when no loading dialog is up and the paid resource is still selected;
                // it then repaints, applies with the hint options and records the selection.
                showResource(getCurrentResource());
                createLoadingDialog();
                if (loadingDialog != null && !loadingDialogShown) {
                    loadingDialog.show();
                    loadingDialogShown = true;
                }
                ScreenResources.getInstance(this).applyResourceWithOptions(getCurrentResource(),
                        WifiTool.getChosenBackground(this, getCurrentResource()),
                        WifiTool.getChosenPicturePath(this, getCurrentResource()),
                        messageHintView.getOption(),
                        messageHintView.getExtra(), this);
                // Saving after the apply request means chosenId is updated here too, so the delete
                // guard protects this resource.
                saveSelection();
            }
        }
    }

    /**
     * Left empty; within this file the selected item is painted from setupGallery, onResume,
     * payOver and the like handler.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open side panel; only a second press leaves the screen.
                if (panelOpen) {
                    gallery.setVisibility(View.VISIBLE);
                    slidingPanel.toggle();
                } else {
                    if (isInit) {
                        // In init mode back shows an exit prompt with a share link instead of
                        // finishing.
                        exitView = createExitView();
                        ExitPrompt.show(this, exitView, UpdateConfig.server("http://203.0.113.1") + "/shareApk.html?source=weibo");
                    } else {
                        finish();
                    }
                }
                // Back is always consumed here, so the superclass never handles it.
                return true;
        }
        // Other keys (volume and the rest) get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭侧滑板块
     */
    @Override
    public void onPanelClosed(SlidingPanel panel) {
        if (panel.equals(slidingPanel)) {
            // Passing a null id hits the first branch of saveChoice, which clears both the header
            // and background keys.
            saveChoice(getCurrentResource(), null);
            // panelOpen is flipped, not set, so it stays correct only if open and close callbacks
            // alternate.
            panelOpen = !panelOpen;
            // The arrow turns back from 180 to 0 degrees around its center over 800 ms; fillAfter
            // keeps the final angle.
            RotateAnimation arrowAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            arrowAnim.setInterpolator(new LinearInterpolator());
            arrowAnim.setDuration(800);
            arrowAnim.setFillAfter(true);
            arrowImage.startAnimation(arrowAnim);
            middleView.setOpened(false);
            gallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开侧滑板块
     */
    @Override
    public void onPanelOpened(SlidingPanel panel) {
        if (panel.equals(slidingPanel)) {
            // middleView is initialised lazily on the first open, and firstOpen turning false
            // makes saveChoice and onResume start refreshing it.
            if (firstOpen) {
                firstOpen = false;
                middleView.init();
            }
            // The gallery is hidden while the panel covers it; onPanelClosed and the back key show
            // it again.
            gallery.setVisibility(View.GONE);
            panelOpen = !panelOpen;
            // Mirrors the close animation: 0 to 180 degrees over 800 ms, kept at the end.
            RotateAnimation arrowAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            arrowAnim.setInterpolator(new LinearInterpolator());
            arrowAnim.setDuration(800);
            arrowAnim.setFillAfter(true);
            arrowImage.startAnimation(arrowAnim);
            middleView.setOpened(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate; onCreate registers it before any early
        // return, so it is always registered by this point.
        unregisterReceiver(receiver);
        wifiTool.release();


        // Weather resources and collected data are released only for the init screen; a flush
        // failure is printed and ignored.
        if (isInit) {
          WeatherService.releaseResources(this);
            try {
				DataCollect.getInstance(this).flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // The bitmap from the last share click is recycled unless it already was.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        //回收Bitmap
        if (gallery != null) {
            // Each gallery child carries a GalleryViewHolder as its tag; only images whose own tag
            // is Boolean true have their bitmap recycled.
            for (int i = 0; i < gallery.getChildCount(); i++) {
                View view = gallery.getChildAt(i);
                if (view != null) {
                    ImageView imageView = ((GalleryViewHolder) view.getTag()).image;

                    if (imageView != null && imageView.getDrawable() != null) {
                        Object tag = imageView.getTag();
                        if (tag != null && (Boolean) tag) {
                            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
                                    .getBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            // middleView is released whenever gallery is non-null.
            middleView.release();
        }
    }

    /**
     * 准备下载资源通知进程使用
     */
    public void initNotification() {
        // A progress notification with the app icon and "开始下载" as ticker text.
        downloadNotification = new Notification(ResourceUtil.getDrawableId(this, "icon"), "开始下载", System.currentTimeMillis());
        // An ongoing entry: it stays while the download runs and cannot be swiped away.
        downloadNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // A custom layout shows the percentage text, starting at "0%".
        downloadNotification.contentView = new RemoteViews(getApplication().getPackageName(), ResourceUtil.getLayoutId(this, "layout_notification"));
        downloadNotification.contentView.setTextViewText(ResourceUtil.getViewId(this, "nofification_text_download"), "0%");
        // The content intent wraps an Intent with an empty action.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(""), 0);
        downloadNotification.contentIntent = contentIntent;
        // Posted under id 0, so a later call replaces the same entry instead of adding another.
        notificationManager.notify(0, downloadNotification);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results and results without data are dropped entirely, so super is not called
        // for them either.
        if (resultCode != RESULT_CANCELED && intent != null) {
            switch (requestCode) {
                case 22:
                    // Request 22 stores "-1" as the choice for the current resource through
                    // saveChoice's header or background branch.
                    saveChoice(getCurrentResource(), "-1");
                    break;
                default:
                    LauncherManager.getInstance(this);
                    // Every other request code goes to LauncherManager together with the cached
                    // screen size.
                    LauncherManager.forwardActivityResult(this, requestCode, intent, screenWidth, screenHeight);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Created with the field initialisers, so it exists before onCreate runs.
     */
    protected Handler handler = new DetailHandler(this);

    /**
     * Listens for the load, progress, apply, browse, delete and preview actions registered in
     * onCreate.
     */
    private BroadcastReceiver receiver = new DetailReceiver(this);

}
