/*
 * Checks the request rules that every screen relies on, plus two file helpers used by the update.
 * Requests go through CoreModel to the local server, with a bare AppHost and listeners that only
 * set answered, so a test can tell whether onSucceed was reached. An error answer, a stopped
 * server and a missing network each must end in a toast or in nothing, and never in the listener.
 * The file tests cover FileUtil.delete on a folder that is not empty and SignUtil.getFileMD5 on a
 * file and on a folder.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calsazo.xfanreadtv.callback.OnDefaultResponse;
import com.calsazo.xfanreadtv.model.CoreModel;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.TokenInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;
import com.calsazo.xfanreadtv.utils.FileUtil;
import com.calsazo.xfanreadtv.utils.SignUtil;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The request rules every screen rests on, and the package check of the update. */
public class RulesTest extends AppTest {

    /**
     * Set by every listener's onSucceed; it starts false in each test because JUnit makes a new
     * instance for each test method.
     */
    private boolean answered;

    @Test
    public void answersOtherThanSuccessBecomeToastsAndReachNoListener() {
        // No activity is launched; requests and their toasts run without a screen.
        host = new AppHost();
        // The server answers book 999 with an error whose message becomes the toast.
        new CoreModel().getVideoInfo(AppConstants.BOOK_DETAIL_URL, "999", new OnDefaultResponse<VideoInfo>() {
            @Override public void onSucceed(VideoInfo info, int id) {
                answered = true;
            }
        });
        awaitToast("图书不存在");
        // The login poll for T404 also fails, and its message is toasted.
        new CoreModel().queryLoginStatus(AppConstants.LOGIN_POLL_URL, "T404", new OnDefaultResponse<TokenInfo>() {
            @Override public void onSucceed(TokenInfo token, int id) {
                answered = true;
            }
        });
        awaitToast("二维码已失效--3");
        assertFalse(answered);
    }

    @Test
    public void aFailedRequestToastsItsErrorAndNoNetworkSendsNothing() {
        host = new AppHost();
        OnDefaultResponse<List<BookInfo>> listener = new OnDefaultResponse<List<BookInfo>>() {
            @Override public void onSucceed(List<BookInfo> books, int id) {
                answered = true;
            }
        };
        // With the server stopped the request fails; some toast appears, but its text is not
        // checked.
        server.stop();
        new CoreModel().getNavData(AppConstants.BOOK_LIST_URL, Collections.<String, String>emptyMap(), listener);
        await(() -> host.latestToast() != null);
        assertFalse(answered);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.start();
        // The server is running again and the app points at its URL, so any silence that follows
        // comes from the network check and not from a dead server.
        System.setProperty("network.baseUrl", server.baseUrl());
        // The last toast is kept to show that no new one appears.
        String toast = host.latestToast();
        new CoreModel().getNavData(AppConstants.BOOK_LIST_URL, Collections.<String, String>emptyMap(), listener);
        host.run(1000);
        assertFalse(answered);
        assertEquals(toast, host.latestToast());
    }

    @Test
    public void deletingAFolderRemovesItWithItsFiles() throws Exception {
        // ApkFile holds one file, so delete must empty the folder before it can remove it.
        File apk = folder.newFolder("ApkFile");
        Files.write(new File(apk, "fdxdz.apk").toPath(), new byte[]{1});
        assertTrue(FileUtil.delete(apk));
        assertFalse(apk.exists());
    }

    @Test
    public void fileMd5KeepsItsLeadingZeros() throws Exception {
        File file = folder.newFile("pkg4");
        Files.write(file.toPath(), "pkg4".getBytes(StandardCharsets.US_ASCII));
        // This digest starts with 0, so a hex conversion that dropped leading zeros would give 31
        // characters.
        assertEquals("06195960325f998841a43287bbbab6b4", SignUtil.getFileMD5(file));
        // A folder cannot be hashed and gives an empty string.
        assertEquals("", SignUtil.getFileMD5(folder.getRoot()));
    }
}
