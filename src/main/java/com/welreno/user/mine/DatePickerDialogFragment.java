/*
 * Dialog fragment wrapping a DatePicker. setDate sets the start date, and onCreateView inflates
 * the layout and starts the picker at that date. The listener hears the picked date only when the
 * confirm button is pressed. setDate must be called before the view is created, because initPicker
 * reads calendar only once, and months are zero-based as in Calendar and DatePicker.
 */
package com.welreno.user.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import com.obtenia.ydlcommon.base.BaseDialogFragment;
import com.welreno.user.R;

import java.util.Calendar;

/**
 * 选择日期弹窗
 */
public class DatePickerDialogFragment extends BaseDialogFragment implements DatePicker.OnDateChangedListener {


    public DatePicker datePicker;
    public int year, month, day;

    /**
     * Defaults to the current time, so without setDate the picker opens on today.
     */
    public Calendar calendar = Calendar.getInstance();
    public DatePicker.OnDateChangedListener listener;

    public void initPicker() {
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        calendar.set(year, month, day);
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.user_mine_fragment_dialog_date_picker, container, false);
        datePicker = inflate.findViewById(R.id.dp_birthday);
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
        inflate.findViewById(R.id.btn_sure).setOnClickListener(v -> onSureClick(v));
        initPicker();
        return inflate;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSureClick(View v) {
        if (listener != null) {
            // Reads the date straight from the picker, not from the year, month and day fields.
            listener.onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        dismiss();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }
}
