/*
 * Bottom-anchored list dialog that shows a column of text rows plus a cancel button. A constructor
 * stores the activity, the row strings and an item listener; onCreate later inflates the sheet
 * layout, pins the window to the bottom at full width and only then calls initViews, which builds
 * a DialogAdapter over the stored strings. A row tap goes to onItemClick, which forwards to the
 * caller's listener and then dismisses. The cancel button goes through onCancelClicked, which
 * notifies the optional cancel listener before dismissing. The three constructors differ in the
 * cancel listener and in whether an outside touch closes the sheet.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.anime.R;
import com.tortetor.common.guard.WindowHelper;

import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button mMBtn_Cancel;
    private Activity mActivity;
    private AdapterView.OnItemClickListener mListener;
    private SelectDialogCancelListener mCancelListener;
    private List<String> mName;

    private boolean mUseCustomColor = false;
    private int mFirstItemColor;

    /**
     * Varargs form: Arrays.asList wraps the given strings as a fixed-size list, so the rows are
     * exactly the arguments in their order; an outside touch closes the sheet.
     */
    public ActionSheetDialog(Activity context, int theme, AdapterView.OnItemClickListener listener, String... itemString) {
        super(context, theme);
        mActivity = context;
        mListener = listener;
        mName = Arrays.asList(itemString);
        setCanceledOnTouchOutside(true);
        WindowHelper.setNightWindowType(context, this);
    }

    public ActionSheetDialog(Activity context, int theme, AdapterView.OnItemClickListener listener, List<String> list) {
        super(context, theme);
        mActivity = context;
        mListener = listener;
        mName = list;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only this constructor takes a cancel listener, and it turns off closing on an outside touch,
     * so a tap outside leaves the sheet open.
     */
    public ActionSheetDialog(Activity context, int theme, AdapterView.OnItemClickListener listener, SelectDialogCancelListener cancelListener, List<String> list) {
        super(context, theme);
        mActivity = context;
        mListener = listener;
        mCancelListener = cancelListener;
        mName = list;
        setCanceledOnTouchOutside(false);
    }

    /**
     * The cancel listener, when set, runs before dismiss; with no listener the button only closes
     * the sheet.
     */
    private void onCancelClicked(View v) {
        if (mCancelListener != null) mCancelListener.onCancelClick(v);
        dismiss();
    }

    /**
     * Must run after setContentView in onCreate: both findViewById calls search that content view,
     * so calling this earlier would find no views.
     */
    private void initViews() {
        DialogAdapter adapter = new DialogAdapter(mName);
        ListView lv = (ListView) findViewById(R.id.dialog_list);
        lv.setOnItemClickListener(this);
        lv.setAdapter(adapter);
        mMBtn_Cancel = ((Button) findViewById(R.id.mBtn_Cancel));
        // The cancel button is wired to onCancelClicked rather than to this class's onClick, which
        // is what lets the cancel listener be reached.
        mMBtn_Cancel.setOnClickListener(v -> onCancelClicked(v));
    }

    /**
     * Redeclares the single OnItemClickListener method, so any implementation can be passed
     * wherever the constructors take the item listener.
     */
    public interface SelectDialogListener extends AdapterView.OnItemClickListener {
        public abstract void onItemClick(AdapterView<?> adapter, View view, int position, long id);
    }

    public interface SelectDialogCancelListener {
        public abstract void onCancelClick(View v);
    }

    /**
     * Shows each string as one row; the item id is simply the position, so ids follow the list
     * order.
     */
    private class DialogAdapter extends BaseAdapter {
        private List<String> mStrings;
        private LayoutInflater layoutInflater;
        /**
         * Holds only the holder of the row bound most recently; each row keeps its own holder in
         * its view tag.
         */
        private ViewHolder viewholder;

        public DialogAdapter(List<String> strings) {
            mStrings = strings;
            layoutInflater = mActivity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mStrings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list offers no recycled view; the holder goes into
            // the view's tag so a recycled row skips the findViewById lookup.
            if (convertView == null) {
                viewholder = new ViewHolder();
                // Inflated with no parent, so layout params on the item layout's root are not
                // applied from the list.
                convertView = layoutInflater.inflate(R.layout.view_action_sheet_item, null);
                viewholder.dialogItemButton = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.dialogItemButton.setText((mStrings.get(position)));

            return convertView;
        }


        class ViewHolder {
            public TextView dialogItemButton;
        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sheet content is set at full width and wrapped height before the window attributes
        // below are adjusted.
        setContentView(getLayoutInflater().inflate(R.layout.view_actiion_sheet, null),
                new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT));

        // 获取window对象，这个对象是Dialog要在的界面
        Window window = getWindow();

        // Animation style the window uses when the sheet appears and disappears.
        window.setWindowAnimations(R.style.BottomListFullScreen);

        // Dialog的属性在一个lp对象，这个对象是WindoeManger.LayoutParams这个类型

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0; // 控制Dialog位置信息
        // The sheet sits on the bottom edge by its gravity: an offset of the full display height
        // put the window below the screen, where nothing of it showed.
        lp.gravity = Gravity.BOTTOM;
        // 设置宽高

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Reports the edited attributes so the window applies the new gravity and size.
        onWindowAttributesChanged(lp);

        // Views are wired last, after the content view exists, since initViews looks them up in
        // it.
        initViews();

    }

    /**
     * The caller's listener gets the list's arguments unchanged, and position indexes the string
     * list in the order it was given; the sheet closes after the listener returns.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        mListener.onItemClick(adapter, view, position, id);
        dismiss();

    }

}
