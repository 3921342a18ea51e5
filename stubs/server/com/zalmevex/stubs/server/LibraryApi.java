/* Part of the stand-in campus server: the library (BookQueryPresenter, BookListPresenter, BookSearchPresenter,
 * BorrowInquiryPresenter), answered from the section "library":
 * { "categories": [ { "type", "name", "parent" ("" for the first level) } ],
 *   "books": [ { "ssh" (call number; it starts with its category's type), "name", "author" } ],
 *   "shelves": [ { "prefix" (of call numbers), "room", "floorid" (map id + "1" + floor index), "coordinate": [lon, lat] } ],
 *   "readers": { "<usercode>": { "fzrq", "returned" (loans since returned), "arrears", "status", "majorname",
 *                "loans": [ { "ssh": [call numbers], "libraryTime", "alsoBookTime" } ] } } }. */
package com.zalmevex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

public class LibraryApi implements Api {
    private static final int PAGE_SIZE = 10;
    private CampusServer server;

    @Override
    public void register(CampusServer server) {
        this.server = server;
        server.route("/eas/booksCategoryInterface_getBooksTree", this::tree);
        server.route("/eas/booksCategoryInterface_getBooksAddress", r -> books(r, b -> ssh(b).startsWith(r.param("keyword", "")), "true"));
        server.route("/eas/booksCategoryInterface_booksQuery", r -> books(r, b -> name(b).contains(r.param("tsmc", "")), "error"));
        server.route("/lqmap/library_search", this::locate);
        server.route("/eas/bookBorrowInterface_getBookBorrowInfo", this::borrowInfo);
    }

    /** level, keyword (the parent's type, "" for the first level) -> {status, data: [{type, name}]}; "false" when there are none. */
    private Reply tree(Request request) {
        String parent = request.param("keyword", "");
        JsonArray data = new JsonArray();
        for (JsonElement element : library().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("parent").getAsString().equals(parent)) {
                JsonObject node = new JsonObject();
                node.add("type", category.get("type"));
                node.add("name", category.get("name"));
                data.add(node);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", data.size() > 0 ? "true" : "false");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** page, pageSize -> {status, page, totalPage, data: [{bookName, author, address, location}]}; status is
     *  {@code none} when nothing matches. A page past the last one comes back empty. */
    private Reply books(Request request, Predicate<JsonObject> match, String none) {
        JsonArray found = new JsonArray();
        for (JsonElement book : library().getAsJsonArray("books")) {
            if (match.test(book.getAsJsonObject())) {
                found.add(book);
            }
        }
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("pageSize", PAGE_SIZE));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject book = found.get(i).getAsJsonObject();
            JsonObject shelf = shelf(ssh(book));
            JsonObject row = new JsonObject();
            row.addProperty("bookName", name(book));
            row.add("author", book.get("author"));
            JsonArray address = new JsonArray();
            if (shelf != null) {
                address.add(shelf.get("room"));
            }
            address.add(ssh(book));
            row.add("address", address);
            row.addProperty("location", ssh(book));
            data.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", found.size() > 0 ? "true" : none);
        reply.addProperty("page", String.valueOf(page));
        reply.addProperty("totalPage", String.valueOf((found.size() + size - 1) / size));
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** ssh (a call number) -> {status, floorid, coordinate: "[lon,lat]"} of the shelf that holds it. */
    private Reply locate(Request request) {
        JsonObject shelf = shelf(request.param("ssh", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", shelf != null ? "true" : "false");
        if (shelf != null) {
            reply.add("floorid", shelf.get("floorid"));
            reply.addProperty("coordinate", shelf.get("coordinate").toString());
        }
        return Reply.json(reply);
    }

    /** jszh DES -> {param: UserBean}; a user without a library card gets the name and "未办证" only. */
    private Reply borrowInfo(Request request) {
        String code = request.clear("jszh");
        JsonObject user = server.user(code);
        JsonObject param = new JsonObject();
        if (user != null) {
            boolean student = user.has("studentdata");
            JsonObject person = user.getAsJsonArray(student ? "studentdata" : "teacherdata").get(0).getAsJsonObject();
            param.add("xm", person.get(student ? "studentname" : "teachername"));
            param.add("dw", person.get(student ? "acadamey" : "department"));
            param.add("photopath", person.get("photo"));
            param.addProperty("jszh", code);
            JsonObject readers = library().getAsJsonObject("readers");
            if (!readers.has(code)) {
                param.addProperty("status", "未办证");
            } else {
                JsonObject reader = readers.getAsJsonObject(code);
                for (String key : new String[]{"fzrq", "arrears", "status", "majorname"}) {
                    param.add(key, reader.get(key));
                }
                JsonArray loans = new JsonArray();
                int count = 0;
                for (JsonElement element : reader.getAsJsonArray("loans")) {
                    JsonObject loan = element.getAsJsonObject();
                    JsonArray names = new JsonArray();
                    for (JsonElement ssh : loan.getAsJsonArray("ssh")) {
                        names.add(bookName(ssh.getAsString()));
                    }
                    count += names.size();
                    JsonObject row = new JsonObject();
                    row.add("bookNames", names);
                    row.add("libraryTime", loan.get("libraryTime"));
                    row.add("alsoBookTime", loan.get("alsoBookTime"));
                    loans.add(row);
                }
                param.addProperty("borrowbookscount", String.valueOf(count));
                param.addProperty("borrowtime", String.valueOf(reader.get("returned").getAsInt() + count));
                param.add("nowborrowbook", loans);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("param", param);
        return Reply.json(reply);
    }

    private JsonObject library() {
        return server.section("library");
    }

    /** The shelf whose prefix is the longest one the call number starts with, or null. */
    private JsonObject shelf(String ssh) {
        JsonObject best = null;
        for (JsonElement element : library().getAsJsonArray("shelves")) {
            JsonObject shelf = element.getAsJsonObject();
            String prefix = shelf.get("prefix").getAsString();
            if (ssh.startsWith(prefix) && (best == null || prefix.length() > best.get("prefix").getAsString().length())) {
                best = shelf;
            }
        }
        return best;
    }

    private String bookName(String ssh) {
        for (JsonElement book : library().getAsJsonArray("books")) {
            if (ssh(book.getAsJsonObject()).equals(ssh)) {
                return name(book.getAsJsonObject());
            }
        }
        return ssh;
    }

    private static String ssh(JsonObject book) {
        return book.get("ssh").getAsString();
    }

    private static String name(JsonObject book) {
        return book.get("name").getAsString();
    }
}
