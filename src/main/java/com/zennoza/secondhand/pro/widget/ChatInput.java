/*
 * A compound chat input bar inflates a layout with an edit field and a send button. The send
 * button is visible only while the field holds text, and typing and send events go to the attached
 * ChatView. When the field gains focus, the tracked input mode switches to TEXT and the soft
 * keyboard appears. setChatView must be called before the user types or taps send, because both
 * paths call the listener directly.
 */
package com.zennoza.secondhand.pro.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.im.view.ChatView;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }


    private TextView sendButton;

    /**
     * Starts at NONE so the first switch to TEXT is not skipped by the equality check in
     * applyInputMode.
     */
    private InputMode inputMode = InputMode.NONE;
    private EditText inputEditText;
    private boolean hasText;
    private ChatView listener;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.chat_input, this);

        initViews();
    }

    private void initViews() {
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // hasText is still false at this point, so the send button starts hidden.
        updateSendButton();

        inputEditText = (EditText) findViewById(R.id.input);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    applyInputMode(InputMode.TEXT);
                }
            }
        });
        hasText = inputEditText.getText().length() != 0;
    }

    private void applyInputMode(InputMode mode) {
        // A request for the current mode is ignored, so the keyboard appears only on an actual
        // change to TEXT; other modes only record the new value.
        if (mode != inputMode) {
            inputMode = mode;

            switch (mode) {

                case TEXT:
                    // The keyboard is requested only if the field actually takes focus.
                    if (inputEditText.requestFocus()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                    default:
                        break;
            }

        }
    }

    public void setChatView(ChatView listener) {
        this.listener = listener;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasText = s != null && s.length() > 0;
        updateSendButton();

        if (hasText) {
            // Every edit that leaves text in the field notifies the listener, so a typing signal
            // goes out on each keystroke; clearing the field sends nothing.
            listener.sendTyping();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateSendButton() {
        if (hasText) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_send) {
            listener.sendText();
        }

    }

    public Editable getText() {
        return inputEditText.getText();
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public void setInputMode(InputMode mode) {
        applyInputMode(mode);
    }
}
