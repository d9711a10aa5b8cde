package com.gallebex.house.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.house.R;

import org.robolectric.shadows.ShadowToast;

/** The toasts the app showed, as the tests read them. */
public final class Toasts {
    private Toasts() {
    }

    /**
     * Text of the latest toast, or null when none was shown: the message view (tv_msg) of a
     * ToastCustomUtils toast, the text of a plain one (ToastUtils), or else the first text in the
     * toast's own view (utilcode's ToastUtils).
     */
    public static String last() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(R.id.tv_msg);
        if (message != null) return message.getText().toString();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null || view == null ? text : firstText(view);
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
