// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime.ThrowableExtension),
// which has no artifact: the Java 7 Throwable calls it stood in for exist on the JVM.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
