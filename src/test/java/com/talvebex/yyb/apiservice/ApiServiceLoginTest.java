/*
 * Checks the login request of ApiService against the backend. A recording callback appends each of
 * its four hooks to a list, so the tests can assert both the outcome and the order: start, then
 * success or failure, then finish.
 */
package com.talvebex.yyb.apiservice;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.entity.response.LoginResponseData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class ApiServiceLoginTest extends BackendTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    private ResponseCallback recorder() {
        return new ResponseCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess(String response) {
                calls.add("success:" + response);
            }

            @Override
            protected void onFailure(String msg) {
                calls.add("failure:" + msg);
            }

            @Override
            protected void onFinish() {
                calls.add("finish");
            }
        };
    }

    private void waitFinish() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("finish");
            }
        });
    }

    @Test
    public void registeredAccountLogsInAndWrongPasswordIsRefused() {
        ApiService.getInstance().login("seller01", "123456", recorder());
        waitFinish();
        assertEquals("start", calls.get(0));
        // The recorded entry is the raw response behind the prefix; stripping the prefix leaves
        // the JSON that is read as login data.
        LoginResponseData data = JSON.parseObject(calls.get(1).substring("success:".length()), LoginResponseData.class);
        assertEquals(backend.user("seller01", "id"), data.getUser_id());
        assertEquals("finish", calls.get(2));

        // Cleared because waitFinish looks for any "finish" entry and would otherwise return at
        // once on the first login's entry.
        calls.clear();
        ApiService.getInstance().login("seller01", "wrong-pass", recorder());
        waitFinish();
        assertEquals("failure:账号或密码错误", calls.get(1));
    }

    @Test
    public void unreachableBackendIsAFailure() {
        // Port 1 on the local host normally has no listener, so the login cannot connect; the
        // finally block points the property back at the backend so later tests reach it.
        System.setProperty("okgo.redirect", "http://127.0.0.1:1");
        try {
            ApiService.getInstance().login("seller01", "123456", recorder());
            waitFinish();
        } finally {
            System.setProperty("okgo.redirect", backend.url());
        }
        assertEquals("failure:网络连接失败", calls.get(1));
    }
}
