package com.velbetix.ycq.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test support for the sports screens: the texts a view or a list's rows show. */
final class SportsViews {

    private SportsViews() {
    }

    /** The non-empty texts of the visible TextViews under the view, in tree order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts of the list's rows that show any (headers included), each row's joined by "|". */
    static List<String> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            // Unlike Social.rows, rows without text are dropped too, so an index here is less than
            // the adapter position once a textless row comes earlier.
            if (row != null && !texts(row).isEmpty()) {
                rows.add(String.join("|", texts(row)));
            }
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, and empty TextViews add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
