// Stand-in for the Tencent COS SDK (com.tencent.cos.xml / com.tencent.qcloud.core), written for this project; uploads go to the project's backend (stubs/server).
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads a file with POST cos/upload (key, data = the file's bytes in base64) to the backend
 * (base URL from the system property "stubs.server"); the answer's data.url is the access url.
 */
public class CosXmlSimpleService {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread upload = new Thread(() -> {
            try {
                final PutObjectResult result = new PutObjectResult();
                result.accessUrl = upload(request);
                main.post(() -> listener.onSuccess(request, result));
            } catch (final CosXmlServiceException e) {
                main.post(() -> listener.onFail(request, null, e));
            } catch (Exception e) {
                final CosXmlClientException clientException = new CosXmlClientException(String.valueOf(e));
                main.post(() -> listener.onFail(request, clientException, null));
            }
        }, "cos-upload");
        upload.setDaemon(true);
        upload.start();
    }

    private String upload(PutObjectRequest request) throws Exception {
        // The credentials are fetched only to see that some exist and nothing is signed with them,
        // while the COS SDK signs each request.
        if (credentialProvider == null || credentialProvider.getCredentials() == null) {
            throw new CosXmlClientException("no credentials");
        }
        // The whole file is read into memory and posted base64-encoded to the backend, not put as
        // raw bytes into a COS bucket.
        byte[] bytes = Files.readAllBytes(new File(request.getSrcPath()).toPath());
        FormBody form = new FormBody.Builder()
                .add("key", request.getCosPath())
                .add("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .build();
        String base = System.getProperty("stubs.server", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) base += "/";
        Request.Builder http = new Request.Builder().url(base + "cos/upload").post(form);
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        try (Response response = HTTP.newCall(http.build()).execute()) {
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("HTTP " + response.code() + " from cos/upload");
            }
            if (envelope.get("status").getAsInt() != 0) {
                throw new CosXmlServiceException(envelope.has("msg") ? envelope.get("msg").getAsString() : "upload refused");
            }
            return envelope.getAsJsonObject("data").get("url").getAsString();
        }
    }
}
