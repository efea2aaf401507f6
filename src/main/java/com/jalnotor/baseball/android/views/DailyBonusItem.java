/*
 * Shows one daily bonus as a clickable row with its title and description; tapping the row posts a
 * DailyBonusSelectedEvent carrying that bonus through EventBusManager_. The bonus may be set
 * before or after the views are bound, and whichever happens second fills the row.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.DailyBonusSelectedEvent;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.models.DailyBonus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_daily_bonus_item)
public class DailyBonusItem extends LinearLayout {

    @ViewById
    TextView bonusTitle;

    @ViewById
    TextView bonusDescription;

    DailyBonus dailyBonus;

    @AfterViews
    void afterViews() {
        // Covers a bonus set before inflation; with no bonus set, the row stays empty and has no
        // click listener.
        if (dailyBonus != null) {
            updateBonusUi();
        }
    }

    private void updateBonusUi() {
        bonusTitle.setText(dailyBonus.title);
        bonusDescription.setText(dailyBonus.content);

        // The listener is attached only once a bonus is shown, so an empty row posts no event.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBonusSelected();
            }
        });
    }

    private void onBonusSelected() {
        EventBusManager_.getInstance_(getContext()).postToBus(new DailyBonusSelectedEvent(dailyBonus));
    }

    public DailyBonusItem(Context context) {
        super(context);
    }

    public DailyBonusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyBonusItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyBonus getDailyBonus() {
        return dailyBonus;
    }

    public void setDailyBonus(DailyBonus dailyBonus) {
        this.dailyBonus = dailyBonus;
        // bonusTitle is null until inflation binds it; in that case afterViews fills the row
        // later.
        if (bonusTitle != null) {
            updateBonusUi();
        }
    }
}
