/*
 * Four-slot verification-code input: a hidden EditText takes each typed character, moves it into
 * the codes list and clears itself, while four TextViews show the entries and four bars mark the
 * next slot. The list holds at most four entries; a delete press removes the last one, and a full
 * list calls the OnCodeCompleteListener. Every change to codes goes through updateCodeText, which
 * redraws both the digits and the bars.
 */
package com.welreno.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.user.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout {
    private Context context;
    private TextView codeView1;
    private TextView codeView2;
    private TextView codeView3;
    private TextView codeView4;
    public EditText codeInput;
    private View indicatorView1;
    private View indicatorView2;
    private View indicatorView3;
    private View indicatorView4;
    /**
     * Entered characters in order, one entry per text change; size stays between 0 and 4.
     */
    private List<String> codes = new ArrayList<>();
    private OnCodeCompleteListener listener;
    private InputMethodManager inputMethodManager;


    /**
     * Called on any input while the list holds four entries, so it can fire more than once.
     */
    public interface OnCodeCompleteListener {
        void onComplete();
    }


    /**
     * Both constructors inflate and wire the view at once, so codeInput and the bars exist when
     * construction returns.
     */
    public PhoneCode(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void initListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field re-enters this watcher with empty text, which this length
                // check ignores; input beyond four entries is dropped but still triggers
                // onComplete again.
                if(s != null && s.length() > 0) {
                    codeInput.setText("");
                    if(codes.size() < 4) {
                        codes.add(s.toString());
                        updateCodeText();
                    }
                    if (codes.size() == 4 && listener != null) {
                        listener.onComplete();
                    }
                }
            }
        });

        codeInput.setOnKeyListener((v, keyCode, event) -> {
                    return handleKey(v, keyCode, event);
                }
        );

        // Focus goes to the hidden field at construction so typing reaches it.
        focusInput(context);
    }

    private void bindViews(View view) {
        codeView1 = (TextView) view.findViewById(R.id.tv_code1);
        codeView2 = (TextView) view.findViewById(R.id.tv_code2);
        codeView3 = (TextView) view.findViewById(R.id.tv_code3);
        codeView4 = (TextView) view.findViewById(R.id.tv_code4);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        indicatorView1 = view.findViewById(R.id.v1);
        indicatorView2 = view.findViewById(R.id.v2);
        indicatorView3 = view.findViewById(R.id.v3);
        indicatorView4 = view.findViewById(R.id.v4);
    }

    /**
     * Acting only on ACTION_DOWN keeps the matching up event from deleting twice; with no entries
     * it returns false and the key falls through to default handling.
     */
    private boolean handleKey(View view, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(codes.size() > 0) {
                codes.remove(codes.size() - 1);
                updateCodeText();
                return true;
            }
            return false;
        }
        return false;
    }

    private void initLayout() {
        // Passing this as root attaches the layout to this RelativeLayout, so view is this widget
        // and bindViews searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.user_phone_code, this);
        bindViews(view);
        initListeners();
    }
    /**
     * All bars go grey, then the next slot turns blue: 0 entries marks bar 1, 2 entries bar 3, and
     * both 3 and 4 entries mark bar 4.
     */
    private void updateIndicators() {
        int[] colors = new int[] {
                Color.parseColor("#CCCCCC"),
                Color.parseColor("#2EB0FF")
        };
        indicatorView1.setBackgroundColor(colors[0]);
        indicatorView2.setBackgroundColor(colors[0]);
        indicatorView3.setBackgroundColor(colors[0]);
        indicatorView4.setBackgroundColor(colors[0]);
        if(codes.size() == 0) {
            indicatorView1.setBackgroundColor(colors[1]);
        }
        if(codes.size() == 1) {
            indicatorView2.setBackgroundColor(colors[1]);
        }
        if(codes.size() == 2) {
            indicatorView3.setBackgroundColor(colors[1]);
        }
        if(codes.size() >= 3) {
            indicatorView4.setBackgroundColor(colors[1]);
        }

    }
    private void updateCodeText() {
        // Slots past the list size are blanked, e.g. deleting from 3 to 2 entries clears the
        // third.
        String code1 = "", code2 = "", code3 = "", code4 = "";
        if(codes.size() >= 1) {
            code1 = codes.get(0);
        }
        if(codes.size() >= 2) {
            code2 = codes.get(1);
        }
        if(codes.size() >= 3) {
            code3 = codes.get(2);
        }
        if(codes.size() >= 4) {
            code4 = codes.get(3);
        }
        codeView1.setText(code1);
        codeView2.setText(code2);
        codeView3.setText(code3);
        codeView4.setText(code4);
        updateIndicators();
    }

    /**
     * Joins the entries in order, so fewer than four gives a shorter result.
     */
    public String getPhoneCode() {
        StringBuilder sb = new StringBuilder();
        for(String code : codes) {
            sb.append(code);
        }

        return sb.toString();
    }

    /**
     * The red stays until the next edit calls updateIndicators; the entered codes are kept.
     */
    public void showErrorShake() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.user_shake_input);
        indicatorView1.startAnimation(animation);
        indicatorView2.startAnimation(animation);
        indicatorView3.startAnimation(animation);
        indicatorView4.startAnimation(animation);

        indicatorView1.setBackgroundColor(Color.RED);
        indicatorView2.setBackgroundColor(Color.RED);
        indicatorView3.setBackgroundColor(Color.RED);
        indicatorView4.setBackgroundColor(Color.RED);
    }

    public void focusInput(Context context) {
        codeInput.requestFocus();
    }

    public void setOnMsgCodeInputCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }




}
