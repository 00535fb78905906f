/*
 * A page of challenge history mapped by Gson: the items on one page plus the paging counters that
 * ChallengePageSubscriber passes on to PageCallback.
 */
package velvitro.reader.challenge.model.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChallengePage {

  @SerializedName("itemsPerPage")
  protected int itemsPerPage;
  @SerializedName("numPages")
  protected int numPages;
  @SerializedName("itemsTotal")
  protected int itemsTotal;
  /**
   * PatronChallengesPresenterImpl uses this page number to choose between replacing the history
   * list and appending to it.
   */
  @SerializedName("page")
  protected int page;
  @SerializedName("items")
  protected List<Challenge> items;

  public int getItemsPerPage() {
    return itemsPerPage;
  }

  public int getNumPages() {
    return numPages;
  }

  public int getItemsTotal() {
    return itemsTotal;
  }

  public int getPage() {
    return page;
  }

  public List<Challenge> getItems() {
    return items;
  }
}
