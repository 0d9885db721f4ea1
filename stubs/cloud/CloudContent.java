package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The cloud stand-in's catalogue and per-user lists, part of {@link CloudServer}: recipes (page list
 * by lastUpdated, single recipe, search, ratings, deleted recipes, welcome recommendations),
 * ingredients, tutorials, privacy policies, app and system releases (update and compatibility
 * checks), and per account the weekly planner, shopping list, read notifications and paired
 * companion apps. The catalogue is filled through the server's add/publish methods (what the
 * product's content tools would upload); the user lists through the app's own calls.
 */
final class CloudContent {
    private final TreeMap<Long, JsonObject> recipes = new TreeMap<>();
    private final TreeMap<Long, String> deletedRecipes = new TreeMap<>();
    private final TreeMap<Long, JsonObject> ingredients = new TreeMap<>();
    /** Per recipe: user id to rating. */
    private final TreeMap<Long, Map<Long, Integer>> ratings = new TreeMap<>();
    private final TreeMap<Long, String> ratingUpdated = new TreeMap<>();
    private final JsonArray tutorials = new JsonArray();
    private String tutorialsUpdated = "";
    /** language to version to html. */
    private final Map<String, TreeMap<Long, String>> policies = new TreeMap<>();
    /** Releases: an UpdateInfo object plus "kind" ("app" or "image"). */
    private final List<JsonObject> releases = new ArrayList<>();
    private final JsonArray guestReadEvents = new JsonArray();
    private long nextPlannerId = 1;
    private long nextHistoryId = 1;

    synchronized void addRecipe(JsonObject recipe) {
        long id = recipe.get("id").getAsLong();
        if (!recipe.has("lastUpdated")) {
            recipe.addProperty("lastUpdated", CloudServer.now());
        }
        recipes.put(id, recipe);
        deletedRecipes.remove(id);
    }

    synchronized void deleteRecipe(long id) {
        recipes.remove(id);
        deletedRecipes.put(id, CloudServer.now());
    }

    synchronized void addIngredient(JsonObject ingredient) {
        ingredients.put(ingredient.get("id").getAsLong(), ingredient);
    }

    synchronized void addTutorial(JsonObject video) {
        tutorials.add(video);
        tutorialsUpdated = CloudServer.now();
    }

    synchronized void putPrivacyPolicy(String language, long version, String html) {
        policies.computeIfAbsent(language.toLowerCase(Locale.US), k -> new TreeMap<>()).put(version, html);
    }

    synchronized void publishRelease(String kind, JsonObject updateInfo) {
        JsonObject release = updateInfo.deepCopy();
        release.addProperty("kind", kind);
        releases.add(release);
    }

    /** Calls that need no sign-in; null when the path is not one of them. */
    synchronized CloudServer.Reply routePublic(String method, String path, Map<String, String> query,
                                               String language, String body) {
        String[] p = path.substring(1).split("/");
        if (method.equals("GET") && path.startsWith("/api/v1/recipes/")) {
            if (p.length == 7 && p[3].equals("page")) {
                return CloudServer.ok(page("recipes", sinceList(recipes.values(), query.get("recipeId")), p[4], p[6]));
            }
            if (p.length == 8 && p[3].equals("ratings")) {
                return CloudServer.ok(page("recipeRatings", sinceList(ratingList(), query.get("recipeId")), p[5], p[7]));
            }
            if (p.length == 8 && p[3].equals("deleted")) {
                JsonArray deleted = new JsonArray();
                for (Map.Entry<Long, String> entry : deletedRecipes.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", entry.getKey());
                    item.addProperty("lastUpdated", entry.getValue());
                    deleted.add(item);
                }
                return CloudServer.ok(page("deletedRecipes", sinceList(deleted, query.get("filters[lastUpdated][from]")), p[5], p[7]));
            }
            if (p.length == 4) {
                JsonObject recipe = recipes.get(Long.parseLong(p[3]));
                if (recipe == null) {
                    return CloudServer.error(404, 40401, "no such recipe");
                }
                JsonObject data = new JsonObject();
                data.add("recipe", recipe);
                return CloudServer.ok(data);
            }
        }
        if (method.equals("GET") && path.equals("/api/v1/recipes")) {
            String term = query.containsKey("name") ? query.get("name") : String.valueOf(query.get("query"));
            JsonArray found = new JsonArray();
            for (JsonObject recipe : recipes.values()) {
                String name = CloudServer.string(recipe, "name");
                if (name != null && name.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
                    found.add(recipe);
                }
            }
            return CloudServer.ok(page("recipes", found, query.get("page"), query.get("size")));
        }
        if (method.equals("GET") && p.length == 4 && path.startsWith("/api/v1/ingredients/")) {
            // an ingredient id, or (as the data sync asks) a device model: all ingredients
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, JsonObject> ingredient : ingredients.entrySet()) {
                if (!p[3].matches("\\d+") || ingredient.getKey() == Long.parseLong(p[3])) {
                    list.add(ingredient.getValue());
                }
            }
            JsonObject data = new JsonObject();
            data.add("ingredients", list);
            data.addProperty("total", list.size());
            return CloudServer.ok(data);
        }
        switch (method + " " + path) {
            case "GET /ars/v1/ml/recommendation":
                return CloudServer.ok(recommendations(query.containsKey("count") ? query.get("count") : query.get("num_recs")));
            case "GET /api/v1/tutorial-videos":
                JsonObject videos = new JsonObject();
                videos.addProperty("lastUpdated", tutorialsUpdated);
                videos.add("videos", tutorials);
                return CloudServer.ok(videos);
            case "POST /api/v1/guest-messages/read":
                guestReadEvents.add(CloudServer.json(body).get("event"));
                return CloudServer.ok(null);
            case "POST /ota/v1/system":
                return CloudServer.ok(systemUpdate(CloudServer.json(body)));
            default:
                break;
        }
        if (method.equals("GET") && path.startsWith("/api/v1/privacyPolicy")) {
            TreeMap<Long, String> versions = policies.get(String.valueOf(language).toLowerCase(Locale.US));
            Long version = versions == null || versions.isEmpty() ? null
                    : p.length == 4 ? Long.valueOf(p[3]) : versions.lastKey();
            if (version == null || !versions.containsKey(version)) {
                return CloudServer.error(404, 40402, "no privacy policy");
            }
            JsonObject policy = new JsonObject();
            policy.addProperty("hash", version);
            policy.addProperty("html", versions.get(version));
            return CloudServer.ok(policy);
        }
        if (method.equals("GET") && p.length == 7 && path.startsWith("/api/v1/apps/")) {
            JsonObject latest = latest("app", p[3], Integer.parseInt(query.get("currentVersionCode")));
            if (latest == null) {
                return CloudServer.error(404, 40403, "no newer version");
            }
            JsonObject version = new JsonObject();
            version.add("currentVersionCode", latest.get("versionCode"));
            version.add("currentVersionName", latest.get("versionName"));
            version.add("apkUrl", latest.get("url"));
            version.add("description", latest.get("description"));
            version.add("deviceType", latest.get("deviceType"));
            version.add("forceUpdate", latest.get("forceUpdate"));
            version.add("packageName", latest.get("packageName"));
            version.add("deviceSignature", latest.get("deviceSignature"));
            return CloudServer.ok(version);
        }
        if (method.equals("GET") && p.length == 4 && path.startsWith("/ota/v1/compatibility/")) {
            JsonArray mappings = new JsonArray();
            for (JsonObject release : releases) {
                if (release.get("kind").getAsString().equals("app") && p[3].equals(CloudServer.string(release, "packageName"))) {
                    JsonObject mapping = new JsonObject();
                    mapping.add("appVersionCode", release.get("versionCode"));
                    mapping.add("appVersionName", release.get("versionName"));
                    mapping.add("deviceType", release.get("deviceType"));
                    mapping.add("deviceSignature", release.get("deviceSignature"));
                    mappings.add(mapping);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("appPackageName", p[3]);
            data.add("versionMappings", mappings);
            return CloudServer.ok(data);
        }
        return null;
    }

    /** Calls of a signed-in account; null when the path is not one of them. */
    synchronized CloudServer.Reply routeUser(String method, String path, Map<String, String> query, String body,
                                             CloudServer.Account account) {
        String[] p = path.substring(1).split("/");
        if (path.startsWith("/api/v1/users/weeklyPlanner/")) {
            boolean detail = p[4].equals("detail");
            long start = Long.parseLong(p[detail ? 5 : 4]);
            long end = Long.parseLong(p[detail ? 6 : 5]);
            if (detail && query.containsKey("categoryItemId")) {
                // The day fetch that follows the app's removal of one entry (its only caller) names that entry.
                account.planner.remove(Long.parseLong(query.get("categoryItemId")));
            } else if (method.equals("POST")) {
                JsonObject add = CloudServer.json(body);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", nextPlannerId++);
                entry.add("recipeId", add.get("recipeId"));
                entry.addProperty("order", account.planner.size());
                entry.add("plannedTime", add.get("plannedTime"));
                entry.addProperty("lastUpdateTime", CloudServer.now());
                account.planner.put(entry.get("id").getAsLong(), entry);
            } else if (method.equals("PUT") || method.equals("DELETE")) {
                for (JsonElement item : JsonParser.parseString(body).getAsJsonArray()) {
                    JsonObject change = item.getAsJsonObject();
                    long id = change.get("id").getAsLong();
                    if (!change.get("status").getAsBoolean()) {
                        account.planner.remove(id);
                    } else if (account.planner.containsKey(id)) {
                        account.planner.get(id).add("plannedTime", change.get("plannedTime"));
                        account.planner.get(id).addProperty("lastUpdateTime", CloudServer.now());
                    }
                }
            }
            JsonArray inRange = new JsonArray();
            for (JsonObject entry : account.planner.values()) {
                long planned = seconds(CloudServer.string(entry, "plannedTime"));
                if (planned >= start && planned <= end) {
                    inRange.add(entry);
                }
            }
            return CloudServer.ok(page("weeklyPlanner", inRange, null, null));
        }
        if (path.equals("/ars/v1/cooking-history")) {
            if (method.equals("POST")) {
                for (JsonElement item : CloudServer.json(body).getAsJsonArray("cookedRecipes")) {
                    JsonObject cooked = item.getAsJsonObject();
                    JsonObject recipe = recipes.get(cooked.get("recipeId").getAsLong());
                    JsonObject history = recipe == null ? new JsonObject() : recipe.deepCopy();
                    history.add("id", cooked.get("recipeId"));
                    history.add("cookedTimestamp", cooked.get("cookedTimestamp"));
                    history.addProperty("cookingHistoryId", nextHistoryId++);
                    account.cookHistory.add(history);
                }
            } else if (method.equals("DELETE")) {
                for (JsonElement item : CloudServer.json(body).getAsJsonArray("cookingHistory")) {
                    long id = item.getAsJsonObject().get("id").getAsLong();
                    for (int i = account.cookHistory.size() - 1; i >= 0; i--) {
                        if (account.cookHistory.get(i).getAsJsonObject().get("cookingHistoryId").getAsLong() == id) {
                            account.cookHistory.remove(i);
                        }
                    }
                }
            }
            return CloudServer.ok(page("recipes", account.cookHistory, query.get("page"), query.get("size")));
        }
        if (method.equals("POST") && path.equals("/api/v1/users/shoppingList/recipes")) {
            account.shoppingList.add(CloudServer.json(body));
            JsonObject data = new JsonObject();
            data.add("recipes", account.shoppingList);
            return CloudServer.ok(data);
        }
        if (method.equals("POST") && path.equals("/api/v1/users/messages/read")) {
            account.readEvents.add(CloudServer.json(body).get("event"));
            return CloudServer.ok(null);
        }
        if ((method.equals("PUT") || method.equals("POST")) && p.length == 6 && path.endsWith("/reviews/me")) {
            long recipeId = Long.parseLong(p[3]);
            ratings.computeIfAbsent(recipeId, k -> new TreeMap<>())
                    .put(account.id, CloudServer.json(body).get("rating").getAsInt());
            ratingUpdated.put(recipeId, CloudServer.now());
            JsonObject total = rating(recipeId);
            JsonObject data = new JsonObject();
            data.add("rating", total.get("rating"));
            data.addProperty("recipeId", recipeId);
            data.add("totalRating", total.get("totalRating"));
            return CloudServer.ok(data);
        }
        if (method.equals("POST") && (path.startsWith("/iot/v1/confirmedCommand") || path.startsWith("/iot/v1/confirmDevicePairing")
                || path.startsWith("/iot/v1/sendCommand"))) {
            JsonObject command = CloudServer.json(body);
            String name = String.valueOf(CloudServer.string(command, "Command"));
            String app = CloudServer.string(command, "CompanionAppId");
            if (app != null && name.toLowerCase(Locale.ROOT).contains("unpair")) {
                account.pairedApps.remove(app);
            } else if (app != null && name.toLowerCase(Locale.ROOT).contains("pair")) {
                account.pairedApps.put(app, String.valueOf(CloudServer.string(command, "DeviceId")));
            }
            return CloudServer.ok(new com.google.gson.JsonPrimitive(name));
        }
        if (method.equals("DELETE") && path.startsWith("/iot/v1/confirmedCommand")) {
            account.pairedApps.remove(String.valueOf(CloudServer.string(CloudServer.json(body), "CompanionAppId")));
            return CloudServer.ok(null);
        }
        return null;
    }

    private JsonObject systemUpdate(JsonObject request) {
        JsonObject data = new JsonObject();
        JsonObject app = latest("app", CloudServer.string(request, "appPackageName"), request.get("currentAppVersionCode").getAsInt());
        JsonObject image = latest("image", CloudServer.string(request, "deviceType"), request.get("currentImageVersionCode").getAsInt());
        if (app != null) {
            data.add("app", app);
        }
        if (image != null) {
            data.add("image", image);
        }
        return data;
    }

    /** The newest release of a kind for a package (app) or device type (image) above a version. */
    private JsonObject latest(String kind, String name, int above) {
        JsonObject best = null;
        for (JsonObject release : releases) {
            String key = kind.equals("app") ? CloudServer.string(release, "packageName") : CloudServer.string(release, "deviceType");
            int code = release.get("versionCode").getAsInt();
            if (release.get("kind").getAsString().equals(kind) && String.valueOf(key).equals(name) && code > above
                    && (best == null || code > best.get("versionCode").getAsInt())) {
                best = release;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject info = best.deepCopy();
        info.remove("kind");
        return info;
    }

    private JsonObject recommendations(String count) {
        List<JsonObject> all = new ArrayList<>(recipes.values());
        all.sort(Comparator.comparingDouble((JsonObject r) -> -rating(r.get("id").getAsLong()).get("rating").getAsDouble()));
        JsonArray results = new JsonArray();
        for (JsonObject recipe : all.subList(0, Math.min(all.size(), count == null ? all.size() : Integer.parseInt(count)))) {
            long id = recipe.get("id").getAsLong();
            JsonObject total = rating(id);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("title", recipe.get("name"));
            item.addProperty("type", "recipe");
            item.addProperty("avg_rating", total.get("rating").getAsFloat());
            item.add("rating_count", total.get("totalRating"));
            item.add("thumbnail_landscape", recipe.get("url"));
            item.add("thumbnail_portrait", recipe.get("url"));
            results.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        return data;
    }

    private JsonArray ratingList() {
        JsonArray list = new JsonArray();
        for (Long recipeId : ratings.keySet()) {
            list.add(rating(recipeId));
        }
        return list;
    }

    /** {translationId, rating (average, as text), totalRating, lastUpdated} of a recipe. */
    private JsonObject rating(long recipeId) {
        Map<Long, Integer> byUser = ratings.containsKey(recipeId) ? ratings.get(recipeId) : new TreeMap<>();
        double sum = 0;
        for (int value : byUser.values()) {
            sum += value;
        }
        JsonObject item = new JsonObject();
        item.addProperty("translationId", recipeId);
        item.addProperty("rating", String.format(Locale.US, "%.1f", byUser.isEmpty() ? 0 : sum / byUser.size()));
        item.addProperty("totalRating", byUser.size());
        item.addProperty("lastUpdated", ratingUpdated.containsKey(recipeId) ? ratingUpdated.get(recipeId) : "");
        return item;
    }

    /** The items updated after "from" (a lastUpdated time; empty or absent: all), oldest first. */
    private static JsonArray sinceList(Iterable<? extends JsonElement> items, String from) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : items) {
            String updated = CloudServer.string(item.getAsJsonObject(), "lastUpdated");
            if (from == null || from.isEmpty() || (updated != null && updated.compareTo(from) > 0)) {
                list.add(item.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> String.valueOf(CloudServer.string(o, "lastUpdated"))));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** One page (1-based) of the items under the given name, with total, totalPage and currentPage. */
    private static JsonObject page(String name, JsonArray items, String pageText, String sizeText) {
        int page = pageText == null ? 1 : Math.max(1, Integer.parseInt(pageText));
        int size = sizeText == null ? Math.max(1, items.size()) : Math.max(1, Integer.parseInt(sizeText));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            slice.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, slice);
        data.addProperty("total", items.size());
        data.addProperty("totalPage", (items.size() + size - 1) / size);
        data.addProperty("currentPage", page);
        return data;
    }

    /** A "yyyy-MM-dd HH:mm:ss" GMT time in epoch seconds (-1 when unreadable). */
    private static long seconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(String.valueOf(time)).getTime() / 1000L;
        } catch (ParseException e) {
            return -1;
        }
    }
}
