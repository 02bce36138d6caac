/*
 * onCreate sets the subclass's layout, lets the subclass set up its title bar, reads the session
 * account and installs the subclass's message fragment through switchContent, which keeps it in
 * messageFragment. That field is the route by which activity results and back presses reach the
 * fragment.
 */
package com.welreno.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welreno.nimbase.common.fragment.TFragment;
import com.welreno.uikit.business.session.fragment.YDLMessageFragment;
import com.welreno.uikit.custom.widget.TitleBarBottom;

/**
 * A chat screen: its layout with a title bar and the message fragment for the session account given in the
 * intent. Back first closes what the fragment's input has open. The title shows in the title bar. The results of the
 * screens that the chat starts go to the message fragment.
 */
public abstract class YDLBaseMessageActivity extends AppCompatActivity {
    /**
     * Read from the intent extra "account"; null when the opener left it out.
     */
    protected String sessionId;
    protected YDLMessageFragment messageFragment;
    protected TitleBarBottom titleBar;

    protected abstract YDLMessageFragment createMessageFragment();

    protected abstract int getContentViewId();

    /**
     * Runs after the layout is set, so it can call setToolBar with a view id from that layout.
     */
    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        switchContent(createMessageFragment());
    }

    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Needs titleBar, so setToolBar must have run before any title is set.
        titleBar.setTitle(title.toString());
    }

    protected void setToolBar(int titleBarId) {
        titleBar = findViewById(titleBarId);
    }

    public TitleBarBottom getTitleBar() {
        return titleBar;
    }

    public YDLMessageFragment getMessageFragment() {
        return messageFragment;
    }

    protected TFragment switchContent(TFragment fragment) {
        if (fragment instanceof YDLMessageFragment) {
            messageFragment = (YDLMessageFragment) fragment;
        }
        // Replaces whatever is in the fragment's container; commitAllowingStateLoss does not throw
        // after state is saved, though such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports its input locked, the press is consumed here.
        if (messageFragment != null && messageFragment.isInputLocked()) {
            return;
        }
        super.onBackPressed();
    }
}
