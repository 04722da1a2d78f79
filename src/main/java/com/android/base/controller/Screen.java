/*
 * Contract a navigator drives: open and onClose mark entry to and exit from the back stack, resume
 * and pause follow changes of the top screen, and tag is the key the screen is stored and found
 * under.
 */
package com.android.base.controller;

public interface Screen {

    Screen open();

    void resume();

    void pause();

    boolean isVisible();

    boolean onBackPressed();

    Screen onClose();

    Screen setResult(ScreenResult screenResult);

    String tag();

    interface OpenListener {
        void onOpened();
    }

    interface CloseListener {
        void onClose(ScreenResult result);
    }

    /**
     * Result handed to a CloseListener. The private constructor means instances come only from
     * createDefault, which starts with code 0.
     */
    class ScreenResult {

        private int code;

        private ScreenResult() {

        }

        public static ScreenResult createDefault() {
            return new ScreenResult().setCode(0);
        }

        public ScreenResult setCode(int code) {
            this.code = code;
            return this;
        }
    }

}
