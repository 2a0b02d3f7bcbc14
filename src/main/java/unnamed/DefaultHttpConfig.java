/*
 * A ResultInfo whose isSuccess and isCancelled both return true and whose message is empty; as
 * HttpClientImpl's config, it makes configure hand the OkHttp builder to AgentInit.
 */
package unnamed;

/**
 *
 *Http请求配置接口的实现
 */
public class DefaultHttpConfig implements ResultInfo {

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return true;
    }

    @Override
    public String getMessage() {
        return "";
    }
}
