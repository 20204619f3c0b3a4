/*
 * Base activity for screens paired with a presenter of type T. It gives subclasses a loading
 * dialog, a login check, status bar styling and an image upload helper. onCreate registers the
 * activity on RxBus. onDestroy undoes that, dismisses and drops the dialog, detaches the
 * presenter, unregisters from EventBus and passes the activity to AppManager, all before the
 * superclass teardown. upLoadPic builds a one-off storage client from the user singleton's
 * settings and the temporary credentials in its argument, then reports the stored object's URL
 * through the listener given to setOnUploadFinishListener.
 */
package com.ql.shor.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.luck.picture.lib.rxbus2.RxBus;
import com.ql.lib.base.BaseQLiveView;
import com.ql.lib.base.QLiveBaseActivity;
import com.ql.lib.base.QLiveBasePresenter;
import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_model.qlive_entity.QLiveQCloudData;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_util.MyCredentialProvider;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;
import com.ql.shor.qlive_widget.QLiveDialogs;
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
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class QLiveMvpActivity<T extends QLiveBasePresenter> extends QLiveBaseActivity implements BaseQLiveView
{
    /**
     * Nothing here assigns the presenter; onDestroy detaches it only when it is non-null.
     */
    public T mQLitePresenter;
    public String className = getClass().getSimpleName();
    /**
     * Created lazily by showQLivePrgDlg and reused for later shows until onDestroy sets it back to
     * null.
     */
    private Dialog progressDialog;
    public long staticTime = 300;
    /**
     * Read at callback time, not when upLoadPic is called, so a listener set after starting an
     * upload but before it succeeds still receives the URL.
     */
    private QLiveBaseActivity.OnUploadFinishListener onUploadFinishListener;
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * Formats the current local time as year, month, day, hour, minute and second run together
     * into 14 digits, used as the time part of upload file names.
     */
    private String getTime()
    {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose()
    {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void dismissQLiveLoading()
    {
        // Only a dialog that is showing is dismissed; any exception from dismiss is printed and
        // not rethrown.
        if (progressDialog != null && progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断用户是否登录
     */
    public boolean isLoggedIn(boolean isNeedLogin)
    {
        // Logged in means the user singleton, its user info and a non-empty token all exist. With
        // isNeedLogin true, a logged-out user is sent to the phone login screen and false is still
        // returned.
        boolean isLogin = false;
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getToken()))
        {
            isLogin = true;
        }
        if(!isLogin && isNeedLogin){
            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity.class);
        }
        return isLogin;
    }

    /**
     * 是否快速点击
     */
    public boolean isFastClick()
    {
        // Always returns false, so no click is ever treated as too fast.
        return false;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Balanced by the unregister call in onDestroy.
        RxBus.getDefault().register(this);
        Log.d("BaseMvpActivity", "Top Activity: "+getClass().getSimpleName());

    }


    @Override
    protected void onDestroy()
    {
        dismissQLiveLoading();
        progressDialog = null;
        if (mQLitePresenter != null)
        {
            mQLitePresenter.detachView();
        }
        Log.d("QLiveMvpActivity", "Activity onDestroy: " + getClass().getSimpleName());
        EventBus.getDefault().unregister(this);
        RxBus.getDefault().unregister(this);

        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /**
     * 动态设置状态栏字体黑色or白色
     */
    public void setAndroidNativeLightStatusBar(boolean dark)
    {
        View decor = getWindow().getDecorView();
        // With dark true, the light-status-bar flag draws dark icons and text on the status bar;
        // both branches keep the layout extending under the status bar. Each call replaces the
        // whole set of visibility flags rather than adding to it.
        if (dark)
        {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else
        {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void showQLivePrgDlg()
    {
        // Returns early while a dialog is already showing, so repeated calls keep a single dialog
        // on screen; an exception from show is swallowed.
        if (progressDialog != null && progressDialog.isShowing())
        {
            return;
        }
        dismissQLiveLoading();
        if (progressDialog == null)
        {
            progressDialog = QLiveDialogs.createLoadingDialog(this);
        }
        try
        {
            progressDialog.show();
        }catch (Exception ignored){

        }

    }


    /**
     * 上传图片
     */
    public void upLoadPic(QLiveQCloudData data, final String filePath, final boolean isDelete)
    {

        //创建文件名
        String timeStamp = getTime();

        // nextInt(99999) gives 0 to 99998, so names read IMG_ANDROID_, then the 14-digit time,
        // then that number; two uploads in the same second clash only if both draw the same
        // number.
        int rannum = new Random().nextInt(99999);
        String fileName = "IMG_ANDROID_" + timeStamp + "_" + rannum;

        String appId = MyUserInstance.getInstance().getQcloud_appid();
        String region = MyUserInstance.getInstance().getCos_region();

        //初始化 CosXmlServiceConfig
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appId, region)
                .isHttps(true)
                .builder();
        // The temporary id, key, session token and validity window all come from data, so data and
        // its credentials must be non-null.
        MyCredentialProvider credentialProvider = new MyCredentialProvider(
                data.getCredentials().getTmpSecretId(),
                data.getCredentials().getTmpSecretKey(),
                data.getCredentials().getSessionToken(),
                data.getExpiredTime(),
                data.getStartTime());
        // A new client is built for every upload and is not kept after this method returns.
        CosXmlSimpleService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);
        String bucket = MyUserInstance.getInstance().getCos_bucket();//桶名称
        // The object key is the configured image folder, a slash and the generated file name.
        String cosPath = MyUserInstance.getInstance().getCos_folder_image() + "/" + fileName;
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, filePath);
        Set<String> headers = new HashSet<>();
        headers.add("Host");
        // Only the Host header is named for signing, and null passes no extra signed parameters.
        putObjectRequest.setSignParamsAndHeaders(null, headers);
        // The upload is asynchronous and this method returns at once. Both callbacks dismiss the
        // loading dialog. On failure the listener is not called; a toast tells the user instead.
        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener()
        {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult)
            {
                dismissQLiveLoading();
                // The listener receives the access URL of the stored object.
                String url = ((PutObjectResult)cosXmlResult).accessUrl;
                if (onUploadFinishListener != null)
                    onUploadFinishListener.onFinish(url);
                // The local file is removed only after a successful upload; the result of delete
                // is not checked.
                if (isDelete)
                {
                    File file = new File(filePath);
                    file.delete();
                }

            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1)
            {
                // On failure the local file is kept even when isDelete is true.
                dismissQLiveLoading();
                ToastUtils.showT("上传失败，请稍后再试");
            }
        });

    }

    public void setOnUploadFinishListener(QLiveBaseActivity.OnUploadFinishListener onUploadFinishListener)
    {
        this.onUploadFinishListener = onUploadFinishListener;
    }
}
