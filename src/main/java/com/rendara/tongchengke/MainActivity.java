package com.rendara.tongchengke;

import android.support.v4.app.FragmentActivity;

/**
 * Describe: 首页
 */
public class MainActivity extends FragmentActivity {
}
