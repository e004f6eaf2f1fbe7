/*
 * A plain record describing a game: its ID, title, board count and thumbnail name.
 */
package app.data;

public class GameDescription {
  public String mThumbnail;
  public int mID;
  public int mBoardCount;
  public String mTitle;
}
