/*
 * Detects the soft keyboard appearing and disappearing by checking every global layout of a root
 * view. On each layout it compares the root's height with the window's visible frame. The watcher
 * registers itself on construction and tracks the shown state. It notifies listeners only when the
 * state flips between shown and hidden, and it passes the height gap when the keyboard is shown.
 */
package com.solrera.biaoqu.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘监听器
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();
    private final View rootView;
    private boolean keyboardShown;
    private int keyboardHeight;

    public KeyboardWatcher(final View rootView) {
        this(rootView, false);
    }

    /**
     * keyboardShown seeds the starting state, so a watcher created while the keyboard is already
     * open does not report it as newly shown.
     */
    public KeyboardWatcher(final View rootView, final boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // A gap over 500 px counts as an open keyboard. For example, a 1920 px root with a 1100 px
        // visible frame gives 820 and reports shown. A gap of exactly 500 changes neither state.
        int heightDiff = rootView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);
        if (!keyboardShown && heightDiff > 500) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 500) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int height) {
        keyboardHeight = height;
        for (KeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardShown(height);
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null)
                listener.onKeyboardHidden();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
