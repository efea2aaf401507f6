/*
 * Pages through the tutorial with a ViewPager and a circle indicator, and adapts the options menu
 * to how the screen was opened. With INTENT_FROM_HELP, the finish item is removed and up
 * navigation stays on. Otherwise up navigation is turned off, and the first menu item reads skip
 * until the last page, then finish. Each page change calls invalidateOptionsMenu so
 * onPrepareOptionsMenu can set that title again.
 */
package com.jalnotor.baseball.android.activities;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.TutorialPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tutorial)
@OptionsMenu(R.menu.activity_tutorial)
public class TutorialActivity extends BaseballActivity {

    public static final String INTENT_FROM_HELP = "INTENT_FROM_HELP";

    @ViewById
    ViewPager pager;

    @ViewById
    CirclePageIndicator pagerIndicator;

    /**
     * True when opened with INTENT_FROM_HELP; it decides both the menu and up navigation.
     */
    private boolean fromHelp = false;

    @AfterViews
    void afterViews() {
        setActionbarTitle(getString(R.string.tutorial));

        changeStatusBarLollipop(getResources().getColor(R.color.accent_color));

        // Only the presence of the extra matters, not its value.
        fromHelp = getIntent().hasExtra(INTENT_FROM_HELP);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this);

        pager.setAdapter(adapter);
        pagerIndicator.setViewPager(pager);

        // The pager keeps a single listener set through setOnPageChangeListener, so this one also
        // forwards page selection to the indicator.
        ViewPager.OnPageChangeListener onPageChangeListener =
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        TutorialActivity.this.onPageSelected(position);
                        pagerIndicator.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
        pager.setOnPageChangeListener(onPageChangeListener);

        // Refreshes the menu now that fromHelp is known.
        invalidateOptionsMenu();

        if (!fromHelp) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    private void onPageSelected(int position) {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // The finish item closes the tutorial whether its title reads skip or finish.
        if (item.getItemId() == R.id.menu_finish) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (fromHelp) {
            menu.removeItem(R.id.menu_finish);
        } else {
            // Position is zero-based, so with 5 pages the title becomes finish on page index 4.
            if (pager.getCurrentItem() + 1 == pager.getAdapter().getCount()) {
                menu.getItem(0).setTitle(getString(R.string.finish));
            } else {
                menu.getItem(0).setTitle(getString(R.string.skip));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
