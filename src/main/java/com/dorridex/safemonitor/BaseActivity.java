/*
 * Gives subclasses the title-bar views as fields once they call initTitleBar; nothing here calls
 * it, so each screen chooses when, after its layout is set.
 */
package com.dorridex.safemonitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of every screen: onCreate hands over to initView, and initTitleBar binds the title bar that
 * each layout includes (left_btn, title_text, right_btn).
 */
public abstract class BaseActivity extends Activity {
    protected ImageView leftButton;
    protected ImageView rightButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Must run after the subclass has set a content view that includes the title bar; until then,
     * the three fields stay null.
     */
    protected void initTitleBar() {
        leftButton = (ImageView) findViewById(R.id.left_btn);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        titleText = (TextView) findViewById(R.id.title_text);
    }

    /**
     * Needs initTitleBar to have run first, or titleText is still null.
     */
    protected void setTitleText(String title) {
        titleText.setText(title);
    }
}
