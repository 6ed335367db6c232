package com.quasarex.hoctienghan.activity;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the screens that carry the sliding side menu.
 */
public class BaseSlidingActivity extends SlidingFragmentActivity {
}
