/*
 * Input box for danmaku: set text, show, hide, clear and request focus.
 */
package unnamed;

public interface DanmakuInputView {

    void setText(String text);

    void show();

    void hide();

    void clear();

    void focus();
}
