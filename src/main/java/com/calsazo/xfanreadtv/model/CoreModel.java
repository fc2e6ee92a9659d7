/*
 * Wraps each backend call in a method that checks connectivity, builds a request from the caller's
 * URL plus fixed parameters, and executes it with a callback. Every callback reads the response
 * body as JSON into a shell type through JsonUtil. On XFCommon.SUCCESS_CODE it hands the shell's
 * data to the caller's listener; handleCollect hands over the shell itself. Methods that send the
 * cached token and take an OnResponseWithLogin also route SUCCESS_NOLOGIN_CODE to onUnLogin, and
 * most other codes and transport errors are shown as toasts. queryLoginStatus and queryPayStatus
 * poll by calling themselves again, and since the class keeps no state its calls are independent
 * and can be made in any order.
 */
package com.calsazo.xfanreadtv.model;

import com.cn.tv_network.NetworkMgr;
import com.cn.tv_network.callback.Callback;
import com.calsazo.xfanreadtv.XFCommon;
import com.calsazo.xfanreadtv.callback.OnDefaultResponse;
import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;
import com.calsazo.xfanreadtv.lib.ToastManager;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.PayStatus;
import com.calsazo.xfanreadtv.model.bean.QrCodeLogin;
import com.calsazo.xfanreadtv.model.bean.QrCodeWxPay;
import com.calsazo.xfanreadtv.model.bean.TokenInfo;
import com.calsazo.xfanreadtv.model.bean.UserInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;
import com.calsazo.xfanreadtv.model.bean.VideoPlayInfo;
import com.calsazo.xfanreadtv.model.shell.BaseResultShell;
import com.calsazo.xfanreadtv.model.shell.NavigationShell;
import com.calsazo.xfanreadtv.model.shell.PayStatusShell;
import com.calsazo.xfanreadtv.model.shell.QrCodeLoginShell;
import com.calsazo.xfanreadtv.model.shell.QrCodeWxPayShell;
import com.calsazo.xfanreadtv.model.shell.TokenInfoShell;
import com.calsazo.xfanreadtv.model.shell.UserInfoShell;
import com.calsazo.xfanreadtv.model.shell.VideoInfoShell;
import com.calsazo.xfanreadtv.model.shell.VideoPlayInfoShell;
import com.calsazo.xfanreadtv.utils.CacheUtil;
import com.calsazo.xfanreadtv.utils.CommonTools;
import com.calsazo.xfanreadtv.utils.JsonUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no fields, so each request carries everything it needs in its arguments and in the token
 * read from CacheUtil at call time. Results arrive later through the listener, not as return
 * values.
 */
public class CoreModel {

    /**
     * The caller's params map is sent as it is, with no token added.
     */
    public void getNavData(String url, Map<String, String> params, final OnDefaultResponse<List<BookInfo>> listener) {
        // With no network the method returns at once: no request is made and the listener is never
        // called, so the caller gets no callback of any kind from this method.
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<NavigationShell>() {
                    @Override
                    public NavigationShell parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body into a string, which consumes it, and maps the JSON
                        // onto NavigationShell; an exception here is thrown out of this method
                        // rather than handled in it.
                        return JsonUtil.toEntity(response.body().string(), NavigationShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows its message; the listener gets no
                        // callback, so the caller hears nothing of the failure.
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(NavigationShell bookShell, int id) {
                        // A null shell is dropped with neither a toast nor a callback.
                        if (bookShell != null) {
                            if (bookShell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(bookShell.getData(), id);
                            } else {
                                // Every non-success code ends here as a toast of the server's
                                // message, including a not-logged-in one, since this method has no
                                // separate branch for it.
                                ToastManager.INSTANCE.showToast(bookShell.getMsg());
                            }
                        }
                    }
                });

    }

    /**
     * Sends the URL with no parameters, not even the token, and passes the QrCodeLogin data to the
     * listener on success.
     */
    public void getQrCodeLogin(String url, final OnDefaultResponse<QrCodeLogin> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .build()
                .execute(new Callback<QrCodeLoginShell>() {
                    @Override
                    public QrCodeLoginShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), QrCodeLoginShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(QrCodeLoginShell qrCodeLoginShell, int id) {
                        if (qrCodeLoginShell != null) {
                            if (qrCodeLoginShell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(qrCodeLoginShell.getData(), id);
                            } else {
                                ToastManager.INSTANCE.showToast(qrCodeLoginShell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Needs a logged-in user: the cached token goes with the request, and SUCCESS_NOLOGIN_CODE is
     * reported through onUnLogin rather than as a toast.
     */
    public void getQrCodeWxPay(String url, final OnResponseWithLogin<QrCodeWxPay> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .build()
                .execute(new Callback<QrCodeWxPayShell>() {
                    @Override
                    public QrCodeWxPayShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), QrCodeWxPayShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(QrCodeWxPayShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else if (shell.getCode() == XFCommon.SUCCESS_NOLOGIN_CODE) {
                                // No toast here; the listener decides how to react to the missing
                                // login.
                                listener.onUnLogin();
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Polls for the result of a QR login. Each reply with code 2, and each transport error, starts
     * the same query again with the same transId. The chain ends only on success, on another code,
     * on a null shell, or when the network check at the top fails.
     */
    public void queryLoginStatus(final String url, final String transId, final OnDefaultResponse<TokenInfo> listener) {
        if (CommonTools.isNoNetWork()) return;
        NetworkMgr.get()
                .url(url)
                .addParams("transId", transId)
                .build()
                .execute(new Callback<TokenInfoShell>() {
                    @Override
                    public TokenInfoShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), TokenInfoShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Retries at once, with no delay and no count, so only the isNoNetWork
                        // check above stops a run of transport errors.
                        queryLoginStatus(url, transId, listener);
                    }

                    @Override
                    public void onResponse(TokenInfoShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else if (shell.getCode() == 2) {
                                // Code 2 starts another identical query, and each round trip is a
                                // new request, so the polling rate is set by how fast the server
                                // answers.
                                queryLoginStatus(url, transId, listener);
                            } else {
                                // Unlike the other methods, this appends the code to the message:
                                // a msg of "fail" with code 3 shows as "fail--3". The polling
                                // stops here and the listener is not told.
                                ToastManager.INSTANCE.showToast(shell.getMsg()+"--"+shell.getCode());
                            }
                        }
                    }
                });
    }

    /**
     * Polls an order's payment state the same way queryLoginStatus polls login: transport errors
     * and code 2 send the request again, here with the token and orderId.
     */
    public void queryPayStatus(final String url, final String orderId, final OnDefaultResponse<PayStatus> listener) {
        if (CommonTools.isNoNetWork()) return;
        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .addParams("orderId", orderId)
                .build()
                .execute(new Callback<PayStatusShell>() {
                    @Override
                    public PayStatusShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), PayStatusShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Retries with the same orderId, and because the whole request is rebuilt,
                        // the token is read again from CacheUtil on each round.
                        queryPayStatus(url, orderId, listener);
                    }

                    @Override
                    public void onResponse(PayStatusShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else if (shell.getCode() == 2) {
                                queryPayStatus(url, orderId, listener);
                            } else {
                                // Any other code stops the polling and only shows the message; the
                                // listener is not told.
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the current user's info with the cached token; a not-logged-in code goes to
     * onUnLogin, and any other failure code only shows a toast.
     */
    public void getUserInfo(String url, final OnResponseWithLogin<UserInfo> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .build()
                .execute(new Callback<UserInfoShell>() {
                    @Override
                    public UserInfoShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), UserInfoShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(UserInfoShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else if (shell.getCode() == XFCommon.SUCCESS_NOLOGIN_CODE) {
                                listener.onUnLogin();
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the token and bookId. Unlike getUserInfo it has no not-logged-in branch, so
     * SUCCESS_NOLOGIN_CODE here only shows a toast.
     */
    public void getVideoInfo(String url, String bookId, final OnDefaultResponse<VideoInfo> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .addParams("bookId", bookId)
                .build()
                .execute(new Callback<VideoInfoShell>() {
                    @Override
                    public VideoInfoShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), VideoInfoShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(VideoInfoShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the token and the item id with isVideo fixed to the string "true" for every call.
     */
    public void getVideoPlayUrl(String url, String audioVideoId, final OnDefaultResponse<VideoPlayInfo> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .addParams("audioVideoId", audioVideoId)
                .addParams("isVideo", "true")
                .build()
                .execute(new Callback<VideoPlayInfoShell>() {
                    @Override
                    public VideoPlayInfoShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), VideoPlayInfoShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(VideoPlayInfoShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the token, bookId and the isCancel string as given, with no checking of its value.
     */
    public void handleCollect(String url, String bookId, String isCancel, final OnResponseWithLogin<BaseResultShell> listener) {
        if (CommonTools.isNoNetWork()) return;

        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .addParams("bookId", bookId)
                .addParams("isCancel", isCancel)
                .build()
                .execute(new Callback<BaseResultShell>() {
                    @Override
                    public BaseResultShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), BaseResultShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(BaseResultShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                // The whole BaseResultShell is passed on, so the caller sees its
                                // code and message rather than a data payload.
                                listener.onSucceed(shell, id);
                            } else if (shell.getCode() == XFCommon.SUCCESS_NOLOGIN_CODE) {
                                listener.onUnLogin();
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the token with offset and limit as strings, exactly as given and with no range checks,
     * for example offset "20" and limit "10". The reply is parsed as the same NavigationShell that
     * getNavData uses.
     */
    public void getTokenBookData(String url, String offset, String limit, final OnResponseWithLogin<List<BookInfo>> listener) {
        if (CommonTools.isNoNetWork()) return;
        NetworkMgr.get()
                .url(url)
                .addParams("token", CacheUtil.getToken())
                .addParams("offset", offset)
                .addParams("limit", limit)
                .build()
                .execute(new Callback<NavigationShell>() {
                    @Override
                    public NavigationShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), NavigationShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(NavigationShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else if (shell.getCode() == XFCommon.SUCCESS_NOLOGIN_CODE) {
                                // A SUCCESS_NOLOGIN_CODE reply ends here with no toast, leaving
                                // the reaction to the listener.
                                listener.onUnLogin();
                            } else {
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        }
                    }
                });
    }

}
