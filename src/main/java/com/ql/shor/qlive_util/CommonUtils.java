/*
 * Static Android helpers for the clipboard, the soft keyboard, customer-service links, the Umeng
 * channel and WebView setup. The two customer-service methods read the shared MyUserInstance and
 * open a URL in an external viewer. One takes APIService.FeedBack and appends login credentials;
 * the other takes the user config's service link. initH5WebView sets up a WebView so that http(s)
 * navigation stays inside it while other schemes and downloads go to the system.
 */
package com.ql.shor.qlive_util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ql.shor.qlive_net.APIService;

/**
 * 系统常用方法
 */
public class CommonUtils {

    /**
     * 复制信息到剪贴板
     *
     * @param mContext
     * @param msg
     */
    public static void copyMsg(Context mContext, String msg) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever text the clipboard held with msg.
        clipboard.setText(msg);
    }

    /**
     * 显示输入法窗口
     *
     * @param et
     */
    public static void showInput(Context context, View et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to open even where the system would not show it
        // implicitly.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏输入法窗口
     *
     * @param et
     */
    public static void hideInput(Context context, View et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for anything to
        // be hidden.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Opens the feedback URL only when the user instance, its config and the inner config all
     * exist, even though the URL itself comes from APIService.FeedBack.
     */
    public static void goCustomer(Activity activity) {
        if (MyUserInstance.getInstance() != null) {
            if (MyUserInstance.getInstance().getUserConfig() != null) {
                if (MyUserInstance.getInstance().getUserConfig().getConfig() != null) {
                    String meiQiaId = APIService.FeedBack;
                    // An empty feedback URL makes the method return without opening anything.
                    if (TextUtils.isEmpty(meiQiaId)) return;
                    boolean hasUser = MyUserInstance.getInstance().visitorIsLogin2();
                    Uri uri;
                    if (hasUser) {
                        // Picks the separator so the credentials form a valid query: a base with
                        // no '?' gets '?uid=7&token=t', and one already holding '?a=1' gets
                        // '&uid=7&token=t'.
                        if (meiQiaId.contains("?")) {
                            meiQiaId = meiQiaId + "&";
                        } else {
                            meiQiaId = meiQiaId + "?";
                        }
                        meiQiaId = meiQiaId + "uid=" + MyUserInstance.getInstance().getUserinfo().getId() + "&token=" + MyUserInstance.getInstance().getUserinfo().getToken();
                        uri = Uri.parse(meiQiaId);
                    } else {
                        uri = Uri.parse(meiQiaId);
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    /**
     * Uses the same guards as goCustomer, but the URL is the config's service link and no
     * credentials are added.
     */
    public static void openMeiqia(Activity activity) {
        if (MyUserInstance.getInstance() != null) {
            if (MyUserInstance.getInstance().getUserConfig() != null) {
                if (MyUserInstance.getInstance().getUserConfig().getConfig() != null) {
                    String meiQiaId = MyUserInstance.getInstance().getUserConfig().getConfig().getService_link();
                    if (TextUtils.isEmpty(meiQiaId)) return;
                    Uri uri = Uri.parse(meiQiaId);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    /**
     * 获取截取到的友盟渠道号
     *
     * @param context
     * @return
     */
    public static String getUmengChannel(Context context) {

        // A null context, missing package info or absent meta-data all return null.
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {

                    if (applicationInfo.metaData != null) {
                        // If meta-data exists but has no UMENG_CHANNEL, String.valueOf yields the
                        // text "null", not a null reference.
                        return String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initH5WebView(final Context context, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);//安卓的开关，确保有js的权限；
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);;
        // Together with the wide viewport, this scales pages to fit the screen width on first
        // load.
        webView.getSettings().setLoadWithOverviewMode(true);;
        webView.getSettings().setSupportZoom(true);;
        webView.getSettings().setUseWideViewPort(true);;
        webView.getSettings().setBuiltInZoomControls(false);//关闭缩放功能
        // DOM storage lets pages use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        //https 页面中不加载 http 脚本，http 图片仍可显示
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The "http" prefix test alone already matches https. Because true is returned for every
        // URL, the WebView never navigates by itself and this method decides all loading.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //http(s) 链接在本页加载，其他协议交给系统处理
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the intent start from a non-Activity context; a failure,
                        // such as no app handling the scheme, is printed and swallowed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时取消加载
                handler.cancel();
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                //下载链接交给系统处理
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Uri uri =Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }


}
