/*
 * Shows a web page in an activity whose whole layout is built in code. There is a vertical root
 * LinearLayout, an optional title bar, and below it either a web layout or an error layout with a
 * retry button; the web layout holds a BaseWebView with an image strip over its top. onCreate runs
 * initView then initData, so the intent extras, screen width and root layout exist before loadUrl
 * chooses between the page and the error screen. The web view reports back through the
 * WebViewClientCallback methods. The isError and isRetry flags, shared by loadWebViewError,
 * refresh and onPageFinished, decide when the error layout is swapped back for the page.
 */
package com.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.webview.callback.JsObjectCallback;
import com.common.webview.callback.WebViewClientCallback;
import com.common.webview.js.BaseJsObject;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends AppCompatActivity implements WebViewClientCallback {

    private static final String TAG = "BaseWebViewActivity";
    private static final String JS_CALL_NAME = "FeedBackAct";

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String HIDE_TITLE_KEY = "hideTitle";

    /**
     * Set when the page reports a load or SSL error and cleared by refresh; while it is true,
     * onPageFinished leaves the error screen in place.
     */
    protected boolean isError;

    protected BaseWebView mWebView;
    protected TextView tvTitle;
    protected String mUrl, mTitle;
    protected boolean showTitle = true;

    /**
     * Set by refresh and cleared by the first error-free onPageFinished after it, which is what
     * makes the hidden web layout visible again.
     */
    protected boolean isRetry;
    private LinearLayout mRootLayout;//布局
    private int screenWidth;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mWebLayout;

    /**
     * Sent with the first load and with every URL routed through overrideUrlLoading; it stays
     * empty unless a subclass fills it.
     */
    protected Map<String, String> headers = new HashMap<String, String>();

    protected void getIntentData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL_KEY);
        mTitle = intent.getStringExtra(TITLE_KEY);
        // hideTitle defaults to false, so the title bar is shown unless the caller asks otherwise.
        showTitle = !intent.getBooleanExtra(HIDE_TITLE_KEY, false);
        Logger.LogD(TAG, "mUrl:" + mUrl + ", mTitle:" + mTitle + ", showTitle:" + showTitle);
    }

    /**
     * Order matters: the root layout must exist and screenWidth must be measured before
     * addTitleView adds to the one and sizes by the other.
     */
    private void initView() {
        transparentStatusBar();
        initRootView();
        getIntentData();
        screenWidth = BaseActivityHelper.getScreenWidth(this);

        if (showTitle) {
            addTitleView();
        }
    }
    /**
     * 添加基础布局
     */
    private void addTitleView() {
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout rlTitle = new RelativeLayout(this);
        rlTitle.setBackgroundColor(Color.WHITE);
        mRootLayout.addView(rlTitle, titleParams);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView ivBack = new ImageView(this);
        ivBack.setBackgroundResource(R.drawable.btn_back);
        rlTitle.addView(ivBack, backParams);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The title spans 60% of the screen width, e.g. 648 px on a 1080 px screen. It is centred,
        // so long text is cut with an ellipsis instead of overlapping the back button.
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        tvTitle = new TextView(this);
        tvTitle.setText(mTitle);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        rlTitle.addView(tvTitle, tvTitleParams);
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> callback) {
    }

    @SuppressLint("ResourceType")
    protected void showError(){
        Logger.LogD(TAG, "展示失败界面....>" + mUrl);
        //添加错误布局
        mErrorLayout = new RelativeLayout(this);
        mErrorLayout.setBackgroundColor(Color.rgb(245, 245, 245));
        // Added as a new child of the root below the title; loadWebViewError hides the web layout
        // and removes any earlier error layout before calling this.
        mRootLayout.addView(mErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 中间参照view
        View unStandardView = new View(this);
        // This zero-size centred view is the anchor: the button is placed below it and the image
        // above the button, using the fixed ids set on these views.
        unStandardView.setId(7);
        RelativeLayout.LayoutParams unStandardParams = new RelativeLayout.LayoutParams(0, 0);
        unStandardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mErrorLayout.addView(unStandardView, unStandardParams);

        // 重新加载按钮
        TextView tvReload = new TextView(this);
        tvReload.setText(getResources().getString(R.string.try_again));
        tvReload.setBackgroundResource(R.drawable.bg_button_reload);
        tvReload.setTextSize(16);
        tvReload.setGravity(Gravity.CENTER);//设置字体居中
        tvReload.setTextColor(Color.parseColor("#3875F6"));
        tvReload.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvReload.setId(8);
        // The button is 53% of the screen width with a 4.2:1 ratio, so 1080 px gives 572 x 136 px.
        // It sits 60 dp below the centre.
        int width = (int) (screenWidth * 0.53f);
        int height = (int) (width / 4.2f);
        RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(width, height);
        reloadParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);// 设置水平居中
        reloadParams.addRule(RelativeLayout.BELOW, unStandardView.getId());
        reloadParams.setMargins(0, CommonUtil.dip2px(this, 60), 0, 0);
        mErrorLayout.addView(tvReload, reloadParams);

        // 显示无网络图片
        ImageView mIvError = new ImageView(this);
        mIvError.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_net_error2));
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);// 设置水平居中
        errorParams.addRule(RelativeLayout.ABOVE, tvReload.getId());
        // The negative bottom margin pulls the image 40 px down toward the button.
        errorParams.setMargins(0, 0, 0, -40);
        mIvError.setId(6);
        mErrorLayout.addView(mIvError, errorParams);

        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                refresh();
            }
        });
    }

    private void transparentStatusBar() {
        int systemVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Clears the translucent bar flags and lets the window draw its own bar backgrounds, so
        // the white status bar and light grey navigation bar colours set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.rgb(245, 245, 245));

        // On API 23 and up, dark status-bar icons are requested so they stay visible on the white
        // bar.
        if (systemVersion >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    /**
     * 初始化rootView
     * **/
    private void initRootView() {
        mRootLayout = new LinearLayout(this);
        mRootLayout.setBackgroundColor(Color.WHITE);//设置白色，否则风格不一样
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //支持Android 15
        int targetSdkVersion = getApplication().getApplicationInfo().targetSdkVersion;
        // For apps targeting API 35 (Android 15), where edge-to-edge layout is enforced,
        // fitsSystemWindows pads the root so the title and page are not drawn under the system
        // bars.
        if (targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            mRootLayout.setFitsSystemWindows(true);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        loadUrl();
    }

    protected void loadUrl() {
        // 如果传送的url为空，或者无网状态下并非本地页面，则展示错误页面
        if (TextUtils.isEmpty(mUrl) || (!NetUtil.isConnect(this) && mUrl.startsWith("http"))) {
            //展示错误页面
            showError();
        }else{
            if(!showWebView(mUrl)){
                showError();
            }
        }
    }
    protected boolean showWebView(String url) {
        try {
            Logger.LogD(TAG, "开始展示界面....>" + url);
            //先清空错误布局
            removeErrorLayout();

            // 添加webView
            mWebLayout = new RelativeLayout(this);
            mRootLayout.addView(mWebLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mWebView = new BaseWebView(BaseWebViewActivity.this);
            // The bridge object is exposed to page scripts as FeedBackAct, and this activity
            // receives the page callbacks.
            mWebView.loadUrl(url, headers);
            mWebView.addJavascriptInterface(getJsObject(), JS_CALL_NAME);
            mWebView.registerWebViewCallBack(this);
            mWebLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView imgTop = new ImageView(BaseWebViewActivity.this);
            imgTop.setScaleType(ImageView.ScaleType.FIT_XY);
            imgTop.setImageResource(R.drawable.img_top);
            // The image is added after the web view, so it draws over the page's top 80 pixels.
            mWebLayout.addView(imgTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));

            return true;
        } catch (AndroidRuntimeException exception) {
            Logger.LogD(TAG, "网页创建失败");
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * 移除错误view
     * **/
    private void removeErrorLayout() {
        // Does nothing when no error layout is attached; the field is cleared only after removal.
        if(mErrorLayout != null && mErrorLayout.getParent() != null) {
            ((ViewGroup) mErrorLayout.getParent()).removeView(mErrorLayout);
            mErrorLayout = null;
        }
    }

    /**
     * 获取jsObject对象；支持定制
     **/
    protected BaseJsObject getJsObject() {
        // Subclasses override this to expose a different bridge; the default wraps a
        // BaseWebViewJsObject bound to this activity.
        return new BaseJsObject(new BaseWebViewJsObject(this));
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Pins fontScale to 1 so the system font-size setting does not enlarge the fixed text
        // sizes in the built layouts. For example, with fontScale 1.3 and density 3, scaledDensity
        // is reset to 3 instead of 3.9.
        if (configuration.fontScale != 1){//非默认值
            configuration.fontScale = 1;
            Context configurationContext = createConfigurationContext(configuration);
            resources = configurationContext.getResources();
            metrics.scaledDensity = metrics.density * configuration.fontScale;
        }
        return resources;
    }

    /**
     * js调用方法
     **/
    public static class BaseWebViewJsObject implements JsObjectCallback {
        /**
         * The hosting activity, used to finish it, read the app name and show toasts.
         */
        private Activity activity;

        public BaseWebViewJsObject(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void finishActivity() {
            // Page scripts may call in off the UI thread, so finishing the activity and showing
            // toasts are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void reportEvent(String eventId, String eventData) {
            // Null or empty event data is sent as the empty JSON object "{}".
            if (TextUtils.isEmpty(eventData)) eventData = "{}";
            StatisticHelper.onNewEvent(eventId, eventData, new int[]{1});
        }

        @Override
        public String getAppName() {
            String appName = CommonUtil.getAppName(activity.getApplicationContext());
            Logger.LogD(TAG, "jsCallMobileGetAppName == " + appName);
            return appName;
        }

        @Override
        public void showToast(final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed here, so super.onKeyUp, which runs the default
        // back handling, does not also finish the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 回退操作
     */
    private void goBack(){
        if(mWebView != null) {
            // While a page is still loading, back only stops the load; the next press then moves
            // through history or closes the activity.
            if (mWebView.getProgress() < 100) {
                mWebView.stopLoading();
                return;
            }

            // Steps back through the web view's history before closing the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onError() {
        loadWebViewError();
    }

    /**
     * Assumes mWebLayout was created by showWebView, since the error callbacks come from the web
     * view it adds.
     */
    public void loadWebViewError() {
        UserAppHelper.LogD(TAG, "展示网页请求失败");

        isError = true;
        // The page is hidden, not destroyed, so refresh can reload the same web view and
        // onPageFinished can show it again.
        mWebLayout.setVisibility(View.GONE);
        // Removing first keeps a single error layout when errors repeat.
        removeErrorLayout();
        showError();
    }

    @Override
    public void onPageFinished(String url) {
        // Only a finish that follows refresh, with no error since, brings the page back; a normal
        // first load never hid it.
        if (isRetry && !isError) {
            removeErrorLayout();

            if(mWebLayout != null) {
                mWebLayout.setVisibility(View.VISIBLE);
            }
            isRetry = false;
        }
    }

    /**
     * https证书校验失败时取消加载并展示错误页面
     * **/
    @Override
    public void onSslError(SslErrorHandler mHandler) {
        // Cancelling refuses the page with the failed certificate instead of proceeding, and then
        // the error screen is shown.
        mHandler.cancel();
        loadWebViewError();
    }

    @Override
    public void updateTitle(String title) {
        // Titles ending in .html or .htm are treated as empty, as is null. For example, page title
        // "index.html" with custom title "Help" shows "Help", while page title "News" shows "News"
        // even when a custom title is set.
        if (title == null || title.endsWith(".html") || title.endsWith(".htm")) {
            title = "";
        }
        // 如果自定义的标题不为空，优先显示自定义的标题
        if (!TextUtils.isEmpty(mTitle) && title.isEmpty()) {
            // tvTitle is null when the title bar is hidden, so both branches check it.
            if (tvTitle != null) {
                tvTitle.setText(mTitle);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {
        // Every navigation loads in this same web view with the same headers, instead of being
        // left to the default handling.
        webView.loadUrl(url, headers);
    }

    @Override
    public void showAlert(String content) {
        UserAppHelper.showToast(this, content);
    }

    protected void refresh() {
        Logger.LogD(TAG, "点击刷新....>");
        // isRetry is set and isError cleared before reloading, so a clean finish restores the page
        // in onPageFinished.
        isRetry = true;
        isError = false;
        if(tvTitle != null) {
            tvTitle.setText(mTitle);
        }

        if(mWebView != null) {
            // An existing web view is reloaded. Without one, a new one is built only when online
            // and a URL is set; otherwise the error screen stays.
            mWebView.reload();
        }else {
            if(NetUtil.isConnect(this) && !TextUtils.isEmpty(mUrl)) {
                showWebView(mUrl);
            }
        }
    }
}
