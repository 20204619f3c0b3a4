/*
 * Builds H5 page URLs for a match by appending a path and the match id to APIService.H5_prep,
 * always followed by sp_source=9. For example, getLineupUrl("42") yields H5_prep +
 * "/mobile/lineup/42?sp_source=9".
 */
package com.ql.shor.qlive_util;

import com.ql.shor.qlive_net.APIService;

public class MatchUtils {




  /**
   * The rank page always uses the basketball path, whatever the sport. String.format gives the
   * same shape as the concatenating methods.
   */
  public static String getRankUrl(String matchId) {
    return String.format("%s/mobile/basketball/rank/%s?sp_source=%s", APIService.H5_prep,
        matchId, "9");
  }

  public static String getLineupUrl(String matchId) {
    return APIService.H5_prep+"/mobile/lineup/" + matchId + "?sp_source=9";
  }

  /**
   * Only sportId 1 gets the path without the basketball segment. Any other value, including 0 or
   * an unknown id, gets the basketball path.
   */
  public static String getAnalysisUrl(int sportId, String matchId) {
    String url;
    if (sportId == 1) {
      url = APIService.H5_prep+"/mobile/analysis/" + matchId + "?sp_source=9";
    } else {
      url = APIService.H5_prep+"/mobile/basketball/analysis/" + matchId + "?sp_source=9";
    }
    return url;
  }

  public static String getIndexUrl(int sportId, String matchId) {

    String url;
    if (sportId == 1) {
      url = APIService.H5_prep+"/mobile/index/" + matchId + "?sp_source=9";
    } else {
      url = APIService.H5_prep+"/mobile/basketball/index/" + matchId + "?sp_source=9";
    }
    return url;
  }





  public static String getHappeningUrl(int sportId, String matchId) {
    String url;
    if (sportId == 1) {
      url = APIService.H5_prep + "/mobile/happening/" + matchId + "?sp_source=9";
    } else {
      url = APIService.H5_prep+ "/mobile/basketball/happening/" + matchId + "?sp_source=9";
    }
    return url;
  }
}
