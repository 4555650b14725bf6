/*
 * Clicks ClickableSpan links in a TextView while leaving the text unhighlighted. Down and up
 * touches are mapped through the layout to a character offset, and the touch is claimed when a
 * span covers that offset. All other actions go to LinkMovementMethod. getInstance creates one
 * shared instance on first call and returns it afterwards.
 */
package com.callevex.vedioc.common.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class NotHeightLightMovementMethod extends LinkMovementMethod {
    public static NotHeightLightMovementMethod instance;

    public static NotHeightLightMovementMethod getInstance() {
        if (instance == null) {
            instance = new NotHeightLightMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Padding is taken off and scroll added so x and y are in layout coordinates. For example,
        // a touch at x=50 with 20 px of left padding and 10 px scrolled maps to 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // An empty range at the touched offset returns the spans that cover that character. Only
        // the first one is clicked, on the up. No selection is set.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length != 0) {
            if (action == MotionEvent.ACTION_UP) links[0].onClick(widget);
            // Down is also consumed on a link, so the matching up arrives here to fire the click.
            return true;
        } else {
            // Not consuming the touch lets it reach other handlers when no link is under the
            // finger.
            return false;
        }
    }
}
