package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.game.GameActHelper;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.ConfigPaths;
import standin.GivenGiftPaths;

/**
 * Gifts granted on the gift server reach the game (GameActHelper.getQryGivenGiftStatic, callback
 * 31) once a run, and the game's confirmation removes them on the server, also on the pay3 host.
 */
@RunWith(RobolectricTestRunner.class)
public class GivenGiftTest extends GameRun {

    @SuppressWarnings("unchecked")
    @Test
    public void giftsReachTheGameOnceAndConfirmationRemovesThem() throws Exception {
        GameRun.start();
        GameActHelper.getQryGivenGiftStatic();
        List<Map<String, String>> gifts = (List<Map<String, String>>) GameRun.call("31", 1);
        assertEquals(GivenGiftPaths.STOCK.length, gifts.size());
        Map<String, String> coins = gifts.stream().filter(g -> "coins_100".equals(g.get("prodId"))).findFirst().get();
        assertEquals("100", coins.get("quantity"));
        Map<String, ?> kept = GivenGiftPaths.GIFTS.get(UserAppHelper.getDeviceId(false));
        assertTrue(kept.containsKey(coins.get("orderNo")));

        // handed over once a run: a second query before confirming gets nothing
        GameActHelper.getQryGivenGiftStatic();
        assertTrue(((List<?>) GameRun.call("31", 2)).isEmpty());

        // the online config moves the gift calls to the pay3 host
        ConfigPaths.PARAMS.put("enable_remove_new_order", "1");
        assertTrue(OnlineConfigAgent.restartNewOnlineConfigImmediately());
        GameRun.await("the pay3 switch", () -> "1".equals(BaseActivityHelper.getOnlineConfigParams("enable_remove_new_order")));

        // the game confirms each delivered gift (several at once, comma separated)
        StringBuilder orders = new StringBuilder();
        gifts.forEach(g -> orders.append(orders.length() > 0 ? "," : "").append(g.get("orderNo")));
        GameActHelper.upSendGivenGiftResultStatic(orders.toString());
        GameRun.await("gifts confirmed on the server", kept::isEmpty);
    }
}
