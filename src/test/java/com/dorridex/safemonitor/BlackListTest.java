/*
 * Drives the blacklist screens under Robolectric over a fresh store: listing and deleting entries,
 * adding and editing by hand, and adding from a faked call log and contact list. Each test seeds
 * the database or a FakeProvider, opens the list from settings, and checks both what the screens
 * show and what InterceptDao holds afterwards.
 */
package com.dorridex.safemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorridex.safemonitor.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.service.InterceptService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    /**
     * The same shared InterceptDao the screens use, so rows saved here show on screen and rows
     * saved by the screens can be checked here.
     */
    private InterceptDao store;

    @Before
    public void setUp() throws Exception {
        // Clears the store first so each test starts from an empty blacklist.
        TestSupport.resetStore();
        store = InterceptService.getDataManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes an entry straight into the store without going through the screens; save gives the
     * entity its new id.
     */
    private void listed(String name, String number, boolean sms, boolean phone) {
        BlackContactEntity entity = new BlackContactEntity();
        entity.setName(name);
        entity.setNumber(number);
        entity.setSmsIntercept(sms);
        entity.setPhoneIntercept(phone);
        store.save(entity);
    }

    private BlackListActivity openBlackList() {
        return TestSupport.openFromSettings(R.id.balcklistsettings);
    }

    /** Taps the add button, then one entry of the dialog, and returns the screen it opens. */
    private <T extends Activity> T add(int entry) {
        BlackListActivity blackList = openBlackList();
        blackList.findViewById(R.id.add_black_contact_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // startNext returns the activity that the list screen launched from that dialog entry.
        return TestSupport.startNext(blackList);
    }

    /**
     * Builds a fresh row view for the position without recycling, so the check reads the adapter's
     * data and not whatever is on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row as the list shows it. */
    private static void pick(ListView list, int position) {
        // Runs pending main-thread work so the list has laid out its children before one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so the position is shifted by
        // getFirstVisiblePosition; for example, position 5 with row 3 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void listsEntriesAndDeletingTheLastBringsTipsBack() {
        listed("张三", "13800138000", true, true);
        // This entry has no name and blocks SMS only, so its row shows the bare number and the
        // SMS-only label.
        listed("", "13900139000", true, false);

        BlackListActivity blackList = openBlackList();
        ListView list = blackList.findViewById(R.id.black_lst);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("张三(13800138000)", text(row(list, 0), R.id.intercept_name));
        // Both flags set gives the combined label 拦截来电和短信; SMS alone gives 拦截短信.
        assertEquals("拦截来电和短信", text(row(list, 0), R.id.intercept_type));
        assertEquals("13900139000", text(row(list, 1), R.id.intercept_name));
        assertEquals("拦截短信", text(row(list, 1), R.id.intercept_type));

        // Deletes the first row twice, because after the first delete the second entry moves up to
        // position 0.
        for (int i = 0; i < 2; i++) {
            row(list, 0).findViewById(R.id.item_right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            // Lets the list refresh after each confirm before the next row is fetched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(store.findAllBlackContacts().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        // With no entries left, the tips view shows again.
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tips_view).getVisibility());
    }

    @Test
    public void manualEntryAddsEditsKeepingIdAndRefusesEmptyNumber() {
        // The SMS box is never touched here, so the SMS flag saved as true shows that the box
        // starts ticked.
        ManualEditBlackInfoActivity edit = add(R.id.from_write);
        ((EditText) edit.findViewById(R.id.phone_num)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.black_name)).setText("张三");
        ((CheckBox) edit.findViewById(R.id.intercept_phone)).setChecked(false);
        edit.findViewById(R.id.save_black_contact_btn).performClick();
        assertTrue(edit.isFinishing());
        BlackContactEntity saved = store.findAllBlackContacts().get(0);
        assertTrue(saved.isSmsIntercept());
        assertFalse(saved.isPhoneIntercept());

        BlackListActivity blackList = openBlackList();
        ListView list = blackList.findViewById(R.id.black_lst);
        // Tapping a row opens the same form, filled in with that entry.
        pick(list, 0);
        ManualEditBlackInfoActivity again = TestSupport.startNext(blackList);
        assertEquals("13800138000", text(again.getWindow().getDecorView(), R.id.phone_num));
        ((EditText) again.findViewById(R.id.black_name)).setText("李四");
        again.findViewById(R.id.save_black_contact_btn).performClick();
        List<BlackContactEntity> entries = store.findAllBlackContacts();
        assertEquals(1, entries.size());
        // Saving an edited entry keeps its id, so the row is updated and no new one is added.
        assertEquals(saved.getId(), entries.get(0).getId());
        assertEquals("李四", entries.get(0).getName());

        ManualEditBlackInfoActivity empty = add(R.id.from_write);
        empty.findViewById(R.id.save_black_contact_btn).performClick();
        // An empty number stops the save with a toast and leaves the form open.
        assertEquals("手机号码不允许为空。", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertEquals(1, store.findAllBlackContacts().size());
    }

    @Test
    public void callLogShowsEachNumberOnceAndAddsPickedRows() throws Exception {
        // Four call-log rows, two of them for the same number, served by a fake provider that
        // keeps the cursors it hands out so the test can check they are closed.
        TestSupport.FakeProvider calls = TestSupport.FakeProvider.register(CallLog.AUTHORITY, "number", "type", "date", "name")
                .add("13800138000", CallLog.Calls.INCOMING_TYPE, 3000L, "张三")
                .add("13800138000", CallLog.Calls.MISSED_TYPE, 2000L, "张三")
                .add("13900139000", CallLog.Calls.OUTGOING_TYPE, 1000L, null)
                .add("13700137000", CallLog.Calls.MISSED_TYPE, 500L, null);

        CallLogActivity picker = add(R.id.from_call_log);
        ListView list = picker.findViewById(R.id.call_log_lst);
        // Waits until the list holds three rows, one per distinct number since 13800138000 appears
        // twice, and until the provider's first cursor is closed.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && calls.cursors.get(0).isClosed());
        assertEquals("张三", text(row(list, 0), R.id.call_log_name));
        // Row 0 is the newest call, the INCOMING_TYPE one at 3000, so its description ends with
        // the incoming label.
        assertTrue(text(row(list, 0), R.id.call_log_desc).endsWith(" 呼入"));
        // Ticks rows 0, 1 and 2 and then taps row 2 again to untick it, leaving the first two
        // picked.
        pick(list, 0);
        pick(list, 1);
        pick(list, 2);
        pick(list, 2);
        // Scrolling hands a ticked row's view to an entry that is not ticked, and a new view to a ticked one.
        assertFalse(((CheckBox) list.getAdapter().getView(2, list.getChildAt(0), list).findViewById(R.id.select)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.select)).isChecked());
        // Confirm saves only the ticked rows.
        picker.findViewById(R.id.confirm_btn).performClick();

        List<BlackContactEntity> entries = store.findAllBlackContacts();
        assertEquals(2, entries.size());
        assertEquals("13800138000", entries.get(0).getNumber());
        assertEquals("张三", entries.get(0).getName());
        assertEquals("13900139000", entries.get(1).getNumber());
        // Entries picked from the call log are saved with both the phone and SMS flags set.
        assertTrue(entries.get(1).isPhoneIntercept() && entries.get(1).isSmsIntercept());
    }

    @Test
    public void contactsAddPickedOnConfirmAndNothingOnCancel() {
        // Two contacts in a fake contacts provider with the columns _id, display_name and data1.
        TestSupport.FakeProvider.register(ContactsContract.AUTHORITY, "_id", "display_name", "data1")
                .add(1, "张三", "13800138000")
                .add(2, "李四", "13900139000");

        AddBlackFromContactsActivity cancelled = add(R.id.from_contacts);
        pick((ListView) cancelled.findViewById(R.id.contact_lst), 0);
        // Cancel throws the tick away, so nothing is saved.
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(store.findAllBlackContacts().isEmpty());

        AddBlackFromContactsActivity picker = add(R.id.from_contacts);
        pick((ListView) picker.findViewById(R.id.contact_lst), 1);
        // Confirm saves only the second contact, with its name and number.
        picker.findViewById(R.id.confirm_btn).performClick();
        List<BlackContactEntity> entries = store.findAllBlackContacts();
        assertEquals(1, entries.size());
        assertEquals("李四", entries.get(0).getName());
        assertEquals("13900139000", entries.get(0).getNumber());
    }
}
