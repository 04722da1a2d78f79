/*
 * Base fragment for screens that register themselves with the host activity's ScreenNavigator.
 * onCreateView inflates layoutId() and wraps it in the swipe layout. onActivityCreated pushes the
 * screen onto the navigator, which fires openListener, then runs onInit, and a swipe back closes
 * the screen through popTo. When the view is destroyed, the navigator's closeScreen fires onClose,
 * which gives closeListener the stored result, and the fragment then drops its helpers and
 * listeners. Pause and resume reach the screen only while it is on top of the stack.
 */
package com.android.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.application.BaseApp;
import com.android.base.helper.Presenter;
import com.android.base.helper.ProgressHelper;
import com.android.base.helper.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Parent class of all the views that could be displayed on a {@link android.app.Activity}
 */
public abstract class ScreenFragment extends SwipeFragment implements ViewInitializer, Screen {

    /**
     * Set by the first onAttach. getHostActivity falls back to it whenever getActivity returns
     * null, as it does while the fragment is detached.
     */
    public Activity activity;
    protected CompositeDisposable disposables;
    protected ProgressHelper progressHelper;
    protected Presenter presenter;
    private String tagOverride;
    private ScreenResult result;
    /**
     * When true, the fragment is kept out of the navigator's back stack both when its activity is
     * created and when its view is destroyed.
     */
    private boolean skipNavigation;
    protected OpenListener openListener;
    protected CloseListener closeListener;

    /**
     * Returns a fragment class path
     *
     * @param clazz the class to get the path from
     * @return the class path
     */
    public static String getClassName(Class<?> clazz) {
        return clazz == null ? null : clazz.getName();
    }

    @Override
    public Screen open() {
        if(openListener != null) {
            openListener.onOpened();
        }
        return this;
    }

    /**
     * Unchecked cast to the type the caller expects; a host of another type fails with
     * ClassCastException at the call site.
     */
    public <A extends BaseActivity> A getHostActivity(){
        return (A) (getActivity() == null ? activity : getActivity());
    }

    public Screen closeSelf() {
        // popTo removes this fragment and every fragment above it in one transaction and shows the
        // one below. The back-stack bookkeeping happens later, when onDestroyView calls
        // closeScreen.
        return popToTag(tag());
    }

    public Screen popToTag(String tag) {
        try {
            getNavigator().popTo(tag);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return this;
    }

    @Override
    public void pause() {
        hideKeyboard();
    }

    /**
     * Hides the keyboard
     */
    protected boolean hideKeyboard() {
        return ViewUtils.hideKeyboard(getActivity());
    }

    protected ScreenNavigator getNavigator() {
        return getHostActivity().navigator;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here pauses the previous top screen, pushes this tag and fires openListener
        // through open(). Disposables are created before onInit so onInit can add subscriptions to
        // them.
        if (!skipNavigation) {
            getNavigator().openScreen(this);
        }
        disposables = new CompositeDisposable();
        onInit();
        getSwipeLayout().setSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onDragStateChange(int state) {
            }

            @Override
            public void onDragScrolled(float fractionScreen) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onSwipeBack() {
                closeSelf();
            }
        });
        getSwipeLayout().setScrollThreshold(0.2f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first Activity seen is kept; later attaches leave the field unchanged.
        if (context instanceof Activity) {
            if (activity == null) {
                activity = (Activity) context;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed: the screen closes itself and returns true.
        closeSelf();
        return true;
    }

    @Override
    public Screen onClose() {
        if(closeListener != null) {
            // The listener always gets a result: the one passed to setResult or, if there is none,
            // a default with code 0.
            closeListener.onClose(result == null ? ScreenResult.createDefault() : result);
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because wrapWithSwipe places the view inside the swipe layout, and
        // that layout is what gets returned.
        View view = inflater.inflate(layoutId(), container, false);
        // Taps on the content that no child handles hide the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        return wrapWithSwipe(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // closeScreen removes the tag from the stack, fires onClose and resumes the new top. It
        // must run before result and closeListener are cleared below, or the listener would get
        // nothing.
        if (!skipNavigation && getNavigator() != null) {
            getNavigator().closeScreen(this);
        }
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }

        if(progressHelper != null) {
            progressHelper.release();
        }

        // Cleared so the fragment holds no listeners, helpers or result once its view is gone; a
        // re-created view starts from these nulls.
        tagOverride = null;
        presenter = null;
        progressHelper = null;
        openListener = null;
        closeListener = null;
        result = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The navigator pauses this screen, which hides the keyboard, only if it is on top;
        // screens lower in the stack are left alone.
        getNavigator().pauseIfTop(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getNavigator().resumeIfTop(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public Screen setResult(ScreenResult result) {
        this.result = result;
        return this;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent, an intent no activity can handle, or a call while the fragment is not
        // added is dropped silently instead of being started.
        if (intent == null) return;

        PackageManager packageManager = BaseApp.instance().getPackageManager();
        if (intent.resolveActivity(packageManager) != null
                && isAdded()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public String tag() {
        // Defaults to the fully qualified class name, so two instances of one class share a tag
        // and the navigator treats them as the same entry.
        return tagOverride == null
                ? getClassName(this.getClass())
                : tagOverride;
    }
}
