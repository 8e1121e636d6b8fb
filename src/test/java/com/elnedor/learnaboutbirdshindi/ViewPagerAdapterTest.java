/*
 * Checks that ViewPagerAdapter gives a real ViewPager one page per bird, pairing each name with
 * its drawable, and drops pages far from the current item.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import adapter.ViewPagerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Bird pages in a real ViewPager. */
public class ViewPagerAdapterTest extends AppTest {

    /** Each page the pager holds now: its bird name and the image shown with it. */
    private static Map<String, Integer> pages(ViewPager pager) {
        Map<String, Integer> pages = new HashMap<>();
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            // Keyed by name, so the order of the child views does not matter.
            pages.put(((TextView) page.findViewById(R.id.txt_bird_name)).getText().toString(),
                    imageOf(page.findViewById(R.id.img_object)));
        }
        return pages;
    }

    @Test
    public void pagerShowsOnePagePerBirdAndDropsPagesItLeaves() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        String[] names = {activity.getString(R.string.s_crane), activity.getString(R.string.s_cuckoo),
                activity.getString(R.string.s_dove), activity.getString(R.string.s_kiwi)};
        int[] birds = {R.drawable.crane, R.drawable.cockoo, R.drawable.dove, R.drawable.kiwi};
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // Names and drawables pair by index.
        pager.setAdapter(new ViewPagerAdapter(activity, names, birds));
        idle(0);
        // The default offscreen limit of one keeps the current page and its neighbour, so item 0
        // holds pages 0 and 1.
        assertEquals(Map.of(names[0], birds[0], names[1], birds[1]), pages(pager));

        // Without smooth scrolling, item 3 keeps the range 2 to 4, clamped to 2 and 3, so pages 0
        // and 1 go.
        pager.setCurrentItem(3, false);
        idle(0);
        assertEquals(Map.of(names[2], birds[2], names[3], birds[3]), pages(pager));
    }
}
