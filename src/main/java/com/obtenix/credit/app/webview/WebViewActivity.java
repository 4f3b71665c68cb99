package com.obtenix.credit.app.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.base.BaseActivity;
import com.obtenix.credit.app.login.LoginActivity;
import com.obtenix.credit.app.monitor.bean.JSInputOption;
import com.bravirel.android.support.libsdk.http.core.CookieStore;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.app.common.web.CompatWebView;
import com.bravirel.srouter.annotation.Route;
import com.bravirel.srouter.api.Router;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@Route(name = "WebView", path = "webview")
public class WebViewActivity extends BaseActivity {
    public static final String URL_EXTRA = "url_extra";
    private static final String TITLE_EXTRA = "title_extra";
    private static final String SHARE_TYPE_NORMAL = "1";
    private static final String SHARE_TYPE_POP_DIALOG = "2";
    private static final String SHARE_TYPE_TO_MINI = "3";
    /**
     * Request codes for startActivityForResult; onActivityResult tells login, file-chooser and
     * video-capture results apart only by these distinct values.
     */
    private static final int REQUEST_LOGIN_CODE = 100;
    private static final int REQUEST_LOGIN_BACK_CODE = 101;
    /**
     * Message what codes understood by WebViewHandler; protected so subclasses can post them to
     * mHandler.
     */
    protected static final int MSG_CHANGE_TITLE = 1;
    protected static final int MSG_SHOW_TITLE_BAR = 2;
    protected static final int MSG_JS_INPUT = 3;
    private static final int FILE_CHOOSER_RESULT_CODE = 102;
    private static final int REQUEST_CAPTURE_VIDEO = 103;
    protected String currentUrl;
    public WebviewTitleBarLayout titleBarLayout;
    protected CompatWebView mWebView;
    protected WebViewUiCallback webViewUiCallback;
    protected String mUrl;
    /**
     * Built during field initialisation, so with no explicit Looper it binds to the thread that
     * constructs the activity; the weak reference lets a queued message outlive the activity
     * without keeping it alive.
     */
    protected Handler mHandler = new WebViewHandler(new WeakReference<WebViewActivity>(this));
    String mTitle;
    ProgressBar mProgressBar;
    /**
     * Pending Lollipop-and-later picker callback, set just before a chooser or camera launch and
     * nulled after its result is delivered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Pending pre-Lollipop picker callback taking a single Uri; onActivityResult consults it only
     * when uploadMessageAboveL is null for file picks.
     */
    private ValueCallback<Uri> uploadMessage;

    public static boolean handleUrlForRongScheme(Activity activity, String url) {
        boolean result = false;
        Map<String, String[]> map = getParamsMap(url, "utf-8");
        String androidClazz = null;
        if (map.containsKey("android")) {
            androidClazz = map.get("android")[0];
        }
        String onlyone = null;
        if (map.containsKey("onlyone")) {
            onlyone = map.get("onlyone")[0];
        }
        String is_finish = null;
        if (map.containsKey("is_finish")) {
            is_finish = map.get("is_finish")[0];
        }
        if (!TextUtils.isEmpty(androidClazz)) {
            try {
                Intent intent = new Intent();
                String clazz = Router.getInstance().findClassName(androidClazz);
                if (TextUtils.isEmpty(clazz)) {
                    // links open routed screens only, never a class they name
                    return result;
                } else {
                    intent.setClassName(activity, clazz);
                }
                if (!map.isEmpty()) {
                    for (String key : map.keySet()) {
                        String[] values = map.get(key);
                        if (values != null && values.length > 0) {
                            intent.putExtra(key, values[0]);
                        }
                    }
                }
                // An onlyone value of 1 both reorders an existing instance to the front and,
                // further down, finishes the calling activity.
                if ("1".equals(onlyone)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                // 需要登录，但没有登录过，跳转到登录页面。
                if (map.containsKey("needlogin") && "1".equals(map.get("needlogin")[0])
                        && !AccountManager.getInstance().isLogined()) {
                    // The prepared intent goes to the login screen instead of being started here,
                    // and the caller closes.
                    LoginActivity.startLogin(activity,intent);
                    activity.finish();
                } else {
                    activity.startActivity(intent);
                    if ("1".equals(onlyone) || "1".equals(is_finish)) {
                        activity.finish();
                    }
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Map<String, String[]> getParamsMap(String url, String encode) {
        Map<String, String[]> params = new HashMap<String, String[]>();
        if (null != url && url.length() > 0) {
            int start = 0;
            if (url.contains("?")) {
                url = url.replace('?', '&');
            }
            int next;
            do {
                // next points one past the found '&', or is 0 when none remains, which makes this
                // pair the last and ends the loop.
                next = url.indexOf('&', start) + 1;
                String pair;
                if (next > 0) {
                    pair = url.substring(start, next - 1);
                    start = next;
                } else {
                    pair = url.substring(start);
                }
                String[] kv = pair.split("=", 2);
                String key = kv[0];
                String value = kv.length == 1 ? "" : kv[1];
                try {
                    // A bad percent escape makes the decoder throw; the catch keeps the raw value
                    // instead of dropping the pair.
                    value = URLDecoder.decode(value, encode);
                } catch (UnsupportedEncodingException e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] values;
                // A duplicate key grows its array by one copy each time, keeping earlier values
                // first.
                if (params.containsKey(key)) {
                    String[] oldValues = params.get(key);
                    int length = oldValues.length;
                    values = new String[length + 1];
                    System.arraycopy(oldValues, 0, values, 0, length);
                    values[length] = value;
                } else {
                    values = new String[]{value};
                }
                params.put(key, values);
            } while (next > 0);
        }
        return params;
    }

    /**
     * Starts this screen without a title; a null or empty url makes onCreate finish immediately.
     */
    public static void invoke(@NonNull Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(URL_EXTRA, url));
    }

    public static void invoke(@NonNull Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(URL_EXTRA, url).putExtra(TITLE_EXTRA, title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebView = (CompatWebView) findViewById(R.id.web_view);
        mUrl = getIntent().getStringExtra(URL_EXTRA);
        mTitle = getIntent().getStringExtra(TITLE_EXTRA);
        // Finishing here skips all view setup, so titleBarLayout and mProgressBar stay null for
        // the rest of this instance.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else if (mUrl.startsWith("r360scheme://newscheme") && handleUrlForRongScheme(this, mUrl)) {
            finish();
        } else {
            titleBarLayout = (WebviewTitleBarLayout) findViewById(R.id.title_bar_layout);
            titleBarLayout.setOnWebTitleBarCallBack(new WebViewTitleBarCallBack(this));
            titleBarLayout.setTitle(mTitle);
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            initWebView();
            loadUrlWhenOnCreate();
        }
    }

    /**
     * support you want custom logic.in onCreate when init webview.
     * you should override this not use onCreate
     */
    protected void loadUrlWhenOnCreate(){
        mWebView.loadUrl(mUrl);
    }

    public void setWebViewUiCallback(WebViewUiCallback webViewUiCallback){
        this.webViewUiCallback = webViewUiCallback;
    }

    /**
     * The cancel image shows only while the WebView has back history; a null WebView hides it.
     */
    final void updateCancelBtnState() {
        if (mWebView != null && mWebView.canGoBack()) {
            titleBarLayout.setCancelImgVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setCancelImgVisibility(View.GONE);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_NO_CACHE makes every page load go to the network instead of the local cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Pages see the default user agent followed by the app tokens, the version name from
        // CommonUtil and a fixed APPID token.
        String UA = mWebView.getSettings().getUserAgentString() + " " + "galririo" + " " + "galririo_api_version_2.0" +
                " " + "AppVersion_" + CommonUtil.getVersionName() + " " + "APPID_" + (19);
        mWebView.getSettings().setUserAgentString(UA);
        /**
         * From android 5.0 on, https pages still show http images and media but load no http scripts
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach CCFundInterface under the name CC_FUND, which is why JavaScript must
        // be enabled first.
        mWebView.addJsInterface(new CCFundInterface(), "CC_FUND");
        mWebView.setWebViewClient(new ActivityWebViewClient(this));
        mWebView.setWebChromeClient(new FileChooserChromeClient(this));
        mWebView.setDownloadListener(new WebViewDownloadListener(this));
    }

    /**
     * Hands the URL to any external app that can view browsable links; no chooser or catch wraps
     * the launch.
     */
    final void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * No-op hooks a subclass may override to react to page start and finish.
     */
    protected void onWebViewPageStarted(WebView view, String url, Bitmap favicon) {

    }

    protected void onWebViewPageFinished(WebView view, String url) {

    }

    /**
     * Cancelled or empty results deliver null. Otherwise each clip-data item becomes one Uri, but
     * a non-null data string then replaces that array with a single Uri. The callback is nulled so
     * it receives one value.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;

    }

    /**
     * Keeps the single-Uri callback and records video; onActivityResult answers it under
     * REQUEST_CAPTURE_VIDEO.
     */
    final void openCameraImpl(ValueCallback<Uri> filePathCallback) {
        uploadMessage = filePathCallback;
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        startActivityForResult(i, REQUEST_CAPTURE_VIDEO);
    }

    /**
     * Same as openCameraImpl but for the Uri-array callback used from Lollipop on.
     */
    final void openCameraImplForAndroid5(ValueCallback<Uri[]> filePathCallback) {
        uploadMessageAboveL = filePathCallback;
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        startActivityForResult(i, REQUEST_CAPTURE_VIDEO);
    }

    /**
     * Opens a system chooser over apps that return openable images; the result arrives as
     * FILE_CHOOSER_RESULT_CODE.
     */
    final void openImageChooserActivity(ValueCallback<Uri> filePathCallback) {
        uploadMessage = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Wraps the image request in an explicit ACTION_CHOOSER with a title, answered under
     * FILE_CHOOSER_RESULT_CODE.
     */
    final void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback) {
        uploadMessageAboveL = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * True means this activity consumed the URL and the WebView should not load it.
     */
    protected boolean shouldWebViewOverrideUrlLoading(WebView webView, String url) {
        return loadUrlForScheme(this, webView, url, mWebView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login pushes the account to the page; cancelling a login started from a
        // loginback link closes the whole screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN_BACK_CODE || requestCode == REQUEST_LOGIN_CODE) {
                responseLoginInfo();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_LOGIN_BACK_CODE) {
                finish();
            }
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A result with no pending callback is ignored, so a duplicate or late result cannot
            // reach a cleared callback.
            if (uploadMessage == null && uploadMessageAboveL == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The array callback wins when both are set, and onActivityResultAboveL handles all of
            // its cases.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if (requestCode == REQUEST_CAPTURE_VIDEO) {
                if (uploadMessage == null && uploadMessageAboveL == null) return;
                if (uploadMessage != null) {
                    // A cancelled capture sends null to the single-Uri callback.
                    Uri result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                } else {
                    Uri uri = (data == null || resultCode != RESULT_OK) ? null
                            : data.getData();
                    if (uri != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                    } else {
                        // The array callback gets an empty array rather than null when no video
                        // came back.
                        uploadMessageAboveL.onReceiveValue(new Uri[]{});
                    }
                    uploadMessageAboveL = null;
                }
            }
        }
    }

    /**
     * Calls the page's global login function through a javascript: URL, e.g.
     * login({"isLogIn":"1","ticket":...}); nothing runs once the WebView is gone or the user is
     * logged out.
     */
    private void responseLoginInfo() {
        if (mWebView != null && AccountManager.getInstance().isLogined()) {
            try {
                JSONObject js = new JSONObject();
                js.put("isLogIn", "1");
                js.put("ticket", AccountManager.getInstance().getTicket());
                js.put("uid", AccountManager.getInstance().getUserId());
                js.put("appid", "14");
                js.put("cityId", AppPrefs.getCityId());
                mWebView.loadUrl("javascript:" + "login(" + js + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detach and release the WebView
        if (mWebView != null) {
            try {
                // The WebView is detached from its parent before destroy, and any exception during
                // teardown is swallowed so onDestroy completes.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false only for network URLs the WebView should load itself; every other URL,
     * including null, returns true. The subclass hook runs before the built-in r360scheme
     * handling, so it can take over any such link.
     */
    protected boolean loadUrlForScheme(Activity activity, WebView webView, String url, WebView mWebView) {
        boolean loaded = true;
        if (url != null) {
            if (url.startsWith("mailto:") || url.startsWith("geo:")
                    || url.startsWith("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url)));
            } else {
                Map<String, String[]> map = getParamsMap(url, "utf-8");
                if (!handleUrlForOtherScheme(activity, url, map)) {
                    if (url.startsWith("r360scheme://newscheme")) {
                        handleUrlForRongScheme(activity, url);

                    } else {
                        if (url.startsWith("r360scheme://login") && !isAppPage(webView.getUrl())) {
                            // the ticket goes to the app's own pages only
                        } else if (url.startsWith("r360scheme://loginback")) {
                            if (AccountManager.getInstance().isLogined()) {
                                try {
                                    JSONObject js = new JSONObject();
                                    js.put("isLogIn", "1");
                                    js.put("appid", "14");
                                    js.put("ticket", AccountManager.getInstance().getTicket());
                                    js.put("uid", AccountManager.getInstance().getUserId());
                                    js.put("cityId", AppPrefs.getCityId());
                                    webView.loadUrl("javascript:" + "login(" + js + ")");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LoginActivity.startLoginForResult(activity, new Intent(), REQUEST_LOGIN_BACK_CODE);
                            }
                        } else if (url.startsWith("r360scheme://login")) {
                            if (AccountManager.getInstance().isLogined()) {
                                try {
                                    JSONObject js = new JSONObject();
                                    js.put("isLogIn", "1");
                                    js.put("appid", "14");
                                    js.put("ticket", AccountManager.getInstance().getTicket());
                                    js.put("uid", AccountManager.getInstance().getUserId());
                                    js.put("cityId", AppPrefs.getCityId());
                                    webView.loadUrl("javascript:" + "login(" + js + ")");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LoginActivity.startLoginForResult(activity, new Intent(), REQUEST_LOGIN_CODE);
                            }
                        } else if (url.startsWith("r360scheme://share")) {
                            // share links are consumed without further handling
                        } else if (url.startsWith("r360scheme://goback")) {
                            if (activity != null) {
                                activity.finish();
                            }
                        } else if (URLUtil.isNetworkUrl(url)) {
                            loaded = false;
                        } else {
                            try {
                                // Launched from this activity rather than the activity parameter;
                                // when no app handles the URL, a toast reports it, with a distinct
                                // message when the URL contains weixin.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                if (url.contains("weixin")) {
                                    UIUtil.INSTANCE.showToast("未发现应用“微信”");
                                } else {
                                    UIUtil.INSTANCE.showToast("未发现该应用");
                                }
                            }
                        }
                    }
                }
            }
        }
        return loaded;
    }

    /**
     * True for an https page of the app's domain, or a page of the "credit.server" setting.
     */
    private static boolean isAppPage(String pageUrl) {
        // A null page URL parses as empty, giving a null host and a false result.
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        // With the property unset the server Uri has a null host, so the host comparison on the
        // last line fails before getScheme is called.
        Uri server = Uri.parse(System.getProperty(HttpClientProvider.SERVER_PROPERTY, ""));
        String host = page.getHost();
        if (host == null) {
            return false;
        }
        if ("https".equals(page.getScheme()) && CookieStore.isInDomain(host)) {
            return true;
        }
        return host.equals(server.getHost()) && server.getScheme().equals(page.getScheme()) && page.getPort() == server.getPort();
    }

    /**
     * overwrite this support more scheme handled in your own project
     */
    protected boolean handleUrlForOtherScheme(@NonNull Activity activity, @NonNull String url, @NonNull Map<String,String[]> map){
        // The default handles nothing, so every URL proceeds to the built-in checks.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and leaves the activity only when none is left.
        if (mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Methods exposed to page JavaScript run on a WebView background thread, which is why the
     * reaction is posted with runOnUiThread.
     */
    private class CCFundInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Forwards the single argument as the state, with the other three fields null.
            processHTMLV2(html, null, null, null);
        }

        @JavascriptInterface
        public void processHTMLV2(String state, String detail, String content, String extra) {
            // Only the states 1 and 2 trigger the runnable; other values, including null, are
            // ignored.
            if ("1".equals(state) || "2".equals(state)){
                runOnUiThread(new CCFundRunnable(WebViewActivity.this));
            }
        }

    }

    public interface WebViewUiCallback {
        boolean handleBack();

        boolean handleClose();

        boolean handleMenu();
    }

    public class WebViewHandler extends Handler {
        WeakReference<WebViewActivity> activityRef;

        public WebViewHandler(WeakReference<WebViewActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity was collected, so the message is dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHANGE_TITLE:
                    // A change-title message must carry a String in obj.
                    String title = (String) msg.obj;
                    if (activityRef.get().titleBarLayout != null) {
                        activityRef.get().titleBarLayout.setTitle(title);
                    }
                    break;
                case MSG_SHOW_TITLE_BAR:// 是否显示标题栏
                    if(activityRef.get().titleBarLayout!=null) {
                        // A show-title-bar message must carry a non-null Boolean; true shows the
                        // bar, false removes it from layout.
                        activityRef.get().titleBarLayout.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                    }
                    break;
                case MSG_JS_INPUT://js注入
                    // Each option's js string is loaded as a separate javascript: URL in list
                    // order.
                    ArrayList<JSInputOption> jsList = (ArrayList<JSInputOption>) msg.obj;
                    if (jsList != null && activityRef.get().mWebView != null) {
                        for (int i = 0; i < jsList.size(); i++) {
                            activityRef.get().mWebView.loadUrl("javascript:"+ jsList.get(i).js);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
