/*
 * Keeps button names and listeners in two parallel lists that addButton always fills together, so
 * index i of one matches index i of the other. show builds a platform AlertDialog whose item click
 * runs the listener at the clicked index.
 */
package menu;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A dialog with a title and a list of buttons, each running its listener. */
public class AlertDialogBuilder {
    public abstract static class ActionListener {
        public abstract void onClick();
    }

    private final Context context;
    private int titleRes;
    private final List<String> names = new ArrayList<>();
    private final List<ActionListener> listeners = new ArrayList<>();

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public void addButton(String name, ActionListener listener) {
        names.add(name);
        listeners.add(listener);
    }

    public void show() {
        // Example: after adding "A" and then "B", tapping the second item gives which = 1 and runs
        // the listener added with "B".
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setItems(names.toArray(new String[0]), (dialog, which) -> listeners.get(which).onClick())
                .show();
    }
}
