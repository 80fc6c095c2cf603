package app.model;

import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Mood;
import com.valtevel.woworker.beans.PromotionalContent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Summary;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.filter.CategoryTypes;

import s9.c_2;

/**
 * Home feed: wall stories, banners, mood, summary and promotional content.
 */
public class HomeFeed
  extends ApiResponse
{
  @c_2("wall")
  private ArrayList<Story> wall = new ArrayList();
  @c_2("banners")
  private ArrayList<Banner> banners = new ArrayList();
  @c_2("mood")
  private Mood mood;
  @c_2("summary")
  private Summary summary;
  @c_2("promotional_content")
  private ArrayList<PromotionalContent> promotionalContent = new ArrayList();
  
  /**
   * Builds a new filtered list on each call; null stories and disallowed category types are
   * dropped, and wall must not be null.
   */
  private ArrayList<Story> filterWall()
  {
    ArrayList<Story> wallItems = new ArrayList();
    
    ArrayList<Integer> allowed = new CategoryTypes().getTypes();
    for (Story story : wall) {
      if ((story != null) && (allowed.contains(story.getCategoryType()))) {
        wallItems.add(story);
      }
    }
    return wallItems;
  }
  
  public ArrayList<PromotionalContent> getPromotionalContent()
  {
    if (promotionalContent == null) {
      promotionalContent = new ArrayList();
    }
    return promotionalContent;
  }
  
  public ArrayList<Banner> getBanners()
  {
    return banners;
  }
  
  public Mood getMood()
  {
    return mood;
  }
  
  public Summary getSummary()
  {
    return summary;
  }
  
  public ArrayList<Story> getWall()
  {
    // Changes to the returned list do not affect the stored wall.
    return filterWall();
  }
  
  public void setWall(ArrayList<Story> wall)
  {
    this.wall = wall;
  }
}
