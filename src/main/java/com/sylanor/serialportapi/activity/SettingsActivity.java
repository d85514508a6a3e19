/*
 * Preference screen for the serial, UDP and connection settings, loaded from
 * serial_port_preferences. Most preferences report changes to onPreferenceChange. It updates
 * summaries, broadcasts com.sylanor.changetoudp after device type or port changes, rebuilds the
 * UDP helper on a new local port and pushes group and room ids to the 485 port helper. Whether a
 * change is stored depends on Preferences.getCanEdit(): when it returns true, every change is
 * refused. The canedit switch itself changes only after a password is confirmed in EditInfoDialog.
 * The fangzhizunurl entry is swapped for a subclass whose dialog uses a custom layout with preset
 * address buttons.
 */
package com.sylanor.serialportapi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    SwitchPreference autoplay485,canedit;
    ListPreference DeviceType, baudrates;
    EditTextPreference groupid, roomid, localport, fangzhizunurl;
    AlertDialog configDialog;

    /**
     * Runs when fangzhizunurl is clicked. It reads getDialog(), so it relies on the preference
     * dialog already being built when the listener is called; returning false leaves the click
     * unconsumed.
     */
    Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference.getKey().equals("fangzhizunurl")) {
                Dialog mDialog = ((EditTextPreference) preference).getDialog();
                // The visible field from the custom dialog layout, prefilled with the stored
                // address.
                EditText editText = (EditText) mDialog.findViewById(R.id.editTextTextPersonName);
                editText.setText(Preferences.getFangzhizun_url());
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Every edit is copied into the preference's own hidden EditText, because that
                    // is the field EditTextPreference reads when the dialog is confirmed; without
                    // this copy the typed address would not be saved.
                    @Override
                    public void afterTextChanged(Editable s) {
                        ((EditTextPreference) preference).getEditText().setText(editText.getText());
                    }
                });
                // Each preset button shows its address as its label and writes the same address
                // into the visible field, which the watcher then mirrors into the hidden one.
                Button bt = (Button) mDialog.findViewById(R.id.button3);
                bt.setText("https://api.vendor.example");
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("https://api.vendor.example");
                    }
                });
                Button bt2 = (Button) mDialog.findViewById(R.id.button4);
                bt2.setText("http://192.168.1.80");
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("http://192.168.1.80");
                    }
                });
                Button bt3 = (Button) mDialog.findViewById(R.id.button5);
                bt3.setText("https://api1.vendor.example");
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("https://api1.vendor.example");
                    }
                });
                Button bt4 = (Button) mDialog.findViewById(R.id.button6);
                bt4.setText("https://www.vendor.example");
                bt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("https://www.vendor.example");
                    }
                });
            }

            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.serial_port_preferences);
        DeviceType = (ListPreference) findPreference("DeviceType");
        // Summaries start from the stored values, and onPreferenceChange keeps them current after
        // that.
        DeviceType.setSummary(Preferences.getSmartDeviceType());
        DeviceType.setOnPreferenceChangeListener(this);
        baudrates = (ListPreference) findPreference("BAUDRATE");
        baudrates.setSummary(Preferences.getBaudRate());
        baudrates.setOnPreferenceChangeListener(this);
        groupid = (EditTextPreference) findPreference("groupid");
        // Ids are shown with two digits; for example, group id 5 becomes "05".
        groupid.setSummary(String.format("%02d", Preferences.getGroupid()));
        groupid.setOnPreferenceChangeListener(this);
        roomid = (EditTextPreference) findPreference("roomid");
        roomid.setSummary(String.format("%02d", Preferences.getRoomid()));
        roomid.setOnPreferenceChangeListener(this);
        localport = (EditTextPreference) findPreference("localport");
        localport.setSummary("" + Preferences.getLocalPORT());
        localport.setOnPreferenceChangeListener(this);
        // cloudurl_dialog has no frame with the framework's private id edittext_container, and since
        // SDK 30 EditTextPreference shows the keyboard for its own EditText, which throws while that
        // EditText is in no window: here it goes into the dialog, hidden (the layout's field is shown).
        EditTextPreference urlfromxml = (EditTextPreference) findPreference("fangzhizunurl");
        // Only the placement of the EditText changes; storing the value still goes through the
        // base class.
        fangzhizunurl = new EditTextPreference(this) {
            @Override
            protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
                editText.setVisibility(View.GONE);
                ((ViewGroup) dialogView).addView(editText);
            }
        };
        // The key is copied before the preference joins the group, so it reads and writes the same
        // stored setting as the XML entry it replaces.
        fangzhizunurl.setKey(urlfromxml.getKey());
        fangzhizunurl.setTitle(urlfromxml.getTitle());
        fangzhizunurl.setDialogTitle(urlfromxml.getDialogTitle());
        fangzhizunurl.setDialogLayoutResource(urlfromxml.getDialogLayoutResource());
        PreferenceGroup connection = (PreferenceGroup) findPreference("connection");
        // The XML entry is removed and the subclass is added to the same "connection" group, so
        // only one fangzhizunurl entry is shown.
        connection.removePreference(urlfromxml);
        connection.addPreference(fangzhizunurl);
        fangzhizunurl.setSummary(Preferences.getFangzhizun_url());
        fangzhizunurl.setOnPreferenceChangeListener(this);
        fangzhizunurl.setOnPreferenceClickListener(clickListener);
        canedit=(SwitchPreference) findPreference("canedit");
        canedit.setOnPreferenceChangeListener(this);
        // The entries after this one only get the change listener; no summary is set for them
        // here.
        autoplay485=(SwitchPreference) findPreference("autoplay485");
        autoplay485.setOnPreferenceChangeListener(this);
        ((EditTextPreference) findPreference("call_reception")).setOnPreferenceChangeListener(this);
        ((EditTextPreference) findPreference("max_volume")).setOnPreferenceChangeListener(this);
        ((EditTextPreference) findPreference("hotelid_pre")).setOnPreferenceChangeListener(this);
        ((EditTextPreference) findPreference("hotlename_pre")).setOnPreferenceChangeListener(this);
        ((EditTextPreference) findPreference("ycsz")).setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity as listener from the preferences it keeps in fields.
        if (DeviceType != null)
            DeviceType.setOnPreferenceChangeListener(null);
        if (baudrates != null)
            baudrates.setOnPreferenceChangeListener(null);
        if (groupid != null)
            groupid.setOnPreferenceChangeListener(null);
        if (roomid != null)
            roomid.setOnPreferenceChangeListener(null);
        if (localport != null)
            localport.setOnPreferenceChangeListener(null);
        if (fangzhizunurl != null) {
            fangzhizunurl.setOnPreferenceChangeListener(null);
            fangzhizunurl.setOnPreferenceClickListener(null);
        }
        if (canedit != null) {
            canedit.setOnPreferenceChangeListener(null);
        }
    }

    /**
     * Returns true to let the framework store newValue and false to reject it. With getCanEdit()
     * false, text values appear as the summary at once, and an empty value shows as 1733. With
     * getCanEdit() true, nothing is stored and the summary is left as it was.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String mvalue = "";
        try{
            // For the switch preferences newValue is a Boolean, so the cast throws and the empty
            // catch leaves their summary unchanged.
            if(!Preferences.getCanEdit()) {
                mvalue = (String) newValue;
                if (mvalue == null || mvalue.isEmpty()) mvalue = "1733";
                preference.setSummary(mvalue);
            }
        }catch(Exception e){}
        // A device type change always sends the broadcast, even when editing is locked; the return
        // value still decides whether the new type is stored.
        if (preference.getKey().equals("DeviceType")) {
            Intent intent = new Intent();
            intent.setAction("com.sylanor.changetoudp");
            sendBroadcast(intent);
        } else if (preference.getKey().equals("localport") && !Preferences.getCanEdit()) {
            // Falls back to 1733 when mvalue is not a number.
            int newPORT = 1733;
            // Example: "1800" gives port 1800, while "abc" keeps 1733 even though the summary
            // shows abc.
            try {
                newPORT = Integer.parseInt(mvalue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The old UDP helper is released before a new one is built on the new port, and then
            // the same broadcast as for device type is sent.
            XMUDPutil.xmudPutil.releaseUDPutil();
            XMUDPutil.xmudPutil = new XMUDPutil(newPORT);
            Intent intent = new Intent();
            intent.setAction("com.sylanor.changetoudp");
            sendBroadcast(intent);
        } else if (preference.getKey().equals("groupid") && !Preferences.getCanEdit()) {
            // An unparsable group id falls back to 0, while an empty one was already turned into
            // "1733" above and parses to 1733.
            int newgroupid = 0;
            try {
                newgroupid = Integer.parseInt(mvalue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (Application.mAndroidportUtil != null) {
                // The room id still comes from storage, because the new group id is only stored
                // after this method returns true.
                Application.mAndroidportUtil.set485ID(newgroupid, Preferences.getRoomid());
            }
        } else if (preference.getKey().equals("roomid") && !Preferences.getCanEdit()) {
            int newroomid = 0;
            try {
                newroomid = Integer.parseInt(mvalue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (Application.mAndroidportUtil != null) {
                // The same applies to the room: the group id is read from storage. For example,
                // with group 2 stored and room 7 entered, this calls set485ID(2, 7).
                Application.mAndroidportUtil.set485ID(Preferences.getGroupid(), newroomid);
            }
        }
        else if (preference.getKey().equals("canedit")) {
            // Locked behind a password: the dialog is shown and false is returned, so the switch
            // does not change yet.
            new EditInfoDialog(SettingsActivity.this, R.style.Theme_Dialog,
                    getString(R.string.password_set), "", getString(R.string.password_set), new EditInfoDialog.btnOnclickLinstener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String msg) {
                    // Only a matching password saves the new value and sets the switch; a wrong
                    // one shows the error toast and the switch stays as it was.
                    if("<ADMIN_PASSWORD>".equals(msg)){
                        Preferences.saveCanEdit((boolean)newValue );
                        canedit.setChecked((boolean)newValue);
                    }else{
                        Toast.makeText(getApplicationContext(), R.string.password_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
            return false;
        }
        // Any other key, and any key whose branch was skipped because editing is locked, is stored
        // only when getCanEdit() is false.
        return !Preferences.getCanEdit();
    }
}
