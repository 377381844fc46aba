/*
 * Settings screen with two SMS switches, one for strange numbers and one for contact numbers.
 * initView loads each saved value from SettingsStore, sets the box and its 拦截 or 放行 label, and
 * then attaches SmsStrangeNumberListener or SmsContactNumberListener. Those listeners keep the
 * same label pairing and write each later change back to SettingsStore. The title bar's left
 * button closes the screen.
 */
package com.dorridex.safemonitor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.safemonitor.settings.SettingsStore;

public class SMSInterceptSettingsActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * Passes every message to the base Handler, so nothing is processed through it.
	 */
	private Handler handler = new SmsInterceptHandler(this);

	TextView strangeNumberType;
	TextView contactNumberType;
	
	private CheckBox strangeNumberBox;
	private CheckBox contactNumberBox;

	private void setupExtra() {
	
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smsinterceptsettings);

		initTitleBar();
		setTitleText(getResources().getString(R.string.smsintercept_settings));

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		strangeNumberType = (TextView)findViewById(R.id.strange_number_type);
		contactNumberType = (TextView)findViewById(R.id.contact_number_type);
		
		strangeNumberBox = (CheckBox)findViewById(R.id.strange_number_box);
        // For example, a stored true gives a checked box labelled 拦截, and a stored false gives an
        // unchecked box labelled 放行.
        boolean checked = SettingsStore.isSmsStrangeNumberEnabled(this);
        if (checked) {
            strangeNumberType.setText("拦截");
        } else {
            strangeNumberType.setText("放行");
        }
        strangeNumberBox.setChecked(checked);

        // The listener is attached only after setChecked, so restoring the saved value does not
        // write it back or reset the label.
        strangeNumberBox.setOnCheckedChangeListener(
                    new SmsStrangeNumberListener(this));

		contactNumberBox = (CheckBox)findViewById(R.id.contact_number_box);
        checked = SettingsStore.isSmsContactEnabled(this);
        if (checked) {
            contactNumberType.setText("拦截");
        } else {
            contactNumberType.setText("放行");
        }
        contactNumberBox.setChecked(checked);
        contactNumberBox.setOnCheckedChangeListener(new SmsContactNumberListener(this));

		setupExtra();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// After finish(), control falls into default, whose break ends the switch.
			case R.id.left_btn:
				finish();
			default:
				break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
