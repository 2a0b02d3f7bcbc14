/*
 * Adds nothing to BasePushConfig; MiPushManager.setConfig casts incoming options to this type.
 */
package unnamed;

public class PushConfig extends BasePushConfig {
}
