/*
 * Screen for adding or editing one black list contact. initView binds the number and name fields,
 * their clear icons, the SMS and phone intercept boxes and the save button, then copies any intent
 * extras into the fields and into blackEntity. Text watchers show each clear icon only while its
 * field holds text. onClick clears a field, saves, or goes back. Saving writes blackEntity through
 * InterceptService's data manager and closes the screen.
 */
package com.dorridex.safemonitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.service.InterceptService;

public class ManualEditBlackInfoActivity extends BaseActivity
		implements View.OnClickListener {
	EditText phoneNumEdit;
	EditText nameEdit;
	ImageView delPhoneButton;
	ImageView delNameButton;
	private CheckBox smsCheckBox;
	private CheckBox phoneCheckBox;
	private Button saveButton;
	/**
	 * Stays null until fillFromIntent runs or save is pressed. When filled from extras, it carries
	 * the received id into the save call.
	 */
	private BlackContactEntity blackEntity = null;

	private void fillFromIntent(Intent intent) {
		if (intent == null)
			return;

		// A missing id extra reads as 0.
		long id = intent.getLongExtra("id",0);
		String num = intent.getStringExtra("num");
		String name = intent.getStringExtra("name");
		// Missing flags default to true. Opened from OpenManualEditListener with no extras, this
		// gives id 0, a null number and name, and both boxes checked.
		boolean smsIntercept = intent.getBooleanExtra("smsIntercept", true);
		boolean phoneIntercept = intent.getBooleanExtra("phoneIntercept", true);

		phoneNumEdit.setText(num);
		nameEdit.setText(name);
		smsCheckBox.setChecked(smsIntercept);
		phoneCheckBox.setChecked(phoneIntercept);

		// An entity is built even when no extras were present, so blackEntity is non-null after
		// initView whenever an intent exists.
		blackEntity = new BlackContactEntity();
		blackEntity.setId(id);
		blackEntity.setName(name);
		blackEntity.setNumber(num);
		blackEntity.setPhoneIntercept(phoneIntercept);
		blackEntity.setSmsIntercept(smsIntercept);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manaual_edit_number);

		initTitleBar();
		setTitleText(getResources().getString(R.string.manaual_input_num));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		phoneNumEdit = (EditText) findViewById(R.id.phone_num);
		// The watchers read the fields and clear icons through this activity, which is why those
		// four fields are not private.
		phoneNumEdit.addTextChangedListener(new ManualEditPhoneWatcher(this));

		nameEdit = (EditText) findViewById(R.id.black_name);
        nameEdit.addTextChangedListener(new ManualEditNameWatcher(this));

		delPhoneButton = (ImageView) findViewById(R.id.del_phone_num);
		delPhoneButton.setOnClickListener(this);

		delNameButton = (ImageView) findViewById(R.id.del_name);
		delNameButton.setOnClickListener(this);

		smsCheckBox = (CheckBox) findViewById(R.id.intercept_sms);
		phoneCheckBox = (CheckBox) findViewById(R.id.intercept_phone);

		saveButton = (Button) findViewById(R.id.save_black_contact_btn);
		saveButton.setOnClickListener(this);

		// The intent is handled last because fillFromIntent writes into the edit texts and check
		// boxes, which have to be found first.
		Intent intent = getIntent();
		if (intent != null) {
			fillFromIntent(intent);
		}
	}

	@SuppressLint("NewApi")
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.del_phone_num:
			phoneNumEdit.setText("");
			delPhoneButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.del_name:
			nameEdit.setText("");
			delNameButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.save_black_contact_btn:
            // This branch only runs when fillFromIntent did not.
            if (blackEntity == null) {
                blackEntity = new BlackContactEntity();
            }

			String number = phoneNumEdit.getText().toString();
			// An empty number shows a toast and keeps the screen open. The name may be left empty.
			if (number == null || number.isEmpty()) {
				Toast.makeText(this, "手机号码不允许为空。", Toast.LENGTH_SHORT).show();
				break;
			}
            blackEntity.setNumber(number);
            String name = nameEdit.getText().toString();
			blackEntity.setName(name);
			// The flags come from the boxes at save time, overriding whatever the extras set.
			blackEntity.setSmsIntercept(smsCheckBox.isChecked());
			blackEntity.setPhoneIntercept(phoneCheckBox.isChecked());

			InterceptService.getDataManager(this).save(blackEntity);

			finish();
			break;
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
