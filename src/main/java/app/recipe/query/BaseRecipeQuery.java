/*
 * Reads recipe rows from the session database and maps each one into a RecyclerRecipeEntity. A
 * subclass supplies the SQL and its bind values. fetchRows runs the SQL, copies every cell into a
 * string array and remembers the column names; parseRows then looks up each field by column name
 * and converts it. A column the query did not select comes out as a null string or as 0, so one
 * parser serves queries with different column sets. fetchRows must run before parseRows, and both
 * use the rows and names fields, so one instance must not run two queries at once.
 */
package app.recipe.query;

import android.database.Cursor;

import com.dalrodor.device.library.database.dao.HistoryDao;
import com.dalrodor.device.library.database.dao.RecipeDao;
import com.dalrodor.device.library.database.dao.ServingSizeDao;
import com.dalrodor.library.device.database.DBManager;
import com.dalrodor.library.device.database.entity.ImageEntity;
import com.dalrodor.library.device.database.entity.RecyclerRecipeEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Base of the queries that list recipes. A subclass builds the SQL around {@link #columns} (the
 * recipe columns of the table aliased R) and selects the serving size's DURATION and the aliases
 * FACTORY_ID, FAVORITE_ID, THUMBNAIL_PORTRAIT, THUMBNAIL_LANDSCAPE, DETAILS_IMAGE_PORTRAIT and
 * DETAILS_IMAGE_LANDSCAPE; a history query also selects TIME and HISTORY_ID. fetchRows runs it,
 * parseRows turns the rows into {@link #results}.
 */
public abstract class BaseRecipeQuery implements ObservableOnSubscribe<List<RecyclerRecipeEntity>>, QueryMarker {

    /** Recipe columns of the table aliased R, comma separated. */
    protected final String columns;

    /**
     * Rebuilt from scratch by every parseRows call, in the same order as the fetched rows;
     * subclasses read it only after parsing.
     */
    protected final List<RecyclerRecipeEntity> results = new ArrayList<>();

    /**
     * Raw cell values of the last fetch, one array per row, indexed like names; SQL NULL cells
     * hold Java null.
     */
    private final List<String[]> rows = new ArrayList<>();

    /**
     * Column names of the last cursor, used by indexOf; while it is null every lookup misses, so
     * every field parses as null or 0.
     */
    private String[] names;

    protected BaseRecipeQuery() {
        // Joins the recipe column names with the R. prefix and ", " between them; with two columns
        // named A and B the result is "R.A, R.B".
        StringBuilder builder = new StringBuilder();
        for (org.greenrobot.greendao.Property property : new org.greenrobot.greendao.Property[]{
                RecipeDao.Properties.Id, RecipeDao.Properties.TranslationId, RecipeDao.Properties.Language,
                RecipeDao.Properties.Name, RecipeDao.Properties.LastUpdated, RecipeDao.Properties.CreatedDate,
                RecipeDao.Properties.Description, RecipeDao.Properties.Complexity, RecipeDao.Properties.Rating,
                RecipeDao.Properties.TotalRating, RecipeDao.Properties.DefaultServingSizeId, RecipeDao.Properties.Url,
                RecipeDao.Properties.Media, RecipeDao.Properties.MediaArchiveUrl, RecipeDao.Properties.MediaArchiveMd5,
                RecipeDao.Properties.Downloaded}) {
            // The separator goes only between entries, so the string has no leading or trailing
            // comma and can be dropped straight into a select list.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("R.").append(property.columnName);
        }
        columns = builder.toString();
    }

    public abstract String buildQuery();

    /**
     * Values for the '?' placeholders of buildQuery, in the same order.
     */
    public abstract String[] getArgs();

    /**
     * Runs the query and keeps the rows for parseRows.
     */
    protected void fetchRows() {
        // Cleared first, so a second fetch replaces rows instead of appending; if the cursor is
        // null, rows stays empty but names keeps its previous value.
        rows.clear();
        Cursor cursor = DBManager.getInstance().getSession().getDatabase().rawQuery(buildQuery(), getArgs());
        if (cursor == null) {
            return;
        }
        try {
            names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                String[] row = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    // NULL is kept as Java null rather than read through getString, so asString
                    // gives null and asLong gives 0 for it.
                    row[i] = cursor.isNull(i) ? null : cursor.getString(i);
                }
                rows.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
    }

    /**
     * Turns the fetched rows into results, in row order. Missing numbers read as 0.
     */
    protected void parseRows() {
        // Cleared first, so results reflect only the rows of the last fetch and a repeated parse
        // does not duplicate entities.
        results.clear();
        for (String[] row : rows) {
            RecyclerRecipeEntity entity = new RecyclerRecipeEntity();
            entity.setId(asLong(row, RecipeDao.Properties.Id.columnName));
            entity.setTranslationId(asLong(row, RecipeDao.Properties.TranslationId.columnName));
            entity.setLanguage(asString(row, RecipeDao.Properties.Language.columnName));
            entity.setName(asString(row, RecipeDao.Properties.Name.columnName));
            entity.setLastUpdated(asString(row, RecipeDao.Properties.LastUpdated.columnName));
            entity.setCreatedDate(asString(row, RecipeDao.Properties.CreatedDate.columnName));
            entity.setDescription(asString(row, RecipeDao.Properties.Description.columnName));
            entity.setComplexity(asString(row, RecipeDao.Properties.Complexity.columnName));
            entity.setRating(asString(row, RecipeDao.Properties.Rating.columnName));
            // The cast keeps only the low 32 bits, so a stored value beyond the int range comes
            // out wrong.
            entity.setTotalRating((int) asLong(row, RecipeDao.Properties.TotalRating.columnName));
            entity.setDefaultServingSizeId(asLong(row, RecipeDao.Properties.DefaultServingSizeId.columnName));
            entity.setUrl(asString(row, RecipeDao.Properties.Url.columnName));
            entity.setMedia(asString(row, RecipeDao.Properties.Media.columnName));
            entity.setMediaArchiveUrl(asString(row, RecipeDao.Properties.MediaArchiveUrl.columnName));
            entity.setMediaArchiveMd5(asString(row, RecipeDao.Properties.MediaArchiveMd5.columnName));
            entity.setDownloaded((int) asLong(row, RecipeDao.Properties.Downloaded.columnName));
            // The duration is found by column name alone, so the query must expose the serving
            // size's duration under that name or it reads as 0.
            entity.setDuration((int) asLong(row, ServingSizeDao.Properties.Duration.columnName));
            entity.setFactoryId(asLong(row, "FACTORY_ID"));
            // A missing or NULL FAVORITE_ID reads as 0 and marks the recipe as not a favorite; an
            // id of 12 gives favoriteId 12 and favorite true.
            long favoriteId = asLong(row, "FAVORITE_ID");
            entity.setFavoriteId(favoriteId);
            entity.setFavorite(favoriteId > 0);
            // The history time is set only when the query selected that column, so non-history
            // queries leave it at the entity's default.
            if (indexOf(HistoryDao.Properties.Time.columnName) >= 0) {
                entity.setHistoryTime(asLong(row, HistoryDao.Properties.Time.columnName));
            }
            // Unlike the time, HISTORY_ID is always set; for queries without it the value is 0.
            entity.setHistoryId(asLong(row, "HISTORY_ID"));
            ImageEntity thumbnail = new ImageEntity();
            thumbnail.setPortrait(asString(row, "THUMBNAIL_PORTRAIT"));
            thumbnail.setLandscape(asString(row, "THUMBNAIL_LANDSCAPE"));
            entity.setThumbnail(thumbnail);
            ImageEntity detailsImage = new ImageEntity();
            detailsImage.setPortrait(asString(row, "DETAILS_IMAGE_PORTRAIT"));
            detailsImage.setLandscape(asString(row, "DETAILS_IMAGE_LANDSCAPE"));
            entity.setDetailsImage(detailsImage);
            results.add(entity);
        }
    }

    /**
     * Scans names linearly and ignores case, so "id" matches "ID"; if two columns share a name,
     * the first one wins.
     */
    private int indexOf(String name) {
        if (names == null) {
            return -1;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    private String asString(String[] row, String name) {
        int index = indexOf(name);
        // Returns null for a column the query did not select, the same as for an SQL NULL.
        return index < 0 ? null : row[index];
    }

    /**
     * Returns 0 for a missing column, for NULL and for text that Long.parseLong rejects, such as
     * "12.5" or a number outside the long range.
     */
    private long asLong(String[] row, String name) {
        String value = asString(row, name);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
