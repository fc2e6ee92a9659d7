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

import app.net.api.ApiClient;
import app.util.EventBusUtils;
import app.util.Preferences;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.ApiCallback;
import callback.ApiSingleCallback;

import common.ToastUtil;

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

  private ApiClient apiClient;
  private boolean isLoginType;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qrcode_display);
    ButterKnife.bind(this);
    apiClient = new ApiClient();

    // A missing extra defaults to true, the login flow. Only an explicit false shows the payment
    // flow.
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
    // Null data leaves the screen blank with no message. Polling starts only after a QR code was
    // returned.
    apiClient.get(AppConstants.LOGIN_QRCODE_URL, new ApiSingleCallback<QrCodeLogin>() {
      @Override public void onSuccess(QrCodeLogin data, int resultCode) {
        if (data == null) return;
        generateQrCode(data.getQrcodeContent());
        pollLoginState(data.getTransId());
      }
    });
  }

  private void pollLoginState(String transId) {
    apiClient.get(AppConstants.LOGIN_POLL_URL, transId, new ApiSingleCallback<TokenInfo>() {
      @Override public void onSuccess(TokenInfo token, int resultCode) {
        if (token != null) {
          // The token is stored before the login event is posted, so event handlers find it
          // already saved.
          Preferences.saveToken(token.getToken());
          EventBusUtils.notifyLoginSuccess();
          finish();
        }
      }
    });
  }

  private void requestPayQrCode() {
    apiClient.get(AppConstants.WXPAY_QRCODE_URL, new ApiCallback<QrCodeWxPay>() {
      @Override public void onSuccess(QrCodeWxPay data, int resultCode) {
        if (data == null) return;
        generateQrCode(data.getQrcodeContent());
        pollPayState(data.getOrderId());
      }

      // Failure is ignored, leaving the payment QR image empty.
      @Override public void onFailure() {}
    });
  }

  private void pollPayState(String orderId) {
    apiClient.post(AppConstants.PAY_POLL_URL, orderId, new ApiSingleCallback<PayStatus>() {
      @Override public void onSuccess(PayStatus payStatus, int resultCode) {
        // Any non-null status counts as paid; none of its fields are checked.
        if (payStatus == null) return;
        ToastUtil.INSTANCE.show("支付成功！");
        EventBusUtils.notifyPaySuccess();
        finish();
      }
    });
  }

  /**
   * Encodes on a background thread and sets the image on the main thread in onPostExecute. Size is
   * 350 dp converted to pixels. A null result shows a toast instead.
   */
  private void generateQrCode(final String content) {
    new AsyncTask<Void, Void, Bitmap>() {
      @Override protected Bitmap doInBackground(Void... voids) {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        return QrCodeEncoder.encode(content, DensityUtil.dpToPx(QrCodeDisplayActivity.this, 350),
          Color.BLACK, Color.WHITE, logo);
      }

      @Override protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
          if (isLoginType) {
            qrCodeLogin.setImageBitmap(bitmap);
          } else {
            qrCodePay.setImageBitmap(bitmap);
          }
        } else {
          ToastUtil.INSTANCE.show("二维码生成失败,请稍后再试！");
        }
      }
    }.execute();
  }
}
