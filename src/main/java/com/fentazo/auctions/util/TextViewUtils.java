package com.fentazo.auctions.util;

import android.text.Layout;
import android.widget.TextView;

/**
 * Helpers about how a TextView lays out its text.
 */
public class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * True when the text does not fit the view: some line is cut with an ellipsis, or the text has
     * more lines than the view shows. A view not laid out yet reports false.
     */
    public static boolean isTextViewEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        for (int i = 0; i < lines; i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        int maxLines = textView.getMaxLines();
        return maxLines > 0 && lines > maxLines;
    }
}
