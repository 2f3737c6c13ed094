/*
 * Adapter that shows categories as tiles, each with a title, an image loaded by Glide, a tint for
 * private categories and a badge for new messages. Tapping a tile starts Topic with the category's
 * name, id, sno and share message, the four extras Topic reads in onCreate. The click listener is
 * attached once per view holder and looks up the category at tap time, while onBindViewHolder
 * refreshes the content on every bind.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryAdapter.CategoryViewHolder> {
    private Context context;

    private List<TopicCategory> categories;
    /**
     * Rebuilt on every bind and used only within that bind.
     */
    RequestOptions requestOptions;

    public TopicCategoryAdapter(Context context, List<TopicCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.topic_main,parent,false);

       final CategoryViewHolder holder= new CategoryViewHolder(view);
       // getAdapterPosition is read when the tap happens, not when the holder is created, so a
       // recycled holder opens the category it currently shows.
       holder.container.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent topicIntent = new Intent(context,Topic.class);
               topicIntent.putExtra("category_name",categories.get(holder.getAdapterPosition()).getCategoryName());
               topicIntent.putExtra("category_id",categories.get(holder.getAdapterPosition()).getCategoryId());
               topicIntent.putExtra("sno",categories.get(holder.getAdapterPosition()).getSno());
               topicIntent.putExtra("shareMsg",categories.get(holder.getAdapterPosition()).getShareMessage());
               context.startActivities(new Intent[]{topicIntent});
           }
       });

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        List<String> array =new ArrayList<>();
        array.add("#EC407A");
        array.add("#AB47BC");
        array.add("#7E57C2");
        array.add("#5C6BC0");
        array.add("#42A5F5");
        array.add("#29B6F6");
        array.add("#26C6DA");
        array.add("#26A69A");
        array.add("#66BB6A");
        array.add("#9CCC65");
        array.add("#FFB2DD");
        array.add("#63AAB2");
        Random rand = new Random();
        // Any of the twelve colours can be picked. A new colour is drawn on every bind, so a tile
        // can change colour when it scrolls back into view.
        int randomIndex = rand.nextInt(array.size());
        // The randomly coloured oval, with an intrinsic size of 750 × 250 px, serves as the
        // placeholder while the image loads and as the image shown if the load fails.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(array.get(randomIndex)));
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize(750,250);
        holder.title.setText(categories.get(position).getCategoryName());
        requestOptions = new RequestOptions().centerCrop().placeholder(gd).error(gd);
        // An empty image string is only logged; the Glide load below still runs with it.
        if (categories.get(position).getCategoryImage().isEmpty()){
            Log.v("KKKKKKKKKKKKKKKKKK",String.valueOf(categories.get(position).getCategoryImage()));
        }

        Glide.with(context).load(categories.get(position).getCategoryImage()).apply(requestOptions).into(holder.image);

        String privacy=categories.get(position).getPrivacy();
        String newMessage=categories.get(position).getNewMessage();
        // Exact, case-sensitive match: only "PRIVATE" tints the tile. Likewise, only "1" shows the
        // new-message badge. A recycled holder drops the tint and the badge of its last category.
        if (privacy.equals("PRIVATE")){
            holder.container.setBackgroundColor(Color.parseColor("#e0f7fa"));
        } else {
            holder.container.setBackground(null);
        }

        if (newMessage.equals("1")){
            holder.newMessageBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newMessageBadge.setVisibility(View.GONE);
        }



    }



    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends  RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout container;
        TextView title;
        TextView newMessageBadge;

        /**
         * The image's background is set here, once per holder, not on each bind.
         */
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.catg);
            title= itemView.findViewById(R.id.name_main_topic);
            image=itemView.findViewById(R.id.img_topic);
            newMessageBadge=itemView.findViewById(R.id.new_msg);
            // Every entry in this list holds the same colour, so the random index, which runs from
            // 1 to 11 (nextInt(11) gives 0 to 10, plus one), never changes the result. Each image
            // gets the same oval behind it.
            List<String> array =new ArrayList<>();
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            array.add("#F7F5F5");
            Random rand = new Random();
            int randomIndex = rand.nextInt(11)+1;
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(Color.parseColor(array.get(randomIndex)));
            image.setBackground(gd);
        }
    }
}
