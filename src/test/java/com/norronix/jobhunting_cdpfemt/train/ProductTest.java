/*
 * Tests the product catalogue screens against the stub server's seeded products: the list with its
 * category radio group, search, product detail and store page. The first test goes from a category
 * and a search into a detail, from the detail's shop button to the store, and from the store's
 * grid to another product. The second test adds thirty copies of the first product to check paging
 * and how filters restart paging. It then trims the products table back to its first four rows so
 * later tests see the seed.
 */
package com.norronix.jobhunting_cdpfemt.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.news.Lists;
import com.norronix.jobhunting_cdpfemt.ui.train.ProductActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.ProductInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.StoreInfoActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class ProductTest extends AppTest {

    /**
     * Reads the name from the index-th laid-out child, so index counts attached child views, not
     * adapter positions.
     */
    private static String rowName(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.tv_productName)).getText().toString();
    }

    @Test
    public void categoriesSearchDetailAndStore() throws Exception {
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
        RecyclerView list = products.findViewById(R.id.shopListView);
        RadioGroup categories = products.findViewById(R.id.linear);
        // The seed gives four products and four category buttons. The button count is checked
        // again after filtering to show the group is not rebuilt.
        waitFor(() -> Lists.count(list) == 4);
        assertEquals(4, categories.getChildCount());

        // The third category narrows the list to two products; tapRow's returned intent is ignored
        // here, and only the first row's name is checked.
        categories.getChildAt(2).performClick();
        waitFor(() -> Lists.count(list) == 2);
        TrainTest.tapRow(products, list, 0);
        assertEquals("高原黑枸杞", rowName(list, 0));
        assertEquals(4, categories.getChildCount());

        // The search for 挂面 leaves a single product, whose row opens the detail with its id in the
        // project_id extra.
        TrainTest.search(products, products.findViewById(R.id.et_seach), "挂面");
        waitFor(() -> Lists.count(list) == 1);
        Intent open = TrainTest.tapRow(products, list, 0);
        assertEquals(ProductInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pd4", open.getStringExtra("project_id"));

        ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class, open).setup().get();
        waitFor(() -> text(product, R.id.tv_product_title).length() > 0);
        assertEquals("青稞挂面", text(product, R.id.tv_product_title));
        assertEquals("农副产品", text(product, R.id.tv_product_type));
        assertEquals("高原农品合作社", text(product, R.id.tv_shop_name));
        // The shop button on the detail starts the store page, passing the product's store in the
        // store_id extra.
        Accounts.click(product.findViewById(R.id.fl_chat_send));
        Intent shop = shadowOf(product).getNextStartedActivity();
        assertEquals("s2", shop.getStringExtra("store_id"));

        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, shop).setup().get();
        GridView grid = store.findViewById(R.id.gridViewNew);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("高原农品合作社", text(store, R.id.tv_productName));
        // With a null view, the grid's item click still starts the product detail for the first
        // grid item.
        grid.performItemClick(null, 0, 0);
        assertEquals("pd3", shadowOf(store).getNextStartedActivity().getStringExtra("project_id"));
    }

    /** Thirty more products than the seed's: page 2 is added; a search and a category start at page 1, and a search's pages are all categories'; the store's 新品 tab holds six. */
    @Test
    public void laterPagesAreAddedAndFiltersStartAtPageOne() throws Exception {
        // rows is the store's live list, so the copies added here change what the server returns;
        // the changes are made under the store's lock.
        List<JsonObject> rows = StubServer.store().table("products");
        synchronized (StubServer.store()) {
            for (int i = 0; i < 30; i++) {
                // deepCopy keeps every other field of the first product, so only the id and name
                // differ between copies.
                JsonObject p = rows.get(0).deepCopy();
                p.addProperty("product_id", "px" + i);
                p.addProperty("productName", "刺绣" + i);
                rows.add(p);
            }
        }
        try {
            ProductActivity products = Robolectric.buildActivity(ProductActivity.class).setup().get();
            RecyclerView list = products.findViewById(R.id.shopListView);
            RadioGroup categories = products.findViewById(R.id.linear);
            // The list holds thirty-four products, and the first page shows thirty. Scrolling to
            // the end while idle then loads the remaining four.
            waitFor(() -> Lists.count(list) == 30);
            Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> Lists.count(list) == 34);
            assertEquals(4, categories.getChildCount());

            // The fourth category has no products, so the wait accepts either an empty list or the
            // no-results view.
            categories.getChildAt(3).performClick();
            waitFor(() -> Lists.count(list) == 0 || products.findViewById(R.id.ll_notListId).isShown());
            // Changing category starts again at page one and shows the category's two products
            // instead of appending them.
            categories.getChildAt(2).performClick();
            waitFor(() -> Lists.count(list) == 2);

            // The search for 刺绣 starts at page one, showing thirty rows, and checks the first
            // category button. Scrolling to the end adds the one remaining match, for thirty-one.
            TrainTest.search(products, products.findViewById(R.id.et_seach), "刺绣");
            waitFor(() -> Lists.count(list) == 30);
            assertTrue(((RadioButton) categories.getChildAt(0)).isChecked());
            Lists.scrollToEnd(list, RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> Lists.count(list) == 31);

            StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class,
                    new Intent(products, StoreInfoActivity.class).putExtra("store_id", "s1")).setup().get();
            GridView grid = store.findViewById(R.id.gridViewNew);
            waitFor(() -> grid.getAdapter() != null);
            // The store's 新品 grid shows six products; tv_product_all switches it to all thirty-two
            // of that store's products.
            assertEquals(6, grid.getCount());
            Accounts.click(store.findViewById(R.id.tv_product_all));
            assertEquals(32, grid.getCount());
        } finally {
            synchronized (StubServer.store()) {
                // Keeping only the first four rows restores the seed for other tests that share
                // the store.
                rows.subList(4, rows.size()).clear();
            }
        }
    }
}
