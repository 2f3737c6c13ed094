// Stands in for the app's servers: one HTTPS server that answers every https://*.example call the
// app makes (README.md, "The stand-in server", tells how it is reached), from state held in memory and
// seeded from stubs/server/seed.json, or from the file named by -Dstandin.data=<path>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in server: in the test JVM via start() (Conscrypt), or as its own process via main(). */
public final class StandInServer {
  static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

  // ---- state (guarded by StandInServer.class) ----

  static final class User {
    String sno, name, username, password, acceptTerms, token = "";
    boolean verified;
  }

  static final class Category {
    String id, name, image, type;
  }

  static final class Topic {
    String id, categoryId, name, subcategory, desc, status, createdBy, date, invite;
  }

  static final class Message {
    String id, topicId, userId, text, time, fileName = "0", link = "0", replyName = "0", replyText = "0";
  }

  static final class Upload {
    String name, type;
    byte[] data;
  }

  static final Map<String, User> users = new LinkedHashMap<>();
  static final Map<String, Category> categories = new LinkedHashMap<>();
  static final Map<String, Topic> topics = new LinkedHashMap<>();
  static final Set<String> follows = new LinkedHashSet<>(); // "sno/topic_id"
  static final List<Message> messages = new ArrayList<>();
  static final Map<String, Integer> lastRead = new HashMap<>(); // "sno/topic_id" -> last message id seen
  static final Map<String, Upload> uploads = new HashMap<>();
  static final List<JSONObject> blogs = new ArrayList<>(), news = new ArrayList<>(),
      publications = new ArrayList<>(), events = new ArrayList<>();
  static final Map<String, Map<String, Map<String, String>>> profiles = new HashMap<>(); // sno -> record -> key -> value
  static final List<String> installTokens = new ArrayList<>();
  static final Set<String> bare = new LinkedHashSet<>(); // paths whose next answer drops its status key
  static int nextSno, nextTopic, nextMessage, nextUpload;
  static Path seedFile;

  static Path dir() {
    return Path.of(System.getProperty("standin.dir", "stubs/server"));
  }

  static Path seedPath() {
    String data = System.getProperty("standin.data");
    return data != null && !data.isEmpty() ? Path.of(data) : dir().resolve("seed.json");
  }

  /** Drops everything and loads the seed file again. */
  public static synchronized void reset() throws IOException, JSONException {
    seedFile = seedPath();
    JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
    users.clear(); categories.clear(); topics.clear(); follows.clear(); messages.clear(); lastRead.clear();
    uploads.clear(); blogs.clear(); news.clear(); publications.clear(); events.clear(); profiles.clear();
    installTokens.clear(); bare.clear();
    nextSno = nextTopic = nextMessage = nextUpload = 1;
    for (JSONObject o : rows(seed, "users")) {
      User u = new User();
      u.sno = o.getString("sno");
      u.name = o.optString("name");
      u.username = o.getString("username");
      u.password = o.getString("password");
      u.verified = o.optBoolean("verified");
      u.acceptTerms = o.optString("accept_terms", "0");
      u.token = o.optString("token");
      users.put(u.sno, u);
      nextSno = Math.max(nextSno, Integer.parseInt(u.sno) + 1);
    }
    for (JSONObject o : rows(seed, "categories")) {
      Category c = new Category();
      c.id = o.getString("category_id");
      c.name = o.getString("category_name");
      c.image = o.optString("category_image");
      c.type = o.optString("category_type", "PUBLIC");
      categories.put(c.id, c);
    }
    for (JSONObject o : rows(seed, "topics")) {
      Topic t = new Topic();
      t.id = o.getString("topic_id");
      t.categoryId = o.optString("category_id");
      t.name = o.getString("topic_name");
      t.subcategory = o.optString("subcategory_name");
      t.desc = o.optString("topic_desc");
      t.status = o.optString("status", "approved");
      t.createdBy = o.optString("created_by");
      t.date = o.optString("date", LocalDateTime.now().format(DAY));
      t.invite = o.optString("topic_invite", inviteLink(t.id));
      topics.put(t.id, t);
      nextTopic = Math.max(nextTopic, Integer.parseInt(t.id) + 1);
    }
    for (JSONObject o : rows(seed, "follows")) follows.add(o.getString("sno") + "/" + o.getString("topic_id"));
    for (JSONObject o : rows(seed, "messages")) {
      Message m = new Message();
      m.id = o.getString("message_id");
      m.topicId = o.getString("topic_id");
      m.userId = o.getString("user_id");
      m.text = o.optString("message_text");
      m.time = o.optString("time", LocalDateTime.now().format(TIME));
      m.fileName = o.optString("file_name", "0");
      m.link = o.optString("message_link", "0");
      Message to = o.has("reply_to") ? message(o.getString("reply_to")) : null;
      if (to != null) replyTo(m, to);
      messages.add(m);
      nextMessage = Math.max(nextMessage, Integer.parseInt(m.id) + 1);
    }
    for (JSONObject o : rows(seed, "last_read")) {
      lastRead.put(o.getString("sno") + "/" + o.getString("topic_id"), Integer.parseInt(o.getString("message_id")));
    }
    blogs.addAll(rows(seed, "blogs"));
    news.addAll(rows(seed, "news"));
    publications.addAll(rows(seed, "publications"));
    events.addAll(rows(seed, "events"));
    JSONObject p = seed.optJSONObject("profiles");
    if (p != null) {
      for (Iterator<String> s = p.keys(); s.hasNext(); ) {
        String sno = s.next();
        JSONObject recs = p.getJSONObject(sno);
        for (Iterator<String> r = recs.keys(); r.hasNext(); ) {
          String rec = r.next();
          JSONObject fields = recs.getJSONObject(rec);
          for (Iterator<String> k = fields.keys(); k.hasNext(); ) {
            String key = k.next();
            record(sno, rec).put(key, fields.getString(key));
          }
        }
      }
    }
    JSONArray tokens = seed.optJSONArray("install_tokens");
    for (int i = 0; tokens != null && i < tokens.length(); i++) installTokens.add(tokens.getString(i));
    System.out.println("[stand-in] state loaded from " + seedFile + ": " + users.size() + " users, "
        + categories.size() + " categories, " + topics.size() + " topics, " + messages.size() + " messages");
  }

  /** What the mail link would do: marks the account with this email verified. */
  public static synchronized boolean verify(String email) {
    for (User u : users.values()) {
      if (u.username.equalsIgnoreCase(email.trim())) return u.verified = true;
    }
    return false;
  }

  /** What a moderator would do: a pending topic becomes approved. */
  public static synchronized boolean approve(String topicId) {
    Topic t = topics.get(topicId.trim());
    if (t != null) t.status = "approved";
    return t != null;
  }

  /** What a faulty server would do: the next answer to this path comes without its status key. */
  public static synchronized boolean dropStatus(String path) {
    return bare.add(path.trim());
  }

  static List<JSONObject> rows(JSONObject seed, String key) throws JSONException {
    List<JSONObject> out = new ArrayList<>();
    JSONArray a = seed.optJSONArray(key);
    for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
    return out;
  }

  static String inviteLink(String topicId) {
    return "https://forum.example/invite/" + topicId;
  }

  static Message message(String id) {
    for (Message m : messages) if (m.id.equals(id)) return m;
    return null;
  }

  static void replyTo(Message m, Message to) {
    User author = users.get(to.userId);
    m.replyName = author != null ? author.name : to.userId;
    m.replyText = !to.text.isEmpty() ? to.text : to.fileName;
  }

  static Map<String, String> record(String sno, String rec) {
    return profiles.computeIfAbsent(sno, k -> new HashMap<>()).computeIfAbsent(rec, k -> new HashMap<>());
  }

  // ---- requests ----

  static final class Req {
    String method, host, path;
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final Map<String, Part> files = new LinkedHashMap<>();

    String get(String key) {
      List<String> v = form.get(key);
      return v == null ? null : String.join(",", v);
    }

    String val(String key) {
      String v = get(key);
      return v == null ? "" : v.trim();
    }
  }

  static final class Part {
    String name, fileName, type;
    byte[] data;
  }

  /** An answer other than 200. */
  static final class Fail extends Exception {
    final int code;
    final JSONObject body;

    Fail(int code, JSONObject body) {
      super("HTTP " + code);
      this.code = code;
      this.body = body;
    }
  }

  interface Handler {
    JSONObject handle(Req r) throws Exception;
  }

  static final Map<String, Handler> ROUTES = new HashMap<>();

  static void route(String hosts, String path, Handler h) {
    for (String host : hosts.split(" ")) ROUTES.put(host + path, h);
  }

  static {
    route("portal.example", "/index.php/api/login1", StandInServer::login);
    route("portal.example", "/index.php/api/register", StandInServer::register);
    route("newsportal.example", "/index.php/api/app_install_notification", StandInServer::installNotification);
    route("portal.example", "/api/categories", StandInServer::categories);
    route("portal.example", "/api/subcategories", StandInServer::subcategories);
    route("service.example", "/api/followtopic", StandInServer::follow);
    route("forum.example", "/api/unfollowtopic", StandInServer::unfollow);
    route("forum.example", "/api/get_messages", StandInServer::getMessages);
    route("forum.example", "/api/insertmessages", StandInServer::insertMessage);
    route("forum.example", "/api/message", StandInServer::deleteMessage);
    route("portal.example", "/api/create_topic", StandInServer::createTopic);
    route("portal.example", "/api/mytopics", StandInServer::myTopics);
    route("portal.example", "/api/mydiscussions", StandInServer::myDiscussions);
    route("newsportal.example portal.example", "/Api/blogTopicsFormat", r -> list("blog_status", blogs));
    route("portal.example", "/Api/newsArchive", r -> list("AllNews", news));
    route("portal.example", "/Api/publicationsRecord", r -> list("Allpublications", publications));
    route("cer.example", "/Api/eventsMain", r -> list("AllEvents", events));
  }

  // ---- sign-in and account ----

  static User userBySno(Req r, String key) {
    return users.get(r.val(key));
  }

  static JSONObject login(Req r) throws Exception {
    String email = r.val("username"), password = r.get("password");
    User u = null;
    for (User x : users.values()) if (x.username.equalsIgnoreCase(email)) u = x;
    if (u == null || !u.password.equals(password)) {
      throw new Fail(400, new JSONObject().put("status_verify", "false").put("message", "invalid email or password")
          .put("data", new JSONArray()));
    }
    if (!u.verified) {
      return new JSONObject().put("status_verify", "false").put("message", "please verify your email").put("data", new JSONArray());
    }
    JSONObject row = new JSONObject().put("sno", u.sno).put("username", u.username).put("password", u.password)
        .put("accept_terms", u.acceptTerms);
    // The answer carries the stored flag; the request's flag (the app always sends "1") is then kept.
    String accept = r.val("accept_terms");
    if (!accept.isEmpty()) u.acceptTerms = accept;
    String token = r.val("Token");
    if (!token.isEmpty()) u.token = token;
    return new JSONObject().put("status_verify", "true").put("data", new JSONArray().put(row));
  }

  static JSONObject register(Req r) throws Exception {
    String name = r.val("name"), email = r.val("username"), password = r.val("password");
    JSONObject out = new JSONObject();
    if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
      return out.put("register_status", "false").put("message", "name, email and password are required");
    }
    for (User x : users.values()) {
      if (x.username.equalsIgnoreCase(email)) {
        return out.put("register_status", "false").put("message", "an account with this email already exists");
      }
    }
    User u = new User();
    u.sno = String.valueOf(nextSno++);
    u.name = name;
    u.username = email;
    u.password = password;
    u.verified = false;
    u.acceptTerms = "0";
    users.put(u.sno, u);
    return out.put("register_status", "true").put("message", "registered: please verify your email before you log in")
        .put("sno", u.sno);
  }

  static JSONObject installNotification(Req r) throws Exception {
    String token = r.val("token");
    if (token.isEmpty()) return new JSONObject().put("status", "false").put("message", "token missing");
    if (!installTokens.contains(token)) installTokens.add(token);
    return new JSONObject().put("status", "true").put("message", "token stored");
  }

  // ---- forum ----

  /** Messages by others in the topic that the user has not loaded yet. */
  static int unread(String sno, Topic t) {
    int seen = lastRead.getOrDefault(sno + "/" + t.id, 0);
    int n = 0;
    for (Message m : messages) {
      if (m.topicId.equals(t.id) && !m.userId.equals(sno) && Integer.parseInt(m.id) > seen) n++;
    }
    return n;
  }

  static JSONObject categories(Req r) throws Exception {
    User u = userBySno(r, "sno");
    JSONArray data = new JSONArray();
    if (u == null) return new JSONObject().put("category_status", "false").put("data", data);
    for (Category c : categories.values()) {
      boolean waiting = false;
      for (Topic t : topics.values()) {
        if (t.categoryId.equals(c.id) && t.status.equals("approved") && unread(u.sno, t) > 0) waiting = true;
      }
      data.put(new JSONObject().put("category_id", c.id).put("category_name", c.name).put("category_image", c.image)
          .put("category_type", c.type).put("notification", waiting ? "1" : "0"));
    }
    return new JSONObject().put("category_status", data.length() > 0 ? "true" : "false").put("data", data);
  }

  static JSONObject subcategories(Req r) throws Exception {
    User u = userBySno(r, "sno");
    Category c = categories.get(r.val("category_id"));
    JSONArray data = new JSONArray();
    if (u == null || c == null) return new JSONObject().put("subcategory_status", "false").put("data", data);
    for (Topic t : topics.values()) {
      if (!t.categoryId.equals(c.id) || !t.status.equals("approved")) continue;
      data.put(new JSONObject().put("topic_name", t.name).put("subcategory_name", t.subcategory).put("topic_id", t.id)
          .put("followed", follows.contains(u.sno + "/" + t.id) ? "1" : "0")
          .put("notification", String.valueOf(unread(u.sno, t)))
          .put("topic_desc", t.desc).put("category_type", c.type));
    }
    return new JSONObject().put("subcategory_status", data.length() > 0 ? "true" : "false").put("data", data);
  }

  static JSONObject follow(Req r) throws Exception {
    User u = userBySno(r, "sno");
    Topic t = topics.get(r.val("topic_id"));
    JSONArray data = new JSONArray();
    if (u == null || t == null || !t.status.equals("approved")) {
      return new JSONObject().put("status", "false").put("message", "no such user or topic").put("data", data);
    }
    follows.add(u.sno + "/" + t.id);
    data.put(new JSONObject().put("topic_id", t.id).put("sno", u.sno).put("followed", "1"));
    return new JSONObject().put("status", "true").put("data", data);
  }

  static JSONObject unfollow(Req r) throws Exception {
    boolean was = follows.remove(r.val("sno") + "/" + r.val("topic_id"));
    return new JSONObject().put("unfollowed_status", was ? "true" : "false").put("data", new JSONArray());
  }

  static JSONObject row(Message m, Topic t) throws JSONException {
    User u = users.get(m.userId);
    return new JSONObject().put("time", m.time).put("username", u != null ? u.name : "").put("message_text", m.text)
        .put("user_id", m.userId).put("file_name", m.fileName).put("message_link", m.link).put("message_id", m.id)
        .put("replied_user_name", m.replyName).put("replied_message_text", m.replyText).put("topic_invite", t.invite);
  }

  static JSONObject getMessages(Req r) throws Exception {
    User u = userBySno(r, "sno");
    Topic t = topics.get(r.val("topic_id"));
    JSONArray data = new JSONArray();
    JSONObject out = new JSONObject();
    if (u == null || t == null) return out.put("message_status", "false").put("message", "no such user or topic").put("data", data);
    int last = lastRead.getOrDefault(u.sno + "/" + t.id, 0);
    for (Message m : messages) {
      if (!m.topicId.equals(t.id)) continue;
      data.put(row(m, t));
      last = Math.max(last, Integer.parseInt(m.id));
    }
    lastRead.put(u.sno + "/" + t.id, last);
    return out.put("message_status", "true").put("message", "").put("data", data);
  }

  static JSONObject insertMessage(Req r) throws Exception {
    User u = userBySno(r, "sno");
    Topic t = topics.get(r.val("topic_id"));
    JSONArray data = new JSONArray();
    JSONObject out = new JSONObject();
    if (u == null || t == null) return out.put("m_insert_status", "false").put("message", "no such user or topic").put("data", data);
    Message m = new Message();
    m.topicId = t.id;
    m.userId = u.sno;
    m.time = LocalDateTime.now().format(TIME);
    Part file = r.files.get("attach_files");
    if (file != null) {
      String name = file.fileName == null ? "" : file.fileName.replaceAll(".*[/\\\\]", "");
      if (name.isEmpty()) name = "file";
      Upload up = new Upload();
      up.name = name;
      up.type = file.type == null || file.type.startsWith("application/octet-stream") ? contentType(name) : file.type;
      up.data = file.data;
      String id = String.valueOf(nextUpload++);
      uploads.put(id, up);
      m.text = "";
      m.fileName = name;
      m.link = "https://forum.example/uploads/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    } else {
      m.text = r.val("msg");
      if (m.text.isEmpty()) return out.put("m_insert_status", "false").put("message", "empty message").put("data", data);
      String replyId = r.val("replymsgid");
      if (!replyId.isEmpty()) {
        Message to = message(replyId);
        if (to == null || !to.topicId.equals(t.id)) {
          return out.put("m_insert_status", "false").put("message", "the message replied to is gone").put("data", data);
        }
        replyTo(m, to);
      }
    }
    m.id = String.valueOf(nextMessage++);
    messages.add(m);
    JSONObject row = row(m, t);
    if (file != null) row.put("message", "file uploaded: " + m.fileName);
    return out.put("m_insert_status", "true").put("data", data.put(row));
  }

  static JSONObject deleteMessage(Req r) throws Exception {
    Message m = message(r.val("msgid"));
    JSONArray data = new JSONArray();
    JSONObject out = new JSONObject();
    if (m == null) return out.put("m_insert_status", "false").put("message", "no such message").put("data", data);
    if (!m.userId.equals(r.val("sno"))) {
      return out.put("m_insert_status", "false").put("message", "only the sender can delete a message").put("data", data);
    }
    messages.remove(m);
    return out.put("m_insert_status", "true").put("data", data.put(new JSONObject().put("message_id", m.id)));
  }

  static JSONObject createTopic(Req r) throws Exception {
    User u = userBySno(r, "sno");
    String name = r.val("topic_name");
    JSONObject out = new JSONObject();
    if (u == null || name.isEmpty()) return out.put("topic_status", "false").put("message", "user and topic name are needed");
    Topic t = new Topic();
    t.id = String.valueOf(nextTopic++);
    t.name = name;
    t.subcategory = r.val("subcategory_name");
    t.desc = r.val("topic_desc");
    t.status = "pending";
    t.createdBy = u.sno;
    t.date = LocalDateTime.now().format(DAY);
    t.invite = inviteLink(t.id);
    // The call names no category: the topic joins the category its subcategory already belongs to.
    t.categoryId = "";
    for (Topic x : topics.values()) if (x.subcategory.equalsIgnoreCase(t.subcategory)) t.categoryId = x.categoryId;
    for (Category c : categories.values()) if (t.categoryId.isEmpty() && c.name.equalsIgnoreCase(t.subcategory)) t.categoryId = c.id;
    topics.put(t.id, t);
    return out.put("topic_status", "true").put("message", "topic sent for approval").put("topic_id", t.id);
  }

  static JSONObject myTopics(Req r) throws Exception {
    User u = userBySno(r, "sno");
    JSONArray data = new JSONArray();
    if (u != null) {
      for (Topic t : topics.values()) {
        if (!t.createdBy.equals(u.sno)) continue;
        data.put(new JSONObject().put("topic_id", t.id).put("topic_name", t.name).put("subcategory_name", t.subcategory)
            .put("topic_desc", t.desc).put("status", t.status));
      }
    }
    return new JSONObject().put("status", data.length() > 0 ? "true" : "false").put("data", data);
  }

  static JSONObject myDiscussions(Req r) throws Exception {
    User u = userBySno(r, "sno");
    JSONArray data = new JSONArray();
    if (u != null) {
      for (Topic t : topics.values()) {
        if (!follows.contains(u.sno + "/" + t.id)) continue;
        Category c = categories.get(t.categoryId);
        data.put(new JSONObject().put("topic_id", t.id).put("topic_name", t.name).put("topic_desc", t.desc)
            .put("category_name", c != null ? c.name : "").put("subcategory_name", t.subcategory).put("date", t.date));
      }
    }
    return new JSONObject().put("status", data.length() > 0 ? "true" : "false").put("data", data);
  }

  static JSONObject list(String statusKey, List<JSONObject> items) throws JSONException {
    JSONArray data = new JSONArray();
    for (JSONObject o : items) data.put(new JSONObject(o.toString()));
    return new JSONObject().put(statusKey, data.length() > 0 ? "true" : "false").put("data", data);
  }

  // ---- profile forms: each save merges into one record of the user, each load reads it back ----

  static final String[] AREAS = {"genration_eng", "genration_tariff", "genration_legal", "genration_others",
      "transmission_eng", "transmission_tariff", "transmission_legal", "transmission_other",
      "distribution_eng", "distribution_tariff", "distribution_legal", "distribution_other"};
  static final String[] CHECKS = {"genration_eng_check", "genration_tariff_check", "genration_legal_check",
      "genration_other_check", "transmission_eng_check", "transmission_tarrif_check", "transmission_legal_check",
      "transmission_other_check", "distribution_eng_check", "distribution_tariff_check", "distribution_legal_check",
      "distribution_other_check"};

  /** Save: stores each sent key (less its [] and renamed by `renames`) that the record's loads give back. */
  static void save(String hosts, String path, String rec, String statusKey, Set<String> keys, String... renames) {
    Map<String, String> rename = new HashMap<>();
    for (int i = 0; i < renames.length; i += 2) rename.put(renames[i], renames[i + 1]);
    route(hosts, path, r -> {
      User u = userBySno(r, "sno");
      if (u == null) return new JSONObject().put(statusKey, "false").put("message", "no such user");
      Map<String, String> stored = record(u.sno, rec);
      for (String k : r.form.keySet()) {
        String to = rename.getOrDefault(k, k.endsWith("[]") ? k.substring(0, k.length() - 2) : k);
        if (keys.contains(to)) stored.put(to, r.get(k));
      }
      return new JSONObject().put(statusKey, "true").put("message", "saved");
    });
  }

  /** Load: one row holding idKey (the user's sno) and every key, "" where never saved. */
  static void load(String hosts, String path, String rec, String snoKey, String idKey, List<String> keys) {
    route(hosts, path, r -> {
      User u = userBySno(r, snoKey);
      JSONArray data = new JSONArray();
      if (u == null) return new JSONObject().put("status", "false").put("data", data);
      Map<String, String> stored = record(u.sno, rec);
      JSONObject row = new JSONObject().put(idKey, u.sno);
      for (String k : keys) row.put(k, stored.getOrDefault(k, ""));
      return new JSONObject().put("status", "true").put("data", data.put(row));
    });
  }

  static Set<String> set(List<String> a, List<String> b) {
    Set<String> s = new LinkedHashSet<>(a);
    s.addAll(b);
    return s;
  }

  static void profileRoutes() {
    // Employment
    List<String> design = List.of("position", "name_of_organisation", "from_date", "to_date");
    List<String> areas = new ArrayList<>(Arrays.asList(CHECKS));
    areas.addAll(List.of("genration_other_textbox", "transmission_other_text", "distribution_other_text", "other"));
    List<String> renames = new ArrayList<>();
    for (int i = 0; i < AREAS.length; i++) { renames.add(AREAS[i] + "[]"); renames.add(CHECKS[i]); }
    renames.addAll(List.of("genration_others_input[]", "genration_other_textbox", "transmission_other_input[]",
        "transmission_other_text", "distribution_other_input[]", "distribution_other_text"));
    save("portal.example", "/api/user_designation", "designation", "designation_status", set(design, areas),
        renames.toArray(new String[0]));
    load("portal.example", "/api/get_userdesign", "designation", "sno", "user_id", design);
    load("portal.example", "/api/get_userdesign_functional_area", "designation", "designation_id", "user_id", areas);

    // Experties
    List<String> expert = List.of("area_regulatory1", "area_regulatory2", "area_regulatory3", "area_regulatory4", "area_regulatory5");
    save("cer.example", "/api/user_areas", "areas", "area_status", set(expert, List.of()),
        "areas_of_regulatory_other1", "area_regulatory1", "areas_of_regulatory_other2", "area_regulatory2",
        "areas_of_regulatory_other3", "area_regulatory3", "areas_of_regulatory_other4", "area_regulatory4",
        "areas_of_regulatory_other5", "area_regulatory5");
    load("cer.example", "/api/get_userarea", "areas", "sno", "sno", expert);

    // Graduate, Master, Doctorate, Post_Doctorate, Others
    List<String> qual = new ArrayList<>();
    for (String p : List.of("graduate", "master", "doctorate", "post_doctorate", "other")) {
      for (String f : List.of("_course", "_year_completion", "_branch", "_institute", "_univercity")) qual.add(p + f);
    }
    qual.add("other_degree");
    save("portal.example institute.example", "/api/user_qualification", "qualification", "qualification_status", set(qual, List.of()));
    load("portal.example institute.example", "/api/get_userqualification", "qualification", "sno", "user_id", qual);

    // KeySkills
    List<String> rate = List.of("rating_data_analysis", "rating_law_reading", "rating_report_writing", "rating_analysis_financial");
    save("portal.example", "/api/user_rate", "rate", "rating_status", set(rate, List.of()));
    load("portal.example", "/api/get_rate", "rate", "sno", "user_id", rate);

    // Publication
    List<String> pub = List.of("title", "publication", "year");
    save("research-portal.example", "/api/user_publication", "publication", "publication_status", set(pub, List.of()));
    load("research-portal.example", "/api/get_userpublication", "publication", "sno", "user_id", pub);

    // ConfInt, ConfNat, PresInt, PresNat: conferences and papers are separate records
    for (String scope : List.of("international", "national")) {
      String p = scope + "_";
      List<String> conf = List.of(p + "name_event", p + "city", p + "from_date", p + "to_date", p + "organising_body", p + "participation");
      List<String> papers = List.of(p + "name_event", p + "city", p + "from_date", p + "to_date", p + "organising_body", p + "topic",
          p + "participation");
      boolean intl = scope.equals("international");
      save("portal.example", "/api/" + scope + "_conferences", "conference_" + scope, "conference_status", set(conf, List.of()),
          "from_date", p + "from_date", "to_date", p + "to_date");
      load("portal.example", intl ? "/api/get_userconference" : "/api/get_userconferencenational", "conference_" + scope, "sno",
          "user_id", conf);
      String host = intl ? "portal.example" : "research-portal.example";
      save(host, "/api/" + scope + "_papers", "papers_" + scope, "papers_status", set(papers, List.of()),
          "from_date", p + "from_date", "to_date", p + "to_date");
      load(host, intl ? "/api/get_userpapers_international" : "/api/get_userpapers_nat", "papers_" + scope, "sno", "user_id", papers);
    }

    // Contributions
    List<String> top = List.of("contributers_name", "contributers_role", "contributers_year", "contributers_area");
    save("portal.example", "/api/user_top_five", "top_five", "top_five_status", set(top, List.of()));
    load("portal.example", "/api/get_topfive", "top_five", "sno", "user_id", top);
  }

  static {
    profileRoutes(); // after AREAS and CHECKS
  }

  // ---- HTTP ----

  /** Where the hosts file (-Djdk.net.hosts.file) sends the app's hosts; the loopback address without it. */
  static java.net.InetAddress address() {
    try {
      return java.net.InetAddress.getByName("portal.example");
    } catch (java.net.UnknownHostException e) {
      return java.net.InetAddress.getLoopbackAddress();
    }
  }

  public static HttpsServer start(Path keystore, String password, int port, Provider tls) throws Exception {
    synchronized (StandInServer.class) {
      if (seedFile == null) reset();
    }
    char[] pw = password.toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, pw); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, pw);
    SSLContext ctx = SSLContext.getInstance("TLS", tls);
    ctx.init(kmf.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress(address(), port), 50);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    server.createContext("/", StandInServer::handle);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stand-in");
      t.setDaemon(true);
      return t;
    }));
    server.start();
    System.out.println("[stand-in] TLS provider " + tls.getName() + ", listening on " + server.getAddress());
    return server;
  }

  static void handle(HttpExchange ex) throws IOException {
    try (ex) {
      Req r = new Req();
      r.method = ex.getRequestMethod();
      String host = ex.getRequestHeaders().getFirst("Host");
      r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
      r.path = ex.getRequestURI().getPath();
      byte[] body = ex.getRequestBody().readAllBytes();
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), r);
      if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
        parseMultipart(body, type, r);
      } else if (body.length > 0) {
        parseForm(new String(body, StandardCharsets.UTF_8), r);
      }
      int code = 200;
      byte[] out;
      String outType = "application/json; charset=utf-8";
      try {
        Object answer = answer(r);
        if (answer instanceof Upload) {
          out = ((Upload) answer).data;
          outType = ((Upload) answer).type;
        } else {
          out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
      } catch (Fail f) {
        code = f.code;
        out = f.body.toString().getBytes(StandardCharsets.UTF_8);
      } catch (Exception e) {
        e.printStackTrace();
        code = 500;
        out = ("{\"status\":\"false\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
      }
      String sent = r.files.isEmpty() ? r.form.toString() : r.form + " files " + r.files.keySet();
      System.out.println("[stand-in] " + r.method + " " + r.host + r.path + " " + sent + " -> " + code + " ("
          + out.length + " bytes)");
      ex.getResponseHeaders().set("Content-Type", outType);
      ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
      ex.getResponseBody().write(out);
    }
  }

  /** A JSONObject for the app's calls, an Upload for files; Fail for anything not served. */
  static Object answer(Req r) throws Exception {
    boolean anyHost = r.host.equals("localhost") || r.host.equals("127.0.0.1");
    if (r.path.startsWith("/files/")) {
      String name = r.path.substring("/files/".length());
      if (!name.contains("/") && !name.contains("..")) {
        Path seedDir = seedFile == null ? null : seedFile.toAbsolutePath().getParent();
        for (Path d : new Path[] {seedDir == null ? null : seedDir.resolve("files"), dir().resolve("files")}) {
          if (d != null && Files.isRegularFile(d.resolve(name))) {
            Upload f = new Upload();
            f.type = contentType(name);
            f.data = Files.readAllBytes(d.resolve(name));
            return f;
          }
        }
      }
      throw new Fail(404, new JSONObject().put("status", "false").put("message", "no such file"));
    }
    synchronized (StandInServer.class) {
      if (r.path.startsWith("/uploads/")) {
        String[] seg = r.path.split("/");
        Upload f = seg.length > 2 ? uploads.get(seg[2]) : null;
        if (f == null) throw new Fail(404, new JSONObject().put("status", "false").put("message", "no such upload"));
        return f;
      }
      // Not the app's calls: a test's or a run's hand on the state, on any host.
      if (r.path.equals("/standin/reset")) {
        reset();
        return new JSONObject().put("status", "true");
      }
      if (r.path.equals("/standin/verify")) return new JSONObject().put("status", String.valueOf(verify(r.val("username"))));
      if (r.path.equals("/standin/approve")) return new JSONObject().put("status", String.valueOf(approve(r.val("topic_id"))));
      if (r.path.equals("/standin/drop_status")) return new JSONObject().put("status", String.valueOf(dropStatus(r.val("path"))));
      if (r.path.equals("/standin/tokens")) { // the push tokens the app has sent: by login (per account) and by install
        JSONObject out = new JSONObject().put("install_tokens", new JSONArray(installTokens));
        for (User u : users.values()) out.put(u.username, u.token);
        return out;
      }
      Handler h = ROUTES.get(r.host + r.path);
      if (h == null && anyHost) {
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) if (e.getKey().endsWith(".example" + r.path)) h = e.getValue();
      }
      if (h == null) throw new Fail(404, new JSONObject().put("status", "false").put("message", "no such call: " + r.host + r.path));
      JSONObject out = h.handle(r);
      if (bare.remove(r.path)) {
        for (Iterator<String> k = new JSONObject(out.toString()).keys(); k.hasNext(); ) {
          String key = k.next();
          if (key.endsWith("status")) out.remove(key);
        }
      }
      return out;
    }
  }

  static String contentType(String name) {
    String n = name.toLowerCase();
    if (n.endsWith(".png")) return "image/png";
    if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
    if (n.endsWith(".gif")) return "image/gif";
    if (n.endsWith(".pdf")) return "application/pdf";
    if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
    return "application/octet-stream";
  }

  static void parseForm(String s, Req r) {
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      r.form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }
  }

  /** multipart/form-data: text parts go to the form, parts with a filename to the files. */
  static void parseMultipart(byte[] body, String type, Req r) {
    String boundary = null;
    for (String p : type.split(";")) {
      p = p.trim();
      if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replaceAll("^\"|\"$", "");
    }
    if (boundary == null) return;
    byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(body, first, 0);
    if (at < 0) return;
    at += first.length;
    while (at + 1 < body.length && !(body[at] == '-' && body[at + 1] == '-')) {
      int start = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), at) + 2;
      int end = indexOf(body, next, start);
      if (start < 2 || end < 0) return;
      int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      if (headEnd < 0 || headEnd > end) headEnd = start - 2; // no headers
      Part part = new Part();
      String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
      for (String line : head.split("\r\n")) {
        String lower = line.toLowerCase();
        if (lower.startsWith("content-disposition:")) {
          part.name = param(line, "name");
          part.fileName = param(line, "filename");
        } else if (lower.startsWith("content-type:")) {
          part.type = line.substring(line.indexOf(':') + 1).trim();
        }
      }
      part.data = Arrays.copyOfRange(body, headEnd + 4, end);
      if (part.name != null) {
        if (part.fileName != null) r.files.put(part.name, part);
        else r.form.computeIfAbsent(part.name, x -> new ArrayList<>()).add(new String(part.data, StandardCharsets.UTF_8));
      }
      at = end + next.length;
    }
  }

  static String param(String header, String name) {
    for (String p : header.split(";")) {
      p = p.trim();
      int eq = p.indexOf('=');
      if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
        return p.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
      }
    }
    return null;
  }

  static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  /**
   * As its own process (SunJSSE):
   * java -cp <classes>:<android-all jar> standin.StandInServer stubs/server/server.p12 changeit [443]
   * The seed and files are looked up in -Dstandin.dir, else beside the keystore.
   */
  public static void main(String[] args) throws Exception {
    Path keystore = Path.of(args[0]);
    if (System.getProperty("standin.dir") == null) {
      System.setProperty("standin.dir", keystore.toAbsolutePath().getParent().toString());
    }
    start(keystore, args[1], args.length > 2 ? Integer.parseInt(args[2]) : 443, Security.getProvider("SunJSSE"));
  }
}
