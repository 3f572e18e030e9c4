/*
 * Wraps one queued BaseDialog with its priority and optional screen rules: an activity whitelist,
 * an activity blacklist and a fragment whitelist, each matched by simple class name. Setters fill
 * these as a chain. DialogQueue calls canShowInActivity during a show pass and
 * isInIncludeActivityList when purging entries for an activity.
 */
package com.sina.anime.control.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.base.BaseFragment;

import java.util.Arrays;
import java.util.List;

public class DialogQueueBundle {
    private BaseDialog baseDialog;
    private DialogPriority priority = DialogPriority.NORMAL;

    /**
     * 只能出现的界面
     */
    private List<String> includeActivityClassName;

    private List<String> includeFragmentClassName;

    /**
     * 不能出现的界面
     */
    private List<String> excludeActivityClassName;

    public DialogQueueBundle(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
        // Marking the dialog lets DialogQueue.canShow tell queued dialogs apart from other dialogs
        // already on screen.
        baseDialog.addedDialogQueue = true;
    }

    public boolean canShowInActivity(FragmentActivity activity) {
        // All three rules must pass. An unset list places no limit, so a bundle with no rules can
        // show in any activity.
        return this.isIncludeActivity(activity) && !this.isExcludeActivity(activity) && this.isIncludeFragment(activity);
    }

    public BaseDialog getBaseDialog() {
        return baseDialog;
    }

    public DialogPriority getPriority() {
        return priority;
    }

    protected boolean isExcludeActivity(FragmentActivity activity) {
        if (excludeActivityClassName == null) {
            return false;
        }
        return excludeActivityClassName.contains(activity.getClass().getSimpleName());
    }

    /**
     * Unlike isIncludeActivity, an unset list gives false here, so purging entries for an activity
     * never drops unrestricted bundles.
     */
    protected boolean isInIncludeActivityList(FragmentActivity activity) {
        if (includeActivityClassName != null) {
            return includeActivityClassName.contains(activity.getClass().getSimpleName());
        }
        return false;
    }

    protected boolean isIncludeActivity(FragmentActivity activity) {
        if (includeActivityClassName == null) {
            return true;
        }
        return includeActivityClassName.contains(activity.getClass().getSimpleName());
    }


    /**
     * Needs a started BaseFragment among the activity's top-level fragments whose name is listed.
     * Failing that, it accepts a started, listed BaseFragment one level down inside a started
     * top-level BaseFragment. Deeper nesting is not searched, and an activity with no fragments
     * gives false.
     */
    protected boolean isIncludeFragment(FragmentActivity activity) {
        if (includeFragmentClassName == null) {
            return true;
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {

            for (Fragment fragment : fragments) {

                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isPageStarted()) {
                    if (includeFragmentClassName.contains(fragment.getClass().getSimpleName())) {
                        return true;
                    } else {
                        List<Fragment> tmp = fragment.getChildFragmentManager().getFragments();
                        if (tmp != null && !tmp.isEmpty()) {
                            for (Fragment t : tmp) {
                                //子fragment的优先级
                                if (t instanceof BaseFragment
                                        && includeFragmentClassName.contains(t.getClass().getSimpleName())
                                        && ((BaseFragment) t).isPageStarted()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null or empty arguments leave any earlier list in place rather than clearing it; the stored
     * list is the fixed-size view from Arrays.asList.
     */
    public DialogQueueBundle setExcludeActivity(String... excludeActivityName) {
        if (excludeActivityName != null && excludeActivityName.length > 0) {
            excludeActivityClassName = Arrays.asList(excludeActivityName);
        }
        return this;
    }

    public DialogQueueBundle setIncludeActivity(String... activityNames) {
        if (activityNames != null && activityNames.length > 0) {
            includeActivityClassName = Arrays.asList(activityNames);
        }
        return this;
    }

    public DialogQueueBundle setIncludeFragment(String... fragmentClassname) {
        if (fragmentClassname != null && fragmentClassname.length > 0) {
            includeFragmentClassName = Arrays.asList(fragmentClassname);
        }
        return this;
    }

    public DialogQueueBundle setPriority(DialogPriority priority) {
        this.priority = priority;
        return this;
    }
}
