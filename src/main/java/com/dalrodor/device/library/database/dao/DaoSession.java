/*
 * Builds one database session over 29 entity types. For each type it copies a shared table config,
 * gives the copy its own identity-scope cache, builds a DAO on that copy and registers the DAO
 * under its entity class with the base session. The constructor must run these steps in that
 * order, because each DAO needs its finished config and each registration needs its DAO. After
 * construction only clear() changes state: it empties every cache the constructor set up. The
 * getters hand out the same DAO instances for the life of the session.
 */
package com.dalrodor.device.library.database.dao;

import com.dalrodor.library.device.database.model.Author;
import com.dalrodor.library.device.database.model.Category;
import com.dalrodor.library.device.database.model.DeviceSetting;
import com.dalrodor.library.device.database.model.FactoryRecipe;
import com.dalrodor.library.device.database.model.Favorite;
import com.dalrodor.library.device.database.model.History;
import com.dalrodor.library.device.database.model.Image;
import com.dalrodor.library.device.database.model.IngredientAmount;
import com.dalrodor.library.device.database.model.IngredientGroup;
import com.dalrodor.library.device.database.model.Link;
import com.dalrodor.library.device.database.model.MapConfig;
import com.dalrodor.library.device.database.model.Note;
import com.dalrodor.library.device.database.model.Notification;
import com.dalrodor.library.device.database.model.Nutrient;
import com.dalrodor.library.device.database.model.PairedDevice;
import com.dalrodor.library.device.database.model.Parameter;
import com.dalrodor.library.device.database.model.Recipe;
import com.dalrodor.library.device.database.model.RecipeCategory;
import com.dalrodor.library.device.database.model.RecipeSearchHistory;
import com.dalrodor.library.device.database.model.ServingSize;
import com.dalrodor.library.device.database.model.Step;
import com.dalrodor.library.device.database.model.SysIngredient;
import com.dalrodor.library.device.database.model.SysIngredientCategory;
import com.dalrodor.library.device.database.model.SysIngredientCategoryIcon;
import com.dalrodor.library.device.database.model.SysIngredientTranslation;
import com.dalrodor.library.device.database.model.Tag;
import com.dalrodor.library.device.database.model.UserRating;
import com.dalrodor.library.device.database.model.VideoFile;
import com.dalrodor.library.device.database.model.WeeklyPlanner;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends greenDAO's AbstractDaoSession, whose generic methods such as insert, load and getDao
 * find the right DAO by entity class through the registrations made in the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies, one per DAO. Each one holds the identity scope that clear()
     * empties, and it is the same object its DAO was built with, so clearing it affects that DAO's
     * cache.
     */
    private final DaoConfig recipeCategoryConfig;
    private final DaoConfig sysIngredientCategoryIconConfig;
    private final DaoConfig userRatingConfig;
    private final DaoConfig factoryRecipeConfig;
    private final DaoConfig sysIngredientTranslationConfig;
    private final DaoConfig sysIngredientCategoryConfig;
    private final DaoConfig imageConfig;
    private final DaoConfig linkConfig;
    private final DaoConfig sysIngredientConfig;
    private final DaoConfig favoriteConfig;
    private final DaoConfig parameterConfig;
    private final DaoConfig servingSizeConfig;
    private final DaoConfig tagConfig;
    private final DaoConfig deviceSettingConfig;
    private final DaoConfig ingredientAmountConfig;
    private final DaoConfig notificationConfig;
    private final DaoConfig categoryConfig;
    private final DaoConfig mapConfigConfig;
    private final DaoConfig authorConfig;
    private final DaoConfig videoFileConfig;
    private final DaoConfig noteConfig;
    private final DaoConfig historyConfig;
    private final DaoConfig recipeSearchHistoryConfig;
    private final DaoConfig recipeConfig;
    private final DaoConfig nutrientConfig;
    private final DaoConfig pairedDeviceConfig;
    private final DaoConfig stepConfig;
    private final DaoConfig ingredientGroupConfig;
    private final DaoConfig weeklyPlannerConfig;

    /**
     * One DAO per entity type, created once in the constructor and never replaced; the getters
     * below return these exact instances.
     */
    private final RecipeCategoryDao recipeCategoryDao;
    private final SysIngredientCategoryIconDao sysIngredientCategoryIconDao;
    private final UserRatingDao userRatingDao;
    private final FactoryRecipeDao factoryRecipeDao;
    private final SysIngredientTranslationDao sysIngredientTranslationDao;
    private final SysIngredientCategoryDao sysIngredientCategoryDao;
    private final ImageDao imageDao;
    private final LinkDao linkDao;
    private final SysIngredientDao sysIngredientDao;
    private final FavoriteDao favoriteDao;
    private final ParameterDao parameterDao;
    private final ServingSizeDao servingSizeDao;
    private final TagDao tagDao;
    private final DeviceSettingDao deviceSettingDao;
    private final IngredientAmountDao ingredientAmountDao;
    private final NotificationDao notificationDao;
    private final CategoryDao categoryDao;
    private final MapConfigDao mapConfigDao;
    private final AuthorDao authorDao;
    private final VideoFileDao videoFileDao;
    private final NoteDao noteDao;
    private final HistoryDao historyDao;
    private final RecipeSearchHistoryDao recipeSearchHistoryDao;
    private final RecipeDao recipeDao;
    private final NutrientDao nutrientDao;
    private final PairedDeviceDao pairedDeviceDao;
    private final StepDao stepDao;
    private final IngredientGroupDao ingredientGroupDao;
    private final WeeklyPlannerDao weeklyPlannerDao;

    /**
     * The map must hold a config for every DAO class read below. A missing key makes get return
     * null, and the clone() call then throws NullPointerException, so the session is never built.
     * The one type given here applies to all 29 identity scopes alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session before any DAO exists, since each DAO is later
        // built against this session.
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next belongs to
        // this session only. The caller's map entry is left as it was for other sessions built
        // from the same map.
        recipeCategoryConfig = daoConfigMap.get(RecipeCategoryDao.class).clone();
        // Sets up this table's entity cache according to type. With IdentityScopeType.None no
        // cache is kept; with Session, loaded entities are cached by key, so two loads of one row
        // yield the same object.
        recipeCategoryConfig.initIdentityScope(type);

        // The same clone-then-init pair repeats for each remaining DAO class. A new entity type
        // needs this pair, a config field, a DAO field, a construction, a registration and a
        // clear() line to behave like the others.
        sysIngredientCategoryIconConfig = daoConfigMap.get(SysIngredientCategoryIconDao.class).clone();
        sysIngredientCategoryIconConfig.initIdentityScope(type);

        userRatingConfig = daoConfigMap.get(UserRatingDao.class).clone();
        userRatingConfig.initIdentityScope(type);

        factoryRecipeConfig = daoConfigMap.get(FactoryRecipeDao.class).clone();
        factoryRecipeConfig.initIdentityScope(type);

        sysIngredientTranslationConfig = daoConfigMap.get(SysIngredientTranslationDao.class).clone();
        sysIngredientTranslationConfig.initIdentityScope(type);

        sysIngredientCategoryConfig = daoConfigMap.get(SysIngredientCategoryDao.class).clone();
        sysIngredientCategoryConfig.initIdentityScope(type);

        imageConfig = daoConfigMap.get(ImageDao.class).clone();
        imageConfig.initIdentityScope(type);

        linkConfig = daoConfigMap.get(LinkDao.class).clone();
        linkConfig.initIdentityScope(type);

        sysIngredientConfig = daoConfigMap.get(SysIngredientDao.class).clone();
        sysIngredientConfig.initIdentityScope(type);

        favoriteConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteConfig.initIdentityScope(type);

        parameterConfig = daoConfigMap.get(ParameterDao.class).clone();
        parameterConfig.initIdentityScope(type);

        servingSizeConfig = daoConfigMap.get(ServingSizeDao.class).clone();
        servingSizeConfig.initIdentityScope(type);

        tagConfig = daoConfigMap.get(TagDao.class).clone();
        tagConfig.initIdentityScope(type);

        deviceSettingConfig = daoConfigMap.get(DeviceSettingDao.class).clone();
        deviceSettingConfig.initIdentityScope(type);

        ingredientAmountConfig = daoConfigMap.get(IngredientAmountDao.class).clone();
        ingredientAmountConfig.initIdentityScope(type);

        notificationConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationConfig.initIdentityScope(type);

        categoryConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);

        mapConfigConfig = daoConfigMap.get(MapConfigDao.class).clone();
        mapConfigConfig.initIdentityScope(type);

        authorConfig = daoConfigMap.get(AuthorDao.class).clone();
        authorConfig.initIdentityScope(type);

        videoFileConfig = daoConfigMap.get(VideoFileDao.class).clone();
        videoFileConfig.initIdentityScope(type);

        noteConfig = daoConfigMap.get(NoteDao.class).clone();
        noteConfig.initIdentityScope(type);

        historyConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyConfig.initIdentityScope(type);

        recipeSearchHistoryConfig = daoConfigMap.get(RecipeSearchHistoryDao.class).clone();
        recipeSearchHistoryConfig.initIdentityScope(type);

        recipeConfig = daoConfigMap.get(RecipeDao.class).clone();
        recipeConfig.initIdentityScope(type);

        nutrientConfig = daoConfigMap.get(NutrientDao.class).clone();
        nutrientConfig.initIdentityScope(type);

        pairedDeviceConfig = daoConfigMap.get(PairedDeviceDao.class).clone();
        pairedDeviceConfig.initIdentityScope(type);

        stepConfig = daoConfigMap.get(StepDao.class).clone();
        stepConfig.initIdentityScope(type);

        ingredientGroupConfig = daoConfigMap.get(IngredientGroupDao.class).clone();
        ingredientGroupConfig.initIdentityScope(type);

        weeklyPlannerConfig = daoConfigMap.get(WeeklyPlannerDao.class).clone();
        weeklyPlannerConfig.initIdentityScope(type);

        // DAOs are built only after every config has been cloned and initialised. Each DAO takes
        // its own config and a reference to this session.
        recipeCategoryDao = new RecipeCategoryDao(recipeCategoryConfig, this);
        sysIngredientCategoryIconDao = new SysIngredientCategoryIconDao(sysIngredientCategoryIconConfig, this);
        userRatingDao = new UserRatingDao(userRatingConfig, this);
        factoryRecipeDao = new FactoryRecipeDao(factoryRecipeConfig, this);
        sysIngredientTranslationDao = new SysIngredientTranslationDao(sysIngredientTranslationConfig, this);
        sysIngredientCategoryDao = new SysIngredientCategoryDao(sysIngredientCategoryConfig, this);
        imageDao = new ImageDao(imageConfig, this);
        linkDao = new LinkDao(linkConfig, this);
        sysIngredientDao = new SysIngredientDao(sysIngredientConfig, this);
        favoriteDao = new FavoriteDao(favoriteConfig, this);
        parameterDao = new ParameterDao(parameterConfig, this);
        servingSizeDao = new ServingSizeDao(servingSizeConfig, this);
        tagDao = new TagDao(tagConfig, this);
        deviceSettingDao = new DeviceSettingDao(deviceSettingConfig, this);
        ingredientAmountDao = new IngredientAmountDao(ingredientAmountConfig, this);
        notificationDao = new NotificationDao(notificationConfig, this);
        categoryDao = new CategoryDao(categoryConfig, this);
        mapConfigDao = new MapConfigDao(mapConfigConfig, this);
        authorDao = new AuthorDao(authorConfig, this);
        videoFileDao = new VideoFileDao(videoFileConfig, this);
        noteDao = new NoteDao(noteConfig, this);
        historyDao = new HistoryDao(historyConfig, this);
        recipeSearchHistoryDao = new RecipeSearchHistoryDao(recipeSearchHistoryConfig, this);
        recipeDao = new RecipeDao(recipeConfig, this);
        nutrientDao = new NutrientDao(nutrientConfig, this);
        pairedDeviceDao = new PairedDeviceDao(pairedDeviceConfig, this);
        stepDao = new StepDao(stepConfig, this);
        ingredientGroupDao = new IngredientGroupDao(ingredientGroupConfig, this);
        weeklyPlannerDao = new WeeklyPlannerDao(weeklyPlannerConfig, this);

        // Each DAO is keyed by its entity class, so the base session can look up the DAO for an
        // object passed to its generic methods. An entity class left out here has no DAO for that
        // lookup to find.
        registerDao(RecipeCategory.class, recipeCategoryDao);
        registerDao(SysIngredientCategoryIcon.class, sysIngredientCategoryIconDao);
        registerDao(UserRating.class, userRatingDao);
        registerDao(FactoryRecipe.class, factoryRecipeDao);
        registerDao(SysIngredientTranslation.class, sysIngredientTranslationDao);
        registerDao(SysIngredientCategory.class, sysIngredientCategoryDao);
        registerDao(Image.class, imageDao);
        registerDao(Link.class, linkDao);
        registerDao(SysIngredient.class, sysIngredientDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(Parameter.class, parameterDao);
        registerDao(ServingSize.class, servingSizeDao);
        registerDao(Tag.class, tagDao);
        registerDao(DeviceSetting.class, deviceSettingDao);
        registerDao(IngredientAmount.class, ingredientAmountDao);
        registerDao(Notification.class, notificationDao);
        registerDao(Category.class, categoryDao);
        registerDao(MapConfig.class, mapConfigDao);
        registerDao(Author.class, authorDao);
        registerDao(VideoFile.class, videoFileDao);
        registerDao(Note.class, noteDao);
        registerDao(History.class, historyDao);
        registerDao(RecipeSearchHistory.class, recipeSearchHistoryDao);
        registerDao(Recipe.class, recipeDao);
        registerDao(Nutrient.class, nutrientDao);
        registerDao(PairedDevice.class, pairedDeviceDao);
        registerDao(Step.class, stepDao);
        registerDao(IngredientGroup.class, ingredientGroupDao);
        // This is the last of the 29 registrations. The list matches the DAO construction above
        // one for one, pairing each entity class with the DAO of the same name.
        registerDao(WeeklyPlanner.class, weeklyPlannerDao);
    }
    
    /**
     * Empties the identity scope of every config built in the constructor, so later loads build
     * fresh objects from the database instead of returning cached ones. Stored rows are not
     * changed. An entity object handed out earlier is no longer the instance a new load of its key
     * returns. With IdentityScopeType.None there is no cache, and the call has nothing to drop.
     */
    public void clear() {
        // Each DAO was built on this same config object, so clearing the config's scope empties
        // the cache that DAO reads from.
        recipeCategoryConfig.clearIdentityScope();
        sysIngredientCategoryIconConfig.clearIdentityScope();
        userRatingConfig.clearIdentityScope();
        factoryRecipeConfig.clearIdentityScope();
        sysIngredientTranslationConfig.clearIdentityScope();
        sysIngredientCategoryConfig.clearIdentityScope();
        imageConfig.clearIdentityScope();
        linkConfig.clearIdentityScope();
        sysIngredientConfig.clearIdentityScope();
        favoriteConfig.clearIdentityScope();
        parameterConfig.clearIdentityScope();
        servingSizeConfig.clearIdentityScope();
        tagConfig.clearIdentityScope();
        deviceSettingConfig.clearIdentityScope();
        ingredientAmountConfig.clearIdentityScope();
        notificationConfig.clearIdentityScope();
        categoryConfig.clearIdentityScope();
        mapConfigConfig.clearIdentityScope();
        authorConfig.clearIdentityScope();
        videoFileConfig.clearIdentityScope();
        noteConfig.clearIdentityScope();
        historyConfig.clearIdentityScope();
        recipeSearchHistoryConfig.clearIdentityScope();
        recipeConfig.clearIdentityScope();
        nutrientConfig.clearIdentityScope();
        pairedDeviceConfig.clearIdentityScope();
        stepConfig.clearIdentityScope();
        ingredientGroupConfig.clearIdentityScope();
        // The cleared set matches the constructor's 29 configs exactly. A config initialised there
        // but left out here would keep serving cached objects after clear().
        weeklyPlannerConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; no lookup or creation happens per call, so callers
     * may hold the instance for the session's lifetime.
     */
    public RecipeCategoryDao getRecipeCategoryDao() {
        return recipeCategoryDao;
    }

    public SysIngredientCategoryIconDao getSysIngredientCategoryIconDao() {
        return sysIngredientCategoryIconDao;
    }

    public UserRatingDao getUserRatingDao() {
        return userRatingDao;
    }

    public FactoryRecipeDao getFactoryRecipeDao() {
        return factoryRecipeDao;
    }

    public SysIngredientTranslationDao getSysIngredientTranslationDao() {
        return sysIngredientTranslationDao;
    }

    public SysIngredientCategoryDao getSysIngredientCategoryDao() {
        return sysIngredientCategoryDao;
    }

    public ImageDao getImageDao() {
        return imageDao;
    }

    public LinkDao getLinkDao() {
        return linkDao;
    }

    public SysIngredientDao getSysIngredientDao() {
        return sysIngredientDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public ParameterDao getParameterDao() {
        return parameterDao;
    }

    public ServingSizeDao getServingSizeDao() {
        return servingSizeDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public DeviceSettingDao getDeviceSettingDao() {
        return deviceSettingDao;
    }

    public IngredientAmountDao getIngredientAmountDao() {
        return ingredientAmountDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public MapConfigDao getMapConfigDao() {
        return mapConfigDao;
    }

    public AuthorDao getAuthorDao() {
        return authorDao;
    }

    public VideoFileDao getVideoFileDao() {
        return videoFileDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public RecipeSearchHistoryDao getRecipeSearchHistoryDao() {
        return recipeSearchHistoryDao;
    }

    public RecipeDao getRecipeDao() {
        return recipeDao;
    }

    public NutrientDao getNutrientDao() {
        return nutrientDao;
    }

    public PairedDeviceDao getPairedDeviceDao() {
        return pairedDeviceDao;
    }

    public StepDao getStepDao() {
        return stepDao;
    }

    public IngredientGroupDao getIngredientGroupDao() {
        return ingredientGroupDao;
    }

    /**
     * Besides these typed getters, the base session's getDao(Class) reaches the same instances
     * through the constructor's registrations.
     */
    public WeeklyPlannerDao getWeeklyPlannerDao() {
        return weeklyPlannerDao;
    }

}
