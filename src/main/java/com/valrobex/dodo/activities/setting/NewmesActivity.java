/*
 * Binds four checkboxes on the new-message settings screen to boolean preferences in the shared
 * AppPreferences store. On creation each box gets its stored value through a posted runnable, and
 * each later change is written back at once with apply(). The receive-new-message box also
 * controls the ring and shake rows, hiding them while it is unchecked.
 */
package com.valrobex.dodo.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.util.AppPreferences;
import com.rey.material.widget.CheckBox;

public class NewmesActivity extends BaseActivity {

    protected AppPreferences settings;
    protected CheckBox newMessageCheck;
    protected CheckBox ringCheck;
    protected CheckBox shakeCheck;
    protected CheckBox noDisturbCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);

        settings = AppPreferences.getInstance();
        newMessageCheck = (CheckBox) findViewById(R.id.call_new_message);
        ringCheck = (CheckBox) findViewById(R.id.is_ring);
        shakeCheck = (CheckBox) findViewById(R.id.is_shake);
        noDisturbCheck = (CheckBox) findViewById(R.id.open_no_disturb);

        // Defaults apply when a key was never saved: receipt, sound and vibration on, no-disturb
        // off.
        restoreCheckState(newMessageCheck,
                settings.preferences.getBoolean("receive_new_message", true));
        restoreCheckState(ringCheck, settings.preferences.getBoolean("new_message_sound", true));
        restoreCheckState(shakeCheck,
                settings.preferences.getBoolean("new_message_vibration", true));
        restoreCheckState(noDisturbCheck,
                settings.preferences.getBoolean("new_message_no_disturb", false));

        // Listeners are set here, before the posted restores run, so a restore that changes a
        // box's state fires its listener and writes the same value back.
        newMessageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The ring and shake rows follow this box, gone when unchecked and visible when
                // checked; their own stored values are left as they are.
                settings.preferences.edit().putBoolean("receive_new_message", isChecked).apply();
                if (!isChecked) {
                    findViewById(R.id.ring_area).setVisibility(View.GONE);
                    findViewById(R.id.shake_area).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.ring_area).setVisibility(View.VISIBLE);
                    findViewById(R.id.shake_area).setVisibility(View.VISIBLE);
                }
            }
        });

        ringCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.preferences.edit().putBoolean("new_message_sound", isChecked).apply();
            }
        });

        shakeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.preferences.edit().putBoolean("new_message_vibration", isChecked).apply();
            }
        });


        noDisturbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.preferences.edit().putBoolean("new_message_no_disturb", isChecked).apply();
            }
        });


    }

    /**
     * Defers setChecked with View.post so it runs on the UI thread after onCreate returns. For the
     * receive box it also hides the ring and shake rows when the stored value is false, which
     * covers the case where setChecked finds the box already unchecked and no listener runs.
     */
    private void restoreCheckState(final CheckBox checkBox, final boolean checked) {
        checkBox.post(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checked);
                if (checkBox.getId() == R.id.call_new_message) {
                    if (!checked) {
                        findViewById(R.id.ring_area).setVisibility(View.GONE);
                        findViewById(R.id.shake_area).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
