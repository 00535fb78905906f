/*
 * Setters a presenter uses to fill the introduction screen's texts, image, link and timer.
 */
package velvitro.reader.introduction.view;

public interface IntroductionView {

  void setHeader(String header);

  void setDescription(String description);

  void loadImage(String imageUrl);

  void setLinkText(String text);

  void setLinkUrl(String url);

  void showTimer(long time);
}
