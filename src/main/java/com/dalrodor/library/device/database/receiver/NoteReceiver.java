/*
 * Stores note rows through NoteDao: insert or replace one or many rows, look up a single row by
 * condition, list every row, and empty the table on reset.
 */
package com.dalrodor.library.device.database.receiver;

import com.dalrodor.device.library.database.dao.NoteDao;
import com.dalrodor.device.library.database.dao.DaoMaster;
import com.dalrodor.device.library.database.dao.DaoSession;
import com.dalrodor.library.device.database.base.BaseReceiver;
import com.dalrodor.library.device.database.model.Note;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 备注信息 note 列表接口
 *
 */
public class NoteReceiver extends BaseReceiver<Note> {

  /**
   * The same DAO as baseDao, typed as NoteDao.
   */
  private final NoteDao noteDao;

  public NoteReceiver() {
    noteDao = daoSession.getNoteDao();
    this.baseDao = daoSession.getNoteDao();
  }

  public NoteReceiver(DaoMaster daoMaster, DaoSession daoSession) {
    this.daoMaster = daoMaster;
    this.daoSession = daoSession;
    noteDao = daoSession.getNoteDao();
    this.baseDao = daoSession.getNoteDao();
  }

  @Override
  public long insert(Note note) {
    // Returns the row id; a note with the same key is replaced.
    return noteDao.insertOrReplace(note);
  }

  @Override
  public void insert(List<Note> list) {
    noteDao.insertOrReplaceInTx(list);
  }

  @Override
  public Note query(WhereCondition cond, WhereCondition... condMore) {
    // Returns null when nothing matches and throws when more than one row does.
    return noteDao.queryBuilder().where(cond, condMore).unique();
  }

  @Override
  public List<Note> queryAllList() {
    return noteDao.queryBuilder().list();
  }

  @Override
  public void reset() {
    // Every note row is removed; nothing is kept back on reset.
    noteDao.deleteAll();
  }
}
