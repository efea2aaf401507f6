/*
 * Subclass of BatterPieChart that builds the chart's layout and connects it to the annotated code.
 * It inflates view_batter_chart into itself, looks up every @ViewById field, attaches the click
 * and long-click handlers and then calls afterViews. Each constructor registers the instance with
 * its own OnViewChangedNotifier, and onFinishInflate inflates the layout once and fires that
 * notifier, which calls onViewChanged. Views made in code should come from a build method, which
 * calls onFinishInflate itself; views inflated from XML get that call from the layout inflater.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BatterPieChart_
    extends BatterPieChart
    implements HasViews, OnViewChangedListener
{

    /**
     * If onFinishInflate runs more than once, the layout is added to the view only the first time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view's listener, registered by init_ and fired from onFinishInflate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BatterPieChart_(Context context) {
        super(context);
        init_();
    }

    public BatterPieChart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BatterPieChart_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BatterPieChart build(Context context, AttributeSet attrs, int defStyle) {
        BatterPieChart_ instance_ = new BatterPieChart_(context, attrs, defStyle);
        // A view built in code is not inflated from XML, so onFinishInflate is called here to add
        // the layout and bind the fields before the instance is returned.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_batter_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is swapped in for the call and the previous one is restored afterwards, leaving
        // any outer view's registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BatterPieChart build(Context context, AttributeSet attrs) {
        BatterPieChart_ instance_ = new BatterPieChart_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static BatterPieChart build(Context context) {
        BatterPieChart_ instance_ = new BatterPieChart_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up in the inflated layout; an id missing from it leaves its field
        // null.
        atBatPie = ((ImageView) hasViews.findViewById(R.id.atBatPie));
        hrPie = ((ImageView) hasViews.findViewById(R.id.hrPie));
        rbiPie = ((ImageView) hasViews.findViewById(R.id.rbiPie));
        teamRbiLabel = ((TextView) hasViews.findViewById(R.id.teamRbiLabel));
        teamAvgLabel = ((TextView) hasViews.findViewById(R.id.teamAvgLabel));
        hitsPie = ((ImageView) hasViews.findViewById(R.id.hitsPie));
        runsPie = ((ImageView) hasViews.findViewById(R.id.runsPie));
        avgPie = ((ImageView) hasViews.findViewById(R.id.avgPie));
        fullCircle = ((ImageView) hasViews.findViewById(R.id.fullCircle));
        teamRunsLabel = ((TextView) hasViews.findViewById(R.id.teamRunsLabel));
        teamHrLabel = ((TextView) hasViews.findViewById(R.id.teamHrLabel));
        comparisonLabel = ((TextView) hasViews.findViewById(R.id.comparisonLabel));
        teamHitsLabel = ((TextView) hasViews.findViewById(R.id.teamHitsLabel));
        statsLabel = ((TextView) hasViews.findViewById(R.id.statsLabel));
        teamAtBatLabel = ((TextView) hasViews.findViewById(R.id.teamAtBatLabel));
        // Handlers attach only to labels that were found; each tap and long press calls the
        // matching BatterPieChart method.
        if (teamRunsLabel!= null) {
            teamRunsLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamRunsClick();
                }

            });
            teamRunsLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamRunsLongClick();
                    // Returning true marks the long press as handled, so no tap follows it.
                    return true;
                }

            });
        }
        if (teamAtBatLabel!= null) {
            teamAtBatLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamAtBatClick();
                }

            });
            teamAtBatLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamAtBatLongClick();
                    return true;
                }

            });
        }
        if (teamRbiLabel!= null) {
            teamRbiLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamRbiClick();
                }

            });
            teamRbiLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamRbiLongClick();
                    return true;
                }

            });
        }
        if (teamHrLabel!= null) {
            teamHrLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamHrClick();
                }

            });
            teamHrLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamHrLongClick();
                    return true;
                }

            });
        }
        if (teamAvgLabel!= null) {
            teamAvgLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamAvgClick();
                }

            });
            teamAvgLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamAvgLongClick();
                    return true;
                }

            });
        }
        if (teamHitsLabel!= null) {
            teamHitsLabel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    BatterPieChart_.this.pieTeamHitsClick();
                }

            });
            teamHitsLabel.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    BatterPieChart_.this.pieTeamHitsLongClick();
                    return true;
                }

            });
        }
        // afterViews runs last, after every field is set, so it sees the bound layout.
        afterViews();
    }

}
