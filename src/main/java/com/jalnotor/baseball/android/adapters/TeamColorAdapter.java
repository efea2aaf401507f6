/*
 * Lists team colors, with each row showing a swatch filled from the color's code string next to
 * its name. Rows are recycled through a ViewHolder kept in the view's tag. The list passed in is
 * held by reference, so its size and entries are read live.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.TeamColor;

import java.util.List;

public class TeamColorAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<TeamColor> listTeamColors;

    public TeamColorAdapter(Context context, List<TeamColor> listTeamColors) {
        this.inflater = LayoutInflater.from(context);
        this.listTeamColors = listTeamColors;
    }

    @Override
    public int getCount() {
        return listTeamColors.size();
    }

    @Override
    public TeamColor getItem(int index) {
        return listTeamColors.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The position serves as the id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a freshly inflated row looks up its views; a recycled row returns its holder
        // through the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_color, null);

            holder.colorView = convertView.findViewById(R.id.colorView);
            holder.colorName = (TextView) convertView.findViewById(R.id.colorName);

            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeamColor teamColor = getItem(position);

        // An unparseable code is logged and leaves the swatch empty, so a recycled row does not
        // keep the prior entry's color.
        try {
            // Color.parseColor reads forms such as "#RRGGBB" and throws IllegalArgumentException
            // on anything else; the catch takes any Exception.
            holder.colorView.setBackgroundColor(Color.parseColor(teamColor.code));
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("BS", "Unknown color: " + teamColor.toString());
            holder.colorView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.colorName.setText(teamColor.name);

        return convertView;

    }

    private class ViewHolder {

        View colorView;
        TextView colorName;

    }

}
