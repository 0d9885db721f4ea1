/*
 * Carries user data across a rebuild of the tables by holding it in memory between two calls.
 * saveUploadTable reads history, favorites, notes, notifications, search history, user ratings and
 * links through their receivers into list fields. setNewData later inserts each non-empty list
 * back through a newly built receiver of the same kind. The lists live in the one shared instance
 * from getInstance, so both calls must go to that instance, and saveUploadTable must run first.
 * destroy clears the lists, the receivers and the shared instance.
 */
package com.dalrodor.library.device.database.update;

import com.dalrodor.library.device.database.model.Favorite;
import com.dalrodor.library.device.database.model.History;
import com.dalrodor.library.device.database.model.Link;
import com.dalrodor.library.device.database.model.Note;
import com.dalrodor.library.device.database.model.Notification;
import com.dalrodor.library.device.database.model.RecipeSearchHistory;
import com.dalrodor.library.device.database.model.UserRating;
import com.dalrodor.library.device.database.receiver.FavoriteReceiver;
import com.dalrodor.library.device.database.receiver.HistoryReceiver;
import com.dalrodor.library.device.database.receiver.LinkReceiver;
import com.dalrodor.library.device.database.receiver.NoteReceiver;
import com.dalrodor.library.device.database.receiver.NotificationReceiver;
import com.dalrodor.library.device.database.receiver.RecipeSearchHistoryReceiver;
import com.dalrodor.library.device.database.receiver.UserRatingReceiver;
import com.dalrodor.library.util.LogUtils;

import java.util.List;

public class DatabaseToVersion5Helper {
    private List<History> historyList;
    private List<Favorite> favoriteList;
    private List<Note> noteList;
    private List<Notification> notificationList;
    private List<RecipeSearchHistory> recipeSearchHistoryList;
    private List<UserRating> userRatingList;
    private List<Link> linkList;

    private HistoryReceiver historyReceiver;
    private FavoriteReceiver favoriteReceiver;
    private NoteReceiver noteReceiver;
    private NotificationReceiver notificationReceiver;
    private RecipeSearchHistoryReceiver recipeSearchHistoryReceiver;
    private UserRatingReceiver userRatingReceiver;
    private LinkReceiver linkReceiver;

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, which
     * gives lazy, thread-safe creation without locking.
     */
    private static class DatabaseToVersion5HelperHolder {
        private static DatabaseToVersion5Helper instance = new DatabaseToVersion5Helper();
    }

    /**
     * Returns the shared instance. Once destroy() has set the holder field to null, this returns
     * null, because nothing creates a new instance.
     */
    public static DatabaseToVersion5Helper getInstance() {
        return DatabaseToVersion5HelperHolder.instance;
    }

    /**
     * 初始化 Database 接收者
     */
    private void init() {
        // Both saveUploadTable and setNewData call this first, so each of them works with freshly
        // built receivers rather than ones kept from an earlier call.
        historyReceiver = new HistoryReceiver();
        favoriteReceiver = new FavoriteReceiver();
        noteReceiver = new NoteReceiver();
        notificationReceiver = new NotificationReceiver();
        recipeSearchHistoryReceiver = new RecipeSearchHistoryReceiver();
        userRatingReceiver = new UserRatingReceiver();
        linkReceiver = new LinkReceiver();
    }

    /**
     * 销毁变量
     */
    public void destroy() {
        // Setting every field to null lets the saved lists be collected. After this, setNewData
        // inserts nothing because every list check fails, and getInstance returns null.
        if (DatabaseToVersion5HelperHolder.instance != null) {
            DatabaseToVersion5HelperHolder.instance = null;
        }

        if (null != historyList) {
            historyList = null;
        }

        if (null != favoriteList) {
            favoriteList = null;
        }

        if (null != noteList) {
            noteList = null;
        }

        if (null != notificationList) {
            notificationList = null;
        }

        if (null != recipeSearchHistoryList) {
            recipeSearchHistoryList = null;
        }

        if (null != userRatingList) {
            userRatingList = null;
        }

        if (null != linkList) {
            linkList = null;
        }

        if (null != historyReceiver) {
            historyReceiver = null;
        }

        if (null != favoriteReceiver) {
            favoriteReceiver = null;
        }

        if (null != noteReceiver) {
            noteReceiver = null;
        }

        if (null != notificationReceiver) {
            notificationReceiver = null;
        }

        if (null != recipeSearchHistoryReceiver) {
            recipeSearchHistoryReceiver = null;
        }

        if (null != userRatingReceiver) {
            userRatingReceiver = null;
        }

        if (null != linkReceiver) {
            linkReceiver = null;
        }
    }

    /**
     * 保存资料表的数据
     */
    public void saveUploadTable() {
        LogUtils.Jacob("[saveUploadTable] start");

        init();

        if (null == historyReceiver) {
            LogUtils.Jacob("receiver not init");
            return;
        }

        // History rows come from the history receiver's merge call with the recipe table, not from
        // a plain queryAllList like the other six tables.
        historyList = historyReceiver.mergeHistoryTableRecipeIdFromRecipeTable();
        favoriteList = favoriteReceiver.queryAllList();
        noteList = noteReceiver.queryAllList();
        notificationList = notificationReceiver.queryAllList();
        recipeSearchHistoryList = recipeSearchHistoryReceiver.queryAllList();
        userRatingList = userRatingReceiver.queryAllList();
        linkList = linkReceiver.queryAllList();

        // These logs call size() on each list, so each query above must return a list, possibly
        // empty, and not null.
        LogUtils.Jacob("save historyList size = " + historyList.size());
        LogUtils.Jacob("save favoriteList size = " + favoriteList.size());
        LogUtils.Jacob("save noteList size = " + noteList.size());
        LogUtils.Jacob("save notificationList size = " + notificationList.size());
        LogUtils.Jacob("save recipeSearchHistoryList size = " + recipeSearchHistoryList.size());
        LogUtils.Jacob("save userRatingList size = " + userRatingList.size());
        LogUtils.Jacob("save linkList size = " + linkList.size());

        LogUtils.Jacob("[saveUploadTable] finish");
    }

    /**
     * 写入资料表的数据
     */
    public void setNewData() {
        LogUtils.Jacob("[setNewData] start");

        init();

        if (null == historyReceiver) {
            LogUtils.Jacob("receiver not init");
            return;
        }

        // Null or empty lists are skipped. Calling this without calling saveUploadTable first, or
        // after destroy, therefore inserts nothing for that table.
        if (null != historyList && historyList.size() > 0) {
            historyReceiver.insert(historyList);
        }

        if (null != favoriteList && favoriteList.size() > 0) {
            favoriteReceiver.insert(favoriteList);
        }

        if (null != noteList && noteList.size() > 0) {
            noteReceiver.insert(noteList);
        }

        if (null != notificationList && notificationList.size() > 0) {
            notificationReceiver.insert(notificationList);
        }

        if (null != recipeSearchHistoryList && recipeSearchHistoryList.size() > 0) {
            recipeSearchHistoryReceiver.insert(recipeSearchHistoryList);
        }

        if (null != userRatingList && userRatingList.size() > 0) {
            userRatingReceiver.insert(userRatingList);
        }

        if (null != linkList && linkList.size() > 0) {
            linkReceiver.insert(linkList);
        }

        LogUtils.Jacob("[setNewData] finish");

        // Reads the favorites table back after the inserts, so the log shows how many rows it now
        // holds for comparison with the saved favoriteList.
        LogUtils.Jacob("[setNewData] favoriteList size = " + favoriteReceiver.queryAllList().size());
    }
}
