/*
 * Shows one WeChat QR code, either for login or for payment, picked by the boolean extra
 * "defaultType", which defaults to login. The code content is fetched through CoreModel and drawn
 * to a bitmap on a background task. At the same time the returned transaction or order id is
 * passed to the matching status query. A successful login stores the token and posts a login
 * event; a successful payment shows a toast and posts a pay event. Either way the screen then
 * closes.
 */
package com.calsazo.xfanreadtv.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.xfanreadtv.model.CoreModel;
import com.calsazo.xfanreadtv.utils.EventUtil;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;
import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.lib.ToastManager;

import com.cn.qrcode.QrCodeEncoder;
import com.cn.qrcode.core.DensityUtil;
import com.calsazo.xfanreadtv.AppConstants;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.model.bean.PayStatus;
import com.calsazo.xfanreadtv.model.bean.QrCodeLogin;
import com.calsazo.xfanreadtv.model.bean.QrCodeWxPay;
import com.calsazo.xfanreadtv.model.bean.TokenInfo;

public class QrCodeDisplayActivity extends BaseActivity {

  @BindView(R.id.qrCodeLogin) ImageView qrCodeLogin;
  @BindView(R.id.qrCodePay) ImageView qrCodePay;
  @BindView(R.id.qrCodeType) TextView qrCodeType;
  @BindView(R.id.tvLoginQrDes) TextView tvLoginQrDes;
  @BindView(R.id.llPayDes) LinearLayout llPayDes;

  private CoreModel apiClient;
  /**
   * Set once in onCreate; it also decides which image view gets the rendered bitmap.
   */
  private boolean isLoginType;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qrcode_display);
    ButterKnife.bind(this);
    apiClient = new CoreModel();

    // A missing extra counts as true, so the screen opens in login mode.
    isLoginType = getIntent().getBooleanExtra("defaultType", true);
    qrCodeType.setText(isLoginType ? "微信登录" : "微信支付");
    if (isLoginType) {
      qrCodeLogin.setVisibility(View.VISIBLE);
      tvLoginQrDes.setVisibility(View.VISIBLE);
      requestLoginQrCode();
    } else {
      qrCodePay.setVisibility(View.VISIBLE);
      llPayDes.setVisibility(View.VISIBLE);
      requestPayQrCode();
    }
  }

  private void requestLoginQrCode() {
    apiClient.getQrCodeLogin(AppConstants.LOGIN_QRCODE_URL, new OnDefaultResponse<QrCodeLogin>() {
      @Override public void onSucceed(QrCodeLogin data, int resultCode) {
        if (data == null) return;
        // Drawing starts on a background task while polling begins at once, so the two run in
        // parallel.
        generateQrCode(data.getQrcodeContent());
        pollLoginState(data.getTransId());
      }
    });
  }

  private void pollLoginState(String transId) {
    apiClient.queryLoginStatus(AppConstants.LOGIN_POLL_URL, transId, new OnDefaultResponse<TokenInfo>() {
      @Override public void onSucceed(TokenInfo token, int resultCode) {
        if (token != null) {
          // The token is saved before the event is posted, so a listener such as
          // MainActivity.loadUserInfo can use it.
          CacheUtil.setToken(token.getToken());
          EventUtil.postLoginFinishedEvent();
          finish();
        }
      }
    });
  }

  private void requestPayQrCode() {
    apiClient.getQrCodeWxPay(AppConstants.WXPAY_QRCODE_URL, new OnResponseWithLogin<QrCodeWxPay>() {
      @Override public void onSucceed(QrCodeWxPay data, int resultCode) {
        if (data == null) return;
        generateQrCode(data.getQrcodeContent());
        pollPayState(data.getOrderId());
      }

      // If the user is not logged in, nothing is shown and the pay code stays empty.
      @Override public void onUnLogin() {}
    });
  }

  private void pollPayState(String orderId) {
    apiClient.queryPayStatus(AppConstants.PAY_POLL_URL, orderId, new OnDefaultResponse<PayStatus>() {
      @Override public void onSucceed(PayStatus payStatus, int resultCode) {
        // Any non-null status is treated as paid.
        if (payStatus == null) return;
        ToastManager.INSTANCE.showToast("支付成功！");
        EventUtil.postPayFinishedEvent();
        finish();
      }
    });
  }

  private void generateQrCode(final String content) {
    new AsyncTask<Void, Void, Bitmap>() {
      @Override protected Bitmap doInBackground(Void... voids) {
        // The launcher icon is placed in the code's centre. The code is 350 dp square, black on
        // white, and built off the main thread.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        return QrCodeEncoder.encode(content, DensityUtil.dpToPx(QrCodeDisplayActivity.this, 350),
          Color.BLACK, Color.WHITE, logo);
      }

      @Override protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap means encoding failed, so the user gets a retry hint and no image.
        if (bitmap != null) {
          if (isLoginType) {
            qrCodeLogin.setImageBitmap(bitmap);
          } else {
            qrCodePay.setImageBitmap(bitmap);
          }
        } else {
          ToastManager.INSTANCE.showToast("二维码生成失败,请稍后再试！");
        }
      }
    }.execute();
  }
}
