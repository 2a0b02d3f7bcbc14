package unnamed;

import io.reactivex.annotations.NonNull;

public class ErrorConsumer implements ValueConsumer {
    @Override
    public void accept(@NonNull Object throwable) throws Exception {
        printError((Throwable) throwable);
    }

    public void printError(@NonNull Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
