/*
 * Lists the user's own topics with name, subcategory, description and a capitalised status, using
 * itemmytopic rows whose views are cached in a holder tag. The status string picks both the icon
 * and what a tap does. Exactly "pending" shows the pending icon and a toast on tap. Any other
 * value shows the approve icon and opens ChatActivity for the topic, with the serial number read
 * from a SessionManager built on the application context.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class MyTopicAdapter extends BaseAdapter {

    private ArrayList<MyTopic> topics;
    private Context context;
    /**
     * Assigned only inside a tap that opens the chat, so it stays null until the first such tap.
     */
    private SessionManager sessionStore;

    public MyTopicAdapter(Context context, ArrayList<MyTopic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public MyTopic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so position alone identifies an entry.
        return 0;
    }

    private class MyTopicViewHolder {
        protected TextView createTopic;
        protected TextView subcategory;
        protected TextView description;
        protected TextView status;
        protected ImageView approveIcon;
        protected ImageView pendingIcon;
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
        MyTopicViewHolder viewHolder;
        View rowView = convertView;
        if(convertView == null) {
            viewHolder = new MyTopicViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.itemmytopic, null,true);
            viewHolder.createTopic = rowView.findViewById(R.id.create_topic);
            viewHolder.approveIcon = rowView.findViewById(R.id.approve);
            viewHolder.pendingIcon=rowView.findViewById(R.id.pending);
            viewHolder.card = rowView.findViewById(R.id.all_topic);
            viewHolder.subcategory = rowView.findViewById(R.id.subcatitem);
            viewHolder.description = rowView.findViewById(R.id.catdesc);
            viewHolder.status = rowView.findViewById(R.id.status_id);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (MyTopicViewHolder) rowView.getTag();
        }
        viewHolder.createTopic.setText(topics.get(position).getTopicName());
        viewHolder.subcategory.setText(topics.get(position).getSubcategory());
        viewHolder.description.setText(topics.get(position).getDescription());
        String statusstatus=topics.get(position).getStatus();
        // Upper-cases only the first character, so "pending" becomes "Pending" and "approved"
        // becomes "Approved". The status must be non-null and at least one character long, or
        // substring throws.
        String statuscapital = statusstatus.substring(0, 1).toUpperCase() + statusstatus.substring(1);
        viewHolder.status.setText(statuscapital);
        // The status is captured for the listener, so the tap decision uses the status bound in
        // this call.
        final String statusValue = topics.get(position).getStatus();
        viewHolder.card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The check is case-sensitive, so "Pending" or "PENDING" would open the chat.
                if (statusValue.equals("pending")) {
                    Toast toast = Toast.makeText(view.getContext(), "Your topic is under verification", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Intent intent = new Intent(MyTopicAdapter.this.context, ChatActivity.class);
                    intent.putExtra("topic_name", topics.get(position).getTopicName());
                    intent.putExtra("topic_id", topics.get(position).getTopicId());
                    intent.putExtra("topic_desc", topics.get(position).getDescription());
                    // Unlike DiscussionAdapter, this adapter takes sno from the session store, not
                    // from the topic item.
                    sessionStore=new SessionManager(context.getApplicationContext());
                    intent.putExtra("sno", sessionStore.getSno());
                    MyTopicAdapter.this.context.startActivities(new Intent[]{intent});
                }
            }
        });

        // Exactly one of the two icons is visible after each bind: "pending" shows the pending
        // icon, and every other status shows the approve icon.
        if (statusValue.equals("pending"))

        {
            viewHolder.pendingIcon.setVisibility(View.VISIBLE);
            viewHolder.approveIcon.setVisibility(View.GONE);

        } else {
            viewHolder.approveIcon.setVisibility(View.VISIBLE);
            viewHolder.pendingIcon.setVisibility(View.GONE);

        }

        return rowView;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows, and getView is never called.
        return topics.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }



}
