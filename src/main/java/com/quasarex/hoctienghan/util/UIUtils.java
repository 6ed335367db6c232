/*
 * Shows and hides loading and error indicators inside a given parent view by looking up fixed
 * child ids. When showing an error, toggleError first hides the loading indicator through
 * toggleLoading. It then prefers inflating the vs_error ViewStub and falls back to an inline
 * tv_error view.
 */
package com.quasarex.hoctienghan.util;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quasarex.hoctienghan.R;

public class UIUtils {

    /**
     * Hiding uses INVISIBLE, so the indicator keeps its layout space; if neither loading_layout
     * nor pb_loading is found, the call does nothing.
     */
    public static void toggleLoading(View loadingParent, boolean show) {
        View v = loadingParent.findViewById(R.id.loading_layout);
        if (v == null) {
            v = loadingParent.findViewById(R.id.pb_loading);
        }
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void showLoading(View listviewParent, String text) {
        listviewParent.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        // A null or empty label hides tv_loading with GONE, so only the loading layout shows.
        if (text != null && !text.equals("")) {
            ((TextView) listviewParent.findViewById(R.id.tv_loading)).setText(text);
        } else {
            listviewParent.findViewById(R.id.tv_loading).setVisibility(View.GONE);
        }

    }

    public static void toggleError(View listviewParent, boolean show, String msg) {
        if (show) {
            toggleLoading(listviewParent, false);
            View view = listviewParent.findViewById(R.id.vs_error);
            if (view != null && view instanceof ViewStub) {
                view = ((ViewStub) view).inflate();
            } else if (view == null) {
                view = listviewParent.findViewById(R.id.tv_error);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            // The inflated stub's root receives the message only if it is itself a TextView.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(msg);
            }
        } else {
            // Hiding looks up only tv_error.
            View view = listviewParent.findViewById(R.id.tv_error);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
