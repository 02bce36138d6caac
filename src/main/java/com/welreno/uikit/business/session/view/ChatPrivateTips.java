/*
 * A full-screen frame that shows the im_dialog_chat_tips layout. Each of the three constructors
 * runs initView, which inflates that layout into this frame and asks for MATCH_PARENT width and
 * height.
 */
package com.welreno.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welreno.im.R;

public class ChatPrivateTips extends FrameLayout {
    public ChatPrivateTips(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The params are built before inflating but applied after it, so the tips ask to fill
        // their parent in both directions whichever constructor made them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View.inflate(getContext(), R.layout.im_dialog_chat_tips, this);
        setLayoutParams(layoutParams);
    }

    public ChatPrivateTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPrivateTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
