/*
 * Static helpers for a chat UI: status bar and notch queries through a device utility class loaded
 * by reflection, parsing of pqlink(...) and pqimg(...) message markup, span styling for TextViews
 * and SpannableStrings, opening links in a browser, time values, and foreground and OS brand
 * checks. The methods keep no state between calls. getClickableSpan builds clickable spans whose
 * taps go through jumpBrowser, and getHwStatubarH combines hasHwNotchInScreen and getHwNotchSize.
 * When a reflective lookup fails, the method returns zero or false instead of throwing.
 */
package com.ql.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ql.lib.R;
import com.ql.lib.userconfig.HtmlData;
import com.ql.lib.userconfig.NoUnderLineSpan;
import com.ql.lib.userconfig.SplitData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PQUtils {

    /**
     * Returns the status bar height in pixels. On a notched device it uses the notch height, which
     * is element 1 of the {width, height} array. Otherwise it uses the platform dimen
     * status_bar_height, and returns 0 when that resource id is not found. A notched device whose
     * size call fails also yields 0, because getHwNotchSize then returns {0, 0}.
     */
    public static int getHwStatubarH(Context context) {

        // Default statusBar H
        int statusBarHeight = 0;
        // Get statusBar H of huawei
        if (hasHwNotchInScreen(context)) {
            statusBarHeight = getHwNotchSize(context)[1];
        } else {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * Judge whether a huawei mobile phone belongs to the Notch(刘海) screen
     *
     * @param context
     * @return true.belong  false.not belong
     */

    public static boolean hasHwNotchInScreen(Context context) {
        boolean hasNotchInScreen = false;
        // The reflected method is called with the class object as its receiver. Because the return
        // sits in finally, any failure to load, look up or invoke is logged by step and ends in
        // false.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotchInScreen = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return hasNotchInScreen;
        }
    }

    /**
     * Get the notch size of a huawei mobile phone with a Notch(刘海) screen
     * please use hasHwNotchInScreen first
     *
     * @param context
     * @return the notch size, {width, height}
     */
    public static int[] getHwNotchSize(Context context) {
        // This {0, 0} is what the caller gets when the class or its getNotchSize method cannot be
        // loaded or invoked.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 校验消息自定义Link
     *
     * @param linkStr
     * @return
     */
    public static String getPQLink(String linkStr) {
        if (linkStr.contains("pqlink(")) {
            linkStr = linkStr.replace("pqlink(", "");
            if (linkStr.contains(")")) {
                linkStr = linkStr.replace(")", "");
            }
        }
        if (!linkStr.startsWith("http")) {
            linkStr = "http://" + linkStr;
        }
        return linkStr;
    }


    /**
     * Reads the current time from the date header of a server response
     *
     * @return the 秒级 uctTime
     */
    public static long getTimeStampGMT0() {
        long timeStamp = System.currentTimeMillis() / 1000;
        URLConnection uc = null;//请求链接
        try {
            // getDate() reads the Date response header in milliseconds, which is why the return
            // divides by 1000. If the header is absent, getDate gives 0 and the method returns 0.
            uc = (HttpURLConnection) new URL("http://www.baidu.com").openConnection();
            uc.connect();
            timeStamp = uc.getDate();

            // The GMT+0 date string and its parsed value are built only for the log line and do
            // not change the returned value.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone tz0 = TimeZone.getTimeZone("GMT+0");
            format.setTimeZone(tz0);
            String dateString = format.format(timeStamp);

            Log.e("test", "expireTime: getGMT0Time:" + timeStamp + " dateString:" + dateString + format.parse(dateString).getTime());
            return timeStamp / 1000;
        } catch (IOException e) {
            // On any network failure the method falls back to device time in seconds.
            return System.currentTimeMillis() / 1000;
        } catch (ParseException e) {
        } finally {
            // The connection is disconnected on every path, including after the early returns
            // above.
            if (uc != null) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        //如果获取失败，则拿系统时间取EXPIRE_TIME
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Each two-character sequence of a backslash followed by n becomes a real newline, and the n
     * is skipped by advancing i one extra step. For example, the characters a, \, n, b give "a",
     * newline, "b". The last character is always copied as is, so a trailing lone backslash stays.
     * chat must be non-null.
     */
    public static String dealnMessage(String chat) {
        StringBuilder sb = new StringBuilder();
        char[] chars = chat.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i == chars.length - 1) {
                sb.append(chars[i]);
            } else {
                if (chars[i] == '\\' && chars[i + 1] == 'n') {
                    sb.append("\n");
                    i = i + 1;
                } else {
                    sb.append(chars[i]);
                }
            }
        }
        return sb.toString();
    }


    /**
     * First collects the text and color of each font element in text into an HtmlData. Then it
     * colors the first occurrence of each collected text inside the TextView's current text.
     * Finally it puts NoUnderLineSpan over the whole text.
     */
    public static void setLinkColor(TextView tv, String text) {

        ArrayList<HtmlData> htmlDatas = new ArrayList<>();//点击文本数据源

        //规则1
        Pattern p = Pattern.compile("font color=\"(.*?)\"(.*?)>(.*?)</font>");
        //解析颜色值
        Pattern color = Pattern.compile("font color=\"(.*?)\"");
        //解析文本
        Pattern text_name = Pattern.compile(">(.*?)</font>");

        Matcher matcher = p.matcher(text);
        while (matcher.find()) {
            HtmlData htmlData = new HtmlData();

            String group = matcher.group();
            Matcher colorMatcher = color.matcher(group);
            Matcher nameMatcher = text_name.matcher(group);
            if (nameMatcher.find()) {
                // Strips ">", "</font>" and "&nbsp;", e.g. <font color="#FF0000">Hi</font> gives
                // text "Hi" and color "#FF0000".
                htmlData.setText(nameMatcher.group().replace("</font>", "").replace(">",
                        "").replace("&nbsp;","").trim());
            }

            if (colorMatcher.find()) {
                htmlData.setColor(colorMatcher.group().replace("font color=\"",
                        "").replace("\"", "").trim());
            }
            htmlDatas.add(htmlData);
        }

        // This is a plain String copy of the displayed text, used only to search for offsets.
        CharSequence spannableText = tv.getText().toString();
        // Spans are added in place on the TextView's existing text object. If that text is not
        // Spannable, the method returns after parsing and changes nothing.
        if (!(tv.getText() instanceof Spannable)) {
            return;
        }
        Spannable sp = (Spannable) tv.getText();

        for (int i = 0; i < htmlDatas.size(); i++) {
            HtmlData htmlData = htmlDatas.get(i);
            Log.e("test", "text="+htmlData.getText()+" color="+htmlData.getColor());
            //获取所有的文本索引值
            if (!TextUtils.isEmpty(htmlData.getText())) {

                if (spannableText.toString().contains(htmlData.getText())) {
                    // Only the first occurrence is colored, because indexOf is used.
                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot parse.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor(
                        htmlData.getColor())),
                        spannableText.toString().indexOf(htmlData.getText()),
                        spannableText.toString().indexOf(htmlData.getText()) + htmlData.getText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        sp.setSpan(new NoUnderLineSpan(), 0, sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * convert SpannableString
     *
     * @param context      context
     * @param msgStr       msg Str
     * @param defaulColor  defaulColor
     * @param isMgrMode    use the manager message text color
     * @return SpannableString
     */
    public static SpannableString getClickableSpan(Context context, String msgStr, int defaulColor, boolean isMgrMode) {
        SpannableString spannableString;
        if (msgStr.indexOf("pqlink(") != -1) {
            ArrayList<SplitData> splitList = new ArrayList<>();

            // index is where the next piece starts in sb. It is set to sb.length() after each
            // piece, so the ranges accumulate.
            int index = 0;
            StringBuilder sb = new StringBuilder();
            String[] dataStr = msgStr.split("pqlink\\(");
            for (String data : dataStr) {
                // An empty piece appears when the message starts with "pqlink(" or when two
                // markers are adjacent.
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                SplitData splitData = new SplitData();
                String title = "";
                String link = "";
                String otherText = "";

                // format: pqlink(link###title)remaining text
                if (data.contains("http")) {
                    if (data.contains("###")) { //有标题有下其他信息
                        title = data.substring(data.indexOf("###") + 3, data.length());
                        link = data.substring(0, data.indexOf("###"));

                    } else if (data.contains(")")) {
                        link = data.substring(0, data.indexOf(")"));
                        otherText = data.substring(data.indexOf(")") + 1, data.length());
                    } else {
                        link = data;
                    }
                } else if (data.contains("www.")) {   //未加协议，手动填充协议https
                    if (data.contains("###")) { //有标题有下其他信息
                        title = data.substring(data.indexOf("###") + 3, data.length());
                        link = data.substring(0, data.indexOf("###"));
                        link = "https://" + link;
                    } else if (data.contains(")")) {
                        link = "https://" + data.substring(0, data.indexOf(")"));
                        otherText = data.substring(data.indexOf(")") + 1, data.length());
                    } else {
                        link = data;
                    }
                } else if (data.contains("###")) {
                    title = data.substring(data.indexOf("###") + 3, data.length());
                } else {
                    title = data;
                }
                // The last ")" in the title ends the markup. Text before it stays as the title,
                // and text after it becomes otherText, replacing any otherText set above.
                if (title.contains(")")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(title.substring(0, title.lastIndexOf(")")));
                    if (title.lastIndexOf(")") + 1 < title.length()) {
                        String substring = title.substring(title.lastIndexOf(")") + 1, title.length());
                        otherText = substring;
                    }
                    title = stringBuilder.toString();
                }

                // Any ")" still left in the link is removed.
                if (link.contains(")")) {
                    link = link.replace(")", "");
                }
                splitData.setTitle(title);
                splitData.setLink(link);
                splitData.setOtherText(otherText);
                // Without a title, the link text itself is shown and is the clickable range. With
                // a title, only the title is shown and clickable.
                if (TextUtils.isEmpty(title)) {
                    if (TextUtils.isEmpty(otherText)) {
                        sb.append(link);
                        splitData.setStartLinkIndex(index);
                        splitData.setEndLinkIndex(index + link.length());
                    } else {
                        sb.append(link);
                        sb.append(otherText);
                        splitData.setStartLinkIndex(index);
                        splitData.setEndLinkIndex(index + link.length());
                    }
                } else {
                    sb.append(title);
                    splitData.setStartLinkIndex(index);
                    splitData.setEndLinkIndex(index + title.length());
                    if (!TextUtils.isEmpty(otherText)) {
                        sb.append(otherText);
                    }
                }
                splitList.add(splitData);
                index = sb.length();
            }

            spannableString = new SpannableString(sb);
            for (SplitData splitData : splitList) {
                String link = splitData.getLink();
                String otherText = splitData.getOtherText();
                // Each listener captures the link of its own piece.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        try {
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            //跳转默认浏览器
                            jumpBrowser(context, link);
                        } catch (Exception e) {

                        }
                    }
                };
                // A linked piece gets the clickable span and R.color.color_link_text over
                // start..end, and the default color over the otherText that follows. defaulColor
                // is passed to getResources().getColor, so it must be a color resource id.
                // isMgrMode replaces it with R.color.color_mgr_msg_text.
                if (!TextUtils.isEmpty(link)) {
                    spannableString.setSpan(clickableSpan, splitData.getStartLinkIndex(), splitData.getEndLinkIndex(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_link_text)),
                            splitData.getStartLinkIndex(), splitData.getEndLinkIndex(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    if (!TextUtils.isEmpty(otherText)) {
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(isMgrMode ? R.color.color_mgr_msg_text : defaulColor)),
                                splitData.getEndLinkIndex(), splitData.getEndLinkIndex() + otherText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else {
                    // For a segment without a link, the start..end range and any trailing text get
                    // the default color.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(isMgrMode ? R.color.color_mgr_msg_text : defaulColor)),
                            splitData.getStartLinkIndex(), splitData.getEndLinkIndex() + (TextUtils.isEmpty(otherText) ? 0 : otherText.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } else {
            // A message without any marker takes the default color throughout.
            spannableString = new SpannableString(msgStr);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(isMgrMode ? R.color.color_mgr_msg_text : defaulColor)),
                    0, msgStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        return spannableString;
    }

    public static String getImgLink(String imgStr) {
        // Every "pqimg(" is removed, and only then every ")". No scheme is added, so
        // "pqimg(a.png)" gives "a.png".
        if (imgStr.contains("pqimg(")) {
            imgStr = imgStr.replace("pqimg(", "");
            if (imgStr.contains(")")) {
                imgStr = imgStr.replace(")", "");
            }
        }
        return imgStr;
    }


    public static void jumpBrowser(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);

                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置关键字颜色
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        // Matching ignores case because both text and keyword are lowercased. The spans go on ss,
        // which keeps the original casing, at the offsets found in the lowercase copy.
        // Pattern.quote makes the keyword literal, so "." or "(" match only themselves. For text
        // "Hello hello" and keyword "HELLO", 0..5 and 6..11 are colored.
        SpannableString ss = new SpannableString(text);
        text = text.toLowerCase();
        SpannableString sString = new SpannableString(text);
        Pattern p = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher m = p.matcher(sString);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            //设置颜色
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static String getGMT8TimeStr() {
        // Formats the current instant in GMT+08, whatever the device time zone is, and also logs
        // it.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        TimeZone tz0 = TimeZone.getTimeZone("GMT+08");
        format.setTimeZone(tz0);
        String dateString = format.format(new Date());
        Log.e("test", "expireTime: getGMT8Time:" + dateString);
        return dateString;
    }


    /**
     * @param url         url
     * @param channelCode channel code
     * @return url with channel_code
     */
    public static String getH5Url(String url, String channelCode) {

        // A null or empty url gives "". A url that already contains "channel_code=" is returned
        // unchanged, so the parameter is never added twice. Otherwise it is appended after "&" or
        // "?". For example, ("a.com/p?x=1", "7") gives "a.com/p?x=1&channel_code=7".
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("channel_code=")) {
            return url;
        }

        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "channel_code=" + channelCode;
        return url;

    }

    public static boolean isHarmonyOs() {
        // Reads a brand string from a build class loaded by reflection and compares it with
        // "Harmony", ignoring case. Any Throwable, including a missing class or a null brand,
        // gives false.
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }


    public static boolean isAppOnForeground(Context context) {
        // Returns true only when a running process whose name equals the application package name
        // has IMPORTANCE_FOREGROUND. A null ActivityManager, a null or empty list, no match, or an
        // exception all give false.
        try {
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            String packageName = context.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null || appProcesses.isEmpty()) {
                return false;
            }

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess != null) {
                    if (TextUtils.equals(packageName, appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
