/*
 * Zips the app's external "log" directory and uploads the archive to Tencent COS using temporary
 * credentials. uploadTxLogFile builds the zip name and calls ZipUtils, then hands the zip path to
 * getTempeKeyAndUploadLog. That method fetches credentials asynchronously and passes them through
 * forwardUploadLog to upLoadLog, which starts an async put. Each step stops silently on a failed
 * check or missing data. The final result is only logged.
 */
package com.ql.shor.qlive_util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.ql.shor.qlive_model.qlive_entity.QLiveQCloudData;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class LogUtils {





    /**
     * Chooses between two ways of getting credentials. When visitorIsLogin2 is true, a single
     * getTempKeysForCos request is made. Otherwise a config request first supplies the "t" value
     * needed by getTempKeysForCosLog.
     */
    private static void getTempeKeyAndUploadLog(final String absolutePath, final String name, final Context context) {

        if(MyUserInstance.getInstance()!=null&&MyUserInstance.getInstance().visitorIsLogin2()){
            HttpUtils.getInstance().getTempKeysForCos("", new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JSONObject check = HttpUtils.getInstance().check(response);
                                // The upload only happens when the response passes swtichStatus
                                // and has a non-null "data" object. That object is mapped into
                                // QLiveQCloudData.
                                if (HttpUtils.getInstance().swtichStatus(check)) {
                                    JSONObject jsonObject = check.getJSONObject("data");
                                    if (jsonObject == null) {
                                        return;
                                    }
                                    QLiveQCloudData qLiveQCloudData = JSON.toJavaObject(jsonObject, QLiveQCloudData.class);
                                    forwardUploadLog(qLiveQCloudData, absolutePath, name, context);
                                }
                            }
                        }, null, 0, 0);

        }else{
            // 先取配置中的 t，再用它获取日志上传的临时密钥
            HttpUtils.getInstance().getConfigGt(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JSONObject check = HttpUtils.getInstance().check(response);
                    if (!HttpUtils.getInstance().swtichStatus(check))
                        return;
                    JSONObject jsonObject1 = check.getJSONObject("data");
                    if (jsonObject1 == null) {
                        return;
                    }
                    // A missing or empty "t" ends the chain with no upload and no log entry.
                    String type = jsonObject1.getString("t");
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    // This inner request does not override onError, so a failure here leaves no
                    // trace from this code.
                    HttpUtils.getInstance().getTempKeysForCosLog(type, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            //上传log
                            JSONObject check = HttpUtils.getInstance().check(response);
                            if (!HttpUtils.getInstance().swtichStatus(check)) {
                                return;
                            }
                            JSONObject jsonObject = check.getJSONObject("data");
                            if (jsonObject == null) {
                                return;
                            }
                            QLiveQCloudData qLiveQCloudData = JSON.toJavaObject(jsonObject, QLiveQCloudData.class);
                            forwardUploadLog(qLiveQCloudData, absolutePath, name, context);
                        }
                    });
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);

                }
            });

        }

    }
    /**
     * This is package-private and only delegates, so other classes in the package that already
     * hold credentials can start an upload.
     */
    static void forwardUploadLog(QLiveQCloudData key, String absolutePath, String name,
                                         Context context) {

        upLoadLog(key, absolutePath, name, context);
    }



    private static void upLoadLog(QLiveQCloudData qCloudData, String absolutePath, String name,
                                          Context context) {
        if (MyUserInstance.getInstance() != null) {

            // The qcloud appid from the user instance is passed as the appid to setAppidAndRegion.
            // The bucket name itself comes from getCos_bucket further down.
            String bucket = MyUserInstance.getInstance().getQcloud_appid();
            String region = MyUserInstance.getInstance().getCos_region();
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(bucket, region)
                    .isHttps(true)
                    .builder();

            // The service config is built before this check. A null qCloudData, or a null
            // MyUserInstance above, means nothing is uploaded.
            if (qCloudData == null) {
                return;
            }
            MyCredentialProvider myCredentialProvider = new MyCredentialProvider(
                    qCloudData.getCredentials().getTmpSecretId(),
                    qCloudData.getCredentials().getTmpSecretKey(),
                    qCloudData.getCredentials().getSessionToken(),

                    qCloudData.getExpiredTime(),
                    qCloudData.getStartTime()
            );
            CosXmlSimpleService cosXmlService = new
                    CosXmlService(context, serviceConfig, myCredentialProvider);

            String ct = MyUserInstance.getInstance().getCos_bucket();

            // The object key puts every log zip under "err-log/", for example
            // "err-log/<userId>-<yyyyMMddHHmm>-<zone>.zip".
            String cosPath = "err-log/" + name;
            PutObjectRequest putObjectRequest = new
                    PutObjectRequest(ct, cosPath, absolutePath);
            // Only the Host header is included in the request signature.
            Set<String> params = new HashSet<>();
            params.add("Host");
            putObjectRequest.setSignParamsAndHeaders(null, params);

            //设置标签
            try {
                // If setting the tag header throws, the stack trace is printed and the upload
                // still goes ahead without the tag.
                putObjectRequest.setRequestHeaders("x-cos-tagging", "log_type=" + "error", false);
            } catch (CosXmlClientException e) {
                e.printStackTrace();
            }
            cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                                   CosXmlServiceException serviceException) {
                    Logger.e("upLoadLog onFail");

                    // A client exception is printed if present. The service exception is printed
                    // only when there is no client exception.
                    if (clientException != null) {
                        clientException.printStackTrace();

                    } else {

                        if (serviceException != null) {
                            serviceException.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The cast holds because the request sent is a PutObjectRequest.
                    PutObjectResult putObjectResult = (PutObjectResult) result;

                    Logger.e("upLoadLog onSuccess" + putObjectResult.accessUrl);
                }
            });

        }

    }




    /**
     * 压缩日志并上传腾讯云 COS
     */
    public static void uploadTxLogFile(Context context) {

        // A null context makes the whole upload a no-op.
        if(context==null){
            return;
        }
        // This lookup only serves as a check that external files storage is available. The
        // directory itself is not used.
        File externalFile = context.getExternalFilesDir("/");
        if (externalFile == null || !externalFile.exists()) {
            Logger.e("onPlayEvent:"+"!externalFile.exists ");
            return;
        }
        File log = context.getExternalFilesDir("log");
        if (log == null || !log.exists()) {
            Logger.e("onPlayEvent:"+"log is null or !logFile.exists");
            return;
        }else{
            Logger.e("onPlayEvent:"+"log.exists ");
        }
        // When no user id is available, userId stays empty and the zip name starts with "-".
        String dirName = "";
        String userId = "";
        if (MyUserInstance.getInstance() != null
                && MyUserInstance.getInstance().getUserinfo() != null &&
                !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getId())) {
            userId = MyUserInstance.getInstance().getUserinfo().getId();
        } else {
            userId = "";
        }


        // The name joins the user id, the current minute and the time-zone id with slashes
        // removed. For example, "Asia/Shanghai" becomes "AsiaShanghai", so the name cannot create
        // a subdirectory.
        if (Locale.getDefault() != null) {
            dirName =
                    userId + "-" + TimeUtils.date2String(new Date(), "yyyyMMddHHmm") +
                            "-" + TimeZone.getDefault().getID().replace("/", "");

        } else {
            dirName = userId;
        }
        // A null zip directory aborts before any file is created.
        File zipDir = context.getExternalFilesDir("zip");
        if (zipDir == null) {
            return;
        }
        File zipFile = new
                File(zipDir.getPath() + "/" + dirName + ".zip");
        // A missing zip is expected at this point because zipping has not run yet, so this is only
        // logged.
        if (!zipFile.exists()) {
            Logger.e("onPlayEvent:"+"!zipFile.exists ");
        }
        if (!log.isDirectory()) {
            Logger.e("onPlayEvent:"+"!logFile.isDirectory");
            return;
        }
        // needZip holds the log directory to archive. noContainZip holds today's "yyyyMMdd" stamp
        // and "mmap", which zipFilesWithReg receives as its third argument.
        List<String> needZip = new ArrayList<>();
        List<String> noContainZip = new ArrayList<>();
        needZip.add(log.getPath());
        noContainZip.add(TimeUtils.date2String(new Date(), "yyyyMMdd"));
        noContainZip.add("mmap");
        try {
            // The upload starts only when zipFilesWithReg returns true. Any exception from zipping
            // or starting the upload is printed and swallowed.
            if (ZipUtils.zipFilesWithReg(needZip, zipFile.getPath(), noContainZip)) {
                getTempeKeyAndUploadLog(zipFile.getAbsolutePath(), zipFile.getName(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
