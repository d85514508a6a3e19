/*
 * Shows a three-field edit dialog that can also fill the second and third fields from bytes
 * arriving on the 485 serial callback. While either check box is ticked, the dialog installs its
 * own receiver in the static serialportService.datacallback_485. Incoming bytes become hex text
 * and are appended through the Handler created in onCreate. Dismissing always clears that static
 * callback, so the receiver is dropped when the dialog closes. Submit needs a non-blank second
 * field, and onCreate sizes the window from the display metrics.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;

public class EditInfoDialog_3 extends Dialog {
    Button I_btnCancel;
    Button I_btnSubmit;
    EditText msg_info1,msg_info2,msg_info3;
    TextView title_info;
    CheckBox checkBox,checkBox2;
    String t_title, t_msg1,t_msg2,t_msg3;
    int hint_t_msg1,hint_t_msg2,hint_t_msg3;
    /**
     * Created in onCreate and null until then; while it is null, the data receiver drops incoming
     * bytes instead of posting them.
     */
    Handler mhandler;


    btnOnclickLinstener btnLinstener;

    boolean willchangehint=false;

    /**
     * When false, the first field is locked if it starts with non-empty text; constructors without
     * this parameter keep true.
     */
    boolean canchangename=true;

    public interface btnOnclickLinstener {
        void onCancel();
        void onConfirm(String msg1, String msg2, String msg3);
    }

    /**
     * Only this constructor sets willchangehint, so only here are the three hint resource ids
     * applied.
     */
    public EditInfoDialog_3(Context context, int themeResId, String title, String msg1, String msg2, String msg3,int hintmsg1,int hintmsg2,int hintmsg3, btnOnclickLinstener linstener,boolean canchangename) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.t_msg3 = msg3;
        this.canchangename=canchangename;
        willchangehint=true;
        hint_t_msg1=hintmsg1;
        hint_t_msg2=hintmsg2;
        hint_t_msg3=hintmsg3;
        btnLinstener = linstener;
    }
    public EditInfoDialog_3(Context context, int themeResId, String title, String msg1,String msg2,String msg3, btnOnclickLinstener linstener) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.t_msg3 = msg3;
        willchangehint=false;
        btnLinstener = linstener;
    }

    public EditInfoDialog_3(Context context, int themeResId, String title, String msg1,String msg2,String msg3, btnOnclickLinstener linstener,boolean canchangename) {
        super(context, themeResId);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.t_msg3 = msg3;
        willchangehint=false;
        this.canchangename=canchangename;
        btnLinstener = linstener;
    }

    public EditInfoDialog_3(Context context, String title, String msg1,String msg2,String msg3, btnOnclickLinstener linstener) {
        super(context);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.t_msg3 = msg3;
        willchangehint=false;
        btnLinstener = linstener;
    }
    protected EditInfoDialog_3(Context context, boolean cancelable, OnCancelListener cancelListener, String title, String msg1,String msg2,String msg3, btnOnclickLinstener linstener) {
        super(context, cancelable, cancelListener);
        this.t_title = title;
        this.t_msg1 = msg1;
        this.t_msg2 = msg2;
        this.t_msg3 = msg3;
        willchangehint=false;
        btnLinstener = linstener;
    }
    /**
     * Both check boxes share this listener, and it reads both of their states. The callback stays
     * installed while at least one box is ticked and is cleared only when both are off. Ticking
     * either box shows the learning tip toast; unticking shows nothing.
     */
    CompoundButton.OnCheckedChangeListener checklistener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b) {
                Toast.makeText(getContext(), getContext().getString(R.string.learnstringtips), Toast.LENGTH_SHORT).show();
            }
            if(checkBox.isChecked()||checkBox2.isChecked()){
                serialportService.datacallback_485 =datacallback_485_android;
            }else{
                serialportService.datacallback_485 =null;
            }
        }
    };

    /**
     * Converts the bytes with Constant.bytesToHex, then posts the text through mhandler, so the
     * EditText changes run on the thread that created the Handler in onCreate.
     */
    OnDataReceiverListener datacallback_485_android = new OnDataReceiverListener() {
        @Override
        public void onDataReceiver(byte[] buffer, int size) {
            String datastring=Constant.bytesToHex(buffer,size);
            // Bytes that arrive before onCreate has run, or while the dialog is hidden, are
            // dropped.
            if(mhandler!=null&&isShowing()) {
                String finalDatastring = datastring;
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The box states are read again when the posted task runs, so a box
                        // unticked in the meantime stops the append. With both boxes ticked, the
                        // same hex text is added to both fields.
                        if(checkBox.isChecked()) {
                            msg_info2.setText(msg_info2.getText() + finalDatastring);
                        }
                        if(checkBox2.isChecked()) {
                            msg_info3.setText(msg_info3.getText() + finalDatastring);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext3_dialog);
        mhandler=new Handler();
        I_btnCancel = findViewById(R.id.I_btnCancel);
        I_btnSubmit = findViewById(R.id.I_btnSubmit);
        title_info = findViewById(R.id.title_info);
        msg_info1 = findViewById(R.id.msg1_info);
        msg_info2 = findViewById(R.id.msg2_info);
        msg_info3 = findViewById(R.id.msg3_info);
        checkBox= findViewById(R.id.checkBox);
        // Both boxes start unticked before any listener is attached, so no receiver is installed
        // until the user ticks one.
        checkBox.setChecked(false);
        checkBox2= findViewById(R.id.checkBox2);
        checkBox2.setChecked(false);
        title_info.setText(t_title);
        msg_info1.setText(t_msg1);
        msg_info2.setText(t_msg2);
        msg_info3.setText(t_msg3);
        if(willchangehint){
            msg_info1.setHint(hint_t_msg1);
            msg_info2.setHint(hint_t_msg2);
            msg_info3.setHint(hint_t_msg3);
        }

        // Locking needs canchangename false and a non-empty starting first text; an empty first
        // field stays editable.
        if(!canchangename&&t_msg1!=null&&!t_msg1.isEmpty()){
            msg_info1.setEnabled(false);
        }else{
            msg_info1.setEnabled(true);
        }

        I_btnCancel.setOnClickListener((View v) -> {
            if (btnLinstener != null) {
                btnLinstener.onCancel();
            }
            dismiss();
        });
        I_btnSubmit.setOnClickListener((View v) -> {
            // Only the second field must be non-blank after trimming; all three texts are passed
            // on untrimmed.
            if(! msg_info2.getText().toString().trim().isEmpty()) {
                if (btnLinstener != null) {
                    btnLinstener.onConfirm(msg_info1.getText().toString(), msg_info2.getText().toString(), msg_info3.getText().toString());
                }
                dismiss();
            }else{
                Toast.makeText(getContext(),"控制码不能为空",Toast.LENGTH_SHORT).show();
            }
        });

        // Serial learning is offered only when the title equals the add-command or edit-command
        // string. For any other title the boxes are hidden and get no listener, so this dialog
        // never sets the static callback.
        if(getContext().getString(R.string.addCommand).equals(t_title)||getContext().getString(R.string.editCommand).equals(t_title)) {
            checkBox.setOnCheckedChangeListener(checklistener);
            checkBox2.setOnCheckedChangeListener(checklistener);
            checkBox.setVisibility(View.VISIBLE);
            checkBox2.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
            checkBox2.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams lay = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Both sides must be at most 500 pixels for the window to fill the screen. Otherwise it
        // takes 3/5 of the width and 2/3 of the height with integer division: 1920x1080 gives
        // 1152x720, and 800x480 gives 480x320.
        if(screenWidth <= 500 &&screenHeight<=500){
            lay.width = WindowManager.LayoutParams.MATCH_PARENT;
            lay.height = WindowManager.LayoutParams.MATCH_PARENT;

        }else {
            lay.width = screenWidth*3/5;
            lay.height = screenHeight*2/3;
        }
        getWindow().setAttributes(lay);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismiss, including from Cancel and Submit, so a closed dialog stops
        // receiving serial data.
        serialportService.datacallback_485 =null;
    }
}
