package com.gallebex.house.utils;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Folds long text in a TextView to a number of lines, ending the last line with "…" and a
 * coloured tip such as " 全文".
 */
public class TextViewSpanUtil {

    /**
     * Shows text in at most maxLines lines. When it needs more, the text is cut so that "…" plus
     * the tip (in colorRes) fits at the end of the last line.
     */
    public static void toggleEllipsize1(final TextView textView, final int maxLines, final String text,
                                        final String tip, final int colorRes) {
        final String content = text == null ? "" : text;
        if (textView.getWidth() == 0) {
            textView.setText(content);
            textView.post(() -> apply(textView, maxLines, content, tip, colorRes));
        } else {
            apply(textView, maxLines, content, tip, colorRes);
        }
    }

    private static void apply(TextView textView, int maxLines, String content, String tip, int colorRes) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            textView.setText(content);
            return;
        }
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        textView.setText(fold(content, textView.getPaint(), width, maxLines, tip, color));
    }

    /** The folded text for the given width; the content itself when it fits in maxLines. */
    public static CharSequence fold(String content, TextPaint paint, int width, int maxLines, String tip, int tipColor) {
        Layout layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, width).build();
        if (layout.getLineCount() <= maxLines) {
            return content;
        }
        String suffix = "…" + tip;
        int lineStart = layout.getLineStart(maxLines - 1);
        int end = layout.getLineEnd(maxLines - 1);
        // Drop characters (and a line break) from the end of the last line until the suffix fits.
        while (end > lineStart && (content.charAt(end - 1) == '\n'
                || paint.measureText(content, lineStart, end) + paint.measureText(suffix) > width)) {
            end--;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content.substring(0, end));
        builder.append("…");
        int tipStart = builder.length();
        builder.append(tip);
        builder.setSpan(new ForegroundColorSpan(tipColor), tipStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
