/*
 * Shows a list of Discussion entries as cards built from itemmydiscussions, each holding the topic
 * name, category, subcategory and date. Views are looked up once per row and cached in a holder
 * tag. A tap on the card starts ChatActivity with the topic's name, id, serial number and
 * description as extras.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class DiscussionAdapter extends BaseAdapter {

    /**
     * The list is read by reference on each bind and click, so a click reads whatever entry sits
     * at its position at the moment of the tap.
     */
    private ArrayList<Discussion> discussions;
    private Context context;

    public DiscussionAdapter(Context context, ArrayList<Discussion> discussions) {
        this.context = context;
        this.discussions = discussions;
    }

    @Override
    public Discussion getItem(int position) {
        return discussions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports the same id, 0, so only its position identifies an entry.
        return 0;
    }

    private class DiscussionViewHolder {
        protected TextView createDiscussion;
        protected TextView category;
        protected TextView subcategory;
        protected TextView date;
        protected CardView card;
    }

    /**
     * Rows are not recycled, so a row is only ever bound to the position it was built for. One
     * view type holds for any count, an empty list or one that grows.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiscussionViewHolder viewHolder;
        View rowView = convertView;
        if(convertView == null) {
            viewHolder = new DiscussionViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemmydiscussions, null,true);
            viewHolder.createDiscussion = rowView.findViewById(R.id.create_discussion);
            viewHolder.category = rowView.findViewById(R.id.catgoryname);
            viewHolder.date = rowView.findViewById(R.id.create_date);
            viewHolder.subcategory = rowView.findViewById(R.id.subcatgoryname);
            viewHolder.card = rowView.findViewById(R.id.tpcard);

            // The tag keeps the holder, so a handed-back row can be refilled without new lookups.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (DiscussionViewHolder) rowView.getTag();
        }

        // A new listener replaces the old one on every bind and captures the position from this
        // call.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DiscussionAdapter.this.context, ChatActivity.class);
                intent.putExtra("topic_name", discussions.get(position).getTopicName());
                intent.putExtra("topic_id", discussions.get(position).getTopicId());
                intent.putExtra("sno",discussions.get(position).getSno());
                intent.putExtra("topic_desc", discussions.get(position).getTopicDesc());
                // shareMsg is always sent empty from here; TopicAdapter passes a topic's share
                // message in the same extra.
                intent.putExtra("shareMsg", "");
                // Passing a one-element array starts only this chat screen.
                DiscussionAdapter.this.context.startActivities(new Intent[]{intent});
            }
        });
        // Texts are set on every bind, so a null field shows as an empty view.
        viewHolder.createDiscussion.setText(discussions.get(position).getTopicName());
        viewHolder.subcategory.setText(discussions.get(position).getSubcategory());
        viewHolder.category.setText(discussions.get(position).getCategory());
        viewHolder.date.setText(discussions.get(position).getDate());


        return rowView;
    }

    @Override
    public int getCount() {
        return discussions.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
