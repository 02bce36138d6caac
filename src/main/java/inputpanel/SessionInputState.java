/*
 * Wires the chat's bottom panel from a root view. The constructor finds every view, hooks up the
 * send and more buttons and builds the action row from the given actions. Text is sent through
 * params.proxy. Actions are attached to the current params, and each later receives the activity
 * results whose request code matches its own. updateSession swaps in new params and rebuilds the
 * row, so the actions always hold the session they act for. The prompt and doctor views are public
 * so the screen can show or hide them.
 */
package inputpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welreno.im.R;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.nimbase.business.session.actions.BaseAction;

import java.util.List;

import params.SessionParams;
import team.TeamPushHelper;

/**
 * The chat's input panel: the text box and its send button (a text that is empty or only blanks is not sent), the
 * "+" panel of the session's actions, the second box for an "other" answer, the consult prompt and the doctor's
 * buttons below the input.
 */
public class SessionInputState {
    private final Activity activity;
    private SessionParams params;
    private final EditText messageEdit;
    private final EditText otherEdit;
    private final View messageBar;
    private final View otherBar;
    private final LinearLayout actionsPanel;
    private List<BaseAction> actions;
    private TeamPushHelper teamHelper;
    public final View promptContainer;
    public final View doctorActionsLayout;
    public final View doctorDetailButton;
    public final View prescriptionButton;

    public SessionInputState(Activity activity, SessionParams params, View root, List<BaseAction> actions) {
        this.activity = activity;
        this.params = params;
        messageEdit = root.findViewById(R.id.editTextMessage);
        otherEdit = root.findViewById(R.id.editTextOther);
        messageBar = root.findViewById(R.id.messageActivityBottomLayout);
        otherBar = root.findViewById(R.id.otherInputLayout);
        actionsPanel = root.findViewById(R.id.actionsLayout);
        promptContainer = root.findViewById(R.id.consultPromptContainer);
        doctorActionsLayout = root.findViewById(R.id.doctorActionsLayout);
        doctorDetailButton = root.findViewById(R.id.doctorDetailButton);
        prescriptionButton = root.findViewById(R.id.prescriptionButton);
        root.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> sendText());
        // The more button toggles the actions panel: when it is visible it becomes GONE, and in
        // any other state it becomes VISIBLE.
        root.findViewById(R.id.buttonMoreFunction).setOnClickListener(v ->
                actionsPanel.setVisibility(actionsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        setActions(actions);
    }

    private void sendText() {
        String text = messageEdit.getText().toString();
        // The text is trimmed only for this check: a text of blanks alone is ignored, but a text
        // that is sent keeps its own leading and trailing spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(params.account, params.sessionType, text);
        // The box is cleared only when the proxy accepts the message, so a refused send leaves the
        // text in place for another try.
        if (params.proxy.sendMessage(message)) {
            messageEdit.setText("");
        }
    }

    private void setActions(List<BaseAction> actions) {
        this.actions = actions;
        // Old items are removed first, so calling setActions again replaces the row instead of
        // adding to it.
        actionsPanel.removeAllViews();
        for (BaseAction action : actions) {
            // Each action receives the current params before it can be clicked.
            action.attach(params);
            TextView item = new TextView(activity);
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            item.setOnClickListener(v -> action.onClick());
            // Zero width with weight 1 splits the row equally; for example, with four actions each
            // item takes a quarter of the width.
            actionsPanel.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCustomization(SessionCustomization customization) {
        // A null customization, or one without actions, keeps the actions already set.
        if (customization != null && customization.actions != null) {
            setActions(customization.actions);
        }
    }

    public void updateSession(SessionParams params, SessionCustomization customization) {
        this.params = params;
        // Running setActions again with the current list attaches each action to the new params
        // before any customization replaces the list.
        setActions(actions);
        setCustomization(customization);
    }

    public void attachTeamHelper(TeamPushHelper teamHelper) {
        this.teamHelper = teamHelper;
    }

    public String getText() {
        return messageEdit.getText().toString();
    }

    public void setText(String text) {
        messageEdit.setText(text);
    }

    public void setInputHint(String hint) {
        messageEdit.setHint(hint);
    }

    public String getOtherInput() {
        return otherEdit.getText().toString();
    }

    public void setInputText(String text) {
        otherEdit.setText(text);
    }

    /** Shows the box for an "other" answer in place of the message box. */
    public void showOtherInput() {
        messageBar.setVisibility(View.GONE);
        otherBar.setVisibility(View.VISIBLE);
        otherEdit.requestFocus();
    }

    /** Back to the message box. */
    public void resetInputPanel() {
        otherBar.setVisibility(View.GONE);
        messageBar.setVisibility(View.VISIBLE);
    }

    /** Hides the doctor's buttons that a consult shows below the input. */
    public void resetConsultPanel() {
        doctorActionsLayout.setVisibility(View.GONE);
    }

    /** Closes the actions panel and the keyboard; true when the actions panel was open. */
    public boolean collapseInputPanel(boolean immediately) {
        // The keyboard is hidden whatever the panel's state, so a false result can still mean the
        // keyboard was closed.
        hideKeyboard();
        if (actionsPanel.getVisibility() == View.VISIBLE) {
            actionsPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean isInputBusy() {
        return actionsPanel.getVisibility() == View.VISIBLE;
    }

    public void onPauseInput() {
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
    }

    /** Hands a screen's result to the action that started it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every action whose request code matches receives the result, so two actions that share a
        // code both get it.
        for (BaseAction action : actions) {
            if (action.getRequestCode() == requestCode) {
                action.onActivityResult(resultCode, data);
            }
        }
    }

    public void release() {
        // Drops this panel's reference to the team helper.
        teamHelper = null;
    }
}
