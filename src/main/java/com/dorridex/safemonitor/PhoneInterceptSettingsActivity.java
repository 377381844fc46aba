/*
 * Settings screen with two call switches, one for strange numbers and one for contact numbers.
 * initView reads each saved value from SettingsStore, sets the box and its label to match, and
 * only then attaches the change listener, so restoring the state does not fire that listener. The
 * title bar's left button closes the screen.
 */
package com.dorridex.safemonitor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.safemonitor.settings.SettingsStore;

public class PhoneInterceptSettingsActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Built when the field is initialized, with this activity. It passes messages straight to
	 * Handler, so nothing is handled through it.
	 */
	private Handler handler = new PhoneInterceptHandler(this);

	private CheckBox strangeNumberBox;
    private CheckBox contactNumberBox;
	TextView strangeNumberType;
	TextView contactNumberType;

	/**
	 * Called at the end of initView after both boxes are set up; its body is empty.
	 */
	private void setupExtra() {
	
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phoneinterceptsettings);

		initTitleBar();
		setTitleText(getResources().getString(R.string.phoneintercept_settings));

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		strangeNumberType = (TextView)findViewById(R.id.strange_number_type);
		contactNumberType = (TextView)findViewById(R.id.contact_number_type);
		
		strangeNumberBox = (CheckBox)findViewById(R.id.strange_number_box);
		// A checked value picks the 拦截 label and an unchecked value picks 放行. The same pairing is
		// applied to the contact box below.
		boolean checked = SettingsStore.isPhoneStrangeNumberEnabled(this);
		if (checked) {
			strangeNumberType.setText("拦截");
		} else {
			strangeNumberType.setText("放行");
		}
		strangeNumberBox.setChecked(checked);
		// Attaching after setChecked matters: a listener set earlier would be called by setChecked
		// for the restored value.
		strangeNumberBox.setOnCheckedChangeListener(new CallInterceptToggleListener(this));
		
		contactNumberBox = (CheckBox)findViewById(R.id.contact_number_box);
        checked = SettingsStore.isPhoneContactEnabled(this);
        if (checked) {
            contactNumberType.setText("拦截");
        } else {
            contactNumberType.setText("放行");
        }
        contactNumberBox.setChecked(checked);
        contactNumberBox.setOnCheckedChangeListener(new PhoneContactNumberListener(this));
		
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
