/*
 * An EditText that tells its hosting Context about cut, copy and paste menu actions. If the
 * Context implements ContextMenuListener, the matching callback runs with a null argument before
 * the default handling, so it fires while the text and clipboard are unchanged. Other menu ids
 * pass straight through.
 */
package com.sina.anime.widget.topic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class Listen2PasteEditText extends AppCompatEditText {
    /**
     * Kept only for the instanceof check; a Context that does not itself implement the listener
     * gets no callbacks.
     */
    private Context context;

    public Listen2PasteEditText(Context context) {
        super(context);
        this.context = context;
    }

    public Listen2PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut: // 剪切
                if (context instanceof ContextMenuListener) {
                    ((ContextMenuListener) context).onCut(null);
                }
                break;
            case android.R.id.copy: // 复制操作
                if (context instanceof ContextMenuListener) {
                    ((ContextMenuListener) context).onCopy(null);
                }
                break;
            case android.R.id.paste: // 粘贴操作
                if (context instanceof ContextMenuListener) {
                    ((ContextMenuListener) context).onPaste(null);
                }
                break;
        }
        // Callbacks cannot cancel the action; the result always comes from the default handling.
        return super.onTextContextMenuItem(id);
    }

    public interface ContextMenuListener {

        void onCut(Object obj);

        void onCopy(Object obj);

        void onPaste(Object obj);
    }
}
