/*
 * Holds the home screen payload: wall stories, banners, mood, summary and promotional content. The
 * wall is never returned as parsed. getWall filters it on every call against the type ids known to
 * ItemBuilderRegistry, so stories whose category type is not registered are left out. Mood and
 * summary have no default and may be null.
 */
package app.model;

import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Mood;
import com.valtevel.woworker.beans.PromotionalContent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.beans.Summary;

import java.util.ArrayList;

import app.data.ApiResponse;
import app.item.registry.ItemBuilderRegistry;

import com.google.gson.annotations.SerializedName;

public class HomeFeed
  extends ApiResponse
{
  @SerializedName("wall")
  private ArrayList<Story> wall = new ArrayList();
  @SerializedName("banners")
  private ArrayList<Banner> banners = new ArrayList();
  @SerializedName("mood")
  private Mood mood;
  @SerializedName("summary")
  private Summary summary;
  @SerializedName("promotional_content")
  private ArrayList<PromotionalContent> promotionalContent = new ArrayList();
  
  /**
   * Builds a new list on each call, keeping order and skipping null entries and stories whose
   * category type is not in the registry's ids. For example, types [1, 7, 2] with registered ids
   * {1, 2} give the first and third story. The stored wall is left untouched.
   */
  private ArrayList<Story> filterWall()
  {
    ArrayList<Story> wallItems = new ArrayList();
    
    ArrayList<Integer> allowed = new ItemBuilderRegistry().getTypeIds();
    for (Story story : wall) {
      if ((story != null) && (allowed.contains(story.getCategoryType()))) {
        wallItems.add(story);
      }
    }
    return wallItems;
  }
  
  public ArrayList<PromotionalContent> getPromotionalContent()
  {
    // Replaces a null list with a stored empty one, so callers always get a list.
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
    return filterWall();
  }
  
  public void setWall(ArrayList<Story> wall)
  {
    this.wall = wall;
  }
}
