package unnamed;

/**
 * The push module's plugin (NoOpListener), held in the component's CommonService slot.
 */
public interface PushCallback extends CommonService {
}
