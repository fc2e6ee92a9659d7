/*
 * Sends the platform tag and the installed version name to a fixed version-check address and
 * reports the parsed VersionInfo to an OnResponseAllCallBack. The JSON body becomes a
 * VerisonInfoShell, and the shell's code picks which listener method runs.
 */
package com.calsazo.xfanreadtv.model;

import com.cn.tv_network.NetworkMgr;
import com.cn.tv_network.callback.Callback;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.XFCommon;
import com.calsazo.xfanreadtv.callback.OnResponseAllCallBack;
import com.calsazo.xfanreadtv.lib.ToastManager;
import com.calsazo.xfanreadtv.model.bean.VersionInfo;
import com.calsazo.xfanreadtv.model.shell.VerisonInfoShell;
import com.calsazo.xfanreadtv.utils.JsonUtil;
import com.calsazo.xfanreadtv.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VersionUpdateModel {

    /**
     * Unlike CoreModel, this does not check the network first. Failures still reach the listener:
     * transport errors go to onError after the toast, and non-zero codes and a null shell go to
     * onFailed.
     */
    public void requestVersionUpdate(final OnResponseAllCallBack<VersionInfo> listener) {
        // The os parameter is always "tv", and version is the name SystemUtil reads for this app
        // from the application context.
        Map<String, String> map = new HashMap<>();
        map.put("os", "tv");
        map.put("version", SystemUtil.getAppVersionName(XApp.getAppContext()));
        NetworkMgr.get()
                .url("https://api.service.example/api/version/check")
                .params(map)
                .build()
                .execute(new Callback<VerisonInfoShell>() {
                    @Override
                    public VerisonInfoShell parseNetworkResponse(Response response, int id) throws Exception {
                        return JsonUtil.toEntity(response.body().string(), VerisonInfoShell.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastManager.INSTANCE.showToast(e.getMessage());
                        // The toast is shown first, then the listener gets the same call,
                        // exception and id to handle as it likes.
                        listener.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(VerisonInfoShell shell, int id) {
                        if (shell != null) {
                            if (shell.getCode() == XFCommon.SUCCESS_CODE) {
                                listener.onSucceed(shell.getData(), id);
                            } else {
                                // onFailed carries no details; the server's message is only shown
                                // as a toast, right after the listener returns.
                                listener.onFailed();
                                ToastManager.INSTANCE.showToast(shell.getMsg());
                            }
                        } else {
                            // A null shell also counts as a failure here, unlike CoreModel, where
                            // a null shell is dropped without a callback.
                            listener.onFailed();
                        }
                    }
                });
    }

}
