// Stand-in for the app's REST backend, for tests and the start command: state in memory, uploads in a
// folder served under /public/images/, /public/videos/ and /public/sounds/, answers computed from state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okhttp3.MultipartReader;
import okio.Okio;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?"), PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\""),
            FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\""), EXTENSION = Pattern.compile("\\.([A-Za-z0-9]{1,5})$"),
            FILE_PATH = Pattern.compile("/public/(images|videos|sounds)/([A-Za-z0-9._-]+)"), RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    static final Map<String, String> TYPES = Map.of("mp4", "video/mp4", "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png");
    static final int PAGE_SIZE = 10;

    static class User {
        int id; String name = "", email = "", phone = "", password = "", slug = "", token = "", picture = "", bio = "", instagram = "", youtube = "";
        boolean privateAccount, notifications = true;
    }
    static class Video {
        final int id, uid; final String title, video, thumbnail; int views;
        final Map<Integer, Integer> likes = new LinkedHashMap<>(); // user id -> event sequence number
        Video(int id, int uid, String title, String video, String thumbnail) {
            this.id = id; this.uid = uid; this.title = title; this.video = video; this.thumbnail = thumbnail;
        }
    }
    record Comment(int id, int vid, int uid, int seq, String mess, String createdAt, Set<Integer> likes) { }
    record Message(int id, int uid, String mess, String adminId) { }
    record Upload(String name, byte[] bytes) { }
    static class Json extends LinkedHashMap<String, Object> { } // a JSON object
    static class Fields extends HashMap<String, String> { // request fields
        String s(String key) { return getOrDefault(key, ""); }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<int[]> follows = new ArrayList<>(); // {sender, receiver, sequence number}
    final List<String[]> reports = new ArrayList<>(); // {kind, target id, reporter id, text}
    final List<Message> messages = new ArrayList<>();
    int userIds, videoIds, commentIds, messageIds, fileIds, seq;

    final File dir;
    final HttpServer server;
    final ExecutorService executor = Executors.newCachedThreadPool();

    BackendServer(int port, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port, File dir) throws IOException { return new BackendServer(port, dir); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("backend-files").toFile();
        System.out.println("Backend running at http://localhost:" + start(port, dir).port() + "/ (files in " + dir + ")");
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher file = FILE_PATH.matcher(path);
            if (file.matches()) {
                serveFile(ex, new File(dir, file.group(2)));
            } else if (path.startsWith("/public/api/")) {
                Fields f = new Fields();
                Map<String, Upload> up = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), f);
                readBody(ex, f, up);
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                Json answer;
                synchronized (this) { answer = api(path.substring(12).split("/", -1), f, up, base); }
                send(ex, answer == null ? 404 : 200, answer == null ? fail("404", "Unknown endpoint " + path) : answer);
            } else {
                send(ex, 404, fail("404", "Not found"));
            }
        } catch (Exception e) {
            send(ex, 500, fail("500", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, Json json) throws IOException {
        byte[] body = GSON.toJson(json).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    static void readBody(HttpExchange ex, Fields f, Map<String, Upload> up) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = BOUNDARY.matcher(type);
        if (!type.startsWith("multipart/") || !b.find()) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
            return;
        }
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), b.group(1))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String cd = String.valueOf(part.headers().get("Content-Disposition"));
                Matcher n = PART_NAME.matcher(cd), fn = FILE_NAME.matcher(cd);
                if (!n.find()) continue;
                String name = n.group(1).trim(); // ProfileActivity sends a part named "oldpicture " (trailing space)
                byte[] data = part.body().readByteArray();
                if (fn.find()) up.put(name, new Upload(fn.group(1), data));
                else f.put(name, new String(data, UTF_8));
            }
        }
    }

    static void parseForm(String s, Fields f) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], UTF_8).trim(), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    // The whole file, or one "bytes=start-[end]" range as media players ask for.
    static void serveFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) { send(ex, 404, fail("404", "No such file")); return; }
        long len = file.length(), start = 0, end = len - 1;
        Matcher m = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        boolean partial = m.matches() && Long.parseLong(m.group(1)) < len;
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.max(start, Math.min(end, Long.parseLong(m.group(2))));
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        Matcher ext = EXTENSION.matcher(file.getName());
        ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(ext.find() ? ext.group(1).toLowerCase() : "", "application/octet-stream"));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(partial ? 206 : 200, end - start + 1);
        ex.getResponseBody().write(Files.readAllBytes(file.toPath()), (int) start, (int) (end - start + 1));
    }

    Json api(String[] seg, Fields f, Map<String, Upload> up, String base) throws IOException {
        String a = seg.length > 1 ? seg[1] : "", b = seg.length > 2 ? seg[2] : null;
        switch (seg[0]) {
            case "register_new": return f.containsKey("name") ? register(f) : login(byEmail(f.s("email")), f);
            case "forgot-password": return byEmail(f.s("email")) == null ? fail("Email is not registered") : ok("Reset link sent");
            case "reset-password": return resetPassword(user(f.s("user_id")), f.s("password"), f.get("oldpassword"));
            case "update-profile": return updateProfile(user(f.s("id")), f, up);
            case "profile": return b == null ? profile(a, null) : profile(b, a); // profile/{id} or profile/{viewer}/{id}
            case "video-upload": return uploadVideo(user(f.s("user_id")), f, up);
            case "deletevideo": return deleteVideo(video(f.getOrDefault("videoId", f.get("video_id"))));
            case "video": return ok("Video list", "data", videoList(v -> true, base + "public/videos/"));
            case "tagsearch": {
                String tag = f.s("tag").toLowerCase();
                List<Json> all = videoList(v -> v.title.toLowerCase().contains(tag), "");
                int from = Math.min(all.size(), (Math.max(1, num(f.s("page"))) - 1) * PAGE_SIZE);
                return ok("Video list", "data", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
            }
            case "detail-video": return detail(video(a), user(b));
            case "like-video": return likeVideo(video(f.s("video_id")), user(f.s("user_id")));
            case "like-comment": return likeComment(comments.get(num(f.s("comment_id"))), user(f.s("user_id")));
            case "add-comment": return addComment(video(f.s("video_id")), user(f.s("user_id")), f.s("mess"));
            case "user-follow": return follow(user(f.s("sender")), user(f.s("receiver")));
            case "fans": return followList(user(f.s("user_id")), true);
            case "follower": return followList(user(f.s("user_id")), false);
            case "reportvideo": return report(f);
            case "private-account": return setting(user(f.s("user_id")), f.s("type"), true);
            case "notification-setting": return setting(user(f.s("user_id")), f.s("type"), false);
            case "send-mess": return sendMessage(user(f.s("user_id")), f.s("mess"), f.s("admin_id"));
            case "get-chat": return ok("Chat messages", "data", messages.stream().filter(m -> m.uid() == num(a)).map(this::messageJson).toList());
            case "notification-list": return ok("Notifications", "data", notifications(num(a)));
            case "search": {
                String q = f.s("title").toLowerCase().replaceFirst("^@", "");
                return ok("Search result", "data", obj("users", users.values().stream()
                        .filter(u -> u.name.toLowerCase().contains(q) || u.slug.toLowerCase().contains(q)).map(this::userBrief).toList()));
            }
            case "search-page": return searchPage();
            default: return null;
        }
    }

    Json register(Fields f) {
        String email = f.s("email"), password = f.s("password");
        if (email.isEmpty() || password.isEmpty()) return fail("Email and password are required");
        if (byEmail(email) != null) return fail("Email already registered");
        User u = new User();
        u.id = ++userIds; u.name = f.s("name"); u.email = email; u.phone = f.s("phone"); u.password = password; u.token = f.s("token");
        String slug = u.name.toLowerCase().replaceAll("[^a-z0-9_.]", "");
        u.slug = slug.isEmpty() || bySlug(slug) != null ? (slug.isEmpty() ? "user" : slug) + u.id : slug;
        users.put(u.id, u);
        return ok("Register Successfully!", "data", userJson(u));
    }

    Json login(User u, Fields f) {
        if (u == null || !u.password.equals(f.s("password"))) return fail("Invalid email or password");
        u.token = f.getOrDefault("token", u.token);
        return ok("Login Successfully!", "data", userJson(u));
    }

    Json resetPassword(User u, String password, String oldPassword) {
        if (u == null) return fail("User not found");
        if (!u.password.equals(oldPassword)) return fail("Old password does not match");
        if (password.isEmpty()) return fail("New password is required");
        u.password = password;
        return ok("Password Changed Successfully!");
    }

    Json updateProfile(User u, Fields f, Map<String, Upload> up) throws IOException {
        if (u == null) return fail("User not found");
        String name = f.s("name"), slug = f.s("slug").replaceFirst("^@", "");
        User owner = bySlug(slug);
        if (owner != null && owner != u) return fail("Username already taken");
        if (!name.isEmpty()) u.name = name;
        if (!slug.isEmpty()) u.slug = slug;
        u.bio = f.s("bio"); u.instagram = f.s("instagram"); u.youtube = f.s("youtube");
        if (up.containsKey("picture")) u.picture = save(up.get("picture"), "picture", "jpg");
        return ok("Profile Updated Successfully!", "data", userJson(u));
    }

    // An unknown id gets a blank profile with its error: the profile screens read data unchecked.
    Json profile(String id, String viewer) {
        User known = user(id), u = known != null ? known : new User();
        if (known == null) u.id = num(id);
        Json p = obj("id", s(u.id), "name", u.name, "email", u.email, "slug", u.slug, "picture", u.picture,
                "social_image", "", "instagram", u.instagram, "youtube", u.youtube, "bio", u.bio);
        if (viewer != null) p.put("you_follow", yes(findFollow(num(viewer), u.id) != null));
        List<Json> liked = videos.values().stream().filter(v -> v.likes.containsKey(u.id))
                .sorted(Comparator.comparingInt(v -> -v.likes.get(u.id))).map(v -> videoJson(v, "")).toList();
        Json answer = known != null ? ok("Profile") : fail("User not found");
        answer.put("data", obj("profile", p, "follow", s(follows.stream().filter(x -> x[0] == u.id).count()),
                "fans", s(follows.stream().filter(x -> x[1] == u.id).count()),
                "total_hearts", s(videos.values().stream().filter(v -> v.uid == u.id).mapToInt(v -> v.likes.size()).sum()),
                "video", videoList(v -> v.uid == u.id, ""), "like", liked));
        return answer;
    }

    Json uploadVideo(User u, Fields f, Map<String, Upload> up) throws IOException {
        if (u == null) return fail("User not found");
        if (!up.containsKey("video")) return fail("Video file is required");
        Video v = new Video(++videoIds, u.id, f.s("title"), save(up.get("video"), "video", "mp4"),
                up.containsKey("thumbnail") ? save(up.get("thumbnail"), "thumbnail", "jpg") : "");
        videos.put(v.id, v);
        return ok("Video Uploaded Successfully!", "data", videoJson(v, ""));
    }

    Json deleteVideo(Video v) {
        if (v == null) return fail("Video not found");
        videos.remove(v.id);
        comments.values().removeIf(c -> c.vid() == v.id);
        new File(dir, v.video).delete();
        if (!v.thumbnail.isEmpty()) new File(dir, v.thumbnail).delete();
        return ok("Video Deleted Successfully!");
    }

    // A video's sound is its own clip: ssound names the video file, served under /public/sounds/ too.
    Json detail(Video v, User viewer) {
        if (v == null) return fail("Video not found");
        v.views++;
        User o = users.get(v.uid);
        Json details = obj("uid", s(v.uid), "title", v.title, "ssound", v.video, "you_like", yes(viewer != null && v.likes.containsKey(viewer.id)),
                "total_like", s(v.likes.size()), "total_comment", s(commentsOf(v).size()), "slug", o.slug, "picture", o.picture, "social_image", "");
        List<Json> list = commentsOf(v).stream().map(this::commentJson).toList();
        return ok("Video details", "totalview", s(v.views), "data", obj("details", details, "comment", list));
    }

    Json likeVideo(Video v, User u) {
        if (v == null || u == null) return fail(v == null ? "Video not found" : "User not found");
        boolean like = v.likes.remove(u.id) == null;
        if (like) v.likes.put(u.id, ++seq);
        return ok(like ? "Like Successfully!" : "Unlike Successfully!", "totalCount", s(v.likes.size()));
    }

    Json likeComment(Comment c, User u) {
        if (c == null || u == null) return fail(c == null ? "Comment not found" : "User not found");
        boolean like = c.likes().add(u.id);
        if (!like) c.likes().remove(u.id);
        return ok(like ? "Like Successfully!" : "Unlike Successfully!", "totalCount", s(c.likes().size()));
    }

    Json addComment(Video v, User u, String mess) {
        if (v == null || u == null) return fail(v == null ? "Video not found" : "User not found");
        if (mess.isEmpty()) return fail("Comment is empty");
        Comment c = new Comment(++commentIds, v.id, u.id, ++seq, mess, now(), new HashSet<>());
        comments.put(c.id(), c);
        return ok("Comment Added Successfully!", "data", commentJson(c));
    }

    Json follow(User sender, User receiver) {
        if (sender == null || receiver == null) return fail("User not found");
        if (sender == receiver) return fail("You cannot follow yourself");
        int[] existing = findFollow(sender.id, receiver.id);
        if (existing != null) follows.remove(existing);
        else follows.add(new int[]{sender.id, receiver.id, ++seq});
        return ok(existing == null ? "Follow Successfully!" : "Unfollow Successfully!");
    }

    // fans: who follows the user; follower: whom the user follows.
    Json followList(User u, boolean fans) {
        if (u == null) return fail("User not found");
        return ok(fans ? "Fans" : "Following", "data", follows.stream().filter(x -> x[fans ? 1 : 0] == u.id)
                .map(x -> userBrief(users.get(x[fans ? 0 : 1]))).toList());
    }

    // videoId reports a video, reportuserId a user.
    Json report(Fields f) {
        boolean isVideo = f.containsKey("videoId");
        String target = f.getOrDefault("videoId", f.get("reportuserId"));
        if (target == null) return fail("Nothing to report");
        if (isVideo ? video(target) == null : user(target) == null) return fail(isVideo ? "Video not found" : "User not found");
        reports.add(new String[]{isVideo ? "video" : "user", target, f.get("userId"), f.get("report")});
        return ok(isVideo ? "Video Reported Successfully!" : "User Reported Successfully!");
    }

    Json setting(User u, String type, boolean privateAccount) {
        if (u == null) return fail("User not found");
        if (!type.equals("on") && !type.equals("off")) return fail("Type must be on or off");
        if (privateAccount) u.privateAccount = type.equals("on");
        else u.notifications = type.equals("on");
        return ok((privateAccount ? "Private account" : "Notifications") + " turned " + type);
    }

    Json sendMessage(User u, String mess, String adminId) {
        if (u == null) return fail("User not found");
        if (mess.isEmpty()) return fail("Message is empty");
        Message m = new Message(++messageIds, u.id, mess, adminId.isEmpty() ? "0" : adminId);
        messages.add(m);
        return ok("Message Sent Successfully!", "data", messageJson(m));
    }

    // Likes and comments on the user's videos and follows of the user, by others, newest first.
    List<Json> notifications(int uid) {
        TreeMap<Integer, Json> bySeq = new TreeMap<>(Comparator.reverseOrder());
        for (Video v : videos.values()) {
            if (v.uid != uid) continue;
            v.likes.forEach((liker, sq) -> { if (liker != uid) bySeq.put(sq, note(liker, "liked your video", v)); });
            for (Comment c : commentsOf(v)) if (c.uid() != uid) bySeq.put(c.seq(), note(c.uid(), "commented: " + c.mess(), v));
        }
        for (int[] x : follows) if (x[1] == uid) bySeq.put(x[2], note(x[0], "started following you", null));
        return new ArrayList<>(bySeq.values());
    }

    Json note(int actor, String text, Video v) {
        User u = users.get(actor);
        Json n = obj("name", u.name, "text", text, "picture", u.picture, "social_image", "");
        if (v != null) n.putAll(obj("video", v.video, "thumbnail", v.thumbnail, "video_id", s(v.id)));
        return n;
    }

    // One section per hashtag found in titles, newest videos first.
    Json searchPage() {
        Map<String, List<Json>> byTag = new LinkedHashMap<>();
        for (Video v : newestFirst(x -> true)) {
            for (String tag : new LinkedHashSet<>(Arrays.asList(v.title.replaceAll("[^\\p{L}\\p{N}_#\\s]", " ").split("\\s+")))) {
                if (tag.matches("#[\\p{L}\\p{N}_]+")) byTag.computeIfAbsent(tag, k -> new ArrayList<>())
                        .add(obj("id", s(v.id), "video", v.video, "thumbnail", v.thumbnail, "title", v.title));
            }
        }
        return ok("Search page", "data", byTag.entrySet().stream().map(e -> obj("tag", e.getKey(), "vedio", e.getValue())).toList());
    }

    Json userJson(User u) {
        return obj("id", s(u.id), "name", u.name, "email", u.email, "phone", u.phone, "slug", u.slug, "gender", "",
                "social_image", "", "picture", u.picture, "social_type", "normal", "instagram", u.instagram,
                "youtube", u.youtube, "bio", u.bio, "status", "1", "token", u.token, "remember_token", "");
    }

    Json userBrief(User u) { return obj("id", s(u.id), "name", u.name, "slug", u.slug, "picture", u.picture, "social_image", ""); }

    Json videoJson(Video v, String videoBase) {
        return obj("id", s(v.id), "title", v.title, "video", videoBase + v.video, "thumbnail", v.thumbnail,
                "total_like", s(v.likes.size()), "picture", users.get(v.uid).picture, "social_image", "");
    }

    Json commentJson(Comment c) {
        User u = users.get(c.uid());
        return obj("id", s(c.id()), "name", u.name, "slug", u.slug, "mess", c.mess(), "created_at", c.createdAt(),
                "total_like", s(c.likes().size()), "picture", u.picture, "social_image", "");
    }

    // admin_id "0" marks the user's own message; an admin_id naming a user shows that user.
    Json messageJson(Message m) {
        User from = m.adminId().equals("0") ? users.get(m.uid()) : user(m.adminId());
        return obj("id", s(m.id()), "mess", m.mess(), "admin_id", m.adminId(), "name",
                from != null ? from.name : "Support", "picture", from != null ? from.picture : "");
    }

    List<Json> videoList(Predicate<Video> filter, String videoBase) {
        return newestFirst(filter).stream().map(v -> videoJson(v, videoBase)).toList();
    }

    List<Video> newestFirst(Predicate<Video> filter) {
        List<Video> list = new ArrayList<>(videos.values().stream().filter(filter).toList());
        Collections.reverse(list);
        return list;
    }

    List<Comment> commentsOf(Video v) { return comments.values().stream().filter(c -> c.vid() == v.id).toList(); }

    int[] findFollow(int sender, int receiver) {
        return follows.stream().filter(x -> x[0] == sender && x[1] == receiver).findFirst().orElse(null);
    }

    User user(String id) { return users.get(num(id)); }

    Video video(String id) { return videos.get(num(id)); }

    User byEmail(String email) { return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null); }

    User bySlug(String slug) {
        return slug.isEmpty() ? null : users.values().stream().filter(u -> u.slug.equalsIgnoreCase(slug)).findFirst().orElse(null);
    }

    String save(Upload upload, String prefix, String defaultExt) throws IOException {
        Matcher m = EXTENSION.matcher(upload.name());
        String name = prefix + "_" + (++fileIds) + "." + (m.find() ? m.group(1).toLowerCase() : defaultExt);
        Files.write(new File(dir, name).toPath(), upload.bytes());
        return name;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    static String s(long n) { return String.valueOf(n); }

    static String yes(boolean b) { return b ? "Yes" : "No"; }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static Json ok(String message, Object... kv) {
        Json m = obj("status", "200", "message", message);
        m.putAll(obj(kv));
        return m;
    }

    static Json fail(String message) { return fail("400", message); }

    static Json fail(String status, String message) { return obj("status", status, "message", message); }

    static Json obj(Object... kv) {
        Json m = new Json();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
