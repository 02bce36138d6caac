package expertdialog;

import android.app.AlertDialog;
import android.content.Context;

/** The consulting user's details as the doctor sees them: who, age, gender, the kind of question and the question. */
public class ConsultDialog {
    private final AlertDialog dialog;

    public ConsultDialog(Context context, String expertName, String age, String gender, String questionType, String questionContent) {
        String message = "年龄：" + age + "\n性别：" + gender + "\n问题类型：" + questionType + "\n问题描述：" + questionContent;
        dialog = new AlertDialog.Builder(context).setTitle(expertName).setMessage(message).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
