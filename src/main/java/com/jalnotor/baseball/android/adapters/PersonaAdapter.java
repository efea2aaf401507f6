/*
 * Feeds a ListView with persona messages, shown in reverse of the order given. Each row gets an
 * author picture chosen by the first letter of authorId, the author name with "@" in front, and
 * the content rendered from HTML. Tapping a row calls onPersonaClick, which checks the content for
 * fixed phrases: it opens one of two activities or offers a share dialog.
 */
package com.jalnotor.baseball.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BillyActivity_;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.helpers.android.TaskHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonaAdapter extends BaseAdapter {

    /**
     * Matched case-sensitively against message content in onPersonaClick, as is TAP_TO_READ.
     */
    public static final String PLAYERS_WEEK = "elected players of the week";
    public static final String TAP_TO_READ = "Tap to read";
    public static final String AT = "@";
    private LayoutInflater inflater;
    private List<PersonaMessage> listMessages;

    public PersonaAdapter(Context context, List<PersonaMessage> listMessages) {

        // Copied before reversing, so the caller's list keeps its order and later changes to it do
        // not reach this adapter.
        this.listMessages = new ArrayList<PersonaMessage>(listMessages);
        Collections.reverse(this.listMessages);
        // With a null context there is no inflater, and getView returns convertView untouched.
        if (context != null)
            this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listMessages.size();
    }

    @Override
    public PersonaMessage getItem(int position) {
        return listMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the reversed copy.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (this.inflater != null) {
            // A fresh row is inflated on every call; convertView is replaced, not reused.
            convertView = inflater.inflate(R.layout.listview_persona_message, null);

            // An authorId that starts with none of c, j, f or a keeps whatever image the freshly
            // inflated layout defines.
            PersonaMessage message = listMessages.get(position);

            // Set correct author picture
            if (message.authorId.startsWith("c")) {
                ((ImageView)convertView.findViewById(R.id.personaImage)).setImageResource(R.drawable.micro2);
            } else if (message.authorId.startsWith("j")) {
                ((ImageView)convertView.findViewById(R.id.personaImage)).setImageResource(R.drawable.reporter);
            } else if (message.authorId.startsWith("f")) {
                ((ImageView)convertView.findViewById(R.id.personaImage)).setImageResource(R.drawable.fan);
            } else if (message.authorId.startsWith("a")) {
                ((ImageView)convertView.findViewById(R.id.personaImage)).setImageResource(R.drawable.analysis);
            }

            ((TextView)convertView.findViewById(R.id.personaAuthor)).setText(AT+message.author);
            ((TextView)convertView.findViewById(R.id.personaMessage)).setText(Html.fromHtml(message.content));

            // The captured position indexes the reversed copy, the same list getItem reads in
            // onPersonaClick.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPersonaClick(position);
                }
            });
        }

        return convertView;
    }

    public void onPersonaClick(final int position) {

        // TAP_TO_READ is tested first, so content containing both phrases opens BillyActivity_.
        if (getItem(position).content.contains(TAP_TO_READ)) {

            BillyActivity_.intent(inflater.getContext()).start();
        } else if (getItem(position).content.contains(PLAYERS_WEEK)) {

            // The INTENT_BATTER extra set to true is passed along to RankingActivity_.
            RankingActivity_.intent(inflater.getContext()).
                    extra("INTENT_BATTER", true).start();
        } else {

            // Any other message gets a dialog with a single share item; choosing it shares the
            // content followed by the share_signature string.
            String[] items = { inflater.getContext().getString(R.string.share) };

            AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
            builder.setTitle(R.string.from_the_bleachers)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            TaskHelper.shareTask(inflater.getContext(),
                                    inflater.getContext().getString(R.string.share),
                                    getItem(position).content + inflater.getContext().getString(R.string.share_signature));
                        }
                    });

            builder.create().show();
        }
    }
}
