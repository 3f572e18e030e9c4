// Stand-in for free_reflection (me.weishu.reflection.Reflection), not on Maven Central. On a device it
// lifts Android's hidden-API limits for the app; the JVM has no such limits, so there is nothing to
// lift and unseal reports success (0).
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    public static int unseal(Context context) {
        return 0;
    }
}
