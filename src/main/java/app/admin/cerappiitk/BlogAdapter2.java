/*
 * Binds a list of BlogItem entries to the rows of a list view. getCount and getItem read the list
 * the caller passed in, and getView inflates itemregublog once per row, caches its views in a
 * BlogViewHolder tag, then fills in the topic, keyword, HTML-rendered message and link text.
 * Tapping the row's PDF image hands the link to whichever app can handle an ACTION_VIEW intent for
 * it.
 */
package app.admin.cerappiitk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BlogAdapter2 extends BaseAdapter {
    /**
     * The adapter keeps the caller's list by reference, so changes to that list appear once the
     * adapter is told its data changed.
     */
    private ArrayList<BlogItem> blogs;
    private Context context;
    public BlogAdapter2(Context context,ArrayList<BlogItem> blogs){
        this.context=context;
        this.blogs=blogs;
    }

    @Override
    public BlogItem getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }
    /**
     * Rows are not recycled, so a row is only ever bound to the position it was built for. One
     * view type holds for any count, an empty list or one that grows.
     */
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }
    private class BlogViewHolder{
        protected TextView topicName;
        protected TextView keyword;
        protected TextView messages;
        protected TextView pdfLink;
        protected ImageView pdfImage;
    }
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final BlogViewHolder viewHolder;
        View rowView = convertView;
        if(convertView==null){
            viewHolder=new BlogViewHolder();
            LayoutInflater inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the third argument has no effect, and the inflated view itself is
            // returned as the row.
            rowView=inflater.inflate(R.layout.itemregublog,null,true);
            viewHolder.pdfImage=rowView.findViewById(R.id.img_pdf);
            viewHolder.topicName=rowView.findViewById(R.id.topicnam);
            viewHolder.keyword=rowView.findViewById(R.id.keyword);
            viewHolder.messages=rowView.findViewById(R.id.msgs);
            viewHolder.pdfLink=rowView.findViewById(R.id.pdflink);
            // The tag carries the holder, so a row that is handed back skips the findViewById
            // lookups.
            rowView.setTag(viewHolder);
        }
        else{
            viewHolder=(BlogViewHolder)rowView.getTag();
        }
        viewHolder.topicName.setText(blogs.get(position).getTopicName());
        viewHolder.keyword.setText(blogs.get(position).getKeyword());

        // The message is parsed as HTML, so tags such as <b> render as styling rather than as
        // text. The two branches differ only in which fromHtml overload exists, and the legacy
        // mode keeps the older parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // For 24 and up.
                    viewHolder.messages.setText(Html.fromHtml(blogs.get(position).getMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    // Below 24.
                    viewHolder.messages.setText(Html.fromHtml(blogs.get(position).getMessage()));
                }


        // The link is captured on each bind, so the click listener set below opens this row's
        // link.
        final String pdfLink = blogs.get(position).getPdfLink(); //url
        viewHolder.pdfLink.setText(blogs.get(position).getPdfLink());
        // The listener is replaced on every bind, so a tap always uses the link that was bound
        // last.
        viewHolder.pdfImage.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            Uri uri = Uri.parse(pdfLink); //url
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app can handle the URI (a link without a scheme parses as a relative URI), the
            // tap is ignored.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can open the link
            }
        }
        });


        return rowView;
    }
    @Override
    public int getCount() {
        return blogs.size();
    }
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
