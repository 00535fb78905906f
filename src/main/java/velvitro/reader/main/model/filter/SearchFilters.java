/*
 * Builds home-screen filter facets and tutor availability from the AppConfig cached in
 * AppPreferences. The configuration is read once in the constructor, so a refreshed configuration
 * is only seen by a new instance. getFilters maps each first-level FilterLevel of the home filter
 * to one Facet whose values carry the criteria to search with. The title and field-name getters
 * fall back to empty strings.
 */
package velvitro.reader.main.model.filter;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.config.AppConfig;
import velvitro.reader.main.model.network.config.AppConfig.FilterLevel;
import velvitro.reader.search.model.facet.Facet;
import velvitro.reader.search.model.facet.FacetValue;
import velvitro.reader.utils.AppPreferences;

public class SearchFilters {

  private AppConfig configuration;

  public SearchFilters() {
    configuration = AppPreferences.getInstance().getConfigurationResponse();
  }

  public List<Facet> getFilters() {

    List<Facet> facets = new ArrayList<>();

    String fieldName = configuration.getHomeFilter().getName();
    // A missing field name or the "thema_facet_ss" field yields an empty facet list.
    if (fieldName == null || fieldName.equals("thema_facet_ss")) {
      return facets;
    }

    for (FilterLevel filterLevel : configuration.getHomeFilter().getFirstLevel()) {

      FacetValue[] facetValues;
      if (filterLevel.getNextLevel() == null) {
        // A leaf level becomes one value holding its own criteria, with 0 as middle argument, or
        // no values at all when it has no criteria.
        facetValues = filterLevel.getCriteria().size() > 0 ? new FacetValue[]{
            new FacetValue(filterLevel.getLabel(), 0, filterLevel.getCriteria())} : new FacetValue[0];
      } else {
        // The first entry selects every criterion of the level; the rest map to its sub-levels
        facetValues = new FacetValue[filterLevel.getNextLevel().size() + 1];
        // For example, a level with 2 sub-levels gives 3 values: index 0 is this "all" entry with
        // -1 as middle argument, and indexes 1 and 2 are the sub-level labels with 0.
        facetValues[0] = new FacetValue(App.getStringResource(R.string.STRING_ALL_VALUE), -1,
            filterLevel.getCriteria());
        if (facetValues.length > 1) {
          for (int j = 1; j < facetValues.length; j++) {
            facetValues[j] = new FacetValue(filterLevel.getNextLevel().get(j - 1).getLabel(), 0,
                filterLevel.getNextLevel()
                    .get(j - 1)
                    .getCriteria());
          }
        }
      }
      facets.add(
          new Facet(filterLevel.getLabel(), fieldName, (facetValues)));
    }
    return facets;
  }


  public boolean isTutorsEnabled() {
    // Tutors are enabled only when the flag is on and either no centres are listed or one of them
    // matches the patron's centre, ignoring case.
    if (!configuration.getTutors()) {
      return false;
    }
    if (configuration.getTutorsCentres() == null || configuration.getTutorsCentres().isEmpty()) {
      return true;
    }
    String patronCentre = AppPreferences.getInstance().getPatronsResponse().getCentre();
    for (String current : configuration.getTutorsCentres()) {
      if (current.equalsIgnoreCase(patronCentre)) {
        return true;
      }
    }
    return false;
  }

  public String getHomeFilterTitle() {
    if (configuration.getHomeFilter() != null && configuration.getHomeFilter().getLabel() != null) {
      return configuration.getHomeFilter().getLabel();
    }
    return "";
  }


  public String getHomeFilterFieldName() {
    if (configuration.getHomeFilter() != null && configuration.getHomeFilter().getName() != null) {
      return configuration.getHomeFilter().getName();
    }
    return "";
  }
}
