/*
 * Binds the pie chart's layout to a PitcherPieChart instance by inflating it into the view itself.
 * It finds the five slice images, the full circle and the five stat labels by id, wires each
 * label's tap and long press to the matching action method, and then runs afterViews. Each
 * constructor first registers the instance with its own change notifier. onFinishInflate inflates
 * the layout once and fires that notifier, which runs onViewChanged. The build methods let code
 * create a chart and get the same binding, so the views are bound before updateStatsChart is
 * called.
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

public final class PitcherPieChart_
    extends PitcherPieChart
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, even if onFinishInflate is called both by the framework
     * after XML inflation and by hand.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this instance as listener, so notifying it runs this view's onViewChanged and no
     * other view's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PitcherPieChart_(Context context) {
        super(context);
        init_();
    }

    public PitcherPieChart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PitcherPieChart_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from the framework, so it is called here
     * to inflate and bind the layout before the chart is returned.
     */
    public static PitcherPieChart build(Context context, AttributeSet attrs, int defStyleAttr) {
        PitcherPieChart_ instance = new PitcherPieChart_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this
            // RelativeLayout.
            inflate(getContext(), R.layout.view_pitcher_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Sits outside the guard so the parent's onFinishInflate still runs on every call.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier that registration targets is shared state, so this one is swapped in for
        // the registration, then the previous one is put back as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PitcherPieChart build(Context context, AttributeSet attrs) {
        PitcherPieChart_ instance = new PitcherPieChart_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PitcherPieChart build(Context context) {
        PitcherPieChart_ instance = new PitcherPieChart_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and the checks below then skip
        // wiring that label.
        teamSoLabel = ((TextView) hasViews.findViewById(R.id.teamSoLabel));
        inningsPlayedPie = ((ImageView) hasViews.findViewById(R.id.inningsPlayedPie));
        hitsPie = ((ImageView) hasViews.findViewById(R.id.hitsPie));
        soPie = ((ImageView) hasViews.findViewById(R.id.soPie));
        eraPie = ((ImageView) hasViews.findViewById(R.id.eraPie));
        teamHitsLabel = ((TextView) hasViews.findViewById(R.id.teamHitsLabel));
        teamWhipLabel = ((TextView) hasViews.findViewById(R.id.teamWhipLabel));
        fullCircle = ((ImageView) hasViews.findViewById(R.id.fullCircle));
        teamEraLabel = ((TextView) hasViews.findViewById(R.id.teamEraLabel));
        whipPie = ((ImageView) hasViews.findViewById(R.id.whipPie));
        teamIpLabel = ((TextView) hasViews.findViewById(R.id.teamIpLabel));
        if (teamHitsLabel!= null) {
            teamHitsLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PitcherPieChart_.this.pieTeamHitsClick();
                }
            }
            );
            teamHitsLabel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PitcherPieChart_.this.pieTeamHitsLongClick();
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the tap toast.
                    return true;
                }
            }
            );
        }
        if (teamWhipLabel!= null) {
            teamWhipLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PitcherPieChart_.this.pieTeamWhipClick();
                }
            }
            );
            teamWhipLabel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PitcherPieChart_.this.pieTeamWhipLongClick();
                    return true;
                }
            }
            );
        }
        if (teamSoLabel!= null) {
            teamSoLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PitcherPieChart_.this.pieTeamSoClick();
                }
            }
            );
            teamSoLabel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PitcherPieChart_.this.pieTeamSoLongClick();
                    return true;
                }
            }
            );
        }
        if (teamIpLabel!= null) {
            teamIpLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PitcherPieChart_.this.pieTeamIpClick();
                }
            }
            );
            teamIpLabel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PitcherPieChart_.this.pieTeamIpLongClick();
                    return true;
                }
            }
            );
        }
        if (teamEraLabel!= null) {
            teamEraLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PitcherPieChart_.this.pieTeamEraClick();
                }
            }
            );
            teamEraLabel.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    PitcherPieChart_.this.pieTeamEraLongClick();
                    return true;
                }
            }
            );
        }
        // Runs after all fields are bound; it sets the pie size that rescaleChart uses to shift
        // each slice.
        afterViews();
    }

}
