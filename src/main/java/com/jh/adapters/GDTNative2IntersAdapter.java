/*
 * Serves a full-screen interstitial built from a native ad of the com.qq.e SDK, and reports to the
 * host through the notify methods of DAUInterstitialAdapter. startRequestAd reads an app id and a
 * placement id from the config and asks the SDK for one ad. mNativeADUnifiedListener then takes
 * the first ad and downloads its image with Volley, or its icon for a video ad; only a successful
 * download marks the adapter loaded. startShowAd later builds a dimmed overlay from the stored
 * bitmap and ad data, attaches it to the activity, registers the click views and, for video, binds
 * the media view. onFinishClearCache releases what loading and showing created.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTNative2IntersAdapter extends DAUInterstitialAdapter {

    /** 平台id 平台类型的id*/
    public static final int ADPLAT_ID = 667;
    /** log日志 */
    private static String TAG = ADPLAT_ID+"------GDT Native 2.0 Inters ";

    /**
     * Timestamp taken in startRequestAd, used only to log how many milliseconds the image download
     * took.
     */
    private long time = 0;
    private VolleySingleton singleton;
    /** 广点通广告 */
    private NativeUnifiedAD mAdManager;
    /**
     * The first ad the SDK returns. getAdPatternType() == 2 on it selects the video layout, the
     * icon download, the close-button rules and the resume handling.
     */
    private NativeUnifiedADData mAdData;
    /**
     * The bitmap downloaded after the ad loads: the ad image, or the icon for a video ad. For
     * image ads it also sets the layout size.
     */
    private Bitmap mImgBitmap;
    private RelativeLayout intersRootView = null;
    private ImageRequest imageRequest;
    private ImageView picView = null;
    /**
     * Set true only when the image download succeeds. It is cleared on any failure, on close and
     * on cache clear. isLoaded returns it, and startShowAd shows nothing without it.
     */
    private boolean isRquestSuccess = false;
    /**广告关闭按钮图标*/
    private int closePicId = -1;
    private Size picSize;
    private MediaView mMediaView;
    /**
     * SDK container that holds the ad's views. Its id 1000 is what the close button's
     * RelativeLayout rules refer to.
     */
    private NativeAdContainer mContainer;
    public GDTNative2IntersAdapter(Context context, DAUInterstitialConfig adPlatConfig,
                                   DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener adListener){
        super(context,adPlatConfig,adPlatDistribConfig,adListener);

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first so a new request never reports loaded from an earlier ad.
        isRquestSuccess = false;
        closePicId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable//ic_ad_close");
        // A resource id of -1 means the close icon could not be resolved, and the request is
        // refused before any SDK work.
        if(-1 == closePicId){
            log("未找到关闭按钮");
            return false;
        }
        String adIdVals = adPlatConfig.adIdVals;
        // The config holds comma-separated values. For example "A,B" gives app id A and placement
        // id B. "A," splits to one element and returns false. ",B" gives an empty app id and also
        // returns false.
        String[] adIds = adIdVals.split(",");
        time = System.currentTimeMillis();
        if(adIds.length >= 2){
            String appIdVal = adIds[0];
            String appKeyVal = adIds[1];
            if(TextUtils.isEmpty(appIdVal) || TextUtils.isEmpty(appKeyVal)){
                return false;
            }

            // The context is cast to Activity here and in every callback, so it has to be an
            // Activity.
            if(null == ctx || ((Activity)ctx).isFinishing())
                return false;

            log(" appid : "+ appIdVal);
            log(" pid : "+ appKeyVal);
            singleton = VolleySingleton.getInstance(UserApp.curApp());
            // Results come back asynchronously through mNativeADUnifiedListener. Returning true
            // only means the request started.
            mAdManager = new NativeUnifiedAD(ctx, appIdVal, appKeyVal, mNativeADUnifiedListener);
            mAdManager.setVideoADContainerRender(1);
            mAdManager.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
            // Asks for one ad; the listener uses only the first element of the list anyway.
            mAdManager.loadData(1);
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        // Builds a fresh overlay on each call from mImgBitmap and mAdData, replacing any earlier
        // intersRootView.
        initIntersView(mImgBitmap);

        Activity activity = (Activity) ctx;
        if (activity == null || activity.isFinishing()
                || intersRootView == null) {
            return;
        }

        if (!isRquestSuccess) {
            return;
        }
        log(" 展示广告");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Detaching from an earlier parent first matters because Android throws when a view that
        // already has a parent is added again.
        ViewGroup parentView = (ViewGroup) intersRootView.getParent();
        if(parentView != null){
            parentView.removeView(intersRootView);
        }
        // addContentView lays the overlay over the activity's existing content at full size
        // instead of replacing that content.
        activity.addContentView(intersRootView,layoutParams);
        // add  sdk容器
        addClickView();
        // Pattern type 2 is the case the code treats as video; only then is the MediaView bound
        // for playback.
        if(mAdData.getAdPatternType() == 2){ // video
            bindMediaView();
        }
    }

    private void addClickView() {
        // 推广位点击区域
        List<View> clickableViews = new ArrayList<View>();
        // Every direct child of the container becomes clickable. For an image ad that is just
        // picView; for a video ad it is the media view, the icon and the two text lines.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            clickableViews.add(mContainer.getChildAt(i));
        }
        mAdData.bindAdToView(ctx, mContainer, null, clickableViews);
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADStatusChanged() {
                        log("onADStatusChanged");

                    }

                    @Override
                    public void onADExposed() {
                        // A show is reported when the SDK signals exposure, not when the overlay
                        // is attached.
                        notifyShowAd();
                        log("onADExposed");

                    }

                    @Override
                    public void onADError(AdError adError) {
                        log("onADError");
                    }

                    @Override
                    public void onADClicked() {
                        notifyClickAd();
                        log("onADClicked");
                    }
                });
        }

    @Override
    public boolean isLoaded() {
        return isRquestSuccess;

    }

    private void initIntersView(Bitmap bitmap){
        log("网络图片请求成功");

        // 创建页面布局
        intersRootView = new RelativeLayout(ctx);
        // An alpha of 160 out of 255 dims whatever lies behind the ad to roughly 63 percent black.
        intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch on the dimmed background, so no touch reaches the
        // views underneath.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Image layout size, fitted to 90 percent of the screen. The video branch recomputes it
        // from the ad's picture dimensions.
        Size showSize = getPictureParams(ctx,bitmap,false);
        picSize = showSize;
        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(showSize.width, showSize.height);
        picParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        // 创建页面主体
        picView = new ImageView(ctx);

        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);

        mMediaView = new MediaView(ctx);
        mContainer = new NativeAdContainer(ctx);
        // A fixed id lets the close button be positioned against the container with ALIGN_RIGHT,
        // ALIGN_TOP or ABOVE.
        mContainer.setId(1000);
        if(mAdData.getAdPatternType() == 2){ // video
            mContainer.setBackgroundColor(Color.WHITE);
            // For video the bitmap is only the icon, so the size comes from the ad's picture width
            // and height, fitted to the full screen.
            showSize = getPictureParams(ctx,bitmap,true);
            picSize = showSize;
            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(showSize.width,showSize.height);
            mContainer.addView(mMediaView,mediaParams);

            ImageView adInfoImage = new ImageView(ctx);
            adInfoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            adInfoImage.setImageBitmap(bitmap);

            FrameLayout.LayoutParams adLogoP = new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx,50),CommonUtil.dip2px(ctx,50));
            // Everything below the video is offset from its height. The 50 dp icon starts 10 px
            // below the video; the title sits 15 px below it and 10 px to the right of the icon.
            adLogoP.topMargin =  showSize.height + 10;
            adLogoP.bottomMargin = 10;
            mContainer.addView(adInfoImage, adLogoP);

            TextView adBar = new TextView(ctx);
            adBar.setText(this.mAdData.getTitle());
            adBar.setTextColor(Color.BLACK);
            adBar.setMaxLines(1);
            FrameLayout.LayoutParams adBarP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adBarP.topMargin =  showSize.height + 15;
            adBarP.leftMargin = CommonUtil.dip2px(ctx,50) + 10;
            mContainer.addView(adBar, adBarP);

            TextView adTitle = new TextView(ctx);
            adTitle.setText(this.mAdData.getDesc());
            adTitle.setTextColor(Color.BLACK);
            adTitle.setMaxLines(1);
            FrameLayout.LayoutParams adTitleP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The description row sits a further 20 dp below the title row and shares its left
            // offset.
            adTitleP.topMargin = showSize.height + 15 + CommonUtil.dip2px(ctx,20);
            adTitleP.leftMargin = CommonUtil.dip2px(ctx,50) + 10;
            mContainer.addView(adTitle, adTitleP);
            RelativeLayout.LayoutParams containerPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerPar.addRule(RelativeLayout.CENTER_IN_PARENT);
            // In this case the container wraps its stacked children and is centred, instead of
            // taking the fixed image size.
            picParams = containerPar;
        }else {
            // Image ads show only the bitmap, stretched with FIT_XY to the size held in picParams.
            mContainer.addView(picView);
        }

        if(intersRootView!=null){
            intersRootView.addView(mContainer,picParams);
        }

        // Image ads use the outside-view close icon; video ads switch to the ic_ad_close drawable
        // looked up by name.
        Drawable closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
        if(mAdData != null && mAdData.getAdPatternType() == 2){
            closeDrawable = ctx.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        }

        int closeWidth = closeDrawable.getIntrinsicWidth();
        int closeHeight = closeDrawable.getIntrinsicHeight();

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        // For video the button sits inside the container's top-right corner. For images it sits
        // right-aligned just above the container.
        if(mAdData != null && mAdData.getAdPatternType() == 2){
            closeParams.addRule(RelativeLayout.ALIGN_TOP,mContainer.getId());
        }else {
            closeParams.addRule(RelativeLayout.ABOVE,mContainer.getId());
        }
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT,mContainer.getId());

        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(closeDrawable);
        closeBtn.setText("关闭");
        closeBtn.setId(2);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing detaches the overlay, tells the host, and clears the loaded flag, so
                // isLoaded stays false until a new request succeeds.
                if (intersRootView != null) {
                    ViewGroup vg = (ViewGroup) intersRootView.getParent();
                    vg.removeView(intersRootView);
                }
                notifyCloseAd();
                isRquestSuccess = false;
            }
        });
        if(intersRootView!=null){
            intersRootView.addView(closeBtn,closeParams);
        }

        // Video ads hide the close button for 5000 ms. Handler() posts to the looper of the
        // calling thread, so this must run on a thread that has one, such as the main thread.
        if(mAdData != null && mAdData.getAdPatternType() == 2){
            closeBtn.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeBtn.setVisibility(View.VISIBLE);
                }
            },5000);
        }
    }


    /**
     * Receives the SDK's results. Each callback first drops results that arrive after a timeout or
     * while the activity is finishing, so no notify runs late.
     */
    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> ads) {
            if(isTimeOut || null == ctx || ((Activity)ctx).isFinishing()){
                return;
            }
            // An empty list counts as a failed request, the same as onNoAD.
            if (ads == null || ads.size() == 0) {
                log(" ads is null or size = 0");
                isRquestSuccess = false;
                notifyRequestAdFail("ads is null or size = 0");
                return;
            }
                log("广告成功"+" " + " ads.size() : " + ads.size());
                mAdData = ads.get(0);
                String url = mAdData.getImgUrl();
                // A video ad downloads its icon instead of its main image, since the video itself
                // plays in the MediaView.
                if(mAdData.getAdPatternType() == 2){
                    log("广告成功"+" " + " 视频 : ");
                    url = mAdData.getIconUrl();
                }
                // With a max width and height of 0, Volley decodes the image at full size. RGB_565
                // uses two bytes per pixel and has no alpha.
                imageRequest = new ImageRequest(url,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                if(isTimeOut || null == ctx || ((Activity)ctx).isFinishing()){
                                    return;
                                }
                                if(response == null){
                                    return;
                                }
                                log("网络图片请求成功，耗时："+(System.currentTimeMillis()-time));
                                // Success is reported only once the image exists, because
                                // startShowAd needs it to build and size the view.
                                isRquestSuccess = true;
                                notifyRequestAdSuccess();
                                mImgBitmap = response;


                            }
                        },
                        0, 0,
                        ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if(isTimeOut || null == ctx || ((Activity)ctx).isFinishing()){
                                    return;
                                }
                                log("网络图片请求失败");
                                isRquestSuccess = false;
                                notifyRequestAdFail("网络图片请求失败");
                            }
                        });
                singleton.addToRequestQueue(imageRequest);
        }

        @Override
        public void onNoAD(AdError adError) {
            if(isTimeOut || null == ctx || ((Activity)ctx).isFinishing()){
                return;
            }
            // Both the SDK error code and its message are passed on as the failure reason.
            String msg = String.format("fail code:%s, msg:%s",adError.getErrorCode(),adError.getErrorMsg());
            log(msg);
            isRquestSuccess=false;
            notifyRequestAdFail(msg);
        }
    };


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isRquestSuccess = false;
        // Cancelling the queued Volley request keeps its listeners from being called afterwards.
        if(imageRequest!=null){
            imageRequest.cancel();
        }
        if(intersRootView != null){
            intersRootView.removeAllViews();
            ViewGroup vg = (ViewGroup) intersRootView.getParent();
            if(vg!=null){
                vg.removeView(intersRootView);
            }
            intersRootView = null;
        }
        if(mNativeADUnifiedListener!=null){
            mNativeADUnifiedListener = null;
        }

        if(mAdData != null){
            // The event listener is detached before destroy, so a discarded ad cannot report an
            // exposure or click to the host.
            mAdData.setNativeAdEventListener(null);
            mAdData.destroy();

        }
        if(mAdManager != null){
            mAdManager = null;
        }

    }

    @Override
    public void onResume() {
        // Only video ads are resumed, so that playback continues when the activity returns.
        if(mAdData != null && mAdData.getAdPatternType() == 2){
            mAdData.resume();
        }
        super.onResume();
    }

    /**
     * log日志
     *
     * @param msg
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId+"------GDT Native 2.0 Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Ends this attempt through finish(). The callbacks check isTimeOut before reporting
        // anything.
        finish();
    }

    /**
     * Plain pixel width and height pair returned by getPictureParams.
     */
    class Size {
        public int width;
        public int height;
    }

    private void bindMediaView() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video autoplays muted with a cover image and a progress bar, and user playback control
        // is turned off.
        builder.setAutoPlayPolicy(1).setAutoPlayMuted(true)
                .setNeedCoverImage(true).setNeedProgressBar(true).setEnableDetailPage(true)
                .setEnableUserControl(false);

        VideoOption videoOption = builder.build();
        // This media listener only logs. Show and click reporting stays with the
        // NativeADEventListener set in addClickView.
        mAdData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {


            @Override
            public void onVideoInit() {
                log(" onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                log(" onVideoLoading");

            }

            @Override
            public void onVideoReady() {
                log(" onVideoReady");

            }

            @Override
            public void onVideoLoaded(int i) {
                log(" onVideoLoaded");

            }

            @Override
            public void onVideoStart() {
                log(" onVideoStart");

            }

            @Override
            public void onVideoPause() {
                log(" onVideoPause");

            }

            @Override
            public void onVideoResume() {
                log(" onVideoResume");

            }

            @Override
            public void onVideoCompleted() {
                log(" onVideoCompleted");

            }

            @Override
            public void onVideoError(AdError adError) {
                log(" onVideoError");

            }

            @Override
            public void onVideoStop() {
                log(" onVideoStop");

            }

            @Override
            public void onVideoClicked() {
                log(" onVideoClicked");

            }
        });
    }

    /**
     * Returns a pixel size that keeps the source aspect ratio. Video uses the ad's picture size
     * fitted to the whole screen; images use the bitmap size fitted to 90 percent of the screen.
     */
    private Size getPictureParams(Context context,Bitmap bitmap,boolean isVideo){
        float scale = 1;
        int screenWidth = BaseActivityHelper.getScreenWidth(context);
        int screenHeight = BaseActivityHelper.getScreenHeight(context);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float maxPicWidth = screenWidth;
        float maxPicHeight = screenHeight;

        if(isVideo) {
            // 视频按素材尺寸计算，可用区域为整个屏幕
            bitmapWidth = mAdData.getPictureWidth();
            bitmapHeight = mAdData.getPictureHeight();
        }else {
            maxPicWidth = screenWidth * 0.9f;
            maxPicHeight = screenHeight * 0.9f;
        }

        // 默认按宽度缩放；若纵向受限，则按纵向最大长度计算并预留背景空间
        scale = maxPicWidth / bitmapWidth;
        // The width-fit scale is kept only when the height has strictly more room; equal ratios
        // also take the height branch, which subtracts a 50 dp margin. Example: an image of
        // 1000x500 on a 1080x1920 screen gives a max of 972x1728 and a scale of 0.972. 1728/500 is
        // larger, so the size is 972x486. Example: 600x800 on a 1920x1080 screen gives a scale of
        // 2.88, but 972/800 = 1.215 is smaller. If 50 dp is 150 px, scale = 822/800, giving
        // 616x822.
        if (!(maxPicHeight / bitmapHeight > scale)) {
            scale = (maxPicHeight - CommonUtil.dip2px(context, 50)) / bitmapHeight;
        }

        // The int casts truncate. For example, a 1280x720 video on a 1080-wide screen scales by
        // 0.84375, and 607.5 becomes 607.
        bitmapWidth = (int)(bitmapWidth * scale);
        bitmapHeight = (int)(bitmapHeight * scale);
        Size size = new Size();
        size.width = (int)bitmapWidth;
        size.height = (int)bitmapHeight;
        return size;
    }
}
