/*
 * Sample calls showing the request styles the NetworkMgr builders offer: form posts, GETs with a
 * parameter map, a JSON string body, single and multi-file uploads, a bitmap fetch with its own
 * timeouts, and a file download. Each method builds its request and hands it to execute with a
 * callback, so results arrive later through that callback rather than as return values. Most share
 * ResponseCallback; postWithCallback lets the caller supply one, and the bitmap and download
 * samples use inline callbacks. The methods share no state, so they can be called in any order.
 */
package app.net.api;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import app.callback.ResponseCallback;

import com.cn.tv_network.NetworkMgr;
import com.cn.tv_network.builder.GetBuilder;
import com.cn.tv_network.builder.PostFormBuilder;
import com.cn.tv_network.callback.BitmapCallback;
import com.cn.tv_network.callback.FileCallBack;
import com.cn.tv_network.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class HttpDemoPage extends BaseApi {

    /**
     * @describe post请求提交多个参数
     */
    public void postWithParams() {
        // These entries go into the request through params(Map), as form fields of the POST.
        Map<String, String> params = new HashMap<>();
        params.put("name", "wxm");
        ((PostFormBuilder) NetworkMgr.post()
                .url(""))
                .params(params)
                .build()
                .execute(new ResponseCallback());

    }
    public void getWithParams() {
        // Same parameter map as postWithParams, but handed to the GET builder instead of the
        // form-post builder.
        Map<String, String> params = new HashMap<>();
        params.put("name", "wxm");
        ((GetBuilder) NetworkMgr.get()
                .url(""))
                .params(params)
                .build()
                .execute(new ResponseCallback());

    }

    /**
     * @describe post请求添加回调函数
     */
    public void postWithCallback(StringCallback callback) {
        // The caller's StringCallback receives the result, so this is the variant to use when the
        // response must reach code outside this class.
        NetworkMgr.post()
                .url("")
                .addParams("", "")
                .addParams("", "")
                .build()
                .execute(callback);
    }

    /**
     * @describe Json提交请求数据
     */
    public void postJsonString() {
        // The body is the raw content string sent with a JSON media type, not encoded as form
        // fields.
        NetworkMgr.postString()
                .url("")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * @describe 上传图片文件
     */
    public void uploadPngFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "messenger_01.png");
        // When the file is missing, the method returns before building a request, so no callback
        // ever fires.
        if (!file.exists()) {
            return;
        }
        NetworkMgr.postFile()
                .url("")
                .file(file)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * @describe 获取图片
     */
    public void getBitmap() {
        Map<String, String> params = new HashMap<>();
        params.put("name", "hh");
        // The request is labelled with this object through tag(this), and connect, read and write
        // timeouts of 20000 ms (20 seconds each) are set on the built call after build().
        NetworkMgr.get()
                .url("")
                .tag(this)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new BitmapCallback() {

                    // Errors are dropped here; only a successful bitmap load produces the log
                    // line.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Bitmap response, int i) {
                        Log.e("TAG", "onResponse：complete");
                    }
                });

    }


    /**
     * @describe 添加请求头部
     */
    public void uploadWithHeaders(View view) {
        File file = new File(Environment.getExternalStorageDirectory(), "messenger_01.png");
        // Same existence guard as uploadPngFile: no file, no request and no callback.
        if (!file.exists()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", "王小明");
        params.put("password", "123");

        // These headers travel with the form fields and the "mFile" file part in a single
        // multipart POST.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");

        ((PostFormBuilder) ((PostFormBuilder) NetworkMgr.post().
                addFile("mFile", "messenger_01.png", file).url("user!uploadFile"))
                .params(params)).headers(headers)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * @describe 一次提交多个文件
     */
    public void uploadTwoFiles(View view) {
        File file = new File(Environment.getExternalStorageDirectory(), "messenger_01.png");
        File file2 = new File(Environment.getExternalStorageDirectory(), "test1#.txt");
        // Both files must exist; if either is missing, nothing is sent.
        if (!file.exists() || !file2.exists()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", "王小明");
        params.put("password", "123");

        ((PostFormBuilder) NetworkMgr.post()
                .addFile("mFile", "messenger_01.png", file)
                .addFile("mFile", "test1.txt", file2)
                .url("user!uploadFile"))
                .params(params)
                .build()
                .execute(new ResponseCallback());
    }

    /**
     * @describe 下载文件
     */
    public void downloadFile(View view) {
        // FileCallBack writes the body into the external storage root under the name given in its
        // constructor, not the name taken from the URL; the progress, start, error and success
        // hooks are left empty.
        NetworkMgr.get()
                .url("https://downloads.example/okhttp-utils/okhttputils-2_4_1.jar?raw=true")
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "gson-2.2.1.jar") {
                    @Override
                    public void inProgress(float progress, long total, int id) {

                    }

                    @Override
                    public void onBefore(Request request, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(File file, int id) {

                    }
                });
    }

    public void onEmptyClick(View view) {
    }
}
