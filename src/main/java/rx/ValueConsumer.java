package rx;

import io.reactivex.functions.Consumer;

/**
 * The project's name for RxJava's Consumer, so a ValueConsumer can be handed to subscribe().
 */
public interface ValueConsumer<T> extends Consumer<T> {
}
