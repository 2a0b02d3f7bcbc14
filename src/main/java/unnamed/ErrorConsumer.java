/*
 * RxJava error consumer that casts each value it receives to Throwable and prints that throwable's
 * stack trace.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Object> {
    @Override
    public void accept(@NonNull Object throwable) throws Exception {
        // Any value that is not a Throwable makes this cast throw ClassCastException.
        printError((Throwable) throwable);
    }

    public void printError(@NonNull Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
