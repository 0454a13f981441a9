package com.talvebex.yyb.app.my.register;

import com.talvebex.yyb.BackendTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RegisterPresenterTest extends BackendTest {

    private final List<String> events = new ArrayList<>();

    private void waitEvents(final int n) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= n;
            }
        });
    }

    private class NormalView implements NormalRegisterContract.View {
        @Override
        public void setPresenter(NormalRegisterContract.Presenter presenter) {
        }

        @Override
        public void onRegisterSuccess() {
            events.add("registered");
        }

        @Override
        public void onRegisterFailure(String msg) {
            events.add("refused:" + msg);
        }
    }

    private class MobileView implements MobileRegisterContract.View {
        @Override
        public void setPresenter(MobileRegisterContract.Presenter presenter) {
        }

        @Override
        public void onRegisterSuccess() {
            events.add("registered");
        }

        @Override
        public void onRegisterFailure(String errorMsg) {
            events.add("refused:" + errorMsg);
        }

        @Override
        public void onCheckPhoneSuccess() {
            events.add("code sent");
        }

        @Override
        public void onCheckPhoneFailure(String errorMsg) {
            events.add("no code:" + errorMsg);
        }

        @Override
        public void onVerificationCodeSuccess() {
        }

        @Override
        public void onVerificationCodeFailure(String errorMsg) {
        }

        @Override
        public void onVerificationCodeStart() {
        }

        @Override
        public void onVerificationCodeFinish() {
        }

        @Override
        public void onVerTimer(int timer) {
        }

        @Override
        public void resetVerTimer() {
        }
    }

    @Test
    public void accountRegistersOnlyOnce() {
        NormalRegisterPresenter presenter = new NormalRegisterPresenter(new NormalView());
        String account = unique("quick");
        presenter.register(account, "secret1");
        waitEvents(1);
        presenter.register(account, "secret2");
        waitEvents(2);
        assertEquals("registered", events.get(0));
        assertEquals("refused:", events.get(1).substring(0, 8));
        assertEquals("secret1", backend.user(account, "password"));
    }

    @Test
    public void phoneRegistersWithTheSentCodeOnly() {
        MobileRegisterPresenter presenter = new MobileRegisterPresenter(new MobileView());
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        presenter.checkPhone(phone);
        waitEvents(1);
        assertEquals("code sent", events.get(0));
        String code = backend.smsCode(phone);
        assertNotNull(code);

        presenter.register(phone, "secret1", code.equals("000000") ? "111111" : "000000");
        waitEvents(2);
        assertEquals("refused:", events.get(1).substring(0, 8));
        presenter.register(phone, "secret1", code);
        waitEvents(3);
        assertEquals("registered", events.get(2));
        assertEquals("secret1", backend.user(phone, "password"));
    }
}
