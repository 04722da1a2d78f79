package com.android.base.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.base.util.CollectionUtils;
import com.android.base.util.TagUtils;
import com.android.base.helper.DebugLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Controls the display of screens on the screen
 */
public class ScreenNavigator {

    /**
     * backStack orders tags from bottom to top, and openTags holds them as a set for membership
     * checks.
     */
    private FragmentActivity activity;

    /**
     * When true, openScreen replaces the top tag instead of stacking on top of it. clearAll resets
     * it.
     */
    private boolean replaceNext;
    private List<String> backStack;
    private Set<String> openTags;

    public ScreenNavigator(FragmentActivity activity) {
        this.activity = activity;
        this.backStack = new LinkedList<>();
        this.openTags = new HashSet<>();
        this.replaceNext = false;
    }

    /**
     * Removes the given screen from the stack and resumes the one now on top
     */
    @SuppressWarnings("unchecked")
    public ScreenNavigator closeScreen(Screen screen) {
        if (screen != null) {
            String tag = screen.tag();
            // Only bookkeeping changes here; fragment removal comes from the popTo or clearAll
            // transactions. The tag leaves the stack before getTopScreen runs, so the screen below
            // is the one resumed.
            backStack.remove(tag);
            openTags.remove(tag);
            screen.onClose();
            // Resume the screen now on top
            resumeScreen(getTopScreen());
            DebugLog.log("navigator confirmClose", tag, backStack);
        }

        return this;
    }

    /**
     * Remove all screens in the screens.Fragment back stack
     */
    public ScreenNavigator clearAll() {
        if(CollectionUtils.isNotEmpty(openTags)) {
            // Each tag gets its own transaction, committed with state loss allowed. Tags with no
            // matching fragment are skipped.
            for (String screenTag : openTags) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Fragment removeFragment = findScreen(screenTag);
                if(removeFragment != null) {
                    transaction.remove(removeFragment)
                            .commitAllowingStateLoss();
                }
            }

            openTags.clear();
        }

        if(CollectionUtils.hasElements(backStack)) {
            backStack.clear();
        }
        replaceNext = false;
        return this;
    }

    /**
     * Releases the activity and the back stack
     */
    public ScreenNavigator destroy() {
        this.activity = null;
        // The navigator must not be used after this, because backStack is null from here on.
        // openTags is left unchanged.
        this.backStack.clear();
        this.backStack = null;
        return this;
    }

    /**
     * Returns the tag of the screen on top of the stack
     *
     * @return the tag of top screen
     */
    public String getTopTag() {
        return CollectionUtils.getLast(backStack);
    }

    /**
     * Finds a screen by its tag
     */
    @SuppressWarnings("unchecked")
    public <N extends Screen> N findScreen(String tag) {
        // A null or unknown tag gives null. A tagged fragment that is not a Screen fails the cast
        // with ClassCastException.
        return tag == null ? null :
                (N) getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the screen on top of the stack
     */
    public <N extends Screen> N getTopScreen() {
        return findScreen(getTopTag());
    }

    protected FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Is the screen currently open
     */
    public boolean isOpen(Screen screen) {
        return screen != null && isTagOpen(screen.tag());
    }

    /**
     * Is the tag is currently being open
     */
    public boolean isTagOpen(String tag) {
        return openTags.contains(tag);
    }

    /**
     * Returns true if the fragment is the top fragment
     *
     * @param screen fragment
     * @return true if top fragment
     */
    public boolean isTop(Screen screen) {
        return screen != null && TagUtils.isEqual(screen.tag(), getTopTag());
    }

    /**
     * Pauses a screen
     *
     * @param screen the screen to pause
     */
    protected ScreenNavigator pauseScreen(Screen screen) {
        if (screen != null) {
            screen.pause();
        }

        return this;
    }

    /**
     * Pauses the screen if it is the top one
     *
     * @param screen the screen to be paused
     */
    public ScreenNavigator pauseIfTop(Screen screen) {
        if (isTop(screen)) {
            pauseScreen(screen);
        }

        return this;
    }

    /**
     * Show a particular fragment in its container with the normal init transaction
     */
    public ScreenNavigator openInContainer(Screen screen, int containerViewId)
            throws DuplicateTagException {
        // Null screens and non-positive container IDs are ignored. This only adds or shows the
        // fragment; the back stack is updated later, when the fragment calls openScreen from
        // onActivityCreated.
        if (screen != null && containerViewId > 0) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            addScreen(screen, containerViewId, transaction, false).commitAllowingStateLoss();
        }

        return this;
    }

    /**
     * Opens a screen
     *
     * @param screen the screen to open
     */
    public ScreenNavigator openScreen(Screen screen) {
        if (screen != null) {
            String tag = screen.tag();
            // The current top must be paused before the push, because afterwards getTopScreen
            // would return the new screen.
            pauseScreen(getTopScreen());
            if (replaceNext) {
                replaceNext = false;
                // Precondition: the back stack is non-empty whenever replaceNext is set, otherwise
                // this index is -1.
                backStack.remove(backStack.size() - 1);
            }
            backStack.add(tag);
            // Opening the same tag twice leaves two back-stack entries but only one openTags
            // entry.
            openTags.add(tag);
            screen.open();
            DebugLog.log("navigator confirmOpen", tag, backStack);
        }

        return this;
    }

    /**
     * Resumes a screen
     *
     * @param screen the screen to resume
     */
    protected ScreenNavigator resumeScreen(Screen screen) {
        if (screen != null) {
            screen.resume();
        }

        return this;
    }

    /**
     * Resumes the top screen if it's the given one
     *
     * @param screen the screen to be resumed
     */
    public ScreenNavigator resumeIfTop(Screen screen) {
        if (isTop(screen)) {
            resumeScreen(screen);
        }

        return this;
    }

    /**
     * Closes the screen with the given tag and every screen above it, showing the one below
     */
    public ScreenNavigator popTo(String tag) {
        // An unknown tag commits an empty transaction. Stack entries are dropped later, when each
        // removed fragment's onDestroyView calls closeScreen.
        buildCloseTransaction(tag, true).commitAllowingStateLoss();
        return this;
    }

    private ScreenNavigator hideScreen(FragmentTransaction transaction, Screen screen) {
        if (screen != null && screen.isVisible()) {
            transaction.hide((Fragment) screen);
        }
        return this;
    }

    private FragmentTransaction addScreen(Screen screen, int containerId, FragmentTransaction transaction,
                                          boolean hidePrevious) throws DuplicateTagException {
        if (isOpen(screen)) { throw new DuplicateTagException(); }

        DebugLog.log("navigator opening", screen.tag(), backStack);
        if (hidePrevious) {
            hideScreen(transaction, getTopScreen());
        }

        Fragment fragment = (Fragment) screen;
        // A fragment that is already added is shown again rather than added a second time.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, screen.tag());
        } else {
            transaction.show(fragment);
        }

        return transaction;
    }

    private ScreenNavigator showScreen(FragmentTransaction transaction, Screen screen) {
        if (screen != null && !screen.isVisible()) {
            transaction.show((Fragment) screen);
        }

        return this;
    }

    private FragmentTransaction buildCloseTransaction(String tag, boolean show) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Removes entries from the top down to the tag, inclusive, then optionally shows the entry
        // just below it. For example, with [A,B,C,D], popTo(B) removes D, C and B, then shows A. A
        // tag at index 0 leaves nothing to show.
        int tagIndex = backStack.indexOf(tag);

        if (tagIndex > -1) {
            for (int i = backStack.size() - 1; i > tagIndex; i--) {
                String tagOverride = backStack.get(i);
                DebugLog.log("navigator closing additional", tagOverride);
                Fragment fragment = findScreen(tagOverride);
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            DebugLog.log("navigator closing", tag, backStack);
            Fragment fragment = findScreen(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            if (show && tagIndex - 1 > -1) {
                showScreen(transaction, findScreen(backStack.get(tagIndex - 1)));
            }
        }

        return transaction;
    }

    /**
     * Raised when trying to open an interface object that already exists
     */
    public class DuplicateTagException extends Exception {

        /**
         * This is a non-static inner class, so each instance holds a reference to the navigator
         * that created it.
         */
        public DuplicateTagException() {
            super("Trying to open a new fragment with an existing tag. Please use another tag or use replace" +
                    " instead.");
        }
    }
}
