/*
 * Goes through the QR code screens as a phone user would. Each test opens QrCodeDisplayActivity,
 * decodes the code it shows with zxing, and acts on the decoded URL against the local server. The
 * login tests call the confirm link themselves, then check the saved token, the user screen's
 * status and what MainActivity shows on return. The pay test takes the order id out of the pay
 * code and marks that order paid on the server, after which the screen closes by itself.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.QrCodeDisplayActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.utils.CacheUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * NATIVE mode has Robolectric draw real pixels, so getPixels returns the drawn code and zxing can
 * decode it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends AppTest {

    /** Reads the QR code on screen, as the phone's camera would. */
    private String scan(int imageId) throws Exception {
        // The image gets its bitmap only once the code is made, so the test waits for a
        // BitmapDrawable before reading it.
        await(() -> ((ImageView) view(imageId)).getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(imageId)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel row by row (stride = width) into an ARGB array, which
        // RGBLuminanceSource turns into luminance.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells zxing the image holds only the code, with no skew or scene around it;
        // when no code is found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void confirmedLoginSavesTheTokenAnnouncesItAndCloses() throws Exception {
        launch(MainActivity.class);
        // Left then center opens the user screen from the header icon; there the login button
        // opens the login code.
        host.key("left");
        host.key("center");
        awaitTop(UserInfoActivity.class);
        view(R.id.tvLoginStatus).requestFocus();
        host.key("center");
        awaitTop(QrCodeDisplayActivity.class);
        String content = scan(R.id.qrCodeLogin);
        // The code holds the server's confirm URL with a transId; nothing is confirmed until that
        // URL is called.
        assertTrue(content.startsWith(server.baseUrl() + "/stub/login/confirm?transId="));
        // After 1500 ms with no confirmation the code screen is still open.
        host.run(1500);
        assertTrue("waits for the phone", host.top() instanceof QrCodeDisplayActivity);

        // Calling the path part of the decoded URL stands for the phone's confirm; the screen then
        // returns to UserInfoActivity with a token saved.
        api(content.substring(server.baseUrl().length()));
        awaitTop(UserInfoActivity.class);
        assertFalse(CacheUtil.getToken().isEmpty());
        await(() -> "状态：已登录".equals(text(R.id.tvLoginStatusDes)));
        host.key("back");
        awaitTop(MainActivity.class);
        await(() -> view(R.id.ivUserIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginBegunFromTheHistoryLinkReloadsTheHistoryTab() throws Exception {
        launch(MainActivity.class);
        ((MainActivity) host.top()).focusTab(4);
        await(() -> view(R.id.rlDes) != null && view(R.id.rlDes).getVisibility() == View.VISIBLE);
        host.key("down");
        host.key("center");
        awaitTop(UserInfoActivity.class);
        view(R.id.tvLoginStatus).requestFocus();
        host.key("center");
        awaitTop(QrCodeDisplayActivity.class);
        api(scan(R.id.qrCodeLogin).substring(server.baseUrl().length()));
        awaitTop(UserInfoActivity.class);
        await(() -> "状态：已登录".equals(text(R.id.tvLoginStatusDes)));
        host.key("back");
        awaitTop(MainActivity.class);
        // On return, the history tab is loaded again as logged in and shows the empty-history
        // text.
        await(() -> "您还没有观看过任何书籍，赶紧去观看您喜爱的书籍吧！".equals(text(R.id.tvDataDes)));
    }

    @Test
    public void payScreenWaitsWhileUnpaidAndClosesOncePaid() throws Exception {
        login(1);
        launch(UserInfoActivity.class);
        // With defaultType false, the screen shows the pay code instead of the login code.
        host.top().startActivity(new Intent(host.top(), QrCodeDisplayActivity.class).putExtra("defaultType", false));
        awaitTop(QrCodeDisplayActivity.class);
        assertEquals("微信支付", text(R.id.qrCodeType));
        String content = scan(R.id.qrCodePay);
        // The id is everything after orderId=, so it must be the last query parameter; for
        // example, ...?orderId=42 gives 42.
        String orderId = content.substring(content.indexOf("orderId=") + "orderId=".length());
        // After 2500 ms with no payment the pay screen is still open.
        host.run(2500);
        assertTrue("unpaid", host.top() instanceof QrCodeDisplayActivity);

        // Once the server reports the order paid, the screen toasts, closes, and the user screen
        // shows the membership.
        server.markPaid(orderId);
        awaitToast("支付成功！");
        awaitTop(UserInfoActivity.class);
        await(() -> "已开通会员".equals(text(R.id.tvVipDes)));
    }
}
