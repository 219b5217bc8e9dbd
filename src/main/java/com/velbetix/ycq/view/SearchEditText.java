package com.velbetix.ycq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The search box of the navigation bar: pressing the keyboard's search (or done, go) key or enter
 * hides the keyboard and passes the typed text to the OnClickEnterListener.
 */
public class SearchEditText extends EditText {

    /** Told the text when the user presses enter in the box. */
    public interface OnClickEnterListener {
        void onClickEnter(String text);
    }

    private OnClickEnterListener onClickEnterListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickEnterListener(OnClickEnterListener listener) {
        this.onClickEnterListener = listener;
    }

    /**
     * Search, done and go are consumed and never reach EditText, so their default handling does
     * not run. Other actions go to EditText as usual.
     */
    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_SEARCH || actionCode == EditorInfo.IME_ACTION_DONE
                || actionCode == EditorInfo.IME_ACTION_GO) {
            enter();
            return;
        }
        super.onEditorAction(actionCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on key down. Key up still goes to EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            enter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard even when no listener is set. The text is passed as typed, possibly empty
     * and untrimmed.
     */
    private void enter() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (onClickEnterListener != null) {
            onClickEnterListener.onClickEnter(getText().toString());
        }
    }
}
