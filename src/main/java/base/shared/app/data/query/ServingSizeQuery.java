/*
 * Serves as the subscribe step of an RxJava Single: on each subscription it loads the serving
 * sizes for the recipe id fixed at construction and delivers them as the single success value.
 */
package base.shared.app.data.query;

import com.dalrodor.library.device.database.command.ServingSizeEntityCommand;
import com.dalrodor.library.device.database.entity.ServingSizeEntity;
import com.dalrodor.library.device.database.receiver.ServingSizeReceiver;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.util.List;

/**
 * Emits the serving sizes of one recipe (the recipe detail offers them to choose from).
 */
public class ServingSizeQuery implements SingleOnSubscribe<List<ServingSizeEntity>> {
    private final long recipeId;

    public ServingSizeQuery(long recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public void subscribe(SingleEmitter<List<ServingSizeEntity>> emitter) {
        // The query runs on whichever thread subscribes, and a fresh command and receiver are
        // built for every subscription. Anything thrown here is routed to the Single's error path
        // by RxJava.
        emitter.onSuccess(new ServingSizeEntityCommand(new ServingSizeReceiver()).queryServingSizeList(recipeId));
    }
}
