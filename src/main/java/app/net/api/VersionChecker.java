/*
 * Asks the server about the app version and reports the result through a ValueCallback.
 * checkVersion sends a GET carrying os=tv and the installed version name; parseVersionResponse
 * turns the raw body into a VersionResponse, and onResponse then maps code 0 to onSuccess with the
 * payload, and any other code to onFailure plus a toast of the server's message. Transport errors
 * show the exception message as a toast and are passed on to the caller's onError.
 */
package app.net.api;

import app.callback.ValueCallback;
import app.common.ToastUtil;
import app.net.model.VersionResponse;

import app.util.AppInfoUtils;
import app.util.JsonUtils;

import com.cn.tv_network.NetworkMgr;
import com.cn.tv_network.builder.GetBuilder;
import com.cn.tv_network.callback.Callback;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.model.bean.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VersionChecker {

    public void checkVersion(final ValueCallback<VersionInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("os", "tv");
        // The version name comes from the running app instance, so the query describes the build
        // that is actually installed.
        params.put("version", AppInfoUtils.getVersionName(XApp.getInstance()));
        ((GetBuilder)NetworkMgr.get()
                .url("https://api.tvapp.example/api/version/check")
        )
                .params(params)
                .build()
                .execute(new Callback<VersionResponse>() {
                    @Override
                    public VersionResponse parseNetworkResponse(Response response, int id) throws Exception {
                        return parseVersionResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast comes first and the error is then forwarded unchanged, so
                        // callers see the same call, exception and id.
                        ToastUtil.INSTANCE.show(e.getMessage() );
                        callback.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(VersionResponse versionResponse, int id) {
                        // A null response, like a non-zero code, calls onFailure.
                        if (versionResponse != null) {
                            if (versionResponse.getCode() == 0) {
                                // Only code 0 counts as success; the id from the network layer is
                                // passed through with the data.
                                callback.onSuccess(versionResponse.getData(), id);
                            } else {
                                callback.onFailure();
                                // code 非法返回,用于显示tip
                                ToastUtil.INSTANCE.show(versionResponse.getMsg());
                            }
                        } else {
                            callback.onFailure();
                        }
                    }

                });

    }

    private VersionResponse parseVersionResponse(Response response, int id) throws Exception {
        // The body is read once as a string; JsonUtils.fromJson turns any parse failure into null,
        // so malformed JSON reaches onResponse as null and ends in onFailure, not onError.
        return JsonUtils.fromJson(response.body().string(), VersionResponse.class);
    }
}
