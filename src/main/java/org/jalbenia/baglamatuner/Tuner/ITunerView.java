package org.jalbenia.baglamatuner.Tuner;

/**
 * Defines the methods an instrument tuner should implement.
 */
public interface ITunerView {
  /**
   * Sets the range of the view indicator dial range
   *
   * @param maxCent range to visiualise on the view
   */
  void setMaxCent(double maxCent);

  /**
   * The step of the major ticks to be drawn from -maxCent to +maxCent
   *
   * @param majorTickStep the step size for major ticks with value>0
   */
  void setMajorTickStep(double majorTickStep);

  /**
   * Number of ticks to draw between every two major ticks.
   * @param minorTicks number of minor ticks
   */
  void setMinorTicks(int minorTicks);


  /**
   * Sets the optimum tuning audioCent to display.
   * @param cent offset in cents where the pitch lies to display
   */
  void setCent(double cent);

  /**
   * Set the audio pitch frequency
   * @param freq frequency in Hz
   */
  void setFreq(double freq);

  /**
   * Set the audio pitch note
   * @param note a musical note
   */
  void setNote(String note);

  /**
   * Set the text size for the labels
   * @param labelTextSize text size of the labels
   */
  void setLabelTextSize(int labelTextSize);
}
