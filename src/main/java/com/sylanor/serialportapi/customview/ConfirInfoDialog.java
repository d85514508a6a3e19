/*
 * Shows a fixed title and message with cancel and confirm buttons, and reports the choice to an
 * optional listener. The constructors only store the texts and the listener. onCreate inflates
 * info_dialog, wires the buttons and then fills in the texts. Either button calls its listener
 * method first and then dismisses the dialog.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylanor.serialportapi.R;

public class ConfirInfoDialog extends Dialog {
    Button I_btnCancel,I_btnSubmit;
    btnOnclickLinstener btnLinstener;
    String t_title,t_msg;
    /**
     * Callback for the two buttons; onConfirm receives the message currently shown, with
     * surrounding whitespace trimmed.
     */
    public interface btnOnclickLinstener {
        void onCancel();
        void onConfirm(String msg);
    }
    public ConfirInfoDialog(@NonNull Context context, String title,String msg, btnOnclickLinstener linstener) {
        super(context);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    public ConfirInfoDialog(@NonNull Context context, int themeResId,String title,String msg, btnOnclickLinstener linstener) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    protected ConfirInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,String title,String msg, btnOnclickLinstener linstener) {
        super(context, cancelable, cancelListener);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_dialog);
        I_btnCancel = findViewById(R.id.I_btnCancel);
        I_btnSubmit = findViewById(R.id.I_btnSubmit);
        TextView title_info = (TextView)findViewById(R.id.title_info);
        TextView msg_info = (TextView)findViewById(R.id.msg_info);
        I_btnCancel.setOnClickListener(view -> {
            // A null listener is allowed, and the dialog still closes. Closing by other means,
            // such as the back key, calls neither method.
            if(btnLinstener!=null){
                btnLinstener.onCancel();
            }
            dismiss();
        });

        I_btnSubmit.setOnClickListener(view -> {
            if(btnLinstener!=null){
                // Passes the displayed message back, so "  Delete? " arrives as "Delete?".
                btnLinstener.onConfirm(msg_info.getText().toString().trim());
            }
            dismiss();
        });

        title_info.setText(t_title);
        msg_info.setText(t_msg);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
