/*
 * Binds TopicItem entries to item_topic rows that show a name, a description, a count and a
 * first-letter badge. When a row is first built, it gets a privacy tint and a follow-button
 * listener. On each bind, the adapter sets the texts, a random badge color, and the visibility of
 * the button and count from the item's kind and count. Tapping follow hides the button, posts a
 * follow request through Volley with the topic id and the activity's "sno" extra, and at once lets
 * the row open ChatActivity. Rows of kind "1" have no follow button and open ChatActivity on tap.
 */
package app.admin.cerappiitk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAdapter extends BaseAdapter {

    /**
     * The list is read by reference on every bind and click, and listeners look up entries by
     * their captured position at the moment of the tap.
     */
    private ArrayList<TopicItem> topics;
    private Context context;

    public TopicAdapter(Context context, ArrayList<TopicItem> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public TopicItem getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so entries are told apart only by position.
        return 0;
    }

    private class TopicViewHolder {
        protected TextView topicName;
        protected TextView titleLetter;
        protected TextView subDescription;
        protected TextView countView;
        protected Button followButton;
        protected RelativeLayout wholeLayout;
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
        final TopicViewHolder viewHolder;
        View rowView = convertView;
        if(convertView == null) {
            viewHolder = new TopicViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_topic, null,true);
            viewHolder.topicName = rowView.findViewById(R.id.subtopic_name);
            viewHolder.titleLetter= rowView.findViewById(R.id.title_letter);
            viewHolder.subDescription=rowView.findViewById(R.id.sub_desc);
            viewHolder.countView=rowView.findViewById(R.id.num);
            viewHolder.followButton = rowView.findViewById(R.id.follow_btn);
            viewHolder.wholeLayout = rowView.findViewById(R.id.whole);

            // Captured once, when the row is built, and sent with the follow request.
            final String topicId=topics.get(position).getTopicId();
            String tpPrivacyCheck=topics.get(position).getPrivacy();
            // Only the exact string "PRIVATE" tints the background, and getPrivacy must not return
            // null. The tint is set only here, at build time, so later binds do not reset it.
            if(tpPrivacyCheck.equals("PRIVATE")){
                viewHolder.wholeLayout.setBackgroundColor(Color.parseColor("#e0f7fa"));
            }

            // Following a topic hides the button and makes the row open the chat
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is hidden before the request is sent, so it cannot be tapped
                    // again from this row.
                    viewHolder.followButton.setVisibility(View.GONE);

                    String cnt = topics.get(position).getCount();
                    String desc = topics.get(position).getTopicDesc();
                    // A count of "0" hides the count view, and any other string shows it.
                    if (cnt.equals("0")) {
                        viewHolder.countView.setVisibility(View.GONE);
                    } else {
                        viewHolder.countView.setVisibility(View.VISIBLE);
                    }

                    // The context must be an Activity, or the cast throws. sno comes from the
                    // "sno" extra of the intent that started that activity, and it is null if that
                    // extra is absent.
                    String sno = ((Activity) TopicAdapter.this.context).getIntent().getStringExtra("sno");
                    // The row listener below is set without waiting for the server's reply, so the
                    // chat opens even if the follow request fails.
                    followTopic(topicId, sno);
                    viewHolder.wholeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TopicAdapter.this.context, ChatActivity.class);
                            intent.putExtra("topic_name", topics.get(position).getName());
                            intent.putExtra("topic_id", topics.get(position).getTopicId());
                            // Here sno comes from the topic item, not from the activity extra used
                            // when following.
                            intent.putExtra("sno", topics.get(position).getSno());
                            intent.putExtra("topic_desc", topics.get(position).getTopicDesc());
                            intent.putExtra("shareMsg", topics.get(position).getShareMsg());
                            TopicAdapter.this.context.startActivities(new Intent[]{intent});
                        }
                    });
                }
            });
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) rowView.getTag();
        }
        viewHolder.topicName.setText(topics.get(position).getName());
        viewHolder.subDescription.setText(topics.get(position).getDescription());
        viewHolder.countView.setText(topics.get(position).getCount());
        // The badge shows the first character of the name, so the name must be non-empty or
        // substring throws.
        viewHolder.titleLetter.setText(topics.get(position).getName().substring(0,1));

        Random rnd = new Random();
        // Alpha is fixed at 255 and each channel is drawn from 0 to 255, for example (255, 12,
        // 200, 90). A fresh color is picked on every bind, so a row's badge can change color
        // whenever the list redraws.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        GradientDrawable gd;
        // The badge background must be a GradientDrawable, or the cast throws.
        gd = (GradientDrawable)viewHolder.titleLetter.getBackground();
        gd.setColor(color);

        String type = topics.get(position).getKind();
        String cnt = topics.get(position).getCount();
        // Rows of kind "1" never show the follow button, and their count view shows unless the
        // count is "0".
        if (type.equals("1")) {
            viewHolder.followButton.setVisibility(View.GONE);
            if (cnt.equals("0")) {
                viewHolder.countView.setVisibility(View.GONE);
                viewHolder.wholeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(v.getContext(),"Clicked Laugh Vote",Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                viewHolder.countView.setVisibility(View.VISIBLE);
            }
            // For rows of kind "1", a tap opens ChatActivity with the name, id, the item's sno,
            // the description and the share message as extras.
            viewHolder.wholeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(TopicAdapter.this.context, ChatActivity.class);
                    intent.putExtra("topic_name", topics.get(position).getName());
                    intent.putExtra("topic_id", topics.get(position).getTopicId());
                    intent.putExtra("sno", topics.get(position).getSno());
                    intent.putExtra("topic_desc", topics.get(position).getTopicDesc());
                    intent.putExtra("shareMsg", topics.get(position).getShareMsg());
                    TopicAdapter.this.context.startActivities(new Intent[]{intent});
                }
            });
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    // Posts a follow request for the topic on behalf of the given user
    private void followTopic(final String topic_id,
                             final String sno)
    {
        // Sends a POST request whose body is the form built in getParams below; the reply is read
        // as a plain string.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, "https://service.example/api/followtopic",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON object with a "status" string and a "data"
                            // array. If either is missing, the JSONException shows a toast with
                            // its text.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            JSONArray topics = jsonObject.getJSONArray("data");
                            if (status.equals("true")) {
                                for (int i = 0; i < topics.length(); i++) {
                                    JSONObject row = topics.getJSONObject(i);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // Only the six Volley error types below produce a toast; any other
                        // VolleyError is dropped without a message.
                        String message = null;
                        if (error instanceof com.android.volley.TimeoutError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(TopicAdapter.this.context, message, Toast.LENGTH_SHORT).show();


                        } else if (error instanceof com.android.volley.NoConnectionError) {
                            // In Volley, NoConnectionError is a subclass of NetworkError, so it
                            // must be tested before the NetworkError branch to get this message.
                            message = "Cannot connect to Internet...Please check your connection!";
                            Toast.makeText(TopicAdapter.this.context, message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";


                            Toast.makeText(TopicAdapter.this.context, message, Toast.LENGTH_SHORT).show();

                        } else if (error instanceof com.android.volley.ServerError) {
                            message = "invalid email or password";
                            Toast.makeText(TopicAdapter.this.context, message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof com.android.volley.NetworkError) {
                            message = "invalid email or password";
                            Toast.makeText(TopicAdapter.this.context, message, Toast.LENGTH_SHORT).show();
                        } else if (error instanceof com.android.volley.ParseError) {
                            Toast.makeText(TopicAdapter.this.context, "Parsing error! Please try again after some time!", Toast.LENGTH_SHORT).show();

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("topic_id", topic_id);
                params.put("sno", sno);
                return params;
            }
        };
        // The request runs off the main thread, and Volley delivers both listeners back on the
        // main thread after this method has returned.
        AppRequestQueue.get(context).add(stringRequest);
    }

}
