/*
 * Base for screens that set a view field before calling onCreateView here, and that can wire their
 * view tree so touches outside text fields close the soft keyboard.
 */
package com.solderio.wonder.weeks.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solderio.wonder.weeks.util.UiUtils;

/**
 * Subclasses inflate their layout into rootView or view, then return super.onCreateView, which
 * hands back whichever of the two was set.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView wins when both are set; with neither set this returns null and the fragment has
        // no view.
        return rootView != null ? rootView : view;
    }

    /**
     * Touching any view but a text field hides the keyboard; view groups are walked down to every
     * child.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UiUtils.hideKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work after the keyboard is hidden.
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
