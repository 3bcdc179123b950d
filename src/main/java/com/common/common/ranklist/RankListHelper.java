package com.common.common.ranklist;

import com.common.route.ranklist.IRanklistCallback;

/**
 * Façade of the rank-list module. The module (and its server) is not part of this build: every
 * request fails at once with code "-1".
 */
public class RankListHelper {
    private static final String NONE = "rank list not available";

    public static void addRankData(String gameId, String rankProp, String userId, String area, String rankPropertyName,
                                   String customMark, int rankTimeSectionValue, IRanklistCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void queryRank(String gameId, String area, IRanklistCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void queryRankList(String gameId, String userId, String customName, int rank, int size, int timeSection,
                                     String rankPropertyName, String area, IRanklistCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void queryUserRankList(String gameId, String userId, String customName, int timeSection,
                                         String rankPropertyName, String area, IRanklistCallback callback) {
        callback.onFail("-1", NONE);
    }
}
