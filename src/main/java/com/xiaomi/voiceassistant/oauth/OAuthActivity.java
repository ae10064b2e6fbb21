/*
 * Hands s.e a Runnable that builds an e_2 request, reads the result of the returned future, passes
 * it to g0.c().h, then notifies the object from g0.c().d() and finishes.
 */
package com.xiaomi.voiceassistant.oauth;

import android.accounts.OperationCanceledException;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xiaomi.account.openauth.XMAuthericationException;

import e.o.c.c.c_2;
import e.o.c.c.d_2;
import e.o.c.c.e_2;
import e.o.e.u0.a;
import e.o.o.a.d.s;
import e.o.p.g0;

import java.io.IOException;

import miuix.appcompat.app.AppCompatActivity;

public class OAuthActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s.e(new Runnable() {
            @Override
            public void run() {
                e_2 request = new e_2();
                request.c(Long.parseLong("000000000000000000"));
                request.f("https://ai.example");
                request.g(true);
                request.d(a.c(OAuthActivity.this));
                request.h(e.o.e.i0.g.a.g(a.c(OAuthActivity.this)));
                request.e(1);

                c_2<d_2> future = request.i(OAuthActivity.this);
                // If getResult throws one of the caught exceptions, h is never called, yet
                // notification and finish still run, so a waiting thread wakes with no new result.
                try {
                    g0.c().h(future.getResult());
                } catch (OperationCanceledException | IOException | XMAuthericationException e) {
                    e.printStackTrace();
                }
                // 唤醒等待授权结果的线程
                synchronized (g0.c().d()) {
                    g0.c().d().notify();
                }
                finish();
            }
        }, 100);
    }
}
