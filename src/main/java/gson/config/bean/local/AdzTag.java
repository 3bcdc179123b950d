package gson.config.bean.local;

/**
 * One rotation of the ads configuration's "adzTag" list (gson): the rotation id and the traffic
 * test shares it belongs to. The list is sent back with each config request.
 */
public class AdzTag {
    /**
     * Traffic-test fields default to empty, not null, when the JSON lacks the key, because gson
     * runs the field initialisers through the no-argument constructor.
     */
    private int rotaId;
    private String rotaTest = "";
    private String groupTest = "";

    public int getRotaId() {
        return rotaId;
    }

    public String getRotaTest() {
        return rotaTest;
    }

    public String getGroupTest() {
        return groupTest;
    }
}
