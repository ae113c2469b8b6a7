/*
 * Builds and sends POST requests through OkGo to a set of server endpoints, and hands each parsed
 * result to a NetworkServiceListener. Callers get the shared instance and call setParams with the
 * current Activity and a request tag. They then call an endpoint method, which joins a base path
 * with its url argument. __postHeaderRequest (or __uploadFiles for files) checks connectivity,
 * shows or clears the shared loading dialog, and tags the request. __executePost then runs it with
 * a ZSLJsonCallback that parses the body into the caller's class, and failures reach the listener
 * as codes: 10003 no network, 10002 request error, 10001 null body.
 */
package com.bridenix.ese.networkservice;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.networkservice.networkCallback.ZSLJsonCallback;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-screen state (activity, tag, dialog) in one instance shared by all callers, so each
 * request uses whatever setParams last set.
 */
public class ZSLNetWorkService {
    private String mUserInfo = mCommonUrlTotal + "/member/";//用户信息借口

    private String mPoster = mCommonUrlTotal + "/poster/";//海报合集

    private String mSave = mCommonUrlTotal + "/memberCollection/";

    private String mArticle = mCommonUrlTotal + "/article/";

    private String mAdvertise = mCommonUrlTotal + "/advert/";

    private String mBusiness = mCommonUrlTotal + "/seller/";

    private String mShare = mCommonUrlTotal + "/share/";

    private String mCashInfo = mCommonUrlTotal + "/cashManage/";

    private String mAddressInfo = mCommonUrlTotal + "/memberAddr/";

    private String mRepairandreport = mCommonUrlTotal + "/repairandreport/";

    private String mReceiveDispatch = mCommonUrlTotal + "/receiveDispatch/";

    private String mRentDispatch = mCommonUrlTotal + "/rentDispatch/";

    private String mAdvNews = mCommonUrlTotal + "/infomation/getAdvNews/";//首页的滚动消息

    private String mOrder = mCommonUrl + "/order/";//自营商城

    private String mCheckDispatch = mCommonUrlTotal + "/equipment/";//设备检查相关 /equipment/1

    /**
     * Public, so code outside the class can read the installment base path.
     */
    public String mInstallment = mCommonUrlTotal + "/installment/";//分期相关

    private static ZSLNetWorkService mNetService;//单例模式...
    /**
     * Host values come from the JVM system properties ese.socket and ese.ip, with a fallback when
     * a property is unset; they are read once, at class load.
     */
    public static String socketIP=System.getProperty("ese.socket", "www.service.example");

    public static String IP=System.getProperty("ese.ip", "www.service.example");

    /**
     * Static strings are built in declaration order at class load, so IP is set before this line
     * uses it; reassigning IP or mCommonUrl later does not change mCommonUrlTotal, mSystemTime or
     * instance paths already built.
     */
    public static String mCommonUrl = "http://" + IP + "/os";

    private static String mCommonUrlTotal = mCommonUrl + "/mobi";//公用地址
    public static String mSystemTime = mCommonUrlTotal + "/now";


    /**
     * Dialog of the most recent request that asked for one; null after a request without a dialog
     * or after an activity change. Each request captures its own reference before the field can be
     * overwritten.
     */
    private LoadingDialog mDialog;//对话框
    /**
     * Passed to OkGo tag() on every request built here, so the requests of one screen share it.
     */
    private String mTag;//请求的标签,用于取消请求使用
    private Activity mActivity;//上下文

    /**
     * Created lazily on the first call and reused afterwards, so the fields below are shared by
     * every caller.
     */
    public static ZSLNetWorkService getInstance() {
        if (mNetService == null) {
            mNetService = new ZSLNetWorkService();
        }
        return mNetService;
    }

    /**
     * Must run before any request, since mActivity is used for the network check, the toast and
     * the dialog's context. A different activity drops the cached dialog so the next one is built
     * on the new activity; the same activity keeps it.
     */
    public void setParams(Activity activity, String tag) {
        if (mActivity != activity) {
            mDialog = null;
        }
        mActivity = activity;
        mTag = tag;
    }

    /**
     * 发送验证码
     */
    public <T> void getPhoneCode(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        LogUtil.log("你好", "getPhoneCode");
        // true shows the loading dialog. A null result means no network; the listener has then
        // already received code 10003, so nothing more is done.
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                true, listener);
        LogUtil.log("你好", "getPhoneCode" + postRequest);
        if (postRequest != null) {
            LogUtil.log("你好", "getPho***********neCode" + postRequest);
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 绑定银行卡
     */

    public <T> void bill(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        // Raw PostRequest, so the call to __executePost is unchecked; the request is built and
        // sent the same way as in the typed methods.
        PostRequest postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 注册
     */
    public <T> void register(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        LogUtil.log("你好", "*******");
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 登录
     */
    public <T> void login(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 忘记密码
     */
    public <T> void updatePassword(String url, Class<T> clazz, HashMap<String,
            String> paramsMap, NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取个人信息
     */
    public <T> void getMineMsg(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 查看个人信息
     */
    public <T> void lookMsg(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取关于我们的信息
     */
    public <T> void getAboutUs(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mArticle + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取版本信息
     */
    public <T> void getStageInfo(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mArticle + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取地址列表
     */
    public <T> void getAddressList(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mAddressInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取默认地址
     */
    public <T> void getDefaultAddress(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mAddressInfo + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**新装**/
    public <T> void confirm(String url, HashMap<String, String> paramsMap
            , HashMap<String, File> fileMap, Class<T> clazz
            , NetworkServiceListener<T> listener) {
        // Built with the string params and no dialog; when fileMap is given, the request switches
        // to multipart and each file is added under its key alongside those params.
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            if (fileMap != null) {
                postRequest.isMultipart(true);
                for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                    postRequest.params(entry.getKey(), entry.getValue());
                }
            }
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 续费凭证图片上传
     */
    public <T> void renewAgreementPic(String url, HashMap<String, String> paramsMap
            , HashMap<String, File> fileMap, Class<T> clazz
            , NetworkServiceListener<T> listener) {
        // Goes through __uploadFiles, which always sends multipart, even when fileMap is null.
        __uploadFiles(mRentDispatch + url, paramsMap, fileMap, clazz, false, listener);
    }

    /**
     * 现货零租
     */
    public <T> void ready2Order(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 取消订单
     */
    public <T> void cancelOrder(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取提现记录
     */
    public <T> void getCashList(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mCashInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 续费时获取时间
     */
    public <T> void renewPay(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 查询用户名下的可用商品(使用者角色查询)
     */
    public <T> void query(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mReceiveDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取报修列表
     */
    public <T> void getMendList(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRepairandreport + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 售后领取
     */
    public <T> void equimentControl(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取最新推广的设备或者是首页的广告
     */
    public <T> void getNewsAndModel(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mAdvNews + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 充值模块
     */
    public <T> void recharge(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取设备领取和回收的信息
     */
    public <T> void queryRecord(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 设备报修、上报
     */
    public <T> void add(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , HashMap<String, File> fileMap, NetworkServiceListener<T> listener) {
        // Upload with the loading dialog shown, to the receiveDispatch base.
        __uploadFiles(mReceiveDispatch + url, paramsMap, fileMap, clazz, true, listener);
    }

    /**
     * 获取二维码中的信息
     */
    public <T> void buyRentDetail(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mArticle + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 根据订单的id获取订单的信息
     */
    public <T> void queryAll(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mRentDispatch + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 回收质检，并创建新的设备
     * 回收退换
     */
    public <T> void submitCheckResult(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mCheckDispatch + url, paramsMap, true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 退换质检
     */
    public <T> void queryCheck(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mCheckDispatch + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 获取最新的更新包
     */
    public <T> void updateApp(Class<T> clazz, NetworkServiceListener<T> listener) {
        LogUtil.log("你好", "**********************updateApp**************************");
        // Without network this only shows a toast; unlike the other methods, the listener is not
        // called.
        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            ToastHelper.show(mActivity, "暂无可用网络,请检查网络连接");
        } else {
            // Built directly, with no params and without touching mDialog, so __executePost
            // captures whatever dialog an earlier request left in the field.
            PostRequest<T> postRequest = (PostRequest<T>) OkGo.post(mCommonUrlTotal + "/appDownload/0").tag(mTag);
            LogUtil.log("你好", "获取更新包请求的是==》" + postRequest.getUrl());
            if (postRequest != null) {
                __executePost(postRequest, clazz, listener);
            }
        }

    }

    /**
     * 获取列表信息
     */
    public <T> void getEquipmentInfo(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mCommonUrlTotal + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 查询余额
     */
    public <T> void queryBalance(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mUserInfo + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 领取质检验证
     */
    public <T> void validateEquementNums(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mCheckDispatch + url, paramsMap,
                true, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }

    /**
     * 通知
     */
    public <T> void getMsgNotice(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        // Same direct base as getEquipmentInfo, but without the loading dialog.
        PostRequest<T> postRequest = __postHeaderRequest(mCommonUrlTotal + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }


    /**
     * 分期
     * **/
    public <T> void getInstallment(String url, Class<T> clazz, HashMap<String, String> paramsMap
            , NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = __postHeaderRequest(mInstallment + url, paramsMap,
                false, listener);
        if (postRequest != null) {
            __executePost(postRequest, clazz, listener);
        }
    }


    /**
     * Runs a request made by __postHeaderRequest or updateApp. It must follow the builder in the
     * same call, because it takes mDialog as that builder left it. A later request may replace or
     * null the field, but this request still dismisses its own dialog.
     */
    private <T> void __executePost(PostRequest<T> postRequest, Class<T> clazz,
                                   final NetworkServiceListener<T> listener) {
        final LoadingDialog dialog = mDialog;//本次请求显示的dialog
        postRequest.execute(new ZSLJsonCallback<T>(clazz) {
            @Override
            public void onStart(Request<T, ? extends Request> request) {
                super.onStart(request);
                LogUtil.log("你好", "onStart===>请求开始=》" + request.getHeaders() + "===========" + request.getUrl());
            }

            @Override
            public void onSuccess(Response<T> response) {
                // Dismissed only if still showing, since another request holding the same dialog
                // may have closed it first.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                T t = response.body();
                // A null parsed body is reported as code 10001 with a login-expired message
                // instead of as a success.
                if (t == null) {
                    listener.falied(response, 10001, "登录已过期");
                } else {
                    listener.success(response, t);
                }
            }

            @Override
            public void onError(Response<T> response) {
                LogUtil.log("你好", "========onError=====" + response.message());
                LogUtil.log("你好", "====onError=========" + response.isSuccessful());
                LogUtil.log("你好", "===onError==========" + response.code());
                LogUtil.log("你好", "=onError============" + response.getException().getMessage());
                Throwable exception = response.getException();
                // The cause checks below only change the log text; every error reaches the
                // listener the same way.
                if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                    LogUtil.log("你好", "=网络链接失败。请连接网络============" + response.getException().getMessage());
                } else if (exception instanceof SocketTimeoutException) {
                    LogUtil.log("你好", "========网络连接超时=====" + response.message());
                } else if (exception instanceof HttpException) {
                    LogUtil.log("你好", "========405    500=====" + response.message());
                }

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Code 10002 with a null message; the Response still gives the caller the
                // exception and the status.
                listener.falied(response, 10002, null);
            }

        });
    }

    /**
     * GET request tagged with mTag, with no params.
     */
    private <T> GetRequest<T> __getRequest(String url) {
        return (GetRequest<T>) OkGo.get(url).tag(mTag);
    }

    /**
     * Same network and dialog handling as __postHeaderRequest, but it builds and sends the request
     * itself, always multipart, with the string params first and then each file under its key.
     * With no network it reports 10003 and returns without a request.
     */
    private <T> void __uploadFiles(String url, HashMap<String, String> paramsMap
            , HashMap<String, File> fileMap, Class<T> clazz, boolean isDialog
            , final NetworkServiceListener<T> listener) {
        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            ToastHelper.show(mActivity, "暂无可用网络,请检查网络连接");
            listener.falied(null, 10003, "暂无网络");
            return;
        } else {
            if (isDialog) {
                if (mDialog == null) {
                    // Created directly here rather than via __initDialog; the result is the same.
                    mDialog = new LoadingDialog(mActivity);
                }
                mDialog.show();
            } else {
                mDialog = null;
            }
            final LoadingDialog dialog = mDialog;//本次请求显示的dialog
            PostRequest<T> postRequest = (PostRequest<T>) OkGo.post(url).tag(mTag);
            postRequest.params(paramsMap);
            postRequest.isMultipart(true);

            if (fileMap != null) {
                Set<Map.Entry<String, File>> fileEntrySet = fileMap.entrySet();
                for (Map.Entry<String, File> entry : fileEntrySet) {
                    postRequest.params(entry.getKey(), entry.getValue());
                    LogUtil.log("你好", "图片上传的" + entry.getKey());
                }
            }
            LogUtil.log("你好", "带图片的url====>" + postRequest.getUrl());
            postRequest.execute(new ZSLJsonCallback<T>(clazz) {
                @Override
                public void onSuccess(Response<T> response) {
                    LogUtil.log("你好", "dialog消失****6^^^^^***********111");
                    if (dialog != null) {
                        // Dismissed without an isShowing check, unlike in __executePost.
                        dialog.dismiss();
                    }
                    T t = response.body();
                    if (t == null) {
                        listener.falied(response, 10001, "登录已过期");
                    } else {
                        listener.success(response, t);
                    }
                }

                @Override
                public void onError(Response<T> response) {
                    // Runs the ZSLJsonCallback onError first, then dismisses the dialog and
                    // reports 10002.
                    super.onError(response);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    LogUtil.log("你好", "========onError=====" + response.message());
                    LogUtil.log("你好", "====onError=========" + response.isSuccessful());
                    LogUtil.log("你好", "===onError==========" + response.code());
                    LogUtil.log("你好", "=onError============" + response.getException().getMessage());
                    listener.falied(response, 10002, null);
                    LogUtil.log("你好", "上传失败");
                }
            });
        }
    }

    /**
     * Same checks as __postHeaderRequest, but it adds no params; it returns null after reporting
     * 10003 when offline.
     */
    private <T> PostRequest<T> __postRequest(String url, boolean isDialog,
                                             final NetworkServiceListener<T> listener) {
        PostRequest<T> postRequest = null;

        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            ToastHelper.show(mActivity, "暂无可用网络,请检查网络连接");
            listener.falied(null, 10003, "暂无网络");
        } else {
            if (isDialog) {
                if (mDialog == null) {//为dialog赋予上下文
                    __initDialog(mActivity);
                }
                mDialog.show();
            } else {
                mDialog = null;
            }

            postRequest = (PostRequest<T>) OkGo.post(url).tag(mTag);
            LogUtil.log("你好", "请求的是==》" + url);
        }
        return postRequest;
    }

    /**
     * 好像没用
     */
    private String __encrypt(String url) {
        // split takes a regex, so '?' is escaped; the url is returned unchanged either way.
        String[] split = url.split("\\?");
        if (split.length > 1) {

        }
        return url;
    }

    /**
     * 初始化dialog
     */
    private void __initDialog(Activity activity) {//dialog要为其赋予上下文
        // Binds the dialog to the given activity; callers pass mActivity as setParams set it.
        mDialog = new LoadingDialog(activity);
    }

    /**
     * Despite the name, builds a GET request with paramMap as query params, tagged with mTag.
     */
    private <T> GetRequest<T> __postHashMapRequest(String url, HashMap<String, String> paramMap) {
        return (GetRequest<T>) OkGo.get(url).tag(mTag).params(paramMap);
    }

    /**
     * Shared builder for most endpoints. When offline it reports 10003 and returns null. Otherwise
     * it shows the dialog (isDialog true, creating it on first use) or clears mDialog, then
     * returns a tagged POST with paramMap as form params.
     */
    private <T> PostRequest<T> __postHeaderRequest(String url, HashMap<String, String> paramMap,
                                                   boolean isDialog, final NetworkServiceListener<T> listener) {
        PostRequest<T> postR = null;
        if (!CommonUtils.isNetworkAvailable(mActivity)) {
            ToastHelper.show(mActivity, "暂无可用网络,请检查网络连接");
            listener.falied(null, 10003, "暂无网络");
            return postR;
        } else {
            if (isDialog) {
                if (mDialog == null) {//为dialog赋予上下文
                    __initDialog(mActivity);
                }
                mDialog.show();
            } else {
                // Clearing rather than hiding leaves any dialog already showing to the request
                // that captured it.
                mDialog = null;
            }
            LogUtil.log("你好", "请求的是==》" + url);
            postR = (PostRequest<T>) OkGo.post(url).tag(mTag);
            postR.params(paramMap);//参数编码后放在请求体中
            return postR;
        }
    }

    //定义网络请求回调的接口
    public interface NetworkServiceListener<T> {
        /**
         * Called only with a non-null parsed body.
         */
        void success(Response<T> response, T t);

        /**
         * code is 10001, 10002 or 10003; response is null for 10003 and message is null for 10002.
         */
        void falied(Response<T> response, int code, String message);
    }
}
