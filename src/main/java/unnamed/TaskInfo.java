/*
 * Contract for reading a task's URL, name, path, size, MIME type and status flags, and for setting
 * fields; setters such as setTitle, setSelected and setLength have no matching getter.
 */
package unnamed;

public interface TaskInfo {
    String getMimeType();

    String getName();

    String getPath();

    long getSize();

    String getUrl();

    boolean isCanceled();

    boolean isCompleted();

    boolean isFailed();

    boolean isPaused();

    void setCompleted(boolean completed);

    void setEnabled(boolean enabled);

    void setLength(long length);

    void setName(String name);

    void setPath(String path);

    void setSelected(boolean selected);

    void setTitle(String title);

    void setUrl(String url);

    void setVisible(boolean visible);
}
