/*
 * Shows a dialog with a title and two editable text fields, and hands both texts to a listener the
 * caller supplies. The constructors only store the title, the starting texts, optional hint
 * resource ids and the flags. The views are looked up and filled in onCreate, so those values must
 * be in place before the dialog is first shown. Cancel reports to the listener and closes the
 * dialog. Submit reports both texts and closes only when the second field is not blank; otherwise
 * it shows a toast and stays open.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylanor.serialportapi.R;

public class EditInfoDialog_2 extends Dialog {
    Button I_btnCancel;
    Button I_btnSubmit;
    EditText msg_info1,msg_info2;
    TextView title_info;
    String t_title, t_msg1,t_msg2;
    /**
     * The hint values are string resource ids passed to setHint(int), and they are applied only
     * when willchangehint is set.
     */
    int hint_t_msg1,hint_t_msg2;

    btnOnclickLinstener btnLinstener;

    /**
     * Only the constructor that takes hint ids sets this to true; the others leave it false, so
     * the layout's own hints stay in place.
     */
    boolean willchangehint=false;

    /**
     * When false, onCreate locks the first field if it starts with non-empty text; constructors
     * without this parameter keep the default true.
     */
    boolean canchangename=true;

    public interface btnOnclickLinstener {
        void onCancel();

        /**
         * Receives the texts of both fields exactly as typed, without trimming.
         */
        void onConfirm(String msg1,String msg2);
    }

    public EditInfoDialog_2(Context context, int themeResId, String title, String msg1,String msg2,int hintmsg1,int hintmsg2, btnOnclickLinstener linstener,boolean canchangename) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.canchangename=canchangename;
        willchangehint=true;
        hint_t_msg1=hintmsg1;
        hint_t_msg2=hintmsg2;
        btnLinstener = linstener;
    }
    public EditInfoDialog_2(Context context, int themeResId, String title, String msg1,String msg2, btnOnclickLinstener linstener) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        willchangehint=false;
        btnLinstener = linstener;
    }

    public EditInfoDialog_2(Context context, int themeResId, String title, String msg1,String msg2, btnOnclickLinstener linstener,boolean canchangename) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        willchangehint=false;
        this.canchangename=canchangename;
        btnLinstener = linstener;
    }

    public EditInfoDialog_2(Context context, String title, String msg1,String msg2, btnOnclickLinstener linstener) {
        super(context);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        willchangehint=false;
        btnLinstener = linstener;
    }
    protected EditInfoDialog_2(Context context, boolean cancelable, OnCancelListener cancelListener, String title, String msg1,String msg2, btnOnclickLinstener linstener) {
        super(context, cancelable, cancelListener);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        willchangehint=false;
        btnLinstener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext2_dialog);
        I_btnCancel = findViewById(R.id.I_btnCancel);
        I_btnSubmit = findViewById(R.id.I_btnSubmit);
        title_info = findViewById(R.id.title_info);
        msg_info1 = findViewById(R.id.msg1_info);
        msg_info2 = findViewById(R.id.msg2_info);
        title_info.setText(t_title);
        msg_info1.setText(t_msg1);
        msg_info2.setText(t_msg2);
        if(willchangehint){
            msg_info1.setHint(hint_t_msg1);
            msg_info2.setHint(hint_t_msg2);
        }

        // Locking needs both canchangename false and a non-empty starting text, so an empty first
        // field stays editable even when canchangename is false.
        if(!canchangename&&t_msg1!=null&&!t_msg1.isEmpty()){
            msg_info1.setEnabled(false);
        }else{
            msg_info1.setEnabled(true);
        }

        // The listener is optional; with a null listener both buttons still close the dialog.
        I_btnCancel.setOnClickListener((View v) -> {
            if (btnLinstener != null) {
                btnLinstener.onCancel();
            }
            dismiss();
        });
        I_btnSubmit.setOnClickListener((View v) -> {
            // Only the second field is checked, and trim makes spaces-only input such as "  "
            // count as empty; the first field may be left blank.
            if(! msg_info2.getText().toString().trim().isEmpty()) {
                if (btnLinstener != null) {
                    btnLinstener.onConfirm(msg_info1.getText().toString(),msg_info2.getText().toString());
                }
                dismiss();
            }else{
                Toast.makeText(getContext(),"编号不能为空",Toast.LENGTH_SHORT).show();
            }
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
