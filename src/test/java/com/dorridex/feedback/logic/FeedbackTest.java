/*
 * Runs the feedback screen under Robolectric against a real ComplaintServer on a free port and
 * points RequestManager at it through the system property. One test checks that a full send
 * reaches the server with the right fields and closes the screen. One makes the server refuse the
 * complaint by blanking the app id. One checks that the three input checks stop a send before
 * anything goes out.
 */
package com.dorridex.feedback.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dorridex.safemonitor.R;
import com.dorridex.safemonitor.TestSupport;

import complaintserver.ComplaintServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ComplaintServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStore();
        // Port 0 lets the server choose a free port, which port() then reports.
        server = new ComplaintServer(0);
        // Set before any request, because RequestManager reads the property at send time.
        System.setProperty("complaint.server.url", "http://127.0.0.1:" + server.port() + "/complaint");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests fall back to the default address.
        System.clearProperty("complaint.server.url");
    }

    private AdviceActivity openFeedback() {
        return TestSupport.openFromSettings(R.id.feedback);
    }

    private static void send(AdviceActivity advice, String content, String phone) {
        ((EditText) advice.findViewById(R.id.contant)).setText(content);
        ((EditText) advice.findViewById(R.id.contactway)).setText(phone);
        // The click runs the input checks and starts the send; the reply comes back on another
        // thread, so tests wait for the toast.
        advice.findViewById(R.id.send_feedback).performClick();
    }

    @Test
    public void feedbackIsPostedAndAccepted() throws Exception {
        AdviceActivity advice = openFeedback();
        send(advice, "拦截很准，谢谢", "13800138000");

        // waitFor polls until the success toast appears, since the request runs on TaskExecutor.
        TestSupport.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(advice.isFinishing());
        assertEquals(1, server.complaints().size());
        assertEquals("拦截很准，谢谢", server.complaints().get(0).getString("complaintContent"));
        assertEquals("10001", server.complaints().get(0).getString("appId"));
        assertEquals("13800138000", server.complaints().get(0).getString("account"));
    }

    @Test
    public void refusedFeedbackSaysSoAndStays() throws Exception {
        AdviceActivity advice = openFeedback();
        // An empty app id makes the server refuse the complaint, so nothing is stored and the
        // screen stays open.
        ComplaintConfig.getInstance(advice).setAppId("");
        send(advice, "建议", "13800138000");

        TestSupport.waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(advice.isFinishing());
        assertTrue(server.complaints().isEmpty());
    }

    @Test
    public void inputChecksStopTheSend() throws Exception {
        AdviceActivity advice = openFeedback();
        // Content made only of spaces counts as empty.
        send(advice, "  ", "13800138000");
        assertEquals("请填写您的宝贵意见!", ShadowToast.getTextOfLatestToast());
        // 12345 is not an 11-digit mobile number, so the contact check fails.
        send(advice, "建议", "12345");
        assertEquals("请填写您的联系方式!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) advice.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable sees null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(advice, "建议", "13800138000");
        assertEquals("暂时没有网络,请检查您的网络!", ShadowToast.getTextOfLatestToast());

        // Gives any request that might have started time to reach the server before the test
        // checks that none did.
        Thread.sleep(300);
        assertTrue(server.complaints().isEmpty());
        assertFalse(advice.isFinishing());
    }
}
