/*
 * Tests AppDrawerView's paging. A 2 by 2 grid holds four items per page, so five folder items fill
 * two pages (A–D, then E). An added item goes to the last page and into the folder's own list.
 * Removing the items of the last page drops that page. Pages are read through each page adapter's
 * RecyclerView after the main looper runs the pending layout.
 */
package com.ss.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.arison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDrawerViewTest {

    /** The folder's adapter as the multiple-terminal launcher writes it: its item layout and labels. */
    private static class Folder extends AppDrawerView.AppDrawerAdapter<String> {
        /**
         * Copied into an ArrayList because Arrays.asList is fixed-size and the drawer adds to and
         * removes from this list.
         */
        final List<String> items;

        Folder(String... names) {
            items = new ArrayList<>(Arrays.asList(names));
        }

        @Override
        public int getItemCount() {
            return R.layout.item_folder_in_terminal;
        }

        @Override
        public void bindItem(BaseViewHolder holder, String item) {
            ((FolderItemLayout) holder.itemView).getLabelView().setText(item);
        }

        @Override
        public PopupMenu createDragMenu(int position, View itemView) {
            return null;
        }

        @Override
        public List<String> getItems() {
            // Returns the live list, so the test sees the drawer's changes in folder.items.
            return items;
        }
    }

    private List<String> shown(AppDrawerView<String> drawer, int page) {
        // Each page has its own RecyclerView. Labels are read from its laid-out children in child
        // order, so only bound items count.
        RecyclerView grid = drawer.getPageAdapters().get(page).getRecyclerView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((FolderItemLayout) grid.getChildAt(i)).getLabelView().getText().toString());
        }
        return labels;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFolderIsPagedByItsGridAndItemsGoToTheLastPageOrLeaveWithTheirPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDrawerView<String> drawer = new AppDrawerView<>(activity);
        activity.setContentView(drawer);
        Folder folder = new Folder("A", "B", "C", "D", "E");
        // With 2 and 2, four items fit a page: five items need two pages, the second holding only
        // E.
        drawer.setup(folder, 2, 2);
        idle();

        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals(Arrays.asList("A", "B", "C", "D"), shown(drawer, 0));
        assertEquals(Arrays.asList("E"), shown(drawer, 1));

        // F fits on the last page beside E, so no third page is made.
        drawer.addItem("F");
        idle();
        assertEquals(Arrays.asList("E", "F"), shown(drawer, 1));
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"), folder.items);

        drawer.removeItem("E");
        drawer.removeItem("F");
        idle();
        // Once E and F are gone, the second page is empty and the pager drops back to one page.
        assertEquals(1, drawer.getAdapter().getCount());
        assertEquals(Arrays.asList("A", "B", "C", "D"), folder.items);
    }
}
