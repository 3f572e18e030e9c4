/*
 * A link movement method adding onTouchLink, which ExpandTextView's onTouchEvent calls when one is
 * set.
 */
package com.tortetor.common.view.expandview;

import android.text.method.LinkMovementMethod;

public class ExpandLinkMovement extends LinkMovementMethod {

    public boolean onTouchLink() {
        throw null;
    }
}
