/*
 * Checks the records screen on data written straight into the InterceptDao before launch. Call and
 * SMS records show one group per number in two ExpandableListViews switched by radio buttons.
 * Tapping an SMS opens a detail dialog, a long press offers delete, and the clear button empties
 * only the tab shown. Each test reaches the screen through TestSupport.launch, as from the
 * launcher, on the empty store that resetStore gives it.
 */
package com.dorridex.safemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorridex.safemonitor.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.PhoneEntity;
import com.dorridex.safemonitor.entity.SMSEntity;
import com.dorridex.safemonitor.service.InterceptService;
import com.dorridex.safemonitor.settings.InterceptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterceptRecordsTest {
    private static final String A = "13800138000";
    private static final String B = "13900139000";
    private InterceptDao store;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStore();
        store = InterceptService.getDataManager(RuntimeEnvironment.getApplication());
    }

    private void call(String name, String number, long date) {
        PhoneEntity entity = new PhoneEntity();
        entity.setName(name);
        entity.setNumber(number);
        entity.setDate(date);
        // Every call record gets the same belonging, which a child row is checked to show.
        entity.setBelonging("北京市");
        store.save(entity);
    }

    private void sms(String number, long date, String content) {
        SMSEntity entity = new SMSEntity();
        // The name is set to the number, as for a sender with no contact entry.
        entity.setName(number);
        entity.setNumber(number);
        entity.setDate(date);
        entity.setContent(content);
        store.save(entity);
    }

    /**
     * Builds a fresh group view from the adapter instead of reading the list's laid-out children,
     * so it works whether or not the group is on screen.
     */
    private static String groupText(ExpandableListView list, int group) {
        return text(list.getExpandableListAdapter().getGroupView(group, false, null, list), R.id.group_name);
    }

    @Test
    public void listsOneGroupPerNumberWithCountsOnBothTabs() {
        // Inserted out of date order, yet the first child shows 3000, so children run newest
        // first; B, holding the newest record, is group 0.
        call("张三", A, 1000);
        call("张三", A, 3000);
        call("张三", A, 2000);
        call(B, B, 5000);
        sms(A, 7000, "hello");

        InterceptActivity activity = TestSupport.launch();
        ExpandableListView calls = activity.findViewById(R.id.lst_view1);
        ExpandableListAdapter adapter = calls.getExpandableListAdapter();
        assertEquals(View.VISIBLE, calls.getVisibility());
        assertEquals(2, adapter.getGroupCount());
        assertEquals(B, groupText(calls, 0));
        // Three calls show the name with "(3)", while B's single call shows its name bare.
        assertEquals("张三(3)", groupText(calls, 1));
        assertEquals(3, adapter.getChildrenCount(1));
        View child = adapter.getChildView(1, 0, false, null, calls);
        assertEquals(InterceptHelper.formatTime(3000), text(child, R.id.date));
        assertEquals("北京市", text(child, R.id.belonging));

        // radio2 is the SMS tab: it shows lst_view2 and hides lst_view1.
        activity.findViewById(R.id.radio2).performClick();
        ExpandableListView messages = activity.findViewById(R.id.lst_view2);
        assertEquals(View.VISIBLE, messages.getVisibility());
        assertEquals(View.GONE, calls.getVisibility());
        assertEquals(1, messages.getExpandableListAdapter().getGroupCount());
        assertEquals(A, groupText(messages, 0));

        // Deleted straight in the store without telling the list; switching tabs away and back
        // reloads the SMS tab, which now shows the nothing view instead of rellayout.
        store.deleteSmsEntities(store.findSmsByNumber(A));
        activity.findViewById(R.id.radio1).performClick();
        activity.findViewById(R.id.radio2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rellayout).getVisibility());
    }

    @Test
    public void tappingSmsShowsItsDetail() {
        sms(A, 1000, "old");
        sms(A, 9000, "验证码 1234");

        InterceptActivity activity = TestSupport.launch();
        activity.findViewById(R.id.radio2).performClick();
        ExpandableListView messages = activity.findViewById(R.id.lst_view2);
        // Positions are flat: position 0 expands group 0, then position 1 is its first child, the
        // newest message, whose detail is checked.
        messages.performItemClick(null, 0, 0);
        messages.performItemClick(null, 1, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(A, text(dialog.getWindow().getDecorView(), R.id.name));
        assertEquals(InterceptHelper.formatTime(9000), text(dialog.getWindow().getDecorView(), R.id.date));
        assertEquals("验证码 1234", text(dialog.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void longPressDeleteRemovesTheRecordOfTheListShown() {
        call(A, A, 1000);
        call(A, A, 2000);
        call(A, A, 500);
        sms(B, 3000, "kept");

        InterceptActivity activity = TestSupport.launch();
        ExpandableListView calls = activity.findViewById(R.id.lst_view1);
        // Deletes the first child, the newest call at 2000, leaving 1000 and 500 with 1000 first.
        AlertDialog menu = longPressFirstRecord(calls);
        ListView items = menu.getListView();
        assertEquals("删除", items.getAdapter().getItem(0).toString());
        shadowOf(items).performItemClick(0);

        assertEquals(2, store.findPhoneEntitiesByNumber(A).size());
        assertEquals(1000, store.findPhoneEntitiesByNumber(A).get(0).getDate());
        assertEquals(2, calls.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(A + "(2)", groupText(calls, 0));

        // Opened again from the launcher while the SMS tab is checked: the call records show.
        activity.findViewById(R.id.radio2).performClick();
        // The launcher intent brings back the call list even though the SMS tab was checked: the
        // next delete removes a call, and the one SMS stays.
        activity.onNewIntent(TestSupport.launcherIntent());
        shadowOf(longPressFirstRecord(calls).getListView()).performItemClick(0);
        assertEquals(1, store.findPhoneEntitiesByNumber(A).size());
        assertEquals(1, store.getSmsRecords().size());
    }

    /**
     * Clicking position 0 expands the first group, and idling lets the list lay out the new rows,
     * so child 1 is the first record under the header; its long press must be handled.
     */
    private static AlertDialog longPressFirstRecord(ExpandableListView list) {
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(1).performLongClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearEmptiesTheCheckedTabOnly() {
        call(A, A, 1000);
        call(B, B, 2000);
        sms(A, 3000, "kept");

        InterceptActivity activity = TestSupport.launch();
        activity.findViewById(R.id.layoutclear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(store.getPhoneRecords().isEmpty());
        assertEquals(1, store.getSmsRecords().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing).getVisibility());

        activity.findViewById(R.id.layoutclear).performClick();
        // The positive button of the first dialog is clicked again after the second click on
        // layoutclear.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有可清理的电话记录", ShadowToast.getTextOfLatestToast());
    }
}
