/*
 * Exercises ChatActivity end to end against the server StandInSupport runs: loading a topic,
 * sending plain and reply messages, deleting, sharing, muting and unfollowing, and attaching,
 * opening or downloading files. Helpers build the launch Intent, wait for the list to settle,
 * render single rows through the adapter and call the screen's listeners the way a tap or long
 * press would. Effects on the server are checked by posting to its endpoints directly, with
 * onServer and stored reading a topic back. server() resets the server's data before each test so
 * sends never leak between tests, and glide() tears Glide down after each.
 */
package app.admin.cerappiitk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInSupport;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Background colours of the message container for the user's own rows and for other members'
     * rows, compared with each row's ColorDrawable.
     */
    private static final int MINE = 0xffdcedc8, THEIRS = 0xfff5f5f5;

    @Before
    public void server() throws Exception {
        StandInSupport.ensureStarted();
        // Resetting returns the stored messages to the seed, so fixed counts such as 4 rows for
        // topic 1 hold in every test.
        StandInSupport.reset();
    }

    @After
    public void glide() {
        com.bumptech.glide.Glide.tearDown();
    }

    /**
     * Carries the four extras ChatActivity reads; sno is always "1", so messages sent here load
     * back with the MINE background, and topic_desc feeds the description dialog.
     */
    static Intent chatIntent(String topicId, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("topic_name", name)
                .putExtra("topic_id", topicId).putExtra("sno", "1").putExtra("topic_desc", "About " + name);
    }

    /** Starts the chat and waits for its messages. */
    static ChatActivity open(Intent intent, int count) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.list_of_messages);
        // Waiting on the count as well as the hidden loading view means a caller passing the
        // expected size continues only once every row is in the adapter; passing 0 suits a topic
        // with no messages.
        StandInSupport.awaitOnMain(() -> chat.findViewById(R.id.loading).getVisibility() == View.GONE
                && list.getAdapter().getCount() == count, 10000);
        return chat;
    }

    static View row(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.list_of_messages);
        // Builds a fresh view from the adapter instead of reading ListView children, so any
        // position can be checked whether or not it is laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void longPress(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.list_of_messages);
        // Calls the listener directly with a newly built row and id 0; this selects the message,
        // and the title bar then offers Reply or Delete.
        list.getOnItemLongClickListener().onItemLongClick(list, row(chat, position), position, 0);
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.mychat)).setText(text);
        chat.findViewById(R.id.send).performClick();
    }

    /**
     * The form body is written as UTF-8 exactly as given, so callers must pass it already encoded;
     * nothing here escapes & or =.
     */
    static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** What the server holds for the topic, as another member would load it. */
    static String onServer(String topicId) throws Exception {
        return post("https://forum.example/api/get_messages", "topic_id=" + topicId + "&sno=3");
    }

    static Intent chosen(Intent chooser) {
        // Share and invite wrap their Intent in a chooser; this checks the wrapper and returns the
        // inner Intent from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void messagesLoadWithOwnLayoutAndTimes() throws Exception {
        // Topic 1's seed has four messages: another member's, the user's own, a reply to the
        // first, and a file.
        ChatActivity chat = open(chatIntent("1", "Tariff Design"), 4);
        assertEquals("Tariff Design", ((TextView) chat.findViewById(R.id.topic)).getText().toString());
        View theirs = row(chat, 0), mine = row(chat, 1), reply = row(chat, 2);
        assertEquals("Should tariffs move to time-of-day pricing?", text(theirs, R.id.msg));
        assertEquals("Bharat Singh", text(theirs, R.id.user_name));
        // Times show as day, short month and year followed by a 12-hour clock with AM or PM.
        assertEquals("01-Mar-2025 10:15 AM", text(theirs, R.id.timec));
        assertEquals(THEIRS, ((ColorDrawable) theirs.findViewById(R.id.my_all).getBackground()).getColor());
        assertEquals(MINE, ((ColorDrawable) mine.findViewById(R.id.my_all).getBackground()).getColor());
        assertEquals("01-Mar-2025 11:02 AM", text(mine, R.id.timec));
        // Only a reply row shows the reply block; plain rows keep it GONE.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.reply).getVisibility());
        assertEquals("For industrial consumers first, I think.", text(reply, R.id.reply_msg));
        assertEquals(View.GONE, theirs.findViewById(R.id.reply).getVisibility());
        assertEquals("forum_chart.png", text(row(chat, 3), R.id.file_name));
    }

    @Test
    public void sendAddsTheMessageAndTheServerStoresIt() throws Exception {
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        // Leading and trailing spaces are trimmed before the row is added, and the input box is
        // cleared.
        send(chat, "  Caps differ by state.  ");
        assertEquals("Caps differ by state.", text(row(chat, 1), R.id.msg));
        assertEquals("", ((EditText) chat.findViewById(R.id.mychat)).getText().toString());
        // The row appears at once but the post happens in the background, so the test polls the
        // server until the text is stored.
        StandInSupport.awaitOnMain(() -> call(() -> onServer("3").contains("Caps differ by state.")), 10000);
        // Reopening the topic reloads from the server; the sent message coming back as row 1 with
        // the MINE background shows it was stored under sno 1.
        assertEquals(MINE, ((ColorDrawable) row(open(chatIntent("3", "Solar Rooftop"), 2), 1).findViewById(R.id.my_all)
                .getBackground()).getColor());
    }

    @Test
    public void aSendAfterTheMessagesFailedToLoadShowsAndIsStored() throws Exception {
        // With the get_messages answer changed by dropStatus, loading ends in a toast instead of
        // rows, and the screen must still hide the loading view and accept a send.
        StandInSupport.dropStatus("/api/get_messages");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent("3", "Solar Rooftop")).setup().get();
        StandInSupport.awaitOnMain(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(View.GONE, chat.findViewById(R.id.loading).getVisibility());
        send(chat, "Is this on?");
        // The message takes position 0 because no rows loaded.
        assertEquals("Is this on?", text(row(chat, 0), R.id.msg));
        StandInSupport.awaitOnMain(() -> call(() -> onServer("3").contains("Is this on?")), 10000);
    }

    @Test
    public void blankMessageErrorsAndSendsNothing() throws Exception {
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        // Whitespace-only input counts as blank after trimming: an error is set on the field and
        // the row count stays at 1.
        send(chat, "   ");
        assertEquals("Message cannot be blank", ((EditText) chat.findViewById(R.id.mychat)).getError().toString());
        assertEquals(1, ((ListView) chat.findViewById(R.id.list_of_messages)).getAdapter().getCount());
    }

    @Test
    public void replyShowsThePreviewAndPostsTheReplyFields() throws Exception {
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        // Long-pressing another member's message turns the title bar into a Reply action; tapping
        // it opens the preview with that message's author and text.
        longPress(chat, 0);
        TextView title = chat.findViewById(R.id.topic);
        assertEquals("Reply", title.getText().toString());
        title.performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.reply_layout).getVisibility());
        assertEquals("Bharat Singh", ((TextView) chat.findViewById(R.id.reply_user)).getText().toString());
        assertEquals("Net metering caps were raised last month.", ((TextView) chat.findViewById(R.id.reply_text)).getText().toString());

        send(chat, "Which states?");
        // The sent row quotes the text at once, and the reloaded copy shows the quoted author in
        // replay_name, which proves the reply fields reached the server.
        assertEquals("Net metering caps were raised last month.", text(row(chat, 1), R.id.reply_msg));
        StandInSupport.awaitOnMain(() -> call(() -> onServer("3").contains("Which states?")), 10000);
        View stored = row(open(chatIntent("3", "Solar Rooftop"), 2), 1);
        assertEquals("Bharat Singh", text(stored, R.id.replay_name));
        assertEquals("Net metering caps were raised last month.", text(stored, R.id.reply_msg));
    }

    @Test
    public void theFirstMessageOfATopicWithNoMessagesIsStoredAndShows() throws Exception {
        // Topic 2 starts empty, so open waits for a count of 0; the first send must still both add
        // the row and be stored.
        ChatActivity chat = open(chatIntent("2", "Open Access"), 0);
        assertEquals(View.GONE, chat.findViewById(R.id.loading).getVisibility());
        send(chat, "Who has filed for open access?");
        assertEquals("Who has filed for open access?", text(row(chat, 0), R.id.msg));
        StandInSupport.awaitOnMain(() -> call(() -> onServer("2").contains("Who has filed for open access?")), 10000);
    }

    /** The stored row of the topic whose text is given. */
    static JSONObject stored(String topicId, String text) throws Exception {
        // Linear scan of the data array; returns null when no row has that text, which the polling
        // checks treat as not stored yet.
        JSONArray rows = new JSONObject(onServer(topicId)).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("message_text").equals(text)) return rows.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void twoRepliesInARowAreStoredAsRepliesAndAPlainSendAfterThemIsNot() throws Exception {
        // Checks that reply state clears after each send: two replies in a row each quote their
        // own target, and a later plain send stores no quoted text.
        ChatActivity chat = open(chatIntent("1", "Tariff Design"), 4);
        TextView title = chat.findViewById(R.id.topic);
        longPress(chat, 0);
        title.performClick();
        send(chat, "Time-of-day for all?");
        // The preview closes as soon as a reply is sent.
        assertEquals(View.GONE, chat.findViewById(R.id.reply_layout).getVisibility());
        longPress(chat, 2);
        title.performClick();
        assertEquals("Agreed, with a two-year glide path.", ((TextView) chat.findViewById(R.id.reply_text)).getText().toString());
        send(chat, "How long a glide path?");
        // No long press comes before this send, so it must go out as a plain message.
        send(chat, "Any data on this?");
        // The three sends are appended after the four seeded rows as rows 4, 5 and 6; row 6 is the
        // plain one.
        assertEquals(View.GONE, row(chat, 6).findViewById(R.id.reply).getVisibility());
        StandInSupport.awaitOnMain(() -> call(() -> stored("1", "Any data on this?") != null
                && stored("1", "How long a glide path?") != null && stored("1", "Time-of-day for all?") != null), 10000);
        assertEquals("Should tariffs move to time-of-day pricing?",
                stored("1", "Time-of-day for all?").getString("replied_message_text"));
        assertEquals("Agreed, with a two-year glide path.",
                stored("1", "How long a glide path?").getString("replied_message_text"));
        // A plain message stores the string "0" where quoted text would go.
        assertEquals("0", stored("1", "Any data on this?").getString("replied_message_text"));
    }

    @Test
    public void deleteOwnMessageAndTheScreenReloadsWithoutIt() throws Exception {
        ChatActivity chat = open(chatIntent("1", "Tariff Design"), 4);
        // Row 1 is the user's own message, so the title bar offers Delete instead of Reply.
        longPress(chat, 1);
        TextView title = chat.findViewById(R.id.topic);
        assertEquals("Delete", title.getText().toString());
        title.performClick();
        // Deleting finishes the screen and starts it again through a new Intent; the test waits
        // for message_id 2 to leave the server before opening that Intent with 3 rows expected.
        assertTrue(chat.isFinishing());
        Intent again = shadowOf(chat).getNextStartedActivity();
        StandInSupport.awaitOnMain(() -> call(() -> !onServer("1").contains("\"message_id\":\"2\"")), 10000);
        ChatActivity reloaded = open(again, 3);
        // The former row 2 moves up to position 1.
        assertEquals("Agreed, with a two-year glide path.", text(row(reloaded, 1), R.id.msg));
    }

    @Test
    public void shareAndInviteHandTheTextToTheChooser() throws Exception {
        ChatActivity chat = open(chatIntent("1", "Tariff Design"), 4);
        longPress(chat, 0);
        chat.findViewById(R.id.share).performClick();
        Intent shared = chosen(shadowOf(chat).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // A text message is shared as its text plus a newline; a file row shares an empty line
        // followed by the file's URL, as the next check shows.
        assertEquals("Should tariffs move to time-of-day pricing?\n", shared.getStringExtra(Intent.EXTRA_TEXT));
        longPress(chat, 3);
        chat.findViewById(R.id.share).performClick();
        assertEquals("\nhttps://forum.example/files/forum_chart.png",
                chosen(shadowOf(chat).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(chat).clickMenuItem(R.id.invite);
        Intent invite = chosen(shadowOf(chat).getNextStartedActivity());
        // The invite joins the topic name with an invite link that ends in the topic_id.
        assertEquals("You are invited to join discussion on Tariff Design\nhttps://forum.example/invite/1",
                invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unfollowTellsTheServerAndOpensMainWhileMuteOnlySaysSo() throws Exception {
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        // Muting only shows a toast; no activity starts.
        shadowOf(chat).clickMenuItem(R.id.notify);
        assertEquals("You have muted this topic", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());

        shadowOf(chat).clickMenuItem(R.id.follow);
        assertEquals("You have unfollowed this topic", ShadowToast.getTextOfLatestToast());
        // MainActivity starts asynchronously, so the test polls with peek, which leaves the Intent
        // queued for getNextStartedActivity.
        StandInSupport.awaitOnMain(() -> shadowOf(chat).peekNextStartedActivity() != null, 10000);
        Intent main = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("sno"));
        // The topic must be gone from the user's discussion list on the server.
        assertFalse(post("https://portal.example/api/mydiscussions", "sno=1").contains("Solar Rooftop"));
    }

    @Test
    public void descriptionDialogShowsOnceOnTheFirstChat() throws Exception {
        open(chatIntent("3", "Solar Rooftop"), 1);
        // The first chat shows a dialog titled with the topic name and carrying its topic_desc.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("Solar Rooftop", shadowOf(first).getTitle().toString());
        assertEquals("About Solar Rooftop", shadowOf(first).getMessage().toString());
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        open(chatIntent("1", "Tariff Design"), 4);
        // Once the dialog has been accepted, opening another topic shows no new dialog, so the
        // latest dialog is still the first one.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The picker's side: a document provider naming the file its URI ends with. */
    public static class Picked extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void attachAsksForStorageThenUploadsTheConfirmedFileWhichOpensFromItsCopy() throws Exception {
        Uri picked = Uri.parse("content://picked.files/minutes.v2.pdf");
        // Registers Picked under the picked.files authority and gives the resolver a stream for
        // the picked URI, so both the name lookup and the upload read have data.
        Robolectric.setupContentProvider(Picked.class, "picked.files");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream("%PDF-1.4 minutes".getBytes(UTF_8)));
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        // Without the storage permission the first tap only asks for it; the started activity is
        // not the picker.
        chat.findViewById(R.id.file_send).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_GET_CONTENT.equals(shadowOf(chat).getNextStartedActivityForResult().intent.getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.file_send).performClick();
        // With the permission granted, the tap starts ACTION_GET_CONTENT for a result, which is
        // answered here with the picked URI.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog names the file from DISPLAY_NAME; a name with two dots must stay
        // whole.
        assertEquals("minutes.v2.pdf", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm handler add the file row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("minutes.v2.pdf", text(row(chat, 1), R.id.file_name));

        // After the upload the screen starts itself again and toasts the name; by then the wake
        // lock must no longer be held.
        StandInSupport.awaitOnMain(() -> shadowOf(chat).peekNextStartedActivity() != null, 10000);
        assertEquals("file uploaded: minutes.v2.pdf", ShadowToast.getTextOfLatestToast());
        ChatActivity reloaded = open(shadowOf(chat).getNextStartedActivity(), 2);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        View file = row(reloaded, 1);
        assertEquals("minutes.v2.pdf", text(file, R.id.file_name));
        // Fetching the upload path back shows the server holds exactly the bytes that were read
        // from the picked URI.
        assertEquals("%PDF-1.4 minutes", post("https://forum.example/uploads/1/minutes.v2.pdf", ""));

        // Writing the file under CERAPP on external storage gives it a local copy, so a tap opens
        // it instead of downloading.
        File copy = new File(Environment.getExternalStorageDirectory(), "CERAPP/minutes.v2.pdf");
        Files.write(copy.toPath(), "%PDF-1.4 minutes".getBytes(UTF_8));
        file.findViewById(R.id.file).performClick();
        Intent view = shadowOf(reloaded).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is opened through a content URI of the e.admin.cerappiitk.fprovider authority,
        // with the type taken from the .pdf extension.
        assertEquals("e.admin.cerappiitk.fprovider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        // with no app for the type installed, the user is told so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        file.findViewById(R.id.file).performClick();
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedFileWithoutADotIsOfferedAndCancellingLetsTheScreenOff() throws Exception {
        ChatActivity chat = open(chatIntent("3", "Solar Rooftop"), 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.file_send).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/notes")));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A file URI with no extension is still offered, named by its last segment.
        assertEquals("notes", shadowOf(confirm).getMessage().toString());
        // Cancelling instead of confirming must also leave the wake lock released.
        confirm.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anAttachmentWithoutALocalCopyIsQueuedForDownload() throws Exception {
        ChatActivity chat = open(chatIntent("1", "Tariff Design"), 4);
        // Topic 1's file has no copy under CERAPP, so the tap queues a download and opens nothing.
        row(chat, 3).findViewById(R.id.file).performClick();
        assertEquals("Start Downloading...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
        DownloadManager downloads = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest queued = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("https://forum.example/files/forum_chart.png", queued.getUri().toString());
        // The download targets the same CERAPP path the open step looks in, so a later tap finds
        // the copy.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "CERAPP/forum_chart.png")),
                queued.getDestination());
    }

    interface Check {
        boolean get() throws Exception;
    }

    /**
     * Lets lambdas that throw checked exceptions serve as awaitOnMain conditions, rethrowing any
     * failure as an unchecked AssertionError.
     */
    static boolean call(Check c) {
        try {
            return c.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
