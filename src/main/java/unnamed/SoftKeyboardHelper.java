/*
 * Tracks the soft keyboard by watching the root layout's bottom edge on screen. showKeyboard, or
 * an EditText gaining focus, records the current bottom in windowBottom and wakes a
 * KeyboardWatcher thread. That thread polls every few milliseconds until the bottom moves away and
 * then returns, invoking the listener at each change. It then posts a message so the handler
 * clears the focused field. keyboardShown stops a second watch from starting while one is running;
 * the watcher resets it when the bottom returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 虚拟键盘辅助类 Helper class for softkeyboard<br>
 * 
 */
public class SoftKeyboardHelper implements View.OnFocusChangeListener {

    //键盘观察机制线程 --- 观察键盘显示和隐藏
    class KeyboardWatcher extends Thread {

        /**
         * May be null; the callbacks are skipped until setKeyboardListener is called.
         */
        private KeyboardListener listener;

        /**
         * Atomic so that stopWatching on another thread is seen by the polling loops.
         */
        private AtomicBoolean running = new AtomicBoolean(true);

        public KeyboardWatcher() {
        }

        public void setListener(KeyboardListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            while ( running.get() ) {
                synchronized (this) {
                    try {
                        // Parks until wake or stopWatching notifies. A notify sent while the
                        // thread is not parked here is not remembered.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 得到窗口最低的坐标值
                int bottom = getWindowBottom();
                // Waits for the bottom to leave the value recorded before wake. Example: a root at
                // y 50 with height 1000 records 1050, and the loop exits when a resize makes the
                // bottom, say, 650.
                while ( bottom == windowBottom && running.get() ) {
                    try {
                        sleep(5);
                    } catch (Exception e) {
                    }
                    bottom = getWindowBottom();
                }
                if ( running.get() && listener != null ) {
                    // Invoked on the watcher thread, not the UI thread, as soon as the bottom
                    // first differs from the recorded value.
                    listener.onKeyboardHidden();
                }
                
                //当是显示的时候进循环
                while ( bottom >= windowBottom && running.get() ) {
                    // This loop runs only if the bottom grew past the recorded value, and it polls
                    // until the bottom drops below that value.
                    try {
                        sleep(5);
                    } catch (Exception e) {
                    }
                    //得到窗口最低的坐标值，也即距离顶端的距离+窗口的高度
                    bottom = getWindowBottom();
                }
                
                try {
                    sleep(10);
                }catch (Exception e) {
                }
                
                // 当不显示的时候进循环
                while ( bottom != windowBottom && running.get() ) {
                    // Polls until the bottom returns exactly to the recorded value.
                    try {
                        sleep(5);
                    } catch (Exception e) {
                    }
                    bottom = getWindowBottom();
                }
                
                if ( running.get() && listener != null) {
                    // Invoked on the watcher thread once the bottom is back where it started.
                    listener.onKeyboardShown();
                }
                
                // 如果键盘已经显示
                if ( keyboardShown && running.get() ) {
                    // Clearing the flag lets the next focus or showKeyboard call start a new
                    // watch.
                    keyboardShown = false;
                }
                
                if ( running.get() ) {
                    // Focus is cleared through the handler because views must be changed on the
                    // thread that owns them.
                    handler.obtainMessage(MSG_CLEAR_FOCUS).sendToTarget();
                }
            }
        }

        public void wake() {
            synchronized (this) {
                notify();
            }
        }

        public void stopWatching() {
            synchronized (this) {
                // Set inside the lock and followed by notify, so a parked thread wakes, sees false
                // and leaves its loop. The polling loops also check running and exit within a few
                // milliseconds.
                running.set(false); 
                notify();
            }
        }
    }

    private static final int MSG_CLEAR_FOCUS = 0;

    private InputMethodManager inputMethodManager; //键盘管理器

    private ViewGroup rootLayout; //根布局

    private KeyboardWatcher watcher; //键盘观看

    private View focusedView; //被获得焦点的视图

    private List<EditText> editTexts; //编辑文本

    private int windowBottom; //窗口最底部

    private boolean keyboardShown; // 键盘是否显示

    private int[] locationBuffer; // 位置缓冲
 

    public SoftKeyboardHelper(ViewGroup layout, InputMethodManager manager) {

        this.rootLayout = layout; //得到根布局
        // Only EditTexts already in the tree when the helper is built get the focus listener.
        setupFocusable();
        bindEditTexts(layout);
        this.inputMethodManager = manager; //得到管理器
        locationBuffer = new int[2]; //与获取的坐标个数正配
        keyboardShown = false; //键盘默认没有显示
        // Field initializers run before this body, so the handler already exists, bound to this
        // thread's Looper, when the watcher starts.
        watcher = new KeyboardWatcher(); //开始键盘观看
        watcher.start();
    }
    
    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        if ( !keyboardShown ) {
            // Recorded before the wake so the watcher compares against the bottom as it was before
            // the keyboard appeared.
            windowBottom = getWindowBottom();
            // This call and the one in hideKeyboard toggle rather than set the keyboard, so they
            // rely on keyboardShown matching the real state.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY); //切换软键盘
        	watcher.wake(); //未显示则唤醒并显示
        	keyboardShown = true;
        }
    }
    
    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if ( keyboardShown ) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); //切换软键盘
        	keyboardShown = false; //默认为false
        }
    }
    
    //判断当前键盘是否显示状态
    public boolean isKeyboardShown() {
    	
    	return keyboardShown;
    }

    /**
     * 得到根布局底部在屏幕上的纵坐标
     * @return
     */
      private int getWindowBottom() {
        rootLayout.getLocationOnScreen(locationBuffer); //位置缓冲是用来得到组的左上角的点
        // Adds the screen y of the top edge to the height. Reusing locationBuffer avoids an
        // allocation on every poll.
        return locationBuffer[1] + rootLayout.getHeight(); //取一个ViewGroup高度
    }
    
    //保证窗口可获得聚集
    private void setupFocusable() {
        rootLayout.setFocusable(true); //是否得到焦点
        rootLayout.setFocusableInTouchMode(true);//是否设置为在点击模式下的聚集
    }

    //为所有输入框注册焦点监听
    private void bindEditTexts(ViewGroup layout) {
        if ( editTexts == null )
            editTexts = new ArrayList<EditText>();
        int count = layout.getChildCount();
        // Recurses into nested groups, so EditTexts at any depth are bound.
        for(int i=0;i<=count-1;i++){
            View view = layout.getChildAt(i);
            if ( view instanceof ViewGroup )
                bindEditTexts((ViewGroup) view);
            if ( view instanceof EditText ) { //如果是文本框，则保存相关信息
                EditText txt = (EditText) view;
                txt.setOnFocusChangeListener(this);
                editTexts.add(txt);
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored; only gaining it records the field and may start a watch.
        if ( hasFocus ) {
            focusedView = v;
            if ( !keyboardShown ) {
                windowBottom = getWindowBottom();
                watcher.wake();
                keyboardShown = true;
            }
        }
    }

    //keybindwatch监听器
    public interface KeyboardListener {
        // 键盘显示的监听
        void onKeyboardShown();
        // 键盘隐藏的监听
        void onKeyboardHidden();
    }

    //handler
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that built the helper, which is where focusedView
            // is cleared.
            switch (msg.what) {
            case MSG_CLEAR_FOCUS:
                if ( focusedView != null ) {
                    focusedView.clearFocus();
                    focusedView = null;
                }
                break;
            }
        }
    };
    
    /**
     * The listener is stored on the watcher; changes detected before this call find no listener
     * and are skipped.
     */
    public void setKeyboardListener( KeyboardListener listener) {
    	watcher.setListener(listener);
    }
    
    public void stopWatcher() {
		watcher.stopWatching();
	}

}
