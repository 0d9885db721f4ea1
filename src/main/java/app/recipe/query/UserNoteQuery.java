/*
 * Looks up the single note that matches a user, a recipe translation and a step translation, using
 * an Invoker over a UserNoteEntityCommand rather than raw SQL. A match is emitted and then
 * completed. When nothing matches, the subscriber gets an error instead.
 */
package app.recipe.query;

import com.dalrodor.device.library.database.dao.NoteDao;
import com.dalrodor.library.device.database.base.Invoker;
import com.dalrodor.library.device.database.command.UserNoteEntityCommand;
import com.dalrodor.library.device.database.entity.UserNoteEntity;
import com.dalrodor.library.device.database.receiver.NoteReceiver;

public class UserNoteQuery extends CursorListQuery<UserNoteEntity> {

    private final Long recipeTranslationId;
    private final Long stepTranslationId;
    private final long userId;

    public UserNoteQuery(long userId, Long recipeTranslationId, Long stepTranslationId) {
        super();
        this.userId = userId;
        this.recipeTranslationId = recipeTranslationId;
        this.stepTranslationId = stepTranslationId;
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter<UserNoteEntity> emitter) {
        Invoker invoker = new Invoker<>(new UserNoteEntityCommand(new NoteReceiver()));
        // All three conditions are passed together to invoker.query, and its result is cast to
        // UserNoteEntity.
        UserNoteEntity entity = (UserNoteEntity) invoker.query(
                NoteDao.Properties.RecipeTranslationId.eq(recipeTranslationId),
                NoteDao.Properties.StepTranslationId.eq(stepTranslationId),
                NoteDao.Properties.UserId.eq(userId));
        // A missing note is reported as an error rather than as an empty completion.
        if (entity == null) {
            emitter.onError(new Throwable(""));
        } else {
            emitter.onNext(entity);
            emitter.onComplete();
        }
    }
}
