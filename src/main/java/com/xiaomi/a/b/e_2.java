/*
 * Task whose a() returns "100888". When run, it hands a new f wrapping this task to a.a.execute,
 * but only when a.f() is above zero.
 */
package com.xiaomi.a.b;

import com.xiaomi.push.k;

final class e_2 extends k.a_2 {

    final b_2 a;

    e_2(b_2 jobManager) {
        a = jobManager;
    }

    @Override
    public final String a() {
        return "100888";
    }

    @Override
    public final void run() {
        if (a.f() > 0) {
            a.a.execute(new f(this));
        }
    }
}
