// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.AssemblyRecyclerItem), which is not on
// Maven Central. Written from the app's callers: one list row, made from a layout or a ready view;
// the adapter calls onFindViews and onConfigViews once when it makes the row, setData on each bind.
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AssemblyRecyclerItem<DATA> extends RecyclerView.ViewHolder {
    private DATA data;

    public AssemblyRecyclerItem(int itemLayoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    public AssemblyRecyclerItem(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public DATA getData() {
        return data;
    }

    public void setData(int position, DATA data) {
        this.data = data;
        onSetData(position, data);
    }

    protected void onFindViews() {
    }

    protected void onConfigViews(Context context) {
    }

    protected abstract void onSetData(int position, DATA data);
}
