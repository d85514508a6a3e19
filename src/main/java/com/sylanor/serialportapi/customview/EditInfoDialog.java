/*
 * Asks the user to edit one line of text, prefilled with a message and optionally a hint, and
 * hands the result to a listener. The constructors store the title, starting text and listener,
 * and one of them also stores the hint. onCreate inflates edittext_dialog, fills the views and
 * wires both buttons. Each button notifies the listener if one is present and then dismisses.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylanor.serialportapi.R;

public class EditInfoDialog extends Dialog {
    Button I_btnCancel,I_btnSubmit;
    btnOnclickLinstener btnLinstener;
    String t_title,t_msg;
    /**
     * Editable field; confirm reports its current content, not the original message.
     */
    EditText msg_info;
    TextView title_info;
    public interface btnOnclickLinstener {
        void onCancel();
        void onConfirm(String msg);
    }
    public EditInfoDialog(@NonNull Context context, String title,String msg, btnOnclickLinstener linstener) {
        super(context);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    public EditInfoDialog(@NonNull Context context, int themeResId,String title,String msg, btnOnclickLinstener linstener) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    /**
     * Only the hint-taking constructor changes this. The initializer runs before any constructor
     * body, so the other constructors leave it empty.
     */
    String hintstring = "";
    public EditInfoDialog(@NonNull Context context, int themeResId,String title,String msg,String hinttext, btnOnclickLinstener linstener) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
        hintstring = hinttext;
    }

    protected EditInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener,String title,String msg, btnOnclickLinstener linstener) {
        super(context, cancelable, cancelListener);
        this.t_title = title;
        this.t_msg = msg;
        btnLinstener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edittext_dialog);
        I_btnCancel = findViewById(R.id.I_btnCancel);
        I_btnSubmit = findViewById(R.id.I_btnSubmit);
        title_info = findViewById(R.id.title_info);
        msg_info = findViewById(R.id.msg_info);
        title_info.setText(t_title);
        msg_info.setText(t_msg);
        // The hint is applied only when it is non-null and non-empty, and it shows only while the
        // field is empty, for example after the user clears a prefilled message.
        if(hintstring!=null && !hintstring.isEmpty()){
            msg_info.setHint(hintstring);
        }
        I_btnCancel.setOnClickListener(view -> {
            if(btnLinstener!=null){
                btnLinstener.onCancel();
            }
            dismiss();
        });

        I_btnSubmit.setOnClickListener(view -> {
            if(btnLinstener!=null){
                // Unlike the confirmation dialog, the entered text is passed untrimmed, so leading
                // and trailing spaces reach the listener.
                btnLinstener.onConfirm(msg_info.getText().toString());
            }
            dismiss();
        });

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
