/*
 * Robolectric tests that go from ApiUrls calls to a local backend started for each test and back.
 * They also check that DataManager and ConfigManager store and read the parsed results. Each
 * request runs through await, which idles the main looper until the listener has an answer and
 * then returns its data field. setUp must point ApiUrls.baseUrl at the server before any request
 * is sent.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config2.ApiUrls;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.model.AppConfig;
import com.selrivia.woaiphonics.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/** Issue 2: ApiUrls → HttpManager → backend stand-in, joined with DataManager and ConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // This has to be set before any call, because every ApiUrls request is built from this
        // static base URL.
        ApiUrls.baseUrl = server.baseUrl();
        // Initialises the data store before the tests save or read a user.
        DataManager.getInstance().init();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own.
        server.stop();
    }

    /** Runs the main looper until the callback has answered; returns the answer's "data". */
    private static Object await(java.util.function.Consumer<OnHttpResponseListener> call) throws InterruptedException {
        // A one-element array so the lambda can write the answer that the loop below reads.
        JSONObject[] answer = new JSONObject[1];
        call.accept((code, result, e) -> answer[0] = JSON.parseObject(result));
        // The listener is only called while the main looper runs, so the loop idles it. It gives
        // up after 500 rounds of 10 ms, about 5 seconds, and then the not-null assert fails.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer[0]);
        // Any status other than 200 fails the test here, before its data is used.
        assertEquals(200, answer[0].getIntValue("status"));
        return answer[0].get("data");
    }

    @Test
    public void loginWithDeviceId_savesUser_andUsersInfoReadsItBack() throws Exception {
        // An empty token with a device id logs in by device; a new device user comes back with
        // status INVALID.
        User user = JSON.parseObject((JSONObject) await(cb -> ApiUrls.loginWithToken("", "device-42", 0, cb)), User.class);
        assertTrue(user.isCorrect());
        assertEquals("INVALID", user.getMemberStatus());
        DataManager.getInstance().saveUser(user);
        assertEquals(user.getOpenId(), DataManager.getInstance().getUser().getOpenId());

        // users/info is asked with the saved user's openId: an unknown or missing one answers null.
        Object info = await(cb -> ApiUrls.getUserInfo(0, cb));
        assertNotNull(info);
        User back = JSON.parseObject((JSONObject) info, User.class);
        assertEquals(user.getOpenId(), back.getOpenId());
        assertEquals(user.getMemberId(), back.getMemberId());
    }

    @Test
    public void popupFlag_followsAppSwitch() throws Exception {
        // The sequence 1, 0, 1 checks both the off-to-on and the on-to-off change.
        for (int value : new int[] {1, 0, 1}) {
            server.setAppSwitch(value);
            AppConfig config = JSON.parseObject((JSONObject) await(cb -> ApiUrls.requestFunctionSwitch("funtionswitch", 0, cb)), AppConfig.class);
            ConfigManager.getInstance().setConfig(config);
            assertEquals(value == 1, ConfigManager.getInstance().isPopupEnabled());
            // With the cached config cleared, isPopupEnabled has to read the stored copy, so the
            // assert below tests what was saved.
            ConfigManager.getInstance().config = null; // read back from the stored JSON
            assertEquals(value == 1, ConfigManager.getInstance().isPopupEnabled());
        }
    }
}
