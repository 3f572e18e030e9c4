/*
 * Queues dialogs by priority and shows them one at a time on the app's current activity. Callers
 * add a BaseDialog, either directly or wrapped in a DialogQueueBundle that limits where it may
 * appear, and then call show, which can be delayed through a main-looper Handler. Each show pass
 * first checks that the activity is alive and not already covered by a dialog. It then walks the
 * priorities in enum declaration order and pops and shows the first bundle whose rules accept that
 * activity. Entries can be removed by dialog identity or by activity.
 */
package com.sina.anime.control.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.app.AppManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DialogQueue {
    /**
     * 按优先级序号分组的对话框队列
     */
    private Map<Integer, ArrayDeque<DialogQueueBundle>> sDeque;
    /**
     * Created lazily on the main looper by the delayed show. Pending callbacks are cleared before
     * each new delay and whenever a show pass gets past the activity check, so at most one delayed
     * pass is scheduled.
     */
    private Handler sHandler;
    private static DialogQueue mDialogQueue = new DialogQueue();


    public DialogQueue() {
        sDeque = new HashMap<>();
    }

    private void showFromHandler(boolean checkActivity) {
        show(checkActivity);
    }

    public static DialogQueueBundle buildBundle(BaseDialog baseDialog) {
        return new DialogQueueBundle(baseDialog);
    }

    /**
     * check the activity
     *
     * @param activity
     * @param ignoreDialogOnQueue 为true时只有已加入队列的dialog会阻止显示
     */
    private boolean canShow(FragmentActivity activity, boolean ignoreDialogOnQueue) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && !fragmentList.isEmpty()) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof BaseDialog) {
                        if (fragment.isAdded()) {
                            if (!((BaseDialog) fragment).isDismissed()) {
                                if (ignoreDialogOnQueue) {
                                    if (((BaseDialog) fragment).addedDialogQueue) {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    public static DialogQueue getInstance() {
        return mDialogQueue;
    }

    public DialogQueue add(BaseDialog baseDialog) {
        add(buildBundle(baseDialog));
        return this;
    }

    public BaseDialog getDialog(String className) {
        if (sDeque.isEmpty()) {
            return null;
        }
        // Searches the priorities in enum order and each deque from head to tail, and returns the
        // first dialog whose simple class name matches; a null name matches nothing.
        for (DialogPriority p : DialogPriority.values()) {
            ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(p.ordinal());
            if (dequeue != null && !dequeue.isEmpty()) {

                for (DialogQueueBundle dialogQueueBundle : dequeue) {

                    BaseDialog baseDialog = dialogQueueBundle.getBaseDialog();
                    if (baseDialog.getClass().getSimpleName().equals(className)) {
                        return baseDialog;
                    }
                }
            }
        }

        return null;
    }



    public boolean hasDialog(String className) {
        if (sDeque.isEmpty()) {
            return false;
        }
        for (DialogPriority p : DialogPriority.values()) {
            ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(p.ordinal());
            if (dequeue != null && !dequeue.isEmpty()) {
                for (DialogQueueBundle dialogQueueBundle : dequeue) {
                    if (TextUtils.equals(className, dialogQueueBundle.getBaseDialog().getClass().getSimpleName())) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    public void removeDialog(BaseDialog baseDialog) {
        if (baseDialog == null) {
            return;
        }
        if (sDeque.isEmpty()) {
            return;
        }
        outside:
        for (DialogPriority p : DialogPriority.values()) {
            ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(p.ordinal());
            if (dequeue != null && !dequeue.isEmpty()) {
                Iterator<DialogQueueBundle> iterator = dequeue.iterator();
                while (iterator.hasNext()) {
                    DialogQueueBundle dialogQueueBundle = iterator.next();
                    // Compares by identity, and the labeled break stops at the first match, so
                    // only one queued entry for this dialog is removed.
                    if (dialogQueueBundle.getBaseDialog() == baseDialog) {
                        iterator.remove();
                        break outside;
                    }
                }
            }
        }

    }



    public DialogQueue show() {
        show(true);
        return this;
    }

    public DialogQueue add(BaseDialog baseDialog, DialogPriority priority) {
        DialogQueueBundle bundle = buildBundle(baseDialog).setPriority(priority);
        add(bundle);
        return this;
    }

    /**
     * With a positive delay, any pending pass is replaced by a new one after delayTime. With zero
     * or less, show() runs at once, and it passes true as the check flag.
     */
    public DialogQueue show(int delayTime, boolean checkActivity) {
        if (!sDeque.isEmpty()) {
            if (delayTime > 0) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
                sHandler.removeCallbacksAndMessages(null);

                sHandler.postDelayed(() -> {
                    showFromHandler(checkActivity);
                }, delayTime);
            } else {
                show();
            }
        }
        return this;
    }

    public DialogQueue add(DialogQueueBundle bundle) {
        if (bundle == null) {
            return this;
        }

        DialogPriority priority = bundle.getPriority();
        ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(priority.ordinal());
        if (dequeue == null) {
            dequeue = new ArrayDeque<>();
        }

        //如果是立即显示的dialog,那么就答应到第一个位置
        if (priority == DialogPriority.IMMEDIATE) {
            dequeue.addFirst(bundle);
        } else {
            dequeue.addLast(bundle);
        }

        sDeque.put(priority.ordinal(), dequeue);
        return this;
    }

    private DialogQueue show(boolean checkActivity) {

        if (sDeque.isEmpty()) {
            return this;
        }

        FragmentActivity activity = AppManager.getAppManager().currentActivity();

        if (!canShow(activity, checkActivity)) {
            return this;
        }

        //防止重复
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }

        outside:
        for (DialogPriority p : DialogPriority.values()) {
            ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(p.ordinal());
            if (dequeue != null && !dequeue.isEmpty()) {

                // Each entry is polled from the head and, if its rules reject the activity, put
                // back at the tail. The size does not change during this, so each entry is tried
                // once. For example, [A, B, C] with only B allowed shows B and leaves [C, A].
                for (int i = 0; i < dequeue.size(); i++) {

                    DialogQueueBundle fifo = dequeue.poll();
                    if (fifo.canShowInActivity(activity)) {

                        BaseDialog baseDialog = fifo.getBaseDialog();
                        // The shown entry was already polled, so it leaves the queue. The fragment
                        // tag is the dialog's simple class name, and only one dialog is shown per
                        // pass.
                        baseDialog.show(activity.getSupportFragmentManager(), baseDialog.getClass().getSimpleName());
                        break outside;
                    } else {
                        dequeue.offerLast(fifo);
                    }
                }
            }
        }

        return this;
    }

    /**
     * Purges every bundle whose include-activity list names this activity; bundles without an
     * include list stay queued.
     */
    public void removeDialog(FragmentActivity fragmentActivity) {
        if (sDeque.isEmpty()) {
            return;
        }
        for (DialogPriority p : DialogPriority.values()) {
            ArrayDeque<DialogQueueBundle> dequeue = sDeque.get(p.ordinal());
            if (dequeue != null && !dequeue.isEmpty()) {

                Iterator<DialogQueueBundle> iterator = dequeue.iterator();
                while (iterator.hasNext()) {
                    DialogQueueBundle fifo = iterator.next();
                    if (fifo.isInIncludeActivityList(fragmentActivity)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
