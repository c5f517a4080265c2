/*
 * Runs one real request through the callback path every request uses. The test sets an answer for
 * the request's path, executes it, and waits until a callback has written its summary into the
 * shared outcome array. It then checks that array and the form fields recorded for the path.
 */
package com.lc.zhimiaoapp.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lc.zhimiaoapp.AppTest;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;

import java.util.Map;

/** The rules every request rests on: fields sent as a form, code 200 to onSuccess, another code to onFail with msg. */
public class BaseAsyPostTest extends AppTest {
    /**
     * Only onSuccess writes slot 0, and only onFail writes slot 1. Asserting that the other slot
     * is still null proves that exactly one callback ran.
     */
    private final String[] outcome = new String[2];

    private PostCarNum request() {
        PostCarNum post = new PostCarNum(new AsyCallBack<PostCarNum.CarNumInfo>() {
            @Override
            public void onSuccess(String toast, int type, PostCarNum.CarNumInfo info) {
                outcome[0] = "success " + type + " " + info.car_num;
            }

            @Override
            public void onFail(String toast, int type) {
                outcome[1] = "fail " + type + " " + toast;
            }
        });
        post.apikey = "key";
        post.utoken = "tok";
        post.device_id = "7";
        return post;
    }

    @Test
    public void successReachesOnSuccessWithTheParsedResultAndSendsTheFields() {
        answer("index/car_num", ok("{\"car_num\":\"3\"}"));
        // The number given to execute comes back as the callback's type argument. That is why 5
        // here and 2 in the failing case appear in the summary strings.
        request().execute(5);
        waitFor("onSuccess", () -> outcome[0] != null);
        assertEquals("success 5 3", outcome[0]);
        assertNull(outcome[1]);
        Map<String, String> fields = sent("index/car_num");
        assertEquals("key", fields.get("apikey"));
        assertEquals("tok", fields.get("utoken"));
        assertEquals("7", fields.get("device_id"));
    }

    @Test
    public void anotherCodeReachesOnFailWithTheMessage() {
        answer("index/car_num", refused("设备不存在"));
        request().execute(2);
        waitFor("onFail", () -> outcome[1] != null);
        assertEquals("fail 2 设备不存在", outcome[1]);
        assertNull(outcome[0]);
    }
}
