/*
 * Ad container view that fetches an ad description, builds the matching child views (web page,
 * GIF, or bitmap handed to subclasses) inside a private RelativeLayout, and reports each lifecycle
 * step to an AdvDelegate. load() must run first: it creates the Handler and the hidden rootView,
 * then request() fetches ResponseData, which doApiData dispatches on ad type. Reaching
 * RequestSuccess fires the success callback and, except for "itst", "video" and "feeds" positions,
 * calls show(), which reveals rootView and posts MSG_TRACK_SHOW. Touches and intercepted WebView
 * navigations end in adsClickAction, which tries deep links before opening, downloading or
 * forwarding the URL.
 */
package com.renralin.api.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralin.api.act.InAppWebViewAct;
import com.renralin.api.file.ComAssetsFile;
import com.renralin.api.gif.GifImageRequest;
import com.renralin.api.gif.GifImageView;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.utils.BaseDataDelegate;
import com.renralin.api.utils.Constant;
import com.renralin.api.utils.CustomWebView;
import com.renralin.api.utils.DownLoadUtils;
import com.renralin.api.utils.FileUtils;
import com.renralin.api.utils.Logger;
import com.renralin.api.utils.Position;
import com.renralin.api.utils.RequestUtil;
import com.renralin.api.utils.ResponseData;
import com.renralin.api.utils.SDKCommonFunc;
import com.renralin.api.utils.TrackUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.utils.TypeUtil;
import com.common.common.webview.FixedWebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

//广告控件基类
public class BaseView extends RelativeLayout implements Handler.Callback{

    /**
     * Interstitial bitmap held from download until show(), which passes it to addImages.
     */
    private Bitmap mIntersBitmap;//插屏广告
    /**
     * Cast to Activity in several callbacks; onDestroy sets it to null, after which those
     * callbacks return early.
     */
    protected Context ctx;//上下文
    protected String positionType;//广告位类型
    /**
     * May be null; getDelegate installs a logging-only delegate in that case, so every status
     * callback has a target.
     */
    private AdvDelegate listener = null;//回调
    /**
     * Created in load(); addCloseButton, show and handleMessage do nothing useful while it is
     * null, and close and onDestroy clear it.
     */
    protected Handler handler;//消息队列
    /**
     * Set in doApiData; most members dereference it, so they are only usable after a successful
     * API response.
     */
    protected ResponseData data;
    protected int mApiID;
    private String mAppID;
    private String mLocationID;
    /**
     * Last status passed to setAdStatus; show and isLoadAds compare its ordinal, so the AdStatus
     * declaration order matters.
     */
    protected AdStatus adStatus;
    private long mImgRequest = 0;
    /**
     * Built in load() and kept GONE until show(); every ad child is added here rather than to this
     * view, and addRootView lets subclasses attach it.
     */
    protected RelativeLayout rootView;

    /**
     * getCloseButtomType maps the server's integer close type by ordinal, so these constants must
     * stay in the order 0 to 4.
     */
    public enum  CloseButtomType
    {
        CLOSEBUTTONTYPE_HIDDEN,//隐藏
        CLOSEBUTTONTYPE_SKIP,//跳过
        CLOSEBUTTONTYPE_TRNSPARENT,//透明

        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW,//在广告内
        CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW,//在广告外部
    };

    /**
     * show() accepts any status whose ordinal is at or after RequestSuccess, so inserting
     * constants changes which states count as loaded.
     */
    public enum AdStatus
    {
        RequestStart,
        LoadAPIFail,
        LoadAPICuccess,
        RequestFail,
        RequestSuccess,
        ShowAPI,
        ClickAPI,
        CloseAPI,
        Destory,
        Complete,
    }

    /**
     * The ordinal is used as Message.what; handleMessage here reacts only to MSG_SKIP_COUNTDOWN
     * and MSG_TRACK_SHOW.
     */
    protected enum MsgWhat
    {
        MSG_SKIP_COUNTDOWN,
        MSG_BANNER_ROTATE,
        MSG_INSERT_ROTATE,
        MSG_TRACK_SHOW,
    };

    /**
     * Created on the first request(); the RequestSuccess branch of setAdStatus and click handling
     * call it, so they rely on request() having run.
     */
    public TrackUtils trackUtils;
    protected RequestUtil requestUtil;

    /**
     * Reset by doHtml for each page; errorCount lets only the first load error report RequestFail,
     * and finishCount lets only the first progress of 100 report success.
     */
    private int startCount = 0;
    private int finishCount = 0;
    private int errorCount = 0;
    protected VolleySingleton volleySingleton;
    /**
     * Replaced on each download so the latest DownLoadUtils is the one referenced.
     */
    DownLoadUtils mDownLoadUtils;

    /**
     * Volley delivers the raw GIF bytes here; addGifImages performs the Activity and null checks.
     */
    private Response.Listener<byte[]> doGifImageSuccess = new Response.Listener<byte[]>() {//gif广告获取成功
        @Override
        public void onResponse(byte[] response) {
            addGifImages(response);
        }
    };
    /**
     * For interstitials the bitmap is only cached and the ad marked ready; other positions hand it
     * to addImages, which subclasses override to place it.
     */
    private Response.Listener<Bitmap> doImageSuccess = new Response.Listener<Bitmap>() {//图片广告获取成功
        @Override
        public void onResponse(Bitmap response) {
            // Returns without any status change when the Activity is finishing or onDestroy has
            // cleared ctx, so no callback fires for a dead screen.
            if (ctx == null||((Activity)ctx).isFinishing())
                return;
            if (response == null) {
                Logger.LogW(positionType, "图片广告bitmap为空");
                return;
            }
            if(data.getPositionType() == "itst" ){
                //插屏图片先缓存，展示时再添加
                mIntersBitmap = response;
                //设置广告就绪
                setAdStatus(AdStatus.RequestSuccess);
            } else{
                addImages(response);
            }
        }
    };

    /**
     * Shared by the image and GIF requests; reports RequestFail with Volley's message, which
     * reaches the delegate's onRecieveFailed.
     */
    private Response.ErrorListener doImageFail = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (ctx == null||((Activity)ctx).isFinishing())
                return;
            setAdStatus(AdStatus.RequestFail,"图片广告请求错误:" + error.getMessage());
        }
    };

    /**
     * Adds the logo and then caches it as a PNG named from the logo URL, so the next addLogo call
     * reads the file instead of fetching.
     */
    private Response.Listener<Bitmap> doLogoSuccess = new Response.Listener<Bitmap>() {//Logo图片获取成功
        @Override
        public void onResponse(Bitmap response) {
            if (ctx == null||((Activity)ctx).isFinishing())
                return;
            if (response == null) {
                Logger.LogD(positionType, "尝试获取网络Logo图片失败");
                return;
            } else {
                Logger.LogD(positionType, "尝试获取网络Logo图片成功");
                addLogoToView(response);
                //保存logo到本地
                if(FileUtils.getLocatDirPath() != null){
                    String fileName = SDKCommonFunc.getUrlFileName(data.getLogoUrl(), ".png");
                    File file = new File(FileUtils.getLocatDirPath() + "/" + fileName);
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                        response.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception ex) {
                        // A failed write is only printed; the logo already added to the view
                        // stays.
                        ex.printStackTrace();
                    }

                }

            }
        }
    };

    /**
     * The logo is optional, so a failure is logged and the ad status is left unchanged.
     */
    private Response.ErrorListener doLogoFail = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (ctx == null||((Activity)ctx).isFinishing())
                return;
            Logger.LogD(positionType, "尝试获取网络Logo图片失败");

        }
    };

    /**
     * Shared by every close button and by the skip area and label.
     */
    private View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.LogD(positionType, "手动关闭广告");
            close();
        }
    };

    /**
     * Set by any touch on an ad view and cleared in adsClickAction; the html WebViewClient reads
     * it to tell a user click from a navigation that happened without a touch.
     */
    private boolean touchWebview;
    /**
     * Records down and up coordinates in one Position reused across gestures; the click is fired
     * on ACTION_UP with the down point stored earlier.
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        Position m_position = new Position();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Set before the URL checks, so even a touch this listener does not handle marks the
            // view as touched and the WebView's next navigation counts as a click.
            if (!touchWebview) {
                UserAppHelper.LogD("AutoSkip","touchWebview = true");
                touchWebview = true;
            }
            // The "atu" entry of the URL action map is the click target; without a valid URL the
            // listener returns false and the view handles the touch itself.
            String url = TypeUtil.ObjectToStringDef(data.getUrlAction().get("atu"), null);
            UserAppHelper.LogD("AutoSkip","touchWebview url:" + url);
            if (!SDKCommonFunc.isUrl(url))
                return false;
            if (data == null)
                return false;
            int[] dst_location = new int[2];
            v.getLocationOnScreen(dst_location);
            int[] dst_size = {v.getWidth(), v.getHeight()};
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Click position type 1 stores screen coordinates: view origin plus event
                    // offset, so a view at (0, 300) touched at (50, 40) stores (50, 340).
                    // Otherwise it stores view-relative points plus per-mille ratios: (50, 40) in
                    // a 500×200 view gives ratios 100 and 200.
                    if (data.getClickPositionType() == 1) {
                        m_position.down_x = (int) (dst_location[0] + event.getX());
                        m_position.down_y = (int) (dst_location[1] + event.getY());
                    } else {
                        m_position.down_x = (int) event.getX();
                        m_position.down_y = (int) event.getY();

                        m_position.down_r_x = (int) (event.getX() / (float) dst_size[0] * 1000);
                        m_position.down_r_y = (int) (event.getY() / (float) dst_size[1] * 1000);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (data.getClickPositionType() == 1) {
                        m_position.up_x = (int) (dst_location[0] + event.getX());
                        m_position.up_y = (int) (dst_location[1] + event.getY());
                    } else {
                        m_position.up_x = (int) event.getX();
                        m_position.up_y = (int) event.getY();

                        m_position.up_r_x = (int) (event.getX() / (float) dst_size[0] * 1000);
                        m_position.up_r_y = (int) (event.getY() / (float) dst_size[1] * 1000);
                    }

                    // Only the up event triggers the click, so a gesture whose down was never seen
                    // uses the previous gesture's down values.
                    adsClickAction(m_position);

                    break;
            }

            // Returning true consumes the whole gesture, so a view with a valid "atu" URL does not
            // get these touches for its own handling.
            return true;
        }
    };

    /**
     * Only stores the parameters and prepares RequestUtil and the shared Volley queue; nothing is
     * requested until load().
     */
    public BaseView(Context context, String type, int apiID, String appID, String locationID, AdvDelegate listener) {
        super(context);
        this.ctx = context;
        this.positionType = type;
        this.listener = listener;
        this.mApiID = apiID;
        this.mAppID = appID;
        this.mLocationID = locationID;
        Logger.LogD(positionType," mApiID : " + mApiID);
        requestUtil = new RequestUtil();
        requestUtil.initParams(context);
        // The application context is passed so the singleton queue does not hold the Activity.
        volleySingleton = VolleySingleton.getInstance(this.ctx.getApplicationContext());
    }

    /**
     * GIF ads are fetched as bytes so GifImageView can decode every frame; failures share
     * doImageFail.
     */
    private void RequestGifImage(String url) {
        GifImageRequest imageRequest = new GifImageRequest(url, doGifImageSuccess, doImageFail);
        Logger.LogD(positionType, " RequestGifImage ");
        volleySingleton.addToRequestQueue(imageRequest);
    }

    /**
     * Anchors the logo at the bottom-right of the main ad child: the WebView (id 101) for html or
     * the view with id 100 for img, which in this class only addGifImages sets; otherwise at the
     * bottom-right of rootView.
     */
    private void addLogoToView(Bitmap response) {
        int idTarget = -1;
        if ("html".equals(data.getAdType())) {
            View view = SDKCommonFunc.getChildViewByTag(rootView, 101);
            if (view != null) {
                idTarget = view.getId();
            }
        } else if ("img".equals(data.getAdType())) {
            View view = SDKCommonFunc.getChildViewByTag(rootView, 100);
            if (view != null) {
                idTarget = view.getId();
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        if (idTarget == -1) {
            // RelativeLayout.TRUE is -1, so these calls switch the parent-alignment rules on.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, idTarget);
            params.addRule(RelativeLayout.ALIGN_RIGHT, idTarget);
        }

        ImageView logo = new ImageView(ctx);
        logo.setImageBitmap(response);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        logo.setPadding(0, 0, 0, 0);
        // rootView is null after close(), and a logo response can still arrive afterwards.
        if(rootView != null)
            rootView.addView(logo, params);
    }

    /**
     * Stores the response and either uses a prepared bitmap (API response flag set) or dispatches
     * by ad type; an unknown ad type stops at LoadAPICuccess, so neither success nor failure is
     * reported.
     */
    private void doApiData(ResponseData data1) {
        Logger.LogD(positionType, "数据获取成功，开始处理数据。");
        // The LoadAPICuccess branch of setAdStatus is empty, so this only updates adStatus.
        setAdStatus(AdStatus.LoadAPICuccess);
        data1.setPositionType(positionType);
        data = data1;
        // With the API response flag set and no bitmap, the zip file is re-initialised and no
        // success status is set here.
        if (data1.getApiResponse()) {
            Bitmap bitmap = data1.getImgView();
            if (bitmap != null) {//本地已有gif的广告图片
                addImages(bitmap);
            } else {//本地无gif的广告图片，初始化广告图片文件
                ComAssetsFile.setZipFileExists(null);
                com.renralin.api.file.ComAssetsFile.initZipFile(ctx);
            }
        } else {
            if ("html".equals(data1.getAdType())) {
                doHtml();
            } else if ("img".equals(data1.getAdType())) {
                doImage();
            } else if ("txt".equals(data1.getAdType())) {
                doTxt();
            } else if ("img_txt".equals(data1.getAdType())) {
                doImageTxt(null);
            } else if ("video".equals(data1.getAdType())) {
                doVideo();
            }
        }


    }

    /**
     * Builds a fresh WebView for every html load; the counters are reset so the first-error and
     * first-finish rules apply per page.
     */
    private void doHtml() {
        Logger.LogD(positionType, "开始处理html广告");
        startCount = 0;
        finishCount = 0;
        errorCount = 0;

        FixedWebViewClient webViewClient = new FixedWebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Every navigation is intercepted and the method returns true, so the WebView never
            // loads it itself. After a touch the URL goes to adsClickAction. Without one it is
            // logged, counted as an event and reported as a caught Throwable, and when the online
            // parameter "ApiAutoJump" is "1" the navigation is dropped; any other value still
            // treats it as a click.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.LogD(positionType, "点击html广告:" + url);
                String configParams = BaseActivityHelper.getOnlineConfigParams(ctx, "ApiAutoJump");
                UserAppHelper.LogD("AutoSkip","configParams：" + configParams);
                // A missing or empty online parameter is treated as "1", which drops untouched
                // navigations.
                if (TextUtils.isEmpty(configParams)) {
                    configParams = "1";
                }
                if (touchWebview) {
                    UserAppHelper.LogD("AutoSkip","点击html广告");
                } else {
                    UserAppHelper.LogD("AutoSkip","试图自动跳转的广告信息 mApiID:" + mApiID + " mAppID:" + mAppID + " mLocationID:" + mLocationID + " html:" + data.getHtmlUrl());
                    BaseActivityHelper.onEvent("ApiAutoJumpTrack",TypeUtil.ObjectToString(mApiID));
                    BuglyHelper.postCatchedException(new Throwable("自动跳转的Html广告信息 mApiID:" + mApiID + " mAppID:" + mAppID + " mLocationID:" + mLocationID + " html:" + data.getHtmlUrl()));
                    if("1".equals(configParams))
                        return true;
                }

                // The same URL is passed as deep link and as fallback, so opening it as a deep
                // link is tried first.
                adsClickAction(null, url, url);

                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startCount++;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.LogD(positionType, "html广告，onReceivedError:" + "code = " + errorCode + " description = " + description);
                // Later errors, such as failing sub-resources, are only counted; a later progress
                // of 100 can still report RequestSuccess, because finishCount is independent.
                if (errorCount == 0)
                    setAdStatus(AdStatus.RequestFail);
                errorCount++;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.LogD(positionType, "html广告，onReceivedSslError = " + error.toString());
                if (errorCount == 0)
                    setAdStatus(AdStatus.RequestFail);
                errorCount++;
                // The failure is reported before the superclass decides how the SSL error is
                // handled.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Logger.LogD(positionType, "shouldOverrideKeyEvent");
                return super.shouldOverrideKeyEvent(view, event);
            }
        };


        // Success is taken from progress 100 rather than onPageFinished; finishCount makes the
        // logo, the ad label and RequestSuccess happen once even if progress reaches 100 again.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 只在第一次加载完成时处理
                if (newProgress == 100) {
                    if (finishCount == 0) {
                        Logger.LogD(positionType, "html广告onPageFinished");
                        setAdStatus(AdStatus.RequestSuccess);
                        addLogo(view);
                        addAdsFont();
                    }
                    finishCount++;
                }
            }
        };
        // Removes earlier children so a reload does not stack WebViews.
        rootView.removeAllViews();
        WebView webView = new CustomWebView(ctx);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        Logger.LogD(positionType, "add WebView");
        // The WebView is added before addHtml so the close button placed there can anchor to its
        // id 101 inside the same rootView.
        rootView.addView(webView, getHtmlLayoutParams());

        //添加html
        addHtml(webView);
    }

    /**
     * An empty URL returns silently, leaving the status at LoadAPICuccess with no callback. A
     * ".gif" suffix, matched case-sensitively, selects the byte request; any other image is
     * decoded as RGB_565, and 0 for the maximum width and height means no downscaling.
     */
    private void doImage() {
        String imgUrl = data.getUrl();
        Logger.LogD(positionType, "开始处理图片广告 url ：" + imgUrl);
        if(TextUtils.isEmpty(imgUrl))
            return;
        if(imgUrl.endsWith(".gif")){
            RequestGifImage(imgUrl);
        }else{
            ImageRequest imageRequest = new ImageRequest(imgUrl, doImageSuccess, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doImageFail) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            volleySingleton.addToRequestQueue(imageRequest);
        }

    }

    /**
     * Shows a confirmation dialog when the response asks for one, otherwise downloads at once. The
     * dialog does not block, so adsClickAction still tracks the click and reports ClickAPI whether
     * the user confirms or cancels.
     */
    private void downloadApp(final Context ctx, final String url, final ResponseData data) {
        if(data.isShowDownloadConfirm()){
            AlertDialog downloadDialog = null;
            AlertDialog.Builder downloadDialogBuilder = new AlertDialog.Builder(ctx);
            downloadDialogBuilder.setMessage("下载提示框");
            downloadDialogBuilder.setPositiveButton("确定下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadAppAction(ctx, url, data);
                    dialog.dismiss();
                }
            });
            downloadDialogBuilder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            downloadDialog = downloadDialogBuilder.create();
            downloadDialog.show();
        }else{
            downloadAppAction(ctx,url,data);
        }
    }

    /**
     * A new DownLoadUtils is built per download with the current trackUtils.
     */
    private void downloadAppAction(Context ctx, String url, ResponseData data) {
        mDownLoadUtils = new DownLoadUtils(ctx,url,data,trackUtils);
        mDownLoadUtils.downloadAPK();
    }

    /**
     * Lazily installs a delegate that only logs, so setAdStatus never needs a null check; after
     * onDestroy clears listener, later events are logged instead of delivered.
     */
    private AdvDelegate getDelegate() {
        if (listener == null) {
            listener = new AdvDelegate() {

                @Override
                public void onClicked(View banner) {
                    Logger.LogD(positionType, "Listener onClicked");
                }

                @Override
                public void onClosedAd(View banner) {
                    Logger.LogD(positionType, "Listener onClosedAd");
                }

                @Override
                public void onDisplayed(View view) {
                    Logger.LogD(positionType, "Listener onDisplayed");
                }


                @Override
                public void onRecieveFailed(View banner, String info) {
                    Logger.LogD(positionType, "Listener onSpreadPrepareClosed");
                }

                @Override
                public void onSpreadPrepareClosed() {
                    Logger.LogD(positionType, "Listener onSpreadPrepareClosed");

                }

                @Override
                public void onRecieveSuccess(View view) {
                    Logger.LogD(positionType, "Listener onRecieveSuccess");
                }

                @Override
                public void onCompleted(View banner) {
                    Logger.LogD(positionType, "Listener onCompleted");
                }

            };
        }
        return listener;
    }

    /**
     * Tries a market: URI restricted to the store package first; if no activity resolves it, opens
     * the web details URL with any handler, and if neither resolves nothing happens.
     */
    private void startGooglePlay(Context ctx, String url) {
        try {
            Intent googlePlay = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + data.getPkg());
            Logger.LogD(positionType, "startGooglePlay uri : " + uri);
            googlePlay.setData(uri);
            googlePlay.setPackage("com.android.vending");
            Logger.LogD(positionType, "startGooglePlay intent : " + googlePlay.resolveActivity(ctx.getPackageManager()));
            if (googlePlay.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(googlePlay);
            } else {
                googlePlay = new Intent(Intent.ACTION_VIEW);
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + data.getPkg());
                Logger.LogD(positionType, "startGooglePlay uri : " + uri);
                googlePlay.setData(uri);
                Logger.LogD(positionType, "startGooglePlay intent2 : " + googlePlay.resolveActivity(ctx.getPackageManager()));
                if (googlePlay.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(googlePlay);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Logger.LogD(positionType, "GoogleMarket Intent not found");
        }

    }

    /**
     * Hook for subclasses that show text ads; empty here.
     */
    protected void addText(View view, final String txt, final String img) {

    }

    /**
     * Hook for subclasses that show an icon; empty here.
     */
    protected void addIcon(Bitmap img) {

    }

    //添加广告标识文字
    protected void addAdsFont() {
        // Adds a small grey label at the bottom of the main ad child: the WebView (101) for html,
        // or the view with id 100 for API-response or img ads; otherwise at the bottom of
        // rootView.
        if (ctx == null) return;
        TextView txtView = new TextView(ctx);
        txtView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        txtView.setTextColor(Color.rgb(180, 180, 180));
        txtView.setTextSize(9);
        // The string resource "api_ad" is looked up by name at run time.
        txtView.setText(ctx.getResources().getString(CtUrlHelper.getIdByName("string", "api_ad")));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int idTarget = -1;
        if ("html".equals(data.getAdType())) {
            View view = SDKCommonFunc.getChildViewByTag(rootView, 101);
            if (view != null) {
                idTarget = view.getId();
            }
        } else if (data.getApiResponse()) {
            View view = SDKCommonFunc.getChildViewByTag(rootView, 100);
            if (view != null) {
                idTarget = view.getId();
            }
        } else if ("img".equals(data.getAdType())) {
            View view = SDKCommonFunc.getChildViewByTag(rootView, 100);
            if (view != null) {
                idTarget = view.getId();
            }
        }

        if (idTarget == -1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            params.addRule(RelativeLayout.ALIGN_LEFT, -1);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, idTarget);
            params.addRule(RelativeLayout.ALIGN_LEFT, idTarget);
        }
        if(rootView != null)
            rootView.addView(txtView, params);

    }

    /**
     * Does nothing before load() or after close(), when handler is null. The button anchors to the
     * given view's id; a null view, or a view without an id (View.NO_ID is -1), anchors it to
     * rootView. The transparent type matches no branch, so no button is added for it.
     */
    protected void addCloseButton(View view) {

        if(handler == null)
            return;
        Logger.LogD(positionType, "开始添加关闭按钮");
        int idTarget = -1;
        if (view != null) {
            idTarget = view.getId();
        }

        CloseButtomType type = getCloseButtomType();
        if (CloseButtomType.CLOSEBUTTONTYPE_HIDDEN.equals(type)) {
            Logger.LogD(positionType, "不添加关闭按钮");
        } else if (CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW.equals(type)) {//内部
            int rsdId = SDKCommonFunc.getIdByName(ctx, "drawable", "ic_ad_close");
            Drawable drawable = ctx.getResources().getDrawable(rsdId);
            Button btnCLose = new Button(ctx);
            btnCLose.setBackgroundDrawable(drawable);
            btnCLose.setPadding(0, 0, 0, 0);
            btnCLose.setId(103);
            btnCLose.setOnClickListener(closeClick);

            int w = getCloseBtnWidth();
            int h = getCloseBtnHeight();

            // Both getters return 0 in this class, so by default the button is WRAP_CONTENT; a
            // subclass size of 0 in either dimension also falls back to that.
            if (w == 0 || h == 0) {
                w = h = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            Logger.LogD(positionType, "关闭按钮在广告View内:" + w + "-" + h);
            LayoutParams param = new LayoutParams(w, h);
            if (idTarget == -1) {
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            } else {
                param.addRule(RelativeLayout.ALIGN_TOP, idTarget);
                param.addRule(RelativeLayout.ALIGN_RIGHT, idTarget);
            }
            param.setMargins(0, 0, 0, 0);
            rootView.addView(btnCLose, param);

        } else if (CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW.equals(type)) {//外部
            Logger.LogD(positionType, "广告样式为：广告外部");
            int rsdId = SDKCommonFunc.getIdByName(ctx, "drawable", "ic_ad_close_outview");
            Drawable drawableOut = ctx.getResources().getDrawable(rsdId);
            final Button btnCLose = new Button(ctx);
            btnCLose.setBackgroundDrawable(drawableOut);
            btnCLose.setId(104);
            btnCLose.setPadding(0, 0, 0, 0);
            btnCLose.setOnClickListener(closeClick);

            int w = getCloseBtnWidth();
            int h = getCloseBtnHeight();

            if (w == 0 || h == 0) {
                w = h = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            Logger.LogD(positionType, "关闭按钮在广告View外:" + w + "-" + h);
            final LayoutParams param = new LayoutParams(w, h);
            if (idTarget == -1) {
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            } else {
                param.addRule(RelativeLayout.ALIGN_TOP, idTarget);
                param.addRule(RelativeLayout.ALIGN_RIGHT, idTarget);
            }
            param.setMargins(0, 0, 0, 0);
            rootView.addView(btnCLose, param);

            // 布局完成后把按钮上移自身高度，放到广告外部
            btnCLose.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    param.setMargins(0, -btnCLose.getHeight(), 0, 0);
                    btnCLose.setLayoutParams(param);
                    btnCLose.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else if (CloseButtomType.CLOSEBUTTONTYPE_SKIP.equals(type)) {
            Logger.LogD(positionType, "广告样式为：跳过广告");
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metric);
            float density = metric.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

            int rsdId = SDKCommonFunc.getIdByName(ctx, "drawable", "ic_ad_skip");
            final Drawable drawable = ctx.getResources().getDrawable(rsdId);
            final RelativeLayout btnCLose = new RelativeLayout(ctx);
            btnCLose.setBackgroundDrawable(drawable);
            btnCLose.setPadding(0, 0, 0, 0);
            btnCLose.setId(105);

            int corw, corh;

            corw = drawable.getIntrinsicWidth();
            LayoutParams skipLayoutParams = new LayoutParams(corw, corh = drawable.getIntrinsicHeight());
            skipLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            final RelativeLayout skipSpace = new RelativeLayout(ctx);
            // btnCLose has no click listener of its own, so taps on it reach skipSpace and also
            // close the ad.
            skipSpace.setOnClickListener(closeClick);

            int spaceW = corw + (int) (density * 20);
            int spaceH = corh + (int) (density * 40);
            final LayoutParams spaceLayoutParams = new LayoutParams(spaceW, spaceH);
            spaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            spaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            skipSpace.addView(btnCLose, skipLayoutParams);

            spaceLayoutParams.setMargins(0, (int) (density * 10), (int) (density * 20), 0);
            rootView.addView(skipSpace, spaceLayoutParams);

            // 秒
            LayoutParams timeLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            timeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            // The margins scale with the drawable width: 15% on the left for the seconds and 14%
            // on the right for the label, so a 100 px drawable gives 15 and 14 px.
            timeLayoutParams.setMargins((int) (0.15F * corw), 0, 0, 0);
            final TextView timeTextView = new TextView(ctx);
            // Shows whole seconds, truncated; a countdown of 5500 ms starts at "5".
            timeTextView.setText(Integer.toString(data.getCountDown() / 1000));
            timeTextView.setTextColor(Color.WHITE);
            btnCLose.addView(timeTextView, timeLayoutParams);

            // 跳过
            LayoutParams SkipLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            SkipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            SkipLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            SkipLayoutParams.setMargins(0, 0, (int) (corw * 0.14F), 0);
            final TextView SkipTextView = new TextView(ctx);
            SkipTextView.setText(Constant.Ln_Skip);
            SkipTextView.setTextColor(Color.WHITE);
            btnCLose.addView(SkipTextView, SkipLayoutParams);

            SkipTextView.setOnClickListener(closeClick);

            //启动定时器实现时间倒计时
            Message msg = new Message();
            msg.what = MsgWhat.MSG_SKIP_COUNTDOWN.ordinal();
            msg.obj = timeTextView;
            handler.sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Creates and starts the GIF view with id 100, then asks the getGifParams hook for its layout;
     * this class returns null there, so it stops before adding the view. The view is added before
     * the logo, label and close button because they anchor to id 100.
     */
    protected void addGifImages(byte[] response) {

        Logger.LogD(positionType, "addGifImages ctx is null " + (ctx == null));
        if (ctx == null||((Activity)ctx).isFinishing())
            return;

        if (response == null) {
            Logger.LogW(positionType, "gif 为空");
            return;
        }

        GifImageView gifImageView = new GifImageView(ctx);
        gifImageView.setId(100);
        gifImageView.setGifResource(response);
        gifImageView.play();

        RelativeLayout.LayoutParams params = getGifParams(response);
        if (params == null) {
            Logger.LogW(positionType, "params 为空");
            return;
        }

        rootView.addView(gifImageView, params);

        // The logo is added only for ads that did not arrive with a prepared image.
        if (!data.getApiResponse()) {
            //添加logo
            addLogo(gifImageView);
        }

        //添加广告标记文字
        addAdsFont();

        //添加关闭按钮
        addCloseButton(gifImageView);

        gifImageView.setOnTouchListener(onTouchListener);

        // Success is reported last, after every child and the touch listener are in place, because
        // RequestSuccess may call show() at once.
        setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * This class only reports success; subclasses override it to place the bitmap. Interstitials
     * skip the status here because doImageSuccess already set it when caching, and show() calls
     * this again with the cached bitmap.
     */
    protected void addImages(Bitmap response) {
        if (data.getPositionType() != "itst")//插屏广告在展示时处理
            setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * Writes the html to a file named after the position type, such as "itst.html", and loads the
     * returned path, so views of the same position type use the same file. The WebView gets id
     * 101, which the logo, label and close code look for.
     */
    protected void addHtml(WebView webview) {
        String pathFileName = positionType + ".html";
        String path = SDKCommonFunc.writeHtml2File(ctx, pathFileName, data.getHtmlUrl());
        webview.loadUrl(path);
        webview.setId(101);
        webview.setOnTouchListener(onTouchListener);
        //添加关闭按钮
        addCloseButton(webview);
    }

    /**
     * Reads a local logo file named from the logo URL if it exists; otherwise fetches it through
     * doLogoSuccess, which also saves it. With neither a file nor a URL no logo is shown.
     */
    protected void addLogo(View view) {
        String fileName = SDKCommonFunc.getUrlFileName(data.getLogoUrl(), ".png");
        File file = new File(FileUtils.getLocatDirPath() + "/" + fileName);
        if (!file.exists()) {
            String url = data.getLogoUrl();
            //本地logo不存在，尝试从网络获取logo
            Logger.LogD(positionType, "本地logo不存在,尝试获取网络logo:" + url);
            if (TextUtils.isEmpty(url)) return;

            ImageRequest imageRequest = new ImageRequest(url, doLogoSuccess, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doLogoFail) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            volleySingleton.addToRequestQueue(imageRequest);

        } else {
            Logger.LogD(positionType, "读取本地logo:" + fileName);
            Bitmap loacl = BitmapFactory.decodeFile(file.getPath());
            // A file that cannot be decoded leaves the ad without a logo and does not trigger a
            // new fetch.
            if (loacl != null)
                addLogoToView(loacl);
        }

    }

    /**
     * Hook for subclasses to attach rootView to their own layout; called by show().
     */
    protected void addRootView(RelativeLayout rootView) {

    }

    /**
     * Accepted when the status ordinal is at or after RequestSuccess and handler exists, so it
     * returns false before load() and after close(). Video ads with the video flag go to the
     * showView hook; others make rootView visible. The show track is posted, not run directly, so
     * it runs after the current call returns, even when show() is called from
     * setAdStatus(RequestSuccess).
     */
    public boolean show() {
        if (adStatus != null && (adStatus.ordinal() >= AdStatus.RequestSuccess.ordinal()) && (handler != null)) {

            Logger.LogD(positionType," data.getIsVideoAd() : " + data.getIsVideoAd() + "  data.getAdType() : " + data.getAdType());
            if (data.getIsVideoAd() && "video".equals(data.getAdType())) {
                showView();
            } else {

                if (data.getPositionType() == "itst" && mIntersBitmap != null) {
                    addImages(mIntersBitmap);
                }

                rootView.setVisibility(VISIBLE);
                addRootView(rootView);
            }
            Logger.LogD(positionType, "广告View设置为Visible");

            //设置为广告展示状态
            Message msg = new Message();
            msg.what = MsgWhat.MSG_TRACK_SHOW.ordinal();
            // handleMessage does the show tracking and then sets ShowAPI.
            handler.sendMessage(msg);

            return true;
        } else {
            Logger.LogD(positionType, "广告未加载成功，请确定在加载成功之后在调用show函数");
            return false;
        }
    }

    /**
     * Hook for subclasses that rotate ads; empty here.
     */
    public void setRotate(boolean enable) {

    }

    /**
     * Narrower than show(): only RequestSuccess, ShowAPI and ClickAPI count, so after Complete
     * this returns false while show() would still accept.
     */
    public boolean isLoadAds() {
        if (adStatus == null) {
            return false;
        } else {
            return adStatus.ordinal() == AdStatus.RequestSuccess.ordinal() || adStatus.ordinal() == AdStatus.ShowAPI.ordinal() || adStatus.ordinal() == AdStatus.ClickAPI.ordinal();
        }
    }

    /**
     * Hook for subclasses that hold a video; close() calls it first.
     */
    public void removeVideo() {

    }

    /** The result of an activity the view started (VideoAct), handed on by its host. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The removeVideo hook runs first, then CloseAPI fires onClosedAd while the views still exist;
     * the WebView is then torn down, pending countdown and show messages are cancelled, and
     * rootView is detached and dropped. A second call only repeats the CloseAPI callback.
     */
    public void close() {
        Logger.LogD(positionType, "关闭广告");
        removeVideo();
        setAdStatus(AdStatus.CloseAPI);
        if (rootView == null) {
            return;
        }

        if (data != null && "html".equals(data.getAdType())) {
            WebView webView = (WebView) SDKCommonFunc.getChildViewByTag(rootView, 101);
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
        }

        if (handler != null) {
            // Removing all messages stops the skip countdown, and a null handler makes later
            // handleMessage and addCloseButton calls no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        rootView.removeAllViews();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        rootView = null;
    }

    /**
     * Must run before show(). Handler(Callback) binds to the calling thread's Looper, so the
     * countdown and show messages run on the thread that called load().
     */
    public void load() {
        handler = new Handler(this);

        rootView = new RelativeLayout(ctx);
        rootView.setVisibility(GONE);

        Logger.LogD(positionType, "load mApiID : " + mApiID);
        request(mApiID, mAppID, mLocationID);

        startRotateCountDown();
    }

    /**
     * trackUtils is created once and reused. appID and locationID must be non-null because they
     * are trimmed. Both callbacks are ignored once the Activity is finishing or onDestroy has
     * cleared ctx.
     */
    protected void request(int apiID, String appID, String locationID) {
        if (trackUtils == null) {
            trackUtils = new TrackUtils(ctx, volleySingleton, apiID, positionType);
        }
        BaseData apiData = new BaseData(ctx, positionType);
        String trackUrl = RequestUtil.getTrackURL(ctx, positionType, "Track_request", apiID);
        apiData.request(apiID, appID.trim(), locationID.trim(), trackUrl, new BaseDataDelegate() {
            @Override
            public void onRecieveFailed(String info) {
                if (ctx == null||((Activity)ctx).isFinishing())
                    return;

                setAdStatus(AdStatus.LoadAPIFail,"API数据请求错误:"+ info);
            }

            @Override
            public void onRecieveSuccess(ResponseData data) {
                if (ctx == null||((Activity)ctx).isFinishing())
                    return;
                doApiData(data);
            }
        });
    }

    /**
     * Hook for subclasses that rotate ads; load() calls it after the request.
     */
    protected void startRotateCountDown() {

    }

    /**
     * Hook that shows video ads; show() calls it instead of revealing rootView.
     */
    public void showView() {

    }

    /**
     * Default html layout: the WebView fills rootView and is centred.
     */
    protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
        RelativeLayout.LayoutParams htmlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        htmlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        htmlParams.setMargins(0, 0, 0, 0);

        return htmlParams ;
    }

    /**
     * Hook; returning null makes addGifImages stop before adding the GIF view.
     */
    protected RelativeLayout.LayoutParams getGifParams(byte[] gif) {
        return null;
    }

    /**
     * Hook for video ads, called from doApiData.
     */
    public void doVideo() {

    }

    /**
     * Hook for text ads, called from doApiData.
     */
    protected void doTxt() {

    }

    /**
     * Hook for image-and-text ads, called from doApiData with a null icon.
     */
    protected void doImageTxt(Bitmap icon) {

    }

    //广告点击处理
    protected void adsClickAction(Position pos, String dpUrl, String url) {
        // Clears the touch flag and tries dpUrl as a deep link; result 1 means it opened, so the
        // deep link and click are tracked and the method returns without a ClickAPI callback.
        // Otherwise the failure is tracked, click coordinates are substituted into url by
        // TrackUtils.replaceUrl, and a URL not starting with "http" is tried as a deep link too.
        if (data == null) return;
        if (touchWebview) {
            touchWebview = false;
            UserAppHelper.LogD("AutoSkip","touchWebview = false");
        }
        int deepLinkResult = SDKCommonFunc.deepLink(ctx, dpUrl);
        if (deepLinkResult == 1) { //deeplink成功
            Logger.LogW(positionType, "deeplink成功，不在继续打开URL.");
            trackUtils.doTrack(data, "Track_deeplink");
            trackUtils.doTrack(data, "Track_Click", pos);
            return;
        } else {//反馈deeplink失败
            trackUtils.doTrack(data, "Track_deeplink_fail");
            url = TrackUtils.replaceUrl(url, pos);
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    deepLinkResult = SDKCommonFunc.deepLink(ctx, url);
                    if (deepLinkResult == 1) {
                        trackUtils.doTrack(data, "Track_Click", pos);
                        Logger.LogW(positionType, "url不是一个正常的url，尝试使用deeplink打开。");
                        return;
                    } else if (deepLinkResult == 2) {
                        String[] arrupstr = url.split("://");
                        if (arrupstr.length > 1) {
                            url = url.replace(arrupstr[0], "http");
                        }
                    }
                }
            }
        }

        if (TextUtils.isEmpty(url)) {
            Logger.LogW(positionType, "点击广告URL为空");
            return;
        }

        if (pos != null) {
            Logger.LogD(positionType, String.format("点击广告,位置为：down(%d, %d),up(%d, %d), url=", pos.down_x, pos.down_y, pos.up_x, pos.up_y, url));
        }

        // The action type is parsed in each branch, so a non-numeric value throws
        // NumberFormatException. 1 opens the in-app web view, 2 downloads, 3 opens the store for
        // the download package, and anything else is handed to the system as an ACTION_VIEW
        // intent.
        if (1 == Integer.parseInt(data.getActionType())) {
            Intent intent = new Intent(ctx, InAppWebViewAct.class);
            intent.putExtra("url", url);
            ctx.startActivity(intent);
        } else if (2 == Integer.parseInt(data.getActionType())) {
            Logger.LogD("API", "DOWNLOAD url: " + url);
            downloadApp(ctx, url, data);
        } else if (3 == Integer.parseInt(data.getActionType())) {
            BaseActivityHelper.gotoMaket(ctx, data.getDownloadPackageName(), BaseActivityHelper.getChannelApp());
        } else {
            // 交给系统按URL打开对应的activity
            Uri uri = Uri.parse(url);
            Intent loIntent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(loIntent);
        }

        // Tracking and ClickAPI follow every branch above, including a cancelled download dialog.
        trackUtils.doTrack(data, "Track_Click", pos);
        setAdStatus(AdStatus.ClickAPI,"");
    }


    //广告点击处理
    protected void adsClickAction(Position pos) {
        if (data == null) return;
        String url = TypeUtil.ObjectToStringDef(data.getUrlAction().get("atu"), null);
        if (url != null) {
            url = url.replaceAll(" ", "");
        }
        Logger.LogW(positionType, "url : " + url);

        String dpUrl = "";
        boolean deepLinksSuccess = false;

        List<String> deepList = data.getAdDeepLinkList();
        if (deepList != null && deepList.size() > 0) {
            for (int deepLinksI = 0; deepLinksI < deepList.size(); deepLinksI++) {
                dpUrl = deepList.get(deepLinksI);
                if (dpUrl != null) {
                    dpUrl = dpUrl.replaceAll(" ", "");
                }
                Logger.LogW(positionType, "dpUrl : " + dpUrl);
                if (SDKCommonFunc.deepLink(ctx, dpUrl) == 1) {
                    deepLinksSuccess = true;
                    break;
                }
            }
            if (deepLinksSuccess) {
                Logger.LogW(positionType, "deeplink成功，不在继续打开URL.");
                trackUtils.doTrack(data, "Track_deeplink");
                trackUtils.doTrack(data, "Track_Click", pos);
                return;
            }
        }

        if (!deepLinksSuccess) {
            dpUrl = data.getAdDeepLink();
            if (dpUrl != null) {
                dpUrl = dpUrl.replaceAll(" ", "");
            }
            Logger.LogW(positionType, "dpUrl : " + dpUrl);

            adsClickAction(pos, dpUrl, url);
        }
    }
    //设置广告状态并回调
    protected void setAdStatus(AdStatus status) {
        // Delegates with an empty info string.
        setAdStatus(status,"");
    }
    //设置广告状态并回调
    protected void setAdStatus(AdStatus status, String info) {
        // The status is stored before any callback, so a delegate that calls isLoadAds or show
        // sees the new state. LoadAPIFail and RequestFail both reach onRecieveFailed;
        // RequestStart, LoadAPICuccess and Destory fire no callback.
        adStatus = status;
        if (AdStatus.RequestStart.equals(status)) {

        } else if (AdStatus.LoadAPICuccess.equals(status)) {


        } else if (AdStatus.LoadAPIFail.equals(status)) {
            Logger.LogD(positionType, "API请求失败:"+info);
            getDelegate().onRecieveFailed(this, info);
        } else if (AdStatus.RequestFail.equals(status)) {
            Logger.LogD(positionType, "广告请求失败:" + info);
            getDelegate().onRecieveFailed(this, info);
        } else if (AdStatus.RequestSuccess.equals(status)) {
            Logger.LogD(positionType, "广告请求成功");
            // Requires trackUtils, which only request() creates.
            trackUtils.doTrack(data, "Track_draw");

            getDelegate().onRecieveSuccess(this);

            //非插屏和激励广告以及feeds自动展示
            if(!"itst".equals(positionType) && !"video".equals(positionType) && !"feeds".equals(positionType)){
                // show() runs synchronously inside the status change, while its show tracking runs
                // later from the handler.
                show();
            }
        } else if (AdStatus.ShowAPI.equals(status)) {
            getDelegate().onDisplayed(this);
        } else if (AdStatus.ClickAPI.equals(status)) {
            getDelegate().onClicked(this);
        } else if (AdStatus.CloseAPI.equals(status)) {
            getDelegate().onClosedAd(this);
        } else if (AdStatus.Complete.equals(status)) {
            getDelegate().onCompleted(this);
        }
    }

    protected CloseButtomType getCloseButtomType() {
        // Maps the server's integer by ordinal: 4 gives OUT_ADVIEW, and out-of-range values such
        // as 7 or -1 give HIDDEN.
        int closeType = data.getCloseType();
        Logger.LogD(positionType," closeType : " + closeType);
        /**
         * 0，隐藏
         1，跳过
         2，透明关闭按钮
         3，普通关闭按钮，显示在广告内部
         4，普通关闭按钮，显示在广告外部
         其他值按隐藏处理
         */
        if (closeType == CloseButtomType.CLOSEBUTTONTYPE_HIDDEN.ordinal())
            return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
        if (closeType == CloseButtomType.CLOSEBUTTONTYPE_SKIP.ordinal())
            return CloseButtomType.CLOSEBUTTONTYPE_SKIP;
        if (closeType == CloseButtomType.CLOSEBUTTONTYPE_TRNSPARENT.ordinal())
            return CloseButtomType.CLOSEBUTTONTYPE_TRNSPARENT;
        if (closeType == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW.ordinal())
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        if (closeType == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW.ordinal())
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
        return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
    }


    /**
     * 0 means WRAP_CONTENT in addCloseButton; subclasses override this for a fixed size.
     */
    protected int getCloseBtnWidth() {
        return 0;
    }

    /**
     * 0 means WRAP_CONTENT in addCloseButton; subclasses override this for a fixed size.
     */
    protected int getCloseBtnHeight() {
        return 0;
    }

    /**
     * 销毁广告
     */
    public void onDestroy() {
        // Destory is recorded on the calling thread without a callback; cleanup runs on the UI
        // thread because it touches views.
        Logger.LogD(positionType, "销毁广告:onDestroy");
        setAdStatus(AdStatus.Destory);
        if (ctx == null)
            return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Cleared first, so any event fired during or after cleanup goes to the
                // logging-only delegate.
                if (listener != null) {
                    listener = null;
                }
                if (rootView != null) {
                    if (data != null && "html".equals(data.getAdType())) {
                        WebView webView = (WebView) SDKCommonFunc.getChildViewByTag(rootView, 101);
                        webView.clearHistory();
                        webView.clearCache(true);
                        webView.destroy();
                    }
                    rootView.removeAllViews();
                    ViewGroup parent = (ViewGroup) rootView.getParent();
                    if (parent != null) {
                        parent.removeView(rootView);
                        rootView = null;
                    }
                }

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }

                // Cleared last; network callbacks that check ctx for null then return early.
                ctx = null;

            }
        });

    }

    /**
     * Returns early after close or onDestroy, discarding stale messages. The message is copied
     * because the Looper recycles the delivered one after dispatch, so it cannot be posted again.
     */
    @Override
    public boolean handleMessage(Message msg) {//消息队列
        if (handler == null)
            return false;

        Message msgNext = new Message();
        msgNext.what = msg.what;
        msgNext.obj = msg.obj;
        // The countdown's only state is the TextView text. The next tick is posted before the
        // foreground check, so in the background ticks continue but the number does not fall. For
        // "3" the text shows 2, 1 and 0 a second apart, and the tick after 0 closes the ad, about
        // four seconds after the button appeared.
        if (msg.what == MsgWhat.MSG_SKIP_COUNTDOWN.ordinal()) {
            TextView timeTextView = (TextView)msg.obj;
            int timeNum = Integer.parseInt(timeTextView.getText().toString());
            if (timeNum != 0) {
                handler.sendMessageDelayed(msgNext, 1000L);

                if (!SDKCommonFunc.isForeground(ctx))
                    return false;

                --timeNum;
                timeTextView.setText(Integer.toString(timeNum));
            } else {
                close();
            }
        } else if (msg.what == MsgWhat.MSG_TRACK_SHOW.ordinal()) {
            Logger.LogD(positionType, "满足条件，开始上报展示.");
            // Drops pending duplicates so repeated show() calls in the same loop track the show
            // once.
            handler.removeMessages(msg.what);

            Logger.LogD(positionType, "mApiID ： " + mApiID + "  data.getActionType() : " + data.getActionType());
            // For API id 23, and for 22 unless the action type is 2, the show is not tracked, but
            // ShowAPI is still reported below.
            if (mApiID == 23 || (mApiID == 22 && 2 != Integer.parseInt(data.getActionType()))) {
                Logger.LogD(positionType,"do not track show");
            } else {
                Logger.LogD(positionType,"track show");
                // 广告展示时上报track
                trackUtils.doTrack(data, "Track_Show");
            }
            setAdStatus(AdStatus.ShowAPI);
        }
        // With Handler(Callback), false also lets the Handler's own handleMessage run, which is
        // empty unless overridden.
        return false;
    }
}
