/*
 * Feeds ChatMessage rows to a ListView, with two layouts chosen by whether a message's sno matches
 * the hosting activity's "sno" extra. getView inflates a layout only when no recycled view is
 * given, and it keeps the found views in a MessageViewHolder set as the view's tag. Each bind
 * fills the text, shows the reply block and the attachment block unless their fields are "0", and
 * sizes the attachment preview. Image files get a large preview, and other files get a 60 by 60
 * pixel icon. Tapping an attachment opens the copy under the CERAPP folder of external storage
 * through a FileProvider. If that copy does not exist yet, the tap hands the URL to
 * DownloadManager to save it at that path.
 */
package app.admin.cerappiitk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChatMessage> messages;
    /**
     * Shared by every Glide request in getView: centre-crop, with iconfile shown while loading and
     * when a load fails.
     */
    RequestOptions requestOptions;

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.iconfile).error(R.drawable.iconfile);

    }

    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 for the user's own messages and 1 for the rest. ListView then passes a
        // recycled view back only to a row of the same type, so a reused holder always belongs to
        // the right layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The context must be an Activity, or the cast throws ClassCastException. If the extra is
        // absent the result is null, equals is false and every row is type 1.
        String sno = ((Activity) context).getIntent().getStringExtra("sno");
        ChatMessage item = getItem(position);
        return item.getSno().equals(sno) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        // A null convertView means ListView has no recycled row of this type. Only then is a
        // layout inflated and its holder built.
        if (convertView == null) {
            holder = new MessageViewHolder();
            LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            if (getItemViewType(position) == 0) {
                convertView = messageInflater.inflate(R.layout.mymessage, null, true);
            } else {
                convertView = messageInflater.inflate(R.layout.message, null, true);
            }

            holder.userName = convertView.findViewById(R.id.user_name);
            holder.time = convertView.findViewById(R.id.timec);
            holder.message = convertView.findViewById(R.id.msg);
            holder.fileName = convertView.findViewById(R.id.file_name);
            ImageView downloadLogo = convertView.findViewById(R.id.down_logo);
            holder.fileImage = convertView.findViewById(R.id.file_img);
            LinearLayout allMsg = convertView.findViewById(R.id.all_msg);
            LinearLayout myAll = convertView.findViewById(R.id.my_all);
            holder.fileLayout = convertView.findViewById(R.id.file);
            holder.replyLayout = convertView.findViewById(R.id.reply);
            Toolbar myToolbar = convertView.findViewById(R.id.my_toolbar);
            holder.replyName = convertView.findViewById(R.id.replay_name);
            holder.replyMessage = convertView.findViewById(R.id.reply_msg);
            holder.msgFileLayout = convertView.findViewById(R.id.msg_file);
            // get screen width
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            int sWidth = Math.round(displayMetrics.widthPixels);
            Log.v("ADADADADADADAD", sWidth + "");
            // Set in pixels once, when the view is inflated, so recycled rows keep it. A
            // 1080-pixel-wide screen gives 1080 - 280 = 800.
            holder.msgFileLayout.getLayoutParams().width = sWidth - 280;





            // The holder is stored as the tag, so a recycled view reuses its found views in the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();

        }

        holder.userName.setText(messages.get(position).getUserName());
        holder.time.setText(messages.get(position).getTime());
        holder.message.setText(messages.get(position).getMessage());

        // Must run after setText, because it adds link spans to the text currently in the view.
        // Linkify.ALL covers web URLs, email addresses, phone numbers and map addresses.
        Linkify.addLinks(holder.message, Linkify.ALL);


        // Read once per bind. The click listener below captures fileUrl, so it sees the URL of the
        // row as last bound.
        String fileName = messages.get(position).getFileName();
        String replyName = messages.get(position).getReplyName();
        String replyMessage = messages.get(position).getReplyMessage();
        String fileUrl = messages.get(position).getFileUrl();
        String fileUrl2 = messages.get(position).getFileUrl();

        // Set again on every bind, so a recycled row's tap acts on its current message. A listener
        // is set even when the attachment block is hidden.
        holder.fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(fileUrl);
                Log.v("Chat_a", "" + fileUrl);
                // The local name is the text after the last '/' of the URL, so "a/b/notes.pdf"
                // gives "notes.pdf". Any query string stays part of that name.
                String[] spli = fileUrl.split("/");
                String fName = spli[spli.length - 1];
                // This path matches localName below and the folder StorageUtils.createAppFolder
                // makes. Whether the file exists here decides between opening it and downloading
                // it.
                File file = new File(Environment.getExternalStorageDirectory() + "/CERAPP/" + fName);

                if (file.exists()) {
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/CERAPP/" + fName);

                    // getUriForFile throws IllegalArgumentException when the authority names no
                    // configured provider or the file lies outside that provider's paths.
                    Uri contentUri = FileProvider.getUriForFile(context, "e.admin.cerappiitk.fprovider", file1);


                    // The extension is taken after the last '.', so "a.tar.gz" gives "gz". An
                    // extension MimeTypeMap doesn't know gives a null type.
                    String mimeType = MimeTypeMap.getSingleton().
                            getMimeTypeFromExtension(file1.getName().substring(file1.getName().lastIndexOf(".") + 1));
                    // Without these grants, the app that receives the intent cannot read the
                    // content URI.
                    in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    in.setDataAndType(contentUri, mimeType);
                    try {
                        context.startActivity(in);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this type of file.
                        Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Saves straight to the same CERAPP path, so later binds and taps find the
                    // file through exists().
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setDestinationUri(Uri.fromFile(file));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The download id is only logged. Completion is not tracked here, and the row
                    // changes to its local preview only when it is bound again.
                    Long id = downloadmanager.enqueue(request);
                    Log.v("JJJJJJJJ", id + "");
                    Toast.makeText(context, "Start Downloading...", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // "0" means the message answers no other message. A null replyMessage would throw
        // NullPointerException. Both branches set visibility, so a recycled row never keeps the
        // reply block of an earlier message.
        if (replyMessage.equals("0")) {
            holder.replyLayout.setVisibility(View.GONE);

        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyName.setText(messages.get(position).getReplyName());
            holder.replyMessage.setText(messages.get(position).getReplyMessage());

        }


        // "0" means the message has no attachment. The else branch covers every other value.
        if (fileName.equals("0")) {
            holder.fileLayout.setVisibility(View.GONE);
        } else {
            holder.fileLayout.setVisibility(View.VISIBLE);
            holder.fileName.setText(messages.get(position).getFileName());
            String imageExtensions[] = {"png", "jpg", "jpeg", "gif"};
            // The extension is the text after the last '.' of the whole URL. The check against
            // imageExtensions is case-sensitive, so "pic.JPG" gives "JPG" and is treated as a
            // non-image file.
            String spli[] = messages.get(position).getFileUrl().split("\\.");
            final String extension = spli[spli.length - 1];
            String[] urlSegments = messages.get(position).getFileUrl().split("/");
            // Taken the same way as in the click listener, so preview and tap refer to the same
            // local file.
            String localName = urlSegments[urlSegments.length - 1];


            final File file = new File(Environment.getExternalStorageDirectory() + "/CERAPP/" + localName);


            // A downloaded file is previewed from disk, and otherwise the preview loads from
            // fileUrl.
            if (file.exists()) {
                if (Arrays.asList(imageExtensions).contains(extension)) {

                    // get screen width
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    int sWidth = Math.round(displayMetrics.widthPixels);
                    // On a 1080-pixel screen the box is 880 tall and 800 wide, and Glide is asked
                    // for an 880 by 880 bitmap.
                    holder.fileImage.getLayoutParams().height = sWidth - 200;
                    holder.fileImage.getLayoutParams().width = sWidth - 280;

                    RequestBuilder imageRequest = Glide.with(context).load(file.getAbsolutePath()).apply(requestOptions).

                            apply(new RequestOptions().override(sWidth - 200, sWidth - 200));
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners transformation = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5);
                    imageRequest.apply(RequestOptions.bitmapTransform(transformation)).into(holder.fileImage);

                    // Image attachments show only the picture. Other attachments show their name
                    // beside a 60-pixel icon.
                    holder.fileName.setVisibility(View.GONE);
                } else {
                    // A file that doesn't decode as an image ends with the iconfile error drawable
                    // from requestOptions.
                    RequestBuilder imageRequest = Glide.with(context).load(messages.get(position).getFileUrl()).apply(requestOptions);
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners transformation = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5);
                    imageRequest.apply(RequestOptions.bitmapTransform(transformation)).into(holder.fileImage);
                    // These sizes are raw pixels, not dp, so the icon looks smaller on denser
                    // screens.
                    holder.fileImage.getLayoutParams().height = 60;
                    holder.fileImage.getLayoutParams().width = 60;
                    holder.fileName.setVisibility(View.VISIBLE);
                }
            } else {
                // Not downloaded yet, so the picture comes from the remote URL, with the same
                // sizes as the local branch.
                if (Arrays.asList(imageExtensions).contains(extension)) {

                    // get screen width
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    int sWidth = Math.round(displayMetrics.widthPixels);
                    holder.fileImage.getLayoutParams().height = sWidth - 200;
                    holder.fileImage.getLayoutParams().width = sWidth - 280;
                    RequestBuilder imageRequest = Glide.with(context).load(messages.get(position).getFileUrl()).apply(requestOptions).

                            apply(new RequestOptions().override(sWidth - 200, sWidth - 200));
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners transformation = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5);
                    imageRequest.apply(RequestOptions.bitmapTransform(transformation)).into(holder.fileImage);
                    holder.fileName.setVisibility(View.GONE);
                } else {
                    RequestBuilder imageRequest = Glide.with(context).load(messages.get(position).getFileUrl()).apply(requestOptions);
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners transformation = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5);
                    imageRequest.apply(RequestOptions.bitmapTransform(transformation)).into(holder.fileImage);
                    holder.fileImage.getLayoutParams().height = 60;
                    holder.fileImage.getLayoutParams().width = 60;
                    holder.fileName.setVisibility(View.VISIBLE);
                }
            }



        }

        String sno = ((Activity) context).getIntent().getStringExtra("sno");
        ChatMessage item = getItem(position);
        String sno1 = item.getSno();

        return convertView;
    }

    /**
     * One per inflated row, kept as the view's tag so binding does not call findViewById again.
     */
    private class MessageViewHolder {
        protected TextView userName;
        protected TextView time;
        protected TextView message;
        protected TextView fileName;
        ImageView fileImage;
        protected LinearLayout fileLayout;
        protected LinearLayout replyLayout;
        protected TextView replyName;
        protected TextView replyMessage;
        protected LinearLayout msgFileLayout;
    }
}
