/*
 * Runnable that, when run, passes its captured b_2 and com.xiaomi.a.a.c_2 objects to
 * b_2.access$4900.
 */
package com.xiaomi.a.b;

final class d_2 implements Runnable {

    final b_2 b;
    final com.xiaomi.a.a.c_2 a;

    d_2(b_2 jobManager, com.xiaomi.a.a.c_2 command) {
        b = jobManager;
        a = command;
    }

    @Override
    public final void run() {
        b_2.access$4900(b, a);
    }
}
