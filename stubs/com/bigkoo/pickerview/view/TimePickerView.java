// Stand-in for pickerview's TimePickerView: a dialog with an hour and minute picker; confirming gives the listener
// today's date at the picked time.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            // The date part is always today, since only hour and minute can be picked, unlike the
            // library's view, where setType chooses which date and time fields are shown.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, picker.getHour());
            time.set(Calendar.MINUTE, picker.getMinute());
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            dialog.dismiss();
            listener.onTimeSelect(time.getTime(), picker);
        });
        layout.addView(picker);
        layout.addView(confirm);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }
}
