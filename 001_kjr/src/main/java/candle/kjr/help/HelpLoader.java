package candle.kjr.help;

/**
 * Shows a help page given by its url.
 */
public interface HelpLoader {

  public void loadTopic (String url, String params);

  /**
   * A null window lets the loader pick where the page is shown.
   */
  public void loadTopic (String url, String params, String window);

}
