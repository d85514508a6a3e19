package com.sylanor.serialportapi.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylanor.serialportapi.R;

import java.util.ArrayList;

/**
 * Popup with a title, a wheel over a list of texts and cancel / confirm buttons. Confirm hands the
 * chosen index (with the second and third options as set) to the listener and closes the popup.
 */
public class CharacterPickerWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final TextView titleView;
    private final NumberPicker picker;
    private OnOptionsSelectListener optionsSelectListener;
    private int options2 = 0;
    private int options3 = 0;

    public CharacterPickerWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.rgb(0x22, 0x30, 0x3F));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText(context.getString(R.string.j_pickerview_submit));
        submit.setOnClickListener(v -> {
            dismiss();
            if (optionsSelectListener != null) {
                optionsSelectListener.onOptionsSelect(picker.getValue(), options2, options3);
            }
        });
        buttons.addView(cancel);
        buttons.addView(submit);
        root.addView(buttons);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** The texts of the wheel; the first one is chosen until setSelectOptions says otherwise. */
    public void setPicker(ArrayList<String> options) {
        // the displayed values must never be shorter than the range, so they are cleared first
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, options.size() - 1));
        if (options.size() > 0) {
            picker.setDisplayedValues(options.toArray(new String[0]));
        }
        picker.setValue(0);
    }

    /** Chooses the entry; an index past either end chooses the nearest end. */
    public void setSelectOptions(int option1, int option2, int option3) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), option1)));
        options2 = option2;
        options3 = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
