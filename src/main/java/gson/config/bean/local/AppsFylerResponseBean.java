/*
 * Gson target for the attribution server's reply: a code string and a nested data object with four
 * string fields (source, campaign, campaign id and promoted object name), read through getters;
 * the class has no setters, and a key missing from the reply leaves its field null.
 */
package gson.config.bean.local;

/** The attribution server's answer about where the install came from (gson). */
public class AppsFylerResponseBean {
    private String code;
    private AppsFlyerData data;

    public AppsFlyerData getData() {
        return data;
    }

    public static class AppsFlyerData {
        private String afsource;
        private String afcampaign;
        private String afcampaign_id;
        private String turbo_promoted_object_name;

        public String getAfsource() {
            return afsource;
        }

        public String getAfcampaign() {
            return afcampaign;
        }

        public String getAfcampaign_id() {
            return afcampaign_id;
        }

        public String getTurbo_promoted_object_name() {
            return turbo_promoted_object_name;
        }
    }
}
