/*
 * A text field whose clear operation tells listeners which text it removed.
 */
package su.j2e.af.widgets;

public interface BaseTextInput {
  void addClearListener(ClearListener listener);

  String getText();

  void setText(String text);

  void clear();

  interface ClearListener {
    /**
     * Gets the text that the clear removed.
     */
    void onCleared(String text);
  }
}
