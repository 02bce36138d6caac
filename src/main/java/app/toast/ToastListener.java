/*
 * Callback that receives a non-null Toast to show or handle.
 */
package app.toast;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface ToastListener {
    void show(@NonNull Toast result);
}
