/*
 * Checks the local file list under Robolectric. Files written into the device's Downloads folder
 * with set sizes and modification dates are scanned at launch. The tests assert each row's name,
 * icon, size, date and source text, then drive refresh, the sort items, search, the type filter
 * dialog and the long-press menu. Rows are drawn fresh through the current page's adapter. Menu
 * items are reached by finding the ActionMenuView in the window's view tree, as a tap reaches
 * them.
 */
package com.mivitor.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.mivitor.inbox.core.R;
import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.inbox.free.InboxActivityImpl;
import com.mivitor.inbox.start.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttachmentListTest {

	/**
	 * T is a fixed time in milliseconds; DAY steps give files distinct dates.
	 */
	static final long DAY = 86400000L, T = 1700000000000L;

	/** Puts a file of the given size and date into the device's Downloads folder. */
	static File put(String name, int size, long date) throws Exception {
		File f = new File(Device.downloads(), name);
		FileOutputStream out = new FileOutputStream(f);
		// Zero bytes of the requested length, so the file's size is exactly size.
		out.write(new byte[size]);
		out.close();
		// Set after the write, which would otherwise move the date to now.
		f.setLastModified(date);
		return f;
	}

	/** The shown page's row views, drawn by its adapter. */
	static List<View> rows(InboxActivityImpl inbox) {
		Device.idle();
		InboxCoreExplorerFragment page = ((InboxActivity) inbox).mCurrentFragment;
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < page.mAdapter.getCount(); i++)
			rows.add(page.mAdapter.getView(i, null, page.mListView));
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> names(InboxActivityImpl inbox) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(inbox))
			names.add(text(row, R.id.rowtext));
		return names;
	}

	/** The action bar's menu, as a tap reaches it. */
	static Menu menu(View v) {
		if (v instanceof ActionMenuView)
			return ((ActionMenuView) v).getMenu();
		// Depth-first, returning the first ActionMenuView found. When there is none, tap fails
		// with a null menu.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Menu m = menu(((ViewGroup) v).getChildAt(i));
			if (m != null)
				return m;
		}
		return null;
	}

	static void tap(InboxActivityImpl inbox, int itemId) {
		menu(inbox.getWindow().getDecorView()).performIdentifierAction(itemId, 0);
		Device.idle();
	}

	@Test
	public void localScanListsEachVisibleFileUnderAllAndDownloads() throws Exception {
		File pdf = put("report.pdf", 25300, T);
		put("notes.txt", 4200, T);
		// The dot file is expected to be left out, leaving two rows.
		put(".hidden", 10, T);
		InboxActivityImpl inbox = Device.launch();

		List<View> rows = rows(inbox);
		assertEquals(2, rows.size());
		View row = rows.get(names(inbox).indexOf("report.pdf"));
		assertEquals(R.drawable.list_icon_pdf, shadowOf(row.findViewById(R.id.rowIcon).getBackground()).getCreatedFromResId());
		// The expected texts use 1000-byte KB: 25300 shows as 25 and 4200 as 4.20.
		assertEquals("Size: 25 KB", text(row, R.id.fileSize));
		assertEquals("Date: " + new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(pdf.lastModified()), text(row, R.id.fileDate));
		assertEquals("Downloads", text(row, R.id.fileSource));
		assertEquals("Size: 4.20 KB", text(rows.get(names(inbox).indexOf("notes.txt")), R.id.fileSize));

		put("later.doc", 100, T);
		tap(inbox, R.id.menuRefresh);
		Device.runStartedServices();
		// A file added after launch appears only after refresh and its started services have run.
		assertEquals(Arrays.asList("later.doc", "notes.txt", "report.pdf"), sorted(names(inbox)));

		ViewPager pager = (ViewPager) inbox.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// Page 1 is the Downloads source and lists the same three files as page 0.
		assertEquals("Downloads", pager.getAdapter().getPageTitle(1));
		assertEquals(1, ((InboxActivity) inbox).mCurrentFragment.mPosition);
		assertEquals(Arrays.asList("later.doc", "notes.txt", "report.pdf"), sorted(names(inbox)));
	}

	@Test
	public void addingAStoredRowAgainKeepsOneRow() throws Exception {
		put("report.pdf", 100, T);
		InboxActivityImpl inbox = Device.launch();
		AttachmentDatabase db = AttachmentDatabase.getInstance(inbox);
		Cursor c = db.getCursor(null);
		c.moveToFirst();
		// Adds the row already stored; the count staying at 1 shows a duplicate is not added
		// again.
		db.addEntry(new Attachment(c));
		c.close();
		assertEquals(1, db.getAttachmentCount());
	}

	static List<String> sorted(List<String> names) {
		// Sorts in place and returns the same list, so comparisons do not depend on row order.
		Collections.sort(names);
		return names;
	}

	@Test
	public void theSortItemsOrderTheRowsByNameDateSizeAndType() throws Exception {
		put("a.txt", 3000, T + 2 * DAY);
		put("b.doc", 2000, T + 3 * DAY);
		put("c.pdf", 1000, T + DAY);
		InboxActivityImpl inbox = Device.launch();
		tap(inbox, R.id.menuSortByName);
		assertEquals(Arrays.asList("a.txt", "b.doc", "c.pdf"), names(inbox));
		tap(inbox, R.id.menuSortByDate);
		// The dates are c at T+DAY, a at T+2DAY and b at T+3DAY, so date order is c, a, b.
		assertEquals(Arrays.asList("c.pdf", "a.txt", "b.doc"), names(inbox));
		tap(inbox, R.id.menuSortBySize);
		// The sizes are c 1000, b 2000 and a 3000.
		assertEquals(Arrays.asList("c.pdf", "b.doc", "a.txt"), names(inbox));
		tap(inbox, R.id.menuSortByType);
		// Extensions order as doc, pdf, txt.
		assertEquals(Arrays.asList("b.doc", "c.pdf", "a.txt"), names(inbox));
	}

	@Test
	public void searchKeepsTheRowsWhoseNamesContainTheText() throws Exception {
		put("invoice.pdf", 100, T);
		put("photo.jpg", 100, T);
		put("2019_Invoice.txt", 100, T);
		InboxActivityImpl inbox = Device.launch();
		SearchView search = (SearchView) menu(inbox.getWindow().getDecorView()).findItem(R.id.menuSearch).getActionView();
		// "INV" matches both "invoice" and "Invoice", so the match ignores case, and the filter
		// applies without submitting.
		search.setQuery("INV", false);
		assertEquals(Arrays.asList("2019_Invoice.txt", "invoice.pdf"), sorted(names(inbox)));
	}

	@Test
	public void theTypeFilterHidesUncheckedTypes() throws Exception {
		put("x.pdf", 100, T);
		put("y.txt", 100, T);
		put("z.pdf", 100, T);
		InboxActivityImpl inbox = Device.launch();
		tap(inbox, R.id.menuFilter);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView types = (ListView) dialog.findViewById(R.id.types_listView);
		// x.pdf and z.pdf share one pdf entry, leaving two types.
		assertEquals(2, types.getAdapter().getCount());
		View pdf = types.getAdapter().getView(0, null, types);
		assertEquals("pdf", text(pdf, R.id.type_name));
		assertEquals(R.drawable.list_icon_pdf, shadowOf(((ImageView) pdf.findViewById(R.id.type_image)).getDrawable()).getCreatedFromResId());
		CheckBox check = (CheckBox) pdf.findViewById(R.id.type_checkBox);
		assertTrue(check.isChecked());

		check.performClick();
		// Unchecking pdf hides both pdf files.
		assertEquals(Arrays.asList("y.txt"), names(inbox));
		dialog.findViewById(R.id.CloseAll).performClick();
		assertEquals(0, names(inbox).size());
		dialog.findViewById(R.id.OpenAll).performClick();
		assertEquals(Arrays.asList("x.pdf", "y.txt", "z.pdf"), sorted(names(inbox)));
	}

	/** Long-presses the named row; the menu it offers. */
	static AlertDialog longPress(InboxActivityImpl inbox, String name) {
		// names and rows each settle and draw from the same adapter, so the index found by name
		// picks the matching row.
		rows(inbox).get(names(inbox).indexOf(name)).performLongClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressOpensSharesAndDeletesTheFile() throws Exception {
		File file = put("my file.pdf", 100, T);
		File gone = put("gone.txt", 100, T);
		Device.installViewer("application/pdf");
		InboxActivityImpl inbox = Device.launch();

		AlertDialog menu = longPress(inbox, "my file.pdf");
		assertEquals(Arrays.asList("Open", "Share", "Delete"), Arrays.asList(shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(0);
		Intent open = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Paths are compared after Uri decoding, since the name contains a space.
		assertEquals(file.getPath(), open.getData().getPath());
		assertEquals("application/pdf", open.getType());

		shadowOf(longPress(inbox, "my file.pdf")).clickOnItem(1);
		Intent share = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(file.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		shadowOf(longPress(inbox, "my file.pdf")).clickOnItem(2);
		assertFalse(file.exists());
		// Delete removes both the file and its row.
		assertEquals(Arrays.asList("gone.txt"), names(inbox));

		gone.delete();
		// Once the file is missing from disk, the menu no longer offers Delete.
		assertEquals(Arrays.asList("Open", "Share"), Arrays.asList(shadowOf(longPress(inbox, "gone.txt")).getItems()));
	}
}
