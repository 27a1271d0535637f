// Stand-in for Google Drive (the Drive v3 REST service), which can't be reached here: a small
// working server that keeps its files in a folder and answers the Drive v3 calls that the real
// Drive client makes for DriveServiceHelper:
//   GET    /drive/v3/files?q=...                  list; q terms joined by "and": name = '...',
//                                                 mimeType = '...', '<id>' in parents, trashed = false
//   POST   /drive/v3/files                        create from metadata (folders)
//   POST   /upload/drive/v3/files?uploadType=resumable   start an upload (metadata in the body)
//   PUT    /upload/drive/v3/files?...&upload_id=  send the content, in one or more chunks
//   GET    /drive/v3/files/{id}?alt=media         download (Range requests as the client makes them)
//   DELETE /drive/v3/files/{id}                   delete (a folder with what it holds)
// Each file is <id>.json (metadata) and <id> (content) in the folder. The Drive client reaches it
// through the GoogleAccountCredential stand-in (system property "drive.url").
// In-process: DriveServer.start(folder, port) ... stop(). Alone: main(folder [port]).
package drivestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer implements HttpHandler {

    public static final int DEFAULT_PORT = 8089;

    static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    static final String ICON_LINK = "https://drive-thirdparty.googleusercontent.com/16/type/";

    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern NAME = Pattern.compile("name\\s*=\\s*" + QUOTED);
    private static final Pattern MIME = Pattern.compile("mimeType\\s*=\\s*" + QUOTED);
    private static final Pattern PARENT = Pattern.compile(QUOTED + "\\s+in\\s+parents");
    private static final Pattern TRASHED = Pattern.compile("trashed\\s*=\\s*(true|false)");
    private static final Pattern FILE_PATH = Pattern.compile("/drive/v3/files/([^/]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

    private final Gson gson = new Gson();
    private final File folder;
    private final HttpServer server;
    /** id -> metadata, in creation order. Requests run one at a time on the server's thread. */
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();

    /** A resumable upload under way: its metadata and the bytes received so far. */
    private static class Upload {
        JsonObject metadata;
        File part;
        long received;
    }

    /** Thrown for a request Drive would refuse; becomes its JSON error. */
    private static class DriveError extends Exception {
        final int code;
        final String reason;

        DriveError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private DriveServer(File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        File[] stored = folder.listFiles();
        for (File f : stored) {
            if (f.getName().endsWith(".json")) {
                try (Reader reader = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    JsonObject metadata = gson.fromJson(reader, JsonObject.class);
                    files.put(metadata.get("id").getAsString(), metadata);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    /** Serves the files kept in folder on 127.0.0.1:port (0 picks a free port). */
    public static DriveServer start(File folder, int port) throws IOException {
        DriveServer driveServer = new DriveServer(folder, port);
        driveServer.server.start();
        return driveServer;
    }

    /** The address to give the client, e.g. as system property "drive.url". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: DriveServer <folder> [port, default " + DEFAULT_PORT + "]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        DriveServer driveServer = start(new File(args[0]), port);
        System.out.println("Drive stand-in at " + driveServer.getUrl() + ", files in " + new File(args[0]).getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Drive answers 401 to a request without a valid OAuth bearer token, but this server
            // never reads the Authorization header and serves every request.
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Matcher fileId = FILE_PATH.matcher(path);
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, query.get("q"));
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                JsonObject created = create(readJson(exchange), null, null);
                sendJson(exchange, 200, created);
            } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))
                    && method.equals("POST")) {
                startUpload(exchange);
            } else if (path.equals("/upload/drive/v3/files") && query.containsKey("upload_id")
                    && method.equals("PUT")) {
                continueUpload(exchange, query.get("upload_id"));
            } else if (fileId.matches() && method.equals("GET") && "media".equals(query.get("alt"))) {
                download(exchange, fileId.group(1));
            } else if (fileId.matches() && method.equals("DELETE")) {
                delete(find(fileId.group(1)).get("id").getAsString());
                exchange.sendResponseHeaders(204, -1);
            } else {
                // Drive also offers other calls, such as a metadata get, update (PATCH) and copy;
                // here any method and path not matched above gets 404 notFound.
                throw new DriveError(404, "notFound", "Not Found: " + method + " " + path);
            }
        } catch (DriveError e) {
            exchange.getRequestBody().close();
            JsonObject error = new JsonObject();
            error.addProperty("domain", "global");
            error.addProperty("reason", e.reason);
            error.addProperty("message", e.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject body = new JsonObject();
            body.addProperty("code", e.code);
            body.addProperty("message", e.getMessage());
            body.add("errors", errors);
            JsonObject response = new JsonObject();
            response.add("error", body);
            sendJson(exchange, e.code, response);
        } finally {
            exchange.close();
        }
    }

    /**
     * Drive honours pageSize, pageToken, orderBy and fields and pages its results with
     * nextPageToken, and by default it returns only kind, id, name and mimeType for each file.
     * This list ignores all of those parameters and returns every match, with its full stored
     * metadata and in creation order, in one response.
     */
    private void list(HttpExchange exchange, String q) throws IOException, DriveError {
        List<Term> terms = q == null ? new ArrayList<Term>() : parseQ(q);
        JsonArray found = new JsonArray();
        for (JsonObject metadata : files.values()) {
            boolean all = true;
            for (Term term : terms) {
                all &= term.matches(metadata);
            }
            if (all) {
                found.add(metadata);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("kind", "drive#fileList");
        response.addProperty("incompleteSearch", false);
        response.add("files", found);
        sendJson(exchange, 200, response);
    }

    /** One term of q: a field compared with a value. */
    private static class Term {
        final String field;
        final String value;

        Term(String field, String value) {
            this.field = field;
            this.value = value;
        }

        boolean matches(JsonObject metadata) {
            if (field.equals("parents")) {
                JsonArray parents = metadata.getAsJsonArray("parents");
                for (JsonElement parent : parents) {
                    if (parent.getAsString().equals(value)) {
                        return true;
                    }
                }
                return false;
            }
            JsonElement element = metadata.get(field);
            return element != null && element.getAsString().equals(value);
        }
    }

    /** q is terms joined by "and" (outside quoted values). */
    static List<Term> parseQ(String q) throws DriveError {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (quoted && c == '\\' && i + 1 < q.length()) {
                part.append(c).append(q.charAt(++i));
                continue;
            }
            if (c == '\'') {
                quoted = !quoted;
            }
            if (!quoted && q.regionMatches(true, i, " and ", 0, 5)) {
                parts.add(part.toString().trim());
                part.setLength(0);
                i += 4;
                continue;
            }
            part.append(c);
        }
        parts.add(part.toString().trim());

        List<Term> terms = new ArrayList<>();
        for (String p : parts) {
            Matcher m;
            if ((m = NAME.matcher(p)).matches()) {
                terms.add(new Term("name", unescape(m.group(1))));
            } else if ((m = MIME.matcher(p)).matches()) {
                terms.add(new Term("mimeType", unescape(m.group(1))));
            } else if ((m = PARENT.matcher(p)).matches()) {
                terms.add(new Term("parents", unescape(m.group(1))));
            } else if ((m = TRASHED.matcher(p)).matches()) {
                terms.add(new Term("trashed", m.group(1)));
            } else {
                // Drive's query language also accepts other operators (contains, !=, or, not) and
                // other fields, such as modifiedTime; only the four forms matched above are
                // understood here, and any other term is refused with 400 invalid.
                throw new DriveError(400, "invalid", "Invalid Value: q term " + p);
            }
        }
        return terms;
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    /**
     * Adds a file from its metadata. content is the uploaded file (moved into the folder) or null
     * for metadata alone; uploadType is the upload's content type, used when the metadata has none.
     */
    private JsonObject create(JsonObject request, File content, String uploadType) throws IOException, DriveError {
        JsonArray parents = new JsonArray();
        if (request.has("parents")) {
            for (JsonElement parent : request.getAsJsonArray("parents")) {
                String id = parent.getAsString();
                if (!id.equals("root")) {
                    find(id);
                }
                parents.add(id);
            }
        } else {
            // Drive stores the root folder's real id in parents, but here the alias "root" itself
            // is stored, so "'root' in parents" finds these files only through that literal
            // string.
            parents.add("root");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String name = request.has("name") ? request.get("name").getAsString() : "Untitled";
        String mimeType = request.has("mimeType") ? request.get("mimeType").getAsString()
                : uploadType != null ? uploadType : "application/octet-stream";

        JsonObject metadata = new JsonObject();
        metadata.addProperty("kind", "drive#file");
        metadata.addProperty("id", id);
        metadata.addProperty("name", name);
        metadata.addProperty("mimeType", mimeType);
        if (request.has("description")) {
            metadata.addProperty("description", request.get("description").getAsString());
        }
        metadata.add("parents", parents);
        metadata.addProperty("trashed", false);
        metadata.addProperty("iconLink", ICON_LINK + mimeType);
        if (content != null) {
            File stored = new File(folder, id);
            if (!content.renameTo(stored)) {
                throw new IOException("cannot store " + stored);
            }
            // Drive sends int64 values as strings
            metadata.addProperty("size", String.valueOf(stored.length()));
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                metadata.addProperty("fileExtension", name.substring(dot + 1));
            }
        }
        try (OutputStream out = new FileOutputStream(new File(folder, id + ".json"))) {
            out.write(gson.toJson(metadata).getBytes(StandardCharsets.UTF_8));
        }
        files.put(id, metadata);
        return metadata;
    }

    private void startUpload(HttpExchange exchange) throws IOException, DriveError {
        JsonObject metadata = readJson(exchange);
        if (metadata.has("parents")) {
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                if (!parent.getAsString().equals("root")) {
                    find(parent.getAsString());
                }
            }
        }
        String uploadId = UUID.randomUUID().toString().replace("-", "");
        Upload upload = new Upload();
        upload.metadata = metadata;
        String type = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
        if (!metadata.has("mimeType") && type != null) {
            metadata.addProperty("mimeType", type);
        }
        // Drive keeps a resumable session for a week, but these sessions live only in the uploads
        // map, so stopping the server forgets them while their .part files stay in the folder.
        upload.part = new File(folder, "upload-" + uploadId + ".part");
        new FileOutputStream(upload.part).close();
        uploads.put(uploadId, upload);

        String host = exchange.getRequestHeaders().getFirst("Host");
        exchange.getResponseHeaders().set("Location", (host != null ? "http://" + host : getUrl())
                + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        exchange.sendResponseHeaders(200, -1);
    }

    /** A chunk: Content-Range "bytes first-last/total" (or "bytes * /total" with no bytes). */
    private void continueUpload(HttpExchange exchange, String uploadId) throws IOException, DriveError {
        Upload upload = uploads.get(uploadId);
        byte[] body = readBody(exchange);
        if (upload == null) {
            throw new DriveError(404, "notFound", "No upload session: " + uploadId);
        }
        String contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher m = contentRange == null ? null : CONTENT_RANGE.matcher(contentRange);
        long total;
        if (m == null || !m.matches()) {
            // a single request holding the whole content
            total = body.length;
            upload.received = 0;
        } else {
            total = m.group(3).equals("*") ? -1 : Long.parseLong(m.group(3));
            if (m.group(1) != null) {
                upload.received = Long.parseLong(m.group(1));
            }
        }
        // Drive requires every chunk but the last to be a multiple of 256 KiB; no chunk size is
        // checked here, and each chunk is written at the offset its Content-Range gives.
        try (RandomAccessFile part = new RandomAccessFile(upload.part, "rw")) {
            part.seek(upload.received);
            part.write(body);
            upload.received += body.length;
            part.setLength(upload.received);
        }
        if (total >= 0 && upload.received >= total) {
            uploads.remove(uploadId);
            sendJson(exchange, 200, create(upload.metadata, upload.part, null));
            return;
        }
        if (upload.received > 0) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (upload.received - 1));
        }
        exchange.sendResponseHeaders(308, -1);
    }

    private void download(HttpExchange exchange, String id) throws IOException, DriveError {
        JsonObject metadata = find(id);
        File content = new File(folder, id);
        if (!content.isFile()) {
            throw new DriveError(403, "fileNotDownloadable",
                    "Only files with binary content can be downloaded.");
        }
        long total = content.length();
        long first = 0;
        long last = total - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches() && total > 0) {
            first = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                last = Math.min(last, Long.parseLong(m.group(2)));
            }
            if (first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                throw new DriveError(416, "requestedRangeNotSatisfiable", "Request range not satisfiable");
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
        }
        readBody(exchange);
        exchange.getResponseHeaders().set("Content-Type", metadata.get("mimeType").getAsString());
        long length = last - first + 1;
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(content, "r");
             OutputStream out = exchange.getResponseBody()) {
            in.seek(first);
            byte[] buffer = new byte[64 * 1024];
            long left = length;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    /** Deletes a file, and with a folder everything under it. */
    private void delete(String id) {
        List<String> children = new ArrayList<>();
        for (JsonObject metadata : files.values()) {
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                if (parent.getAsString().equals(id)) {
                    children.add(metadata.get("id").getAsString());
                }
            }
        }
        for (String child : children) {
            delete(child);
        }
        files.remove(id);
        new File(folder, id).delete();
        new File(folder, id + ".json").delete();
    }

    private JsonObject find(String id) throws DriveError {
        JsonObject metadata = files.get(id);
        if (metadata == null) {
            throw new DriveError(404, "notFound", "File not found: " + id + ".");
        }
        return metadata;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(key, value);
            }
        }
        return query;
    }

    /** The request body; the client gzips JSON bodies (Content-Encoding: gzip). */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toByteArray();
    }

    private JsonObject readJson(HttpExchange exchange) throws IOException {
        JsonObject json = gson.fromJson(new String(readBody(exchange), StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
