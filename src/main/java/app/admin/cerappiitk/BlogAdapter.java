/*
 * Binds a list of blog entries to cards in a RecyclerView. Each card shows the category,
 * subcategory and topic, a reformatted timestamp, the entry's image as its background through
 * Picasso, and an underlined read-more link. onBindViewHolder sizes every card from the screen
 * width, and formatDate converts the server timestamp for display. Tapping read-more opens
 * Regulatoryblog with the sno stored by SessionManager, so a saved session is expected before the
 * list is used.
 */
package app.admin.cerappiitk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {
    private Context context;

    /**
     * The list is kept by reference, so the adapter shows whatever it holds when RecyclerView next
     * asks for the count or binds a row.
     */
    private List<BlogItem> items;

    public BlogAdapter(Context context, List<BlogItem> items) {
        this.context = context;
        this.items = items;
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.loader).error(R.drawable.loader);
    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.itemregublog_card,parent,false);
        return new BlogViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull BlogViewHolder holder, final int position) {
        DisplayMetrics dm =new DisplayMetrics() ;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Cards take four-fifths of the screen width. On a 1080 px wide display, margin is 1080/5
        // = 216 and the card is 864 px wide. The metrics are read on every bind, so a rotation is
        // picked up at the next bind.
        int screenWidth = Math.round(dm.widthPixels);
        int margin= screenWidth/5;
        holder.cardView.getLayoutParams().width=screenWidth-margin;
        holder.categoryName.setText(items.get(position).getCategoryName());
        holder.subcategoryName.setText(items.get(position).getSubcategoryName());
        holder.topicName.setText(items.get(position).getTopicName());
        // formatDate returns the raw string when it cannot parse it, so an unexpected timestamp is
        // still shown as sent.
        holder.timestamp.setText(formatDate(items.get(position).getTimestamp()));

        Picasso.with(context).load(items.get(position).getImageUrl()).into(new Target() {
            // Picasso holds a Target only weakly: the card keeps this one (its tag) until it is
            // called, and a late load for an earlier bind of a recycled card is ignored.
            { holder.parentLayout.setTag(this); }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (holder.parentLayout.getTag() == this) holder.parentLayout.setBackground(new BitmapDrawable(bitmap));
            }
            // A failed load, like the placeholder step, leaves the card's background as it was.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
        // setPaintFlags replaces the whole flag set, leaving underline as the only paint flag.
        holder.readMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(context, Regulatoryblog.class);
				// Regulatoryblog is opened with the session's sno and the bound position as the
				// listpos string; for example, the third card sends "2".
				i1.putExtra("sno",new SessionManager(context).getSno());
				
                i1.putExtra("shareMsg","");
                i1.putExtra("listpos",String.valueOf(position));
                // startActivities with a single intent starts only Regulatoryblog.
                context.startActivities(new Intent[]{i1});
            }
        });

    }



    @Override
    public int getItemCount() {
        return items.size();
    }



    public static class BlogViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout parentLayout;
        TextView categoryName;
        TextView subcategoryName;
        TextView topicName;
        TextView timestamp;
        TextView readMore;

        public BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.card_views);
            parentLayout=itemView.findViewById(R.id.layparent);
            categoryName=itemView.findViewById(R.id.cat_name);
            subcategoryName=itemView.findViewById(R.id.subcat_name);
            topicName=itemView.findViewById(R.id.topic_name);
            timestamp=itemView.findViewById(R.id.timestamp);
            readMore=itemView.findViewById(R.id.readmore);
        }
    }

    /**
     * Turns a 'yyyy-MM-dd HH:mm:ss' timestamp into the day, short month name, an apostrophe and a
     * two-digit year, then 12-hour time with AM/PM. The doubled quote in the output pattern prints
     * one literal apostrophe. Month and AM/PM text follow the default locale.
     */
    private String formatDate(String dateStr)
    {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("d MMM ''yy h:mm a");
        Date date = null;
        String goal = null;
        try {
            date = inFormat.parse(dateStr);
            goal = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            goal = dateStr;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            goal = dateStr;
        }
        return ""+goal;
    }
}
