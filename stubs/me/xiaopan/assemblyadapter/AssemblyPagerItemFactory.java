// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.AssemblyPagerItemFactory), which is not
// on Maven Central. Written from the app's callers: says which data it shows (isTarget) and makes the
// page view for it.
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AssemblyPagerItemFactory<DATA> {

    public abstract boolean isTarget(Object data);

    public abstract View createView(Context context, ViewGroup container, int position, DATA data);
}
