/*
 * Runnable that, when run, passes its captured b_2 and com.xiaomi.a.a.b_2 objects to
 * b_2.access$4400.
 */
package com.xiaomi.a.b;

final class c_2 implements Runnable {

    final b_2 b;
    final com.xiaomi.a.a.b_2 a;

    c_2(b_2 jobManager, com.xiaomi.a.a.b_2 message) {
        b = jobManager;
        a = message;
    }

    @Override
    public final void run() {
        b_2.access$4400(b, a);
    }
}
